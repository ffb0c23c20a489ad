package com.kk.applock.lock;

import android.view.View;

/**
 * The info-center icon of the PIN and pattern screens: there is no info-center page, so a click
 * only marks the news as seen.
 */
public class InfoClickListener implements View.OnClickListener {

    public InfoClickListener(LockActivity activity) {
    }

    public void onClick(View view) {
        view.setSelected(false);
    }
}
