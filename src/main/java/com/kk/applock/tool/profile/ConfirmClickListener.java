/*
 * Click handler for the chooser's confirm button: it asks the activity to store the selected apps,
 * then closes it.
 */
package com.kk.applock.tool.profile;

import android.view.View;

//最后设置显示的列表
final class ConfirmClickListener implements View.OnClickListener {
	final ChoseAppActivity activity;

	ConfirmClickListener(ChoseAppActivity chooseAppActivity) {
	    this.activity = chooseAppActivity;
	}

	public final void onClick(View view) {
			
			activity.saveSelectedApps();
			activity.finish();
    }
    
}
