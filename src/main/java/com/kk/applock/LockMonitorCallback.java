package com.kk.applock;

import com.kk.applock.ui.LockController;

/**
 * The PIN screen left idle clears the digits typed so far.
 */
class LockMonitorCallback implements LockController.Callback {

    final PinActivity activity;

    LockMonitorCallback(PinActivity activity) {
        this.activity = activity;
    }

    public void onIdle() {
        this.activity.Clear(null);
    }
}
