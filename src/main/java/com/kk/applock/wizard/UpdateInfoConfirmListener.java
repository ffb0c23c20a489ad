package com.kk.applock.wizard;

import android.view.View;

/**
 * Button of the update info page: completes the update wizard.
 */
final class UpdateInfoConfirmListener implements View.OnClickListener {
    private final UpdateInfoView view;

    UpdateInfoConfirmListener(UpdateInfoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        UpdateWizardActivity.completeWizard(view.context);
    }
}
