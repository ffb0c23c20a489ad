package com.kk.applock.setting;

import android.view.View;

import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.dialog.ConfirmDialog;

/**
 * "Yes" of the install-disguise dialog: opens the market page of the disguise package.
 */
final class DisguiseInstallListener implements View.OnClickListener {
    final PremiumSettingActivity activity;
    final ConfirmDialog dialog;

    DisguiseInstallListener(PremiumSettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppInfo.openMarket(activity, "com.hi.applock.disguise");
        dialog.dismiss();
    }
}
