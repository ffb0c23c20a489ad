package com.kk.applock;

import android.view.View;

/**
 * A bottom tab of MainActivity: shows its page; onPageSelected then marks the tab.
 */
final class TabClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final int page;

    TabClickListener(MainActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        activity.pager.setCurrentItem(page);
    }
}
