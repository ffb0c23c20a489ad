/*
 * Screen where the user sets a security question, an answer and an optional hint, either for the
 * main lock or for one profile. onCreate reads the mode from intent extras and wires the confirm
 * button and the hint field's editor action to two listener classes. Those listeners read the
 * package-visible fields directly and call validateInputs before they save. The back key is
 * consumed, so this screen cannot be left with back unless it was opened to reset the question.
 */
package com.kk.applock.wizard;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.kk.applock.R;

public class PasswordQActivity extends Activity {

    /**
     * These are package-visible so that PasswordQClickListener and PasswordQEditorListener can
     * read them.
     */
    EditText questionField;
    EditText answerField;
    EditText hintField;
    private Button confirmButton;

    private boolean resetQuestion;
    boolean profileMode;
    int profileId;

    /**
     * Returns true only when both question and answer are non-blank after trimming. If not, it
     * shows a single toast for the first missing field, checking the question before the answer.
     * The hint may be empty.
     */
    final boolean validateInputs() {
        boolean valid = false;
        if( questionField.getText().toString().trim().equals("") ) {
            Toast.makeText( this, getString( R.string.password_wizard_pwdq_emsg_empty_question ), Toast.LENGTH_SHORT ).show();
        }else if( answerField.getText().toString().trim().equals("")  ) {
            Toast.makeText( this, getString( R.string.password_wizard_pwdq_emsg_empty_answer ), Toast.LENGTH_SHORT ).show();
        } else {
            valid = true;
        }
        return valid;
    }
    
    /**
     * When the activity starts.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.pwd_question_layout );

        resetQuestion = getIntent().getBooleanExtra("is_reset_question", false);
        // profileMode decides where the listeners save. profileId falls back to 0 when the extra
        // is absent.
        profileMode = getIntent().getBooleanExtra("key_type_profile", false);
        profileId = getIntent().getIntExtra("key_profile_id", 0);

        questionField = (EditText) findViewById( R.id.question_field );
        answerField = (EditText) findViewById( R.id.answer_field );
        hintField = (EditText) findViewById( R.id.hint_field );
        confirmButton = (Button) findViewById( R.id.confirm );
        // Set Listeners
        confirmButton.setOnClickListener( new PasswordQClickListener( this ) );
        // The editor action on the last field saves the same way the confirm button does.
        hintField.setOnEditorActionListener( new PasswordQEditorListener( this ) );

    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        boolean ret;
        switch( keyCode ) {

            // Back is always consumed by returning true. It closes the screen only in reset mode,
            // so during setup the user has to finish the question.
            case KeyEvent.KEYCODE_BACK:
                ret = true;
                if( resetQuestion ) {
                    finish();
                }

                break;
            default:
                ret = super.onKeyDown( keyCode, event );
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PasswordQActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PasswordQActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
