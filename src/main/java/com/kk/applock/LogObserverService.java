/*
 * Keeps a sticky background service running that tracks which app is in the foreground, feeding a
 * logcat reader thread or a Handler-posted poll task. onCreate must run first: it prepares the
 * window manager, overlay view, foreground reflection methods and screen receiver used later.
 * Every start intent goes through handleIntent, where control actions only change state and
 * return, while a plain or null intent shows the notification, reloads settings and starts one
 * monitor. onDestroy stops the monitors and starts the service again unless a no-restart request
 * came first.
 */
package com.kk.applock;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.kk.applock.prefs.AppSettings;
import com.kk.applock.prefs.AppSettings.LockConfig;
import com.kk.util.Slog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Pattern;

public class LogObserverService extends Service{
    /**
     * The logcat command and the three patterns are filled in once, in handleIntent, before the
     * first monitor thread is created.
     */
    String logcatCommand;
    String logcatClearCommand;
    Pattern activityNamePattern;
    Pattern launcherPattern;
    Pattern appLaunchPattern;
    /**
     * Set by ACTION_NORESTART and read once by onDestroy, which resets it instead of restarting
     * the service.
     */
    private Boolean noRestart = false;
    Boolean lockSelf = false;
    private Boolean iconEnabled = true;
    /**
     * Static and holds at most one entry, because handleIntent clears it before each put.
     */
    public static HashMap pausedPackages = new HashMap();
    public static boolean enabled = true;
    public static long eventCounter = 1l;
    /**
     * Recreated empty in every onCreate and cleared in onDestroy.
     */
    public static HashMap activityCache;
    /**
     * Static so it outlives a service instance; null means no logcat thread is running, and
     * onDestroy interrupts, joins and nulls it.
     */
    private static Thread monitorThread;
    /**
     * Holds the id of the thread that ran handleIntent on the logcat path, not the id of the
     * monitor thread.
     */
    public long monitorThreadId;
    private NotificationManager notificationManager;
    /**
     * Found by reflection in onCreate; when the lookup fails both are null and plain
     * NotificationManager calls are used instead.
     */
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    /**
     * These match startForeground(int, Notification) and stopForeground(boolean).
     */
    private static final Class[] startForegroundSignature = new Class[] {
            int.class, Notification.class};
    private static final Class[] stopForegroundSignature = new Class[] {
            boolean.class};
    /**
     * The handler is created, and the task posted, only while handler is still null; onDestroy
     * removes callbacks for whatever monitorTask holds then.
     */
    Handler handler;
    Runnable monitorTask;
    /**
     * Static, and read again from the "logcat_support" preference on each plain start.
     */
    public static boolean logcatSupported= true;

    private BroadcastReceiver screenReceiver;
    WindowManager windowManager;
    View overlayView;
    boolean lockScreenShown;
    
    /**
     * Argument arrays are reused for every reflective call instead of being allocated each time.
     */
    private Object[] foregroundArgs = new Object[2];
    private Object[] stopArgs = new Object[1];
    
    LockStateHelper lockStateHelper = null;
    /**
     * Makes sure the patterns and commands are built only once per service instance.
     */
    private boolean threadStarted = false;
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        // Read here so onDestroy knows whether to remove the notification even if no show-icon
        // intent ever arrived.
        iconEnabled = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("show_notification_icon",true);
        lockStateHelper = new LockStateHelper(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        try {
            // getMethod searches public methods, inherited ones included; a platform without
            // either method throws NoSuchMethodException.
            startForegroundMethod = getClass().getMethod("startForeground",
                    startForegroundSignature);
            stopForegroundMethod = getClass().getMethod("stopForeground",
                    stopForegroundSignature);
        } catch (NoSuchMethodException e) {
            startForegroundMethod = stopForegroundMethod = null;
        } 
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent and reused by every showOverlay and hideOverlay call.
        overlayView = inflater.inflate(
                R.layout.screen_lock, null);
        overlayView.setBackgroundColor(android.graphics.Color.WHITE);

        activityCache = new HashMap();

        // The receiver is registered for the passed action and for screen on and off, and must be
        // unregistered in onDestroy.
        screenReceiver = new ScreenReceiver(this);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter
                .addAction("com.kk.applock.ACTION_APPLICATION_PASSED");
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);
    
    }


    @Override
    public void onDestroy() {
        Slog.log("kk_LogObserverService", "onDestroy");
        if (handler != null) {
            handler.removeCallbacks(monitorTask);
        }
        if (activityCache != null) {
            activityCache.clear();
        }
        if (monitorThread != null) {
            // join blocks until the logcat thread ends; an interrupt of this wait is only printed,
            // and the field is still cleared.
            monitorThread.interrupt();
            try {
                monitorThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            monitorThread = null;
        }
        unregisterReceiver(screenReceiver);
        if (lockStateHelper != null) {
            lockStateHelper.release();
        }
        if (iconEnabled) {
            removeNotification(R.string.service_started);
        }
        // The service restarts itself only when both lockEnabled and serviceEnabled are set and no
        // ACTION_NORESTART came first.
        LockConfig cfg = AppSettings.getInstance(this).loadConfig();
        if (cfg.lockEnabled && cfg.serviceEnabled) {
            if (noRestart) {
                noRestart = false;
            } else {
                // restart LogObserverService
                Intent service = new Intent(this, LogObserverService.class);
                startService(service);
            }
        }
        hideOverlay();
    }
    final void hideOverlay() {
        try {
            // removeView throws when the view is not attached; the exception is swallowed, so this
            // can be called whether or not the overlay is showing.
            windowManager.removeView(overlayView);
            overlayVisible = false;
        } catch (Exception e) {
        }
    }

    // Both this app and the picture lock app count as our own launch; the latter also marks this app as current.
    boolean isOwnAppLaunch(String pkgName, String launchedPkg) {
        // Both checks require pkgName to be this app; for example, pkgName "com.kk.applock" with
        // launchedPkg "com.hi.piclock" returns true and also sets currentPackage.
        boolean selfLaunch = launchedPkg.equals("com.kk.applock") && pkgName.equals("com.kk.applock");
        boolean picLockLaunch = launchedPkg.equals("com.hi.piclock") && pkgName.equals("com.kk.applock");
        if (picLockLaunch) {
            currentPackage = "com.kk.applock";
        }
        return selfLaunch || picLockLaunch;
    }

    boolean isAndroidPackage(String pkgName) {
        return pkgName.equals("android");
    }

    // Shows the full screen overlay, removed again after a delay.
    void showOverlay() {
        // Full-screen system alert window; FLAG_NOT_FOCUSABLE keeps key focus with the app
        // underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(overlayView, params);
        overlayVisible = true;
        Handler delayHandler = new Handler();
        // The Handler is bound to the calling thread's looper; the task gets this service and the
        // same handler and runs 6000 ms later.
        delayHandler.postDelayed(new OverlayDismissTask(this, delayHandler), 6000L);
    }

    private void handleIntent(Intent intent) {
        // A null intent, as delivered on a sticky restart, skips every action check and takes the
        // plain start path.
        if (intent != null) {
            // Each control action returns early, so it never touches the notification or the
            // monitor.
            if (ACTION_LOCK_SELF.equals(intent.getAction())) {
                lockSelf = true;
                Slog.log("kk_LogObserverService", "need lock self");
                return;
            } else if (ACTION_RELOAD_PREF.equals(intent
                    .getAction()) ){
                AppSettings.getInstance(this).loadConfig();
                return;
            } else if (ACTION_LOCK_ONPAUSE.equals(intent
                    .getAction())) {
                String pausePkg = intent
                        .getStringExtra(EXTRA_PAUSE_PKG);
                // Only the latest paused package is kept.
                pausedPackages.clear();
                pausedPackages.put(pausePkg, true);
                Slog.log("kk_LogObserverService", "lockPause");
                return;
            } else if (ACTION_NORESTART.equals(intent.getAction())) {
                noRestart = true;
                return;
            } else if (ACTION_SHOW_ICON.equals(intent
                    .getAction())) {
                // A missing "show" extra counts as true and a missing "item" as design 0.
                iconEnabled = intent.getBooleanExtra(
                        EXTRA_ACTION_SHOW, true);
                int position = intent.getIntExtra(
                        EXTRA_ACTION_ITEM, 0);
                if(iconEnabled){
                    showNotification(position);
                }else{
                    removeNotification(R.string.service_started);
                }
                return;
            }
        }
        if (iconEnabled) {
            // The preference is stored as a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            int value = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("notification_design", "0"));
            showNotification(value);
        }
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        logcatSupported = PreferenceManager
                .getDefaultSharedPreferences(this).getBoolean(
                        "logcat_support", false);
        AppSettings appSettings = AppSettings.getInstance(this);
        appSettings.loadConfig();
        if (logcatSupported) {
            monitorThreadId = Thread.currentThread().getId();
            //清除当前的缓存
            currentPackage = "";
            // The static field allows only one logcat thread at a time, even across repeated start
            // intents.
            if (monitorThread == null) {
                if(!threadStarted){
                    // Captures package and class from lines containing "Start" and "cmp=pkg/cls",
                    // ignoring case; "START ... cmp=com.example/.Main" gives "com.example" and
                    // ".Main".
                    activityNamePattern = Pattern.compile("Start.*cmp=([\\w\\._]*)/([\\w\\._]*)", Pattern.CASE_INSENSITIVE);
                    // Dots in the launcher category are escaped so they match literally inside
                    // "cat=[...]".
                    launcherPattern= Pattern.compile("cat=\\["+ Intent.CATEGORY_LAUNCHER.replace(".", "\\.")+"\\]");
                    appLaunchPattern = Pattern.compile("Start.*dat=package:([\\w\\._]*).*cmp=([\\w\\._]*)/([\\w\\._]*)", Pattern.CASE_INSENSITIVE);
                    // Raw output, ActivityManager messages at Info level, every other tag
                    // silenced.
                    logcatCommand = "logcat -v raw ActivityManager:I *:S";
                    logcatClearCommand = "logcat -c";
                    threadStarted=true; 
                }
                monitorThread = new LogcatMonitorThread(this,lockStateHelper);
                monitorThread.start();
            }
            // Returning here keeps the poll tasks from starting when logcat is used.
            return;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            monitorTask = new RunningTaskPollTask(this, am);
            if (handler == null) {
                handler = new Handler();
                handler.post(monitorTask);
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            monitorTask = new ForegroundProcessPollTask(this, am);
            if (handler == null) {
                handler = new Handler();
                handler.post(monitorTask);
            }
        } else {
            monitorTask = new UsageStatsPollTask(this);
            if (handler == null) {
                handler = new Handler();
                handler.post(monitorTask);
            }
        }

    }


    private void showNotification(int position) {

        CharSequence text;
        CharSequence contentTitle;
        Notification notification;
        // Designs 0 and 1 differ only in icon; 2 drops the body text; 3 also drops the title and
        // ticker; any other value behaves like 0.
        switch (position) {
        case 0:
            text = getText(R.string.app_name);
            contentTitle = getText(R.string.service_started);
            notification = new Notification(
                    R.drawable.stat_sys_flat_notification_icon, contentTitle,
                    System.currentTimeMillis());
            break;
        case 1:
            text = getText(R.string.app_name);
            contentTitle = getText(R.string.service_started);
            notification = new Notification(
                    R.drawable.stat_sys_flat_notification2_icon, contentTitle,
                    System.currentTimeMillis());
            break;
        case 2:
            text = "";
            contentTitle = getText(R.string.service_started);
            notification = new Notification(
                    R.drawable.stat_sys_flat_notification2_icon, contentTitle,
                    System.currentTimeMillis());
            break;

        case 3:
            text = "";
            contentTitle = "";
            notification = new Notification(
                    R.drawable.stat_sys_flat_notification2_icon, "",
                    System.currentTimeMillis());
            break;
        default:
            text = getText(R.string.app_name);
            contentTitle = getText(R.string.service_started);
            notification = new Notification(
                    R.drawable.stat_sys_flat_notification_icon, contentTitle,
                    System.currentTimeMillis());
            break;
        }


        PendingIntent contentIntent = null;

        // When this preference is true the notification gets no click intent, except on
        // Gingerbread MR1 and older, where one is always set.
        Boolean clickDoesNothing = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification_click_enable", false);

        if (!clickDoesNothing || Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            Intent intent2 = new Intent(this, MainActivity.class);
            contentIntent = PendingIntent.getActivity(this, 0,
                    intent2, 0);
        }

        notification.setLatestEventInfo(this, text, contentTitle,
                contentIntent);

        if (startForegroundMethod != null) {
            // The id R.string.service_started is the same one removeNotification cancels; failures
            // of the reflective call are ignored.
            foregroundArgs[0] = Integer.valueOf(R.string.service_started);
            foregroundArgs[1] = notification;
            try {
                startForegroundMethod.invoke(this, foregroundArgs);
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            }

        } else {
            // Without the reflective method the notification is posted normally, and the service
            // is not put in the foreground.
            notificationManager.notify(R.string.service_started, notification);
        }
    }


    /**
     * This is a wrapper around the new stopForeground method, using the older
     * APIs if it is not available.
     */
    private void removeNotification(int resId) {
        if (stopForegroundMethod != null) {
            // stopForeground(true) also removes the notification.
            stopArgs[0] = Boolean.TRUE;
            try {
                stopForegroundMethod.invoke(this, stopArgs);
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            // Fall back on the old API.
            notificationManager.cancel(R.string.service_started);
        }
    }

    public static void startLogObserver(Context context) {
        Intent it = new Intent(context, LogObserverService.class);
        context.startService(it);
    }

    /**
     * A value of -1 means the design is read from the "notification_design" preference.
     */
    public static void setNotificationIcon(Context context, boolean enable, int value) {
        int item = value;
        if (value == -1) {
            item = Integer.parseInt(PreferenceManager
                    .getDefaultSharedPreferences(context).getString(
                            "notification_design", "0"));
        }
        
        Intent it = new Intent(context, LogObserverService.class);
        it.setAction(ACTION_SHOW_ICON);
        it.putExtra(EXTRA_ACTION_ITEM, item);
        if (enable) {
            it.putExtra(EXTRA_ACTION_SHOW, true);
        } else {
            it.putExtra(EXTRA_ACTION_SHOW, false);
        }
        context.startService(it);
    }

    public static void stopLogObserver(Context context) {
        Intent it = new Intent(context, LogObserverService.class);
        // ACTION_NORESTART is sent before stopService so noRestart is set by the time onDestroy
        // checks it.
        it.setAction(ACTION_NORESTART);
        context.startService(it);
        context.stopService(it);
    }

    /*
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        handleIntent(intent);
    }

    /*
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_STICKY lets the system recreate the service after it is killed, with a null intent
        // that handleIntent treats as a plain start.
        return Service.START_STICKY;
    }



    public static final String ACTION_LOCK_SELF = "com.hi.applock.ACTION_LOCK_SELF";
    public static final String ACTION_NORESTART = "com.kk.applock.ACTION_NORESTART";
    public static final String ACTION_LOCK_ONPAUSE = "com.hi.applock.ACTION_LOCK_ONPAUSE";
    public static final String ACTION_SHOW_ICON = "com.kk.applock.show_notification_icon";
    public static final String ACTION_RELOAD_PREF = "com.kk.applock.ACTION_RELOAD_PREF";

    static String EXTRA_PAUSE_PKG = "EXTRA_PAUSE_PKG";
    public static final String EXTRA_ACTION_ITEM = "item";
    public static final String EXTRA_ACTION_SHOW = "show";
    String previousActivity = "";
    String currentPackage = "";
    protected final boolean isSettingsPackage(final String pkgName, final String activityName) {
        // True only when the activity differs from previousActivity and both pkgName and
        // currentPackage are "com.android.settings".
        return !previousActivity.equals(activityName)
                && pkgName.equals(currentPackage) && currentPackage.equals("com.android.settings");
    }
    /**
     * Set by showOverlay and cleared by hideOverlay only when removeView succeeds.
     */
    boolean overlayVisible = false;
}
