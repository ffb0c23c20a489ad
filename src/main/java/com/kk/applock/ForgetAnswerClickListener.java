package com.kk.applock;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.tool.profile.data.ProfileStore;
import com.kk.applock.wizard.WizardActivity;
import com.kk.util.Digests;

/**
 * Answer button of the Forget dialog. The typed answer, encoded as the stored one was, is
 * compared with "pref_lock_answer" (in profile mode with the profile's answer). A match opens the
 * wizard to set a new password; a miss shows a toast and keeps the dialog.
 */
class ForgetAnswerClickListener implements View.OnClickListener {

    final PinActivity activity;
    final ConfirmDialog dialog;

    ForgetAnswerClickListener(PinActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        TextView answerView = (TextView) this.dialog.findViewById(R.id.editText_answer);
        String answer = (answerView == null) ? "" : answerView.getText().toString();
        String storedAnswer;
        if (this.activity.profileMode) {
            storedAnswer = ProfileStore.getInstance(this.activity).getQuestionInfo(this.activity.profileIndex)[1];
        } else {
            storedAnswer = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("pref_lock_answer", null);
        }
        if ((storedAnswer == null) || !storedAnswer.equals(Digests.digest(answer.trim().getBytes()))) {
            Toast.makeText(this.activity, R.string.forget_answer_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        this.dialog.dismiss();
        Intent intent = new Intent(this.activity, WizardActivity.class);
        intent.putExtra("is_forget_pwd", true);
        if (this.activity.profileMode) {
            intent.putExtra("key_type_profile", true);
            intent.putExtra("key_profile_id", this.activity.profileIndex);
        }
        this.activity.startActivity(intent);
    }
}
