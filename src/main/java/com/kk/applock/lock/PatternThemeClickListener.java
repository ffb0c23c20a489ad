package com.kk.applock.lock;

import android.view.View;

/**
 * The theme entry on the pattern screen opens the theme screen.
 */
class PatternThemeClickListener implements View.OnClickListener {

    final PatternLockActivity activity;

    PatternThemeClickListener(PatternLockActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        PatternLockActivity.openThemeSettings(this.activity);
    }
}
