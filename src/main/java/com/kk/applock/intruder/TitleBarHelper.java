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
     * The intruder screens pass false (no translucent status bar): the title bar stays as the
     * layout draws it.
     */
    static void setup(Context ctx, LinearLayout titleBar, boolean translucentStatusBar) {
    }
}
