/*
 * Editor-action handler on the hint field that saves the security question exactly as
 * PasswordQClickListener does, so the keyboard's action key submits the form. It does not look at
 * actionId, so any editor action starts the save attempt. It returns false in every case, which
 * leaves the field's default action handling in place.
 */
package com.kk.applock.wizard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.applock.R;
import com.kk.applock.tool.profile.ProfileActivity;
import com.kk.applock.tool.profile.data.ProfileStore;
import com.kk.util.Digests;

final class PasswordQEditorListener implements TextView.OnEditorActionListener {
    final PasswordQActivity activity;

    PasswordQEditorListener(PasswordQActivity passwordQActivity) {
        activity=passwordQActivity;
    }

    @Override
    public final boolean onEditorAction( TextView textView, int actionId, KeyEvent event ) {
        if( activity.profileMode )  {
            if( activity.validateInputs() ) {
                // Digests the trimmed question and answer. The hint stays plain text.
                String question = Digests.digest( activity.questionField.getText().toString().trim().getBytes() );
                String answer = Digests.digest( activity.answerField.getText().toString().trim().getBytes() );
                String hint = activity.hintField.getText().toString().trim();
                // The order question, answer, hint matches the array PasswordQClickListener passes
                // for the same profile.
                ProfileStore.getInstance( activity ).saveQuestion( activity.profileId, new String[] {question, answer, hint} );

                Toast.makeText( activity, R.string.saved_new_lock, Toast.LENGTH_SHORT ).show();

                Intent i = new Intent( activity, ProfileActivity.class );
                i.putExtra( "key_id", activity.profileId );
                activity.startActivity( i );
                activity.finish();
            }
        } else {
            if( activity.validateInputs() ) {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( activity );
                final SharedPreferences.Editor prefsEd = prefs.edit();
                String question = Digests.digest( activity.questionField.getText().toString().trim().getBytes() );
                String answer = Digests.digest( activity.answerField.getText().toString().trim().getBytes() );
                // Writes to default shared preferences under the main-lock keys, with one commit
                // per key.
                prefsEd.putString( "pref_lock_question", question ).commit();
                prefsEd.putString( "pref_lock_answer", answer ).commit();
                prefsEd.putString( "pref_lock_hint", activity.hintField.getText().toString().trim() ).commit();

                Toast.makeText( activity, R.string.saved_new_lock, Toast.LENGTH_SHORT ).show();
                // Marks first setup as done and records the setup version if none is stored.
                WizardActivity.clearFirstSetup( activity );
                WizardActivity.markSetupVersion( activity );
                activity.finish();

            }
        }
        // Returning false lets the framework go on with its own handling of the action.
        return false;
    }


}
