/*
 * Reacts to boot, package replace or restart, user unlock, phone state, secret-code dialing,
 * outgoing calls and a custom disguise action. On boot it restarts LogObserverService when both
 * the service and the lock are enabled, or clears the service flag if the lock is off. It then
 * sets the launcher component from the hidden-icon and disguise settings, resets
 * "pref_ispass_once", and schedules an anti-theft check one minute later. The other actions start
 * the observer, register a shared call-state listener, or open MainActivity when a dialed or sent
 * code matches the stored hash.
 */
package com.kk.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.kk.applock.antitheft.AntiTheftChecker;
import com.kk.applock.appinfo.ServiceUtils;
import com.kk.util.CodeHasher;

public class EventReceiver extends BroadcastReceiver {
    private final String logTag = "kk_EventReceiver";
    /**
     * Per instance, so it is looked up again each time a new receiver gets a phone-state
     * broadcast.
     */
    private TelephonyManager telephonyManager = null;
    // Static, since the system makes a new receiver for each broadcast: one listener serves them all.
    private static CallStateListener phoneStateListener = null;

    public EventReceiver() {
    }

    /**
     * Starts the observer only when the lock is enabled; otherwise it does nothing.
     */
    private static void startLogObserver(Context paramContext) {
        if (AppLockPrefs.getInstance(paramContext).isLockEnabled()) {
            paramContext.startService(new Intent(paramContext,
                    LogObserverService.class));
        }
    }

    // The launcher component is enabled so the activity can start; it is hidden again when the icon is hidden
    private static void launchMainActivity(Context paramContext, boolean paramBoolean) {
        // When the icon is hidden, the component is enabled just long enough to start the
        // activity. Otherwise it is enabled and left that way.
        if (AppLockPrefs.getInstance(paramContext).isIconHidden()) {

            AppComponentSwitcher.enable(paramContext, "com.kk.applock", "com.kk.applock.MainActivity");

            Intent localIntent = new Intent(paramContext, MainActivity.class);
            localIntent.putExtra("secure_code_tip", paramBoolean);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            paramContext.startActivity(localIntent);

            AppComponentSwitcher.disable(paramContext, "com.kk.applock", "com.kk.applock.MainActivity");

        } else {
            AppComponentSwitcher.enable(paramContext, "com.kk.applock", "com.kk.applock.MainActivity");

            Intent localIntent = new Intent(paramContext, MainActivity.class);

            localIntent.putExtra("secure_code_tip", paramBoolean);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            paramContext.startActivity(localIntent);
        }
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        // Broadcasts with no intent or no action are ignored.
        if ((paramIntent == null) || (paramIntent.getAction() == null)) {
            return;
        }

        if ("android.intent.action.BOOT_COMPLETED".equals(paramIntent.getAction())) {
            if (AppLockPrefs.getInstance(paramContext).isServiceEnabled()) {
                if (AppLockPrefs.getInstance(paramContext).isLockEnabled()) {
                    paramContext.startService(new Intent(paramContext, LogObserverService.class));
                } else {
                    // The service flag is turned off when the lock itself is disabled, so the
                    // service is not restarted on the next boot.
                    AppLockPrefs.getInstance(paramContext).setServiceEnabled(false);
                }
            }

            // Either setting hides the launcher entry; only when neither is on is it enabled.
            if ((AppLockPrefs.getInstance(paramContext).isIconHidden()) || (AppLockPrefs.getInstance(paramContext).isDisguiseEnabled())) {
                String packageName = "com.kk.applock";
                String clsName = "com.kk.applock.MainActivity";
                AppComponentSwitcher.disable(paramContext, packageName, clsName);
            } else {
                String packageName = "com.kk.applock";
                String clsName = "com.kk.applock.MainActivity";

                AppComponentSwitcher.enable(paramContext, packageName, clsName);
            }

            // commit writes synchronously, so the flag is reset before this call returns.
            PreferenceManager.getDefaultSharedPreferences(paramContext.getApplicationContext()).edit().putBoolean("pref_ispass_once", false).commit();

            if (AntiTheftChecker.isEnabled(paramContext.getApplicationContext())) {
                // The Handler is bound to the thread running onReceive. The runnable gets this
                // receiver, the context and the handler, and runs after 60000 ms, which is one
                // minute.
                Handler handler = new Handler();

                DelayedCheckRunnable delayedCheckRunnable = new DelayedCheckRunnable(this, paramContext, handler);
                handler.postDelayed(delayedCheckRunnable, 60000L);
            }
        } else if (("android.intent.action.MY_PACKAGE_REPLACED".equals(paramIntent.getAction())) || ("android.intent.action.PACKAGE_RESTARTED".equals(paramIntent.getAction()))) {
            startLogObserver(paramContext);
        } else if ("android.intent.action.USER_PRESENT".equals(paramIntent.getAction())) {
            // The observer is started only if it isn't already running.
            boolean isLogRunning = ServiceUtils.isServiceRunning(paramContext, LogObserverService.class.getName());
            if (!isLogRunning) {
                startLogObserver(paramContext);
            }
        } else if ("android.intent.action.PHONE_STATE".equals(paramIntent.getAction())) {
            if (this.telephonyManager == null) {
                this.telephonyManager = ((TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE));
            }

            // Created once per process and then registered again with listen on each phone-state
            // broadcast.
            if (phoneStateListener == null) {
                phoneStateListener = new CallStateListener(paramContext);
            }

            if (this.telephonyManager != null) {
                this.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {
            if ("android.provider.Telephony.SECRET_CODE".equals(paramIntent.getAction())) {
                launchMainActivity(paramContext, true);
            }

            if ("android.intent.action.NEW_OUTGOING_CALL".equals(paramIntent.getAction())) {
                // For an outgoing call, the result data holds the dialed number. Setting it to
                // null below cancels the call, so the code is never placed as a real call.
                String str = getResultData();
                if (str == null) {
                    return;
                }

                // Dialing the secret code or "#" followed by the password opens the app
                if ("*#*#4321#*#*".equals(str)) {
                    setResultData(null);
                    launchMainActivity(paramContext, true);
                } else if ((str.length() > 4) && (str.startsWith("#"))) {
                    String codeHash = CodeHasher.hash(str.substring(1));

                    if (codeHash.equals(AppLockPrefs.getInstance(paramContext).getCodeHash())) {
                        setResultData(null);
                        launchMainActivity(paramContext, false);
                    }
                }
            }

            if ("com.kk.applock.DISGUISE_ACTION".equals(paramIntent.getAction())) {
                String str = paramIntent.getStringExtra("code");
                // The code is "0." followed by the password. For example, "0.1234" has length 6,
                // passes the check, and "1234" is hashed; "0.123" has length 5 and fails.
                if ((str != null) && (str.length() > 5) && (str.startsWith("0."))) {
                    String codeHash = CodeHasher.hash(str.substring(2));

                    if (codeHash.equals(AppLockPrefs.getInstance(paramContext).getCodeHash())) {
                        // Acts only while disguise is on. The component is enabled just for the
                        // launch and then disabled again.
                        if (AppLockPrefs.getInstance(paramContext).isDisguiseEnabled()) {
                            String pkg = "com.kk.applock";
                            String cls = "com.kk.applock.MainActivity";
                            AppComponentSwitcher.enable(paramContext, pkg, cls);

                            Intent intent = new Intent(paramContext, MainActivity.class);
                            intent.putExtra("secure_code_tip", false);

                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            paramContext.startActivity(intent);

                            AppComponentSwitcher.disable(paramContext, pkg, cls);
                        }
                    }
                }
            }
        }
    }
}
