package com.kk.applock.lock;

/**
 * Posted 2 seconds after a wrong pattern: clears it and asks for the pattern again.
 */
class ClearPatternRunnable implements Runnable {

    final PatternLockActivity activity;

    ClearPatternRunnable(PatternLockActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.patternView.clearPattern();
        PatternLockActivity.setState(this.activity, LockState.NeedToUnlock);
    }
}
