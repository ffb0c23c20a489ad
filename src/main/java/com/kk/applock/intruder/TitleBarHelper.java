package com.kk.applock.intruder;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Sets up the custom title bar of the intruder screens.
 */
final class TitleBarHelper {

    private TitleBarHelper() {
    }

    /**
     * Under a translucent status bar the title bar is pushed down by the status bar's height;
     * otherwise it is left as the layout draws it.
     */
    static void setup(Context ctx, LinearLayout titleBar, boolean translucentStatusBar) {
        if (!translucentStatusBar) {
            return;
        }
        int resId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            titleBar.setPadding(titleBar.getPaddingLeft(),
                    titleBar.getPaddingTop() + ctx.getResources().getDimensionPixelSize(resId),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }
}
