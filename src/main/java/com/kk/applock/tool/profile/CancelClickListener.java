/*
 * Click handler for the chooser's cancel button: it closes the chooser activity without saving the
 * selection.
 */
package com.kk.applock.tool.profile;

import android.view.View;

//最后取消显示的列表
final class CancelClickListener implements View.OnClickListener {
	final ChoseAppActivity activity;

    CancelClickListener(ChoseAppActivity chooseAppActivity) {
        activity = chooseAppActivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
    
}
