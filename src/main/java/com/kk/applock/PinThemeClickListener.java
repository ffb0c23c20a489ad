package com.kk.applock;

import android.view.View;

/**
 * The theme entry on the PIN screen opens the theme screen.
 */
class PinThemeClickListener implements View.OnClickListener {

    final PinActivity activity;

    PinThemeClickListener(PinActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        PinActivity.openThemes(this.activity);
    }
}
