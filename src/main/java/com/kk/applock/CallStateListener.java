package com.kk.applock;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Puts the lock screen over a ringing call when incoming calls are locked ("lock_calls", the row
 * whose package is "incomeing_call_package_name").
 */
class CallStateListener extends PhoneStateListener {
    private final Context context;

    CallStateListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        AppLockPrefs prefs = AppLockPrefs.getInstance(context);
        if (state == TelephonyManager.CALL_STATE_RINGING && prefs.isLockEnabled() && prefs.isCallsLocked()) {
            LockStateHelper.startLockScreen(context, "incomeing_call_package_name", false);
        }
    }
}
