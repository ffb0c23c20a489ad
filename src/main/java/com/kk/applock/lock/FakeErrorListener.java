package com.kk.applock.lock;

import android.view.View;

import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.dialog.ConfirmDialog;

/**
 * OK of the fake error notice: a click leaves the lock screen for the home screen (the app is not
 * passed); a long press closes only the notice.
 */
class FakeErrorListener implements View.OnClickListener, View.OnLongClickListener {

    final LockActivity activity;
    final ConfirmDialog dialog;

    FakeErrorListener(LockActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        AppInfo.goHome(this.activity, this.activity.lockedPackage);
        this.activity.finish();
    }

    public boolean onLongClick(View view) {
        this.dialog.dismiss();
        return true;
    }
}
