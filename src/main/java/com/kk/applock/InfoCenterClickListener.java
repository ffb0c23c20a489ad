package com.kk.applock;

import android.view.View;

/**
 * The PIN screen's info-center button: there is no info-center page, so a click only marks the
 * news as seen.
 */
class InfoCenterClickListener implements View.OnClickListener {

    final PinActivity activity;

    InfoCenterClickListener(PinActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        view.setSelected(false);
    }
}
