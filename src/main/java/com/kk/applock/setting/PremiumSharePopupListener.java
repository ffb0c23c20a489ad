/*
 * Toggles the share popup from the title icon. A showing popup is dismissed, and an existing
 * hidden one is shown again 30 pixels below the clicked view. When none exists yet, showSharePopup
 * builds one, which does nothing if the view is not laid out.
 */
package com.kk.applock.setting;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

final class PremiumSharePopupListener implements OnClickListener {
    final PremiumSettingActivity activity;

    PremiumSharePopupListener(final PremiumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (activity.sharePopup != null) {
            if (activity.sharePopup.isShowing()) {
                activity.sharePopup.dismiss();
            } else {
                activity.sharePopup.showAtLocation(view, Gravity.TOP, view.getLeft(),
                        view.getBottom() + 30);
                activity.sharePopup.update();
            }
        } else {

            activity.showSharePopup(activity, view);
        }
    }
}
