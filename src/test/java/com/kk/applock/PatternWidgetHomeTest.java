/*
 * Tests the pattern lock, the home-screen widget and the home lock. Patterns are drawn as touch
 * sequences over a 3x3 grid laid out at 300 px. The widget's platform service is replaced by a
 * proxy that records every provider-wide update. Home-lock tests register fake launchers for the
 * home intent with the package manager. The lock activity keeps static state, so setUp clears it
 * before each test and lock screens from one test do not count in the next.
 */
package com.kk.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.internal.appwidget.IAppWidgetService;
import com.kk.applock.lock.LockActivity;
import com.kk.applock.lock.LockManager;
import com.kk.applock.lock.PatternLockActivity;
import com.kk.applock.pattern.DisplayMode;
import com.kk.applock.pattern.LockPatternView;
import com.kk.applock.pattern.PatternUtils;
import com.kk.applock.setting.HomeLockSettingActivity;
import com.kk.applock.widget.AppLockWidget;
import com.kk.applock.widget.PatternWidgetActivity;
import com.kk.util.CodeHasher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Pattern lock, the widget and the home lock. */
@RunWith(RobolectricTestRunner.class)
public class PatternWidgetHomeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static lock-screen state so each test starts with no lock screen marked as
        // showing and no pending home forward; startedCount is private, so it is reset by
        // reflection.
        LockActivity.isShowing = false;
        LockActivity.pendingHome = false;
        ReflectionHelpers.setStaticField(LockActivity.class, "startedCount", 0);
    }

    // Draws the cells on a 300 px grid (cell centres 50, 150, 250).
    private static void draw(LockPatternView view, int... cells) {
        // Gives the view a 300x300 size so that the coordinates below fall on the cell centres.
        view.layout(0, 0, 300, 300);
        // Sends one more event than there are cells: DOWN on the first cell, MOVE on each later
        // cell, and UP repeating the last cell. For cells 0,2,5 that gives DOWN (50,50), MOVE
        // (250,50), MOVE (250,150) and UP (250,150), and at least one cell is needed.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50 + cell % 3 * 100, 50 + cell / 3 * 100, 0));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LockPatternView patternView(Activity activity) {
        return (LockPatternView) activity.findViewById(R.id.pattern_lock_view);
    }

    private boolean sent(String action) {
        // True when any broadcast the app has sent so far carries this action.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    // Records the widget views AppLockWidget hands to the provider-wide update.
    private List<RemoteViews> recordWidgetUpdates() {
        final List<RemoteViews> updates = new ArrayList<RemoteViews>();
        // A dynamic proxy stands in for the platform widget service. Every call returns null, and
        // only updateAppWidgetProvider calls are kept, with the RemoteViews taken from argument 1.
        Object service = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IAppWidgetService.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("updateAppWidgetProvider")) {
                            updates.add((RemoteViews) args[1]);
                        }
                        return null;
                    }
                });
        // Once the proxy is placed in the manager's service field, later widget updates reach it,
        // and the returned list fills as they happen.
        ReflectionHelpers.setField(AppWidgetManager.getInstance(app), "mService", service);
        return updates;
    }

    private int widgetIcon(RemoteViews views) {
        // Inflates the recorded views and reads the icon's image resource id from the ImageView's
        // private field.
        ImageView icon = (ImageView) views.apply(app, null).findViewById(R.id.icon);
        return (Integer) ReflectionHelpers.getField(icon, "mResource");
    }

    private void tapWidget() {
        // Sends the widget a broadcast carrying the alternative category, which these tests use as
        // a tap.
        new AppLockWidget().onReceive(app, new Intent(app, AppLockWidget.class).addCategory(Intent.CATEGORY_ALTERNATIVE));
    }

    @Test
    public void choosePatternInSettingsStoresItAndPinSwitchesBack() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference type = activity.findPreference("password_type");
        // Clicks the type preference through its listener and picks item 1, which opens a dialog
        // holding the pattern view.
        type.getOnPreferenceClickListener().onPreferenceClick(type);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LockPatternView view = (LockPatternView) shadowOf(dialog).getView();
        // 0 -> 2 passes over 1, which is taken too.
        draw(view, 0, 2, 5);
        // The stored pattern includes the passed-over cell 1, and the three-cell form is not
        // accepted.
        assertTrue(PatternUtils.checkPattern(Arrays.asList(0, 1, 2, 5)));
        assertFalse(PatternUtils.checkPattern(Arrays.asList(0, 2, 5)));
        // Saving switches the lock type to 2, turns the lock on, closes the dialog and shows the
        // saved toast.
        assertEquals(2, LockManager.getLockType(app));
        assertTrue(AppLockPrefs.getInstance(app).isLockEnabled());
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.pattern_saved), ShadowToast.getTextOfLatestToast());
        // Picking item 0 switches the lock type back to 1.
        type.getOnPreferenceClickListener().onPreferenceClick(type);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, LockManager.getLockType(app));
    }

    @Test
    public void patternLockScreenUnlocksOnRightPatternAndShowsWrongOne() {
        // vibrate_pattern on and visible_line off must reach the view as vibrateEnabled true and
        // lineHidden true.
        PatternUtils.savePattern(Arrays.asList(0, 1, 2, 5));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("vibrate_pattern", true)
                .putBoolean("visible_line", false).commit();
        Intent intent = new Intent(app, PatternLockActivity.class).putExtra("lockedPackagName", "com.example.locked");
        PatternLockActivity activity = Robolectric.buildActivity(PatternLockActivity.class, intent).setup().get();
        LockPatternView view = patternView(activity);
        TextView status = (TextView) activity.findViewById(R.id.status_text);
        assertTrue((Boolean) ReflectionHelpers.getField(view, "lineHidden"));
        assertTrue((Boolean) ReflectionHelpers.getField(view, "vibrateEnabled"));
        // A wrong stroke marks the view Wrong, counts one failure, shows the wrong-password
        // status, keeps the screen open and sends no pass broadcast.
        draw(view, 3, 4, 5, 8);
        assertEquals(DisplayMode.Wrong, ReflectionHelpers.getField(view, "displayMode"));
        assertEquals(app.getString(R.string.lock_need_to_unlock_wrong_password_ques), status.getText().toString());
        assertEquals(1, (int) (Integer) ReflectionHelpers.getField(activity, "wrongCount"));
        assertFalse(activity.isFinishing());
        assertFalse(sent("com.kk.applock.ACTION_APPLICATION_PASSED"));
        // The Wrong display lasts about two seconds: it is still Wrong after 1900 ms and is
        // cleared by 2100 ms to Correct, with an empty pattern and the intro text.
        shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
        assertEquals(DisplayMode.Wrong, ReflectionHelpers.getField(view, "displayMode"));
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(DisplayMode.Correct, ReflectionHelpers.getField(view, "displayMode"));
        assertTrue(((List) ReflectionHelpers.getField(view, "pattern")).isEmpty());
        assertEquals(app.getString(R.string.lock_recording_intro_footer), status.getText().toString());
        // The right stroke finishes the screen and broadcasts the pass action with the locked
        // package as its extra.
        draw(view, 0, 1, 2, 5);
        assertTrue(activity.isFinishing());
        Intent passed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.kk.applock.ACTION_APPLICATION_PASSED", passed.getAction());
        assertEquals("com.example.locked", passed.getStringExtra("com.topfunapp.applock.extra.package"));
        // The portrait, landscape and tablet layouts hold the same views.
        int[] ids = { R.id.staLinearLayout, R.id.pattern_lock_view, R.id.status_text, R.id.hint_text, R.id.title_text,
                R.id.header, R.id.info, R.id.info_panel, R.id.app_info, R.id.app_icon, R.id.app_name, R.id.bottom_bar,
                R.id.lockdisable, R.id.pin_top_theme, R.id.update_new_notice, R.id.fb_ad_main_container };
        int[] layouts = { R.layout.kklocker_patternlayout, R.layout.kklocker_patternlayout_land, R.layout.lock_pattern_layout_tablet };
        // Each id is checked in each layout, and the failure message names the missing view by its
        // resource entry name.
        for (int layout : layouts) {
            View root = LayoutInflater.from(activity).inflate(layout, null);
            for (int id : ids) {
                assertNotNull(app.getResources().getResourceEntryName(id), root.findViewById(id));
            }
        }
    }

    @Test
    public void withoutStoredPatternThePatternScreenLetsTheUserThrough() {
        PatternLockActivity activity = Robolectric.buildActivity(PatternLockActivity.class,
                new Intent(app, PatternLockActivity.class).putExtra("lockedPackagName", "com.example.locked")).setup().get();
        // With no saved pattern, the screen finishes at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void widgetTapTurnsServiceOnOrOpensTheLockScreenOfTheType() {
        // With the service off, a tap turns it on, starts the observer service, redraws the widget
        // with the launcher icon and opens no lock screen.
        List<RemoteViews> updates = recordWidgetUpdates();
        AppLockPrefs.getInstance(app).setServiceEnabled(false);
        tapWidget();
        assertTrue(AppLockPrefs.getInstance(app).isServiceEnabled());
        assertEquals(LogObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.ic_launcher_new, widgetIcon(updates.get(updates.size() - 1)));
        assertNull(shadowOf(app).getNextStartedActivity());
        // With the service on, a tap opens the widget PIN screen for the app itself; under lock
        // type 2 it opens the pattern widget screen, and the service stays on.
        tapWidget();
        Intent pin = shadowOf(app).getNextStartedActivity();
        assertEquals(PinWidgetActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("com.kk.applock", pin.getStringExtra("lockedPackagName"));
        LockManager.setLockType(app, 2);
        tapWidget();
        assertEquals(PatternWidgetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppLockPrefs.getInstance(app).isServiceEnabled());
    }

    @Test
    public void widgetLockScreensTurnServiceOffAndTheWidgetRedraws() {
        List<RemoteViews> updates = recordWidgetUpdates();
        // Entering 1234 on the widget PIN screen turns the service off instead of passing an app.
        // It sends the service-change broadcast but no pass broadcast, and it stops the observer
        // service.
        AppLockPrefs.getInstance(app).setPassword(CodeHasher.hash("1234"));
        Intent intent = new Intent(app, PinWidgetActivity.class).putExtra("lockedPackagName", "com.kk.applock");
        PinWidgetActivity pin = Robolectric.buildActivity(PinWidgetActivity.class, intent).setup().get();
        int[] keys = { R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3, R.id.pin_key_4 };
        for (int key : keys) {
            pin.findViewById(key).performClick();
        }
        assertTrue(pin.isFinishing());
        assertFalse(AppLockPrefs.getInstance(app).isServiceEnabled());
        assertTrue(sent("android.intent.SERVICE_CHANGE"));
        assertFalse(sent("com.kk.applock.ACTION_APPLICATION_PASSED"));
        assertEquals(LogObserverService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The looper is run before reading the last recorded update, which must show the unlock
        // icon.
        idle();
        assertEquals(R.drawable.ic_unlock, widgetIcon(updates.get(updates.size() - 1)));

        // The pattern widget screen does the same for a pattern: the right stroke 2,4,6 finishes
        // it, turns the service off and stops the observer.
        AppLockPrefs.getInstance(app).setServiceEnabled(true);
        PatternUtils.savePattern(Arrays.asList(2, 4, 6));
        PatternWidgetActivity pattern = Robolectric.buildActivity(PatternWidgetActivity.class,
                new Intent(app, PatternWidgetActivity.class).putExtra("lockedPackagName", "com.kk.applock")).setup().get();
        draw(patternView(pattern), 2, 4, 6);
        assertTrue(pattern.isFinishing());
        assertFalse(AppLockPrefs.getInstance(app).isServiceEnabled());
        assertEquals(LogObserverService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void widgetStateFollowsTheServiceFlag() {
        AppLockPrefs.getInstance(app).setServiceEnabled(false);
        // A widget created while the service is off shows the unlock icon from its first draw.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppLockWidget.class, R.layout.widget_app_layout);
        ImageView icon = (ImageView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.icon);
        assertEquals(R.drawable.ic_unlock, (int) (Integer) ReflectionHelpers.getField(icon, "mResource"));
    }

    @Test
    public void homeLockSettingAndScreenOnShowTheHomeLock() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Two launchers answer the home intent, so the setting's list shows both, and choosing row
        // 1 stores its package as home_selector.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher("com.launcher.one"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher("com.launcher.two"));
        HomeLockSettingActivity setting = Robolectric.buildActivity(HomeLockSettingActivity.class).setup().get();
        setting.findViewById(R.id.home_lock_switch).performClick();
        assertTrue(AppLockPrefs.getInstance(app).isHomeLockCheck());
        ListView list = (ListView) setting.findViewById(R.id.home_app_list);
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("com.launcher.two", PreferenceManager.getDefaultSharedPreferences(app).getString("home_selector", null));

        // With the observer service created, a screen-on broadcast starts the PIN screen marked as
        // a home lock.
        Robolectric.buildService(LogObserverService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra(LockActivity.EXTRA_HOME_LOCK, false));
        // As a home lock, the PIN screen shows the clock area with today's date as yyyy-MM-dd, two
        // spaces and the weekday, and marks itself as showing.
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, lock).setup().get();
        String today = new SimpleDateFormat("yyyy-MM-dd  EEE").format(new Date());
        assertEquals(View.VISIBLE, pin.findViewById(R.id.pin_top_clock_layout).getVisibility());
        assertEquals(today, ((TextView) pin.findViewById(R.id.textView_currentDate)).getText().toString());
        assertTrue(LockActivity.isShowing);
        // With lock type 2 and a saved pattern, screen-on starts the pattern screen instead, which
        // as a home lock shows the lock-disable control and the date and hides the app info.
        LockManager.setLockType(app, 2);
        PatternUtils.savePattern(Arrays.asList(0, 4, 8));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PatternLockActivity.class.getName(), lock.getComponent().getClassName());
        PatternLockActivity pattern = Robolectric.buildActivity(PatternLockActivity.class, lock).setup().get();
        assertEquals(View.VISIBLE, pattern.findViewById(R.id.lockdisable).getVisibility());
        assertEquals(View.GONE, pattern.findViewById(R.id.app_info).getVisibility());
        assertEquals(today, ((TextView) pattern.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void homeActivityForwardsToTheLauncherUnlessALockScreenShows() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher("com.launcher.one"));
        // With one launcher and no stored choice, the home activity forwards to it and finishes.
        Activity activity = Robolectric.buildActivity(AppLockHomeActivity.class).setup().get();
        assertEquals("com.launcher.one", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.isFinishing());

        // A stored home_selector sends the home intent to that launcher, and an unknown package
        // falls back to com.launcher.one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher("com.launcher.two"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("home_selector", "com.launcher.two").commit();
        Robolectric.buildActivity(AppLockHomeActivity.class).setup();
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals("com.launcher.two", forwarded.getComponent().getPackageName());
        assertTrue(forwarded.hasCategory(Intent.CATEGORY_HOME));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("home_selector", "com.gone").commit();
        activity = Robolectric.buildActivity(AppLockHomeActivity.class).setup().get();
        assertEquals("com.launcher.one", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.isFinishing());

        // While a home-lock PIN screen is up and a home press is pending, the home activity only
        // clears the pending flag and finishes, starting nothing.
        AppLockPrefs.getInstance(app).setPassword(CodeHasher.hash("1234"));
        Robolectric.buildActivity(PinActivity.class, new Intent(app, PinActivity.class)
                .putExtra(LockActivity.EXTRA_HOME_LOCK, true)).setup();
        LockActivity.pendingHome = true;
        activity = Robolectric.buildActivity(AppLockHomeActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertFalse(LockActivity.pendingHome);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static ResolveInfo launcher(String packageName) {
        // A fake launcher entry whose label is its package name and whose activity is the package
        // name plus .Launcher.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Launcher";
        info.nonLocalizedLabel = packageName;
        return info;
    }
}
