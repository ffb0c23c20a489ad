package com.kk.applock.lock;

import android.view.View;

/**
 * The pattern screen's info-center icon: there is no info-center page, so a click only marks the
 * news as seen.
 */
class InfoClickListener implements View.OnClickListener {

    final PatternLockActivity activity;

    InfoClickListener(PatternLockActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        view.setSelected(false);
    }
}
