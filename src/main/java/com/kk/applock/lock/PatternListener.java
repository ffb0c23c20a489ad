package com.kk.applock.lock;

import com.kk.applock.pattern.OnPatternListener;
import com.kk.applock.pattern.PatternUtils;

import java.util.List;

/**
 * Checks the pattern drawn on the lock screen. The saved pattern unlocks; any other shows as
 * wrong (which runs the wrong-entry hook) and is cleared 2 seconds later.
 */
class PatternListener implements OnPatternListener {

    final PatternLockActivity activity;

    PatternListener(PatternLockActivity activity) {
        this.activity = activity;
    }

    public void onPatternStart() {
        this.activity.patternView.removeCallbacks(this.activity.clearPatternRunnable);
    }

    public void onPatternDetected(List<Integer> pattern) {
        if (PatternUtils.checkPattern(pattern)) {
            this.activity.onUnlockSuccess();
            return;
        }
        PatternLockActivity.setState(this.activity, LockState.NeedToUnlockWrong);
        PatternLockActivity.scheduleClearPattern(this.activity);
    }
}
