package com.kk.applock.lock;

import com.kk.applock.ui.LockController;

/**
 * The pattern screen left idle clears any pattern and asks for it again.
 */
class PatternLockCallback implements LockController.Callback {

    final PatternLockActivity activity;

    PatternLockCallback(PatternLockActivity activity) {
        this.activity = activity;
    }

    public void onIdle() {
        if (this.activity.patternView != null) {
            this.activity.clearPatternRunnable.run();
        }
    }
}
