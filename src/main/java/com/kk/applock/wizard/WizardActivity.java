/*
 * Numeric PIN setup screen with its own keypad, used for first setup, for resetting the main
 * password and for setting a profile password. Static helpers also manage the preferences that
 * record whether setup is done and for which version. The digit buttons call Number, which appends
 * to the display. The confirm button calls Back, which takes the first entry, asks for it again
 * and, on a match, stores a hash of it. In onCreate, intent extras pick the mode: reset mode
 * finishes after saving, while first setup and profile mode continue to PasswordQActivity.
 */
package com.kk.applock.wizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.kk.applock.AppLockPrefs;
import com.kk.applock.R;
import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.prefs.AppSettings;
import com.kk.applock.theme.ThemeConfig;
import com.kk.applock.theme.ThemeManager;
import com.kk.applock.tool.profile.data.ProfileStore;
import com.kk.util.CodeHasher;

import java.util.ArrayList;
import java.util.List;

public class WizardActivity extends Activity {

    
    private final String logTag="kk_WizardActivity";
    // IO elements
    private LinearLayout headerLayout;
    private LinearLayout keypadLayout;
    private View footerView;
    private TextView pinDisplay;
    private TextView titleText;
    private TextView hintText;
    private ImageButton nextButton;
    private ThemeManager theme;
    /**
     * Holds the ten digit buttons in digit order, so index i is the key for digit i. onCreate
     * fills it and onDestroy empties it.
     */
    private List numberButtons = new ArrayList();

    /**
     * Empty while the first entry is still pending. During the confirm step it holds the first
     * entry.
     */
    private String firstPin = "";
    private boolean isResetPwd=false;
    private boolean isForgetPwd=false;
    private boolean isProfileMode = false;

    /**
     * Step codes for setStepText. They only choose the title and hint text.
     */
    private final int STEP_SETUP = 0;
    private final int STEP_CONFIRM = 1;
    private final int STEP_RESET = 2;
    private final int STEP_PROFILE = 3;

    private int profileId;

    /**
     * Tags each digit key with its digit, which Number appends, then styles the keys as text or as
     * images according to the theme. When the theme has no config, the method returns without
     * tagging or styling anything.
     */
    private void refreshKeypad() {
        ThemeConfig themeConfig = theme.config;
        if( themeConfig != null ) {
            // Relies on numberButtons holding exactly ten buttons in digit order, as onCreate
            // builds it.
            for (int i = 0; i < 10; ++i) {
                Button numButton = (Button) numberButtons.get(i);
                numButton.setTag(i + "");
                if (!themeConfig.useImageKeys) {
                    numButton.setText(i + "");
                    theme.applyBackground(numButton, themeConfig.numberBackground);
                } else {
                    numButton.setText("");
                    // In image mode numberImages is indexed by digit, so key 7 gets
                    // numberImages[7].
                    theme.applyBackground(numButton, themeConfig.numberImages[i]);
                }
            }
            if (!themeConfig.useImageKeys) {
                theme.applyImage(nextButton, themeConfig.submitBackground);
                theme.applyBackground((View) nextButton, themeConfig.numberBackground);
                Button clearButton = (Button) this.findViewById(R.id.clearbtn);
                theme.applyBackground(clearButton, themeConfig.numberBackground);
            } else {
                nextButton.setImageResource(R.drawable.ic_ok);
                theme.applyBackground((View) nextButton, themeConfig.submitImageBackground);
                Button clearButton = (Button) this.findViewById(R.id.clearbtn);
                clearButton.setText("");
                theme.applyBackground(clearButton, themeConfig.clearKeyBackground);

            }
        }
    }

    /**
     * Only sets the title and hint. An unknown step leaves both unchanged.
     */
    private void setStepText( int step ) {
        switch( step ) {
            case STEP_SETUP:
                titleText.setText(R.string.titleResetPwd);
                hintText.setText(R.string.subtitleResetPwd);
                break;

            case STEP_CONFIRM:
                //***to Confirm the password
                titleText.setText(R.string.titleResetPwd2);
                hintText.setText(R.string.subtitleResetPwd2);
                break;

            case STEP_RESET:
                //***to reset the password
                titleText.setText(R.string.titleOldPwd);
                hintText.setText(R.string.subtitleOldPwd);
                break;
            case STEP_PROFILE:
                //***to set a profile password
                titleText.setText(R.string.profile_password_setup_step0);
                hintText.setText(R.string.profile_password_setup_step0_hint);
                break;
            default:
                break;
        }

    }

    /**
     * Passes no mode extras, so the wizard opens in plain first-setup mode.
     */
    public static void startWizard( Activity activity ) {
        Intent in = new Intent( activity, WizardActivity.class );
        in.putExtra("show_update_wizard", false );
        activity.startActivity( in );
    }

    /**
     * Writes the current version code only when the stored value is absent or 0, so later calls
     * keep the first recorded version. markSetupComplete, by contrast, always overwrites it.
     */
    public static void markSetupVersion( Context context ) {
        SharedPreferences prefs = AppSettings.getPreferences( context );
        int ver= prefs.getInt("pref_current_setup_version", 0 );
        if( ver == 0 ) {
            // record the version only when no setup version is stored yet
            prefs.edit().putInt( "pref_current_setup_version", AppInfo.getVersionCode(context) ).commit();
        }
        
    }
    public static void markSetupComplete( Context context ) {
        SharedPreferences prefs = AppSettings.getPreferences( context );
        // Two separate edits, each committed: the version is written first, then the first-setup
        // flag is cleared.
        prefs.edit().putInt( "pref_current_setup_version", AppInfo.getVersionCode(context) ).commit();
        prefs.edit().putBoolean( "pref_first_setup_wizard", false ).commit();
    }

    public static boolean isSetupOutdated( Context context ) {
        SharedPreferences prefs = AppSettings.getPreferences( context );
        int ver= prefs.getInt("pref_current_setup_version", 0 );
        // Returns false when no version is stored. For example, stored 5 with current 7 gives
        // true, and stored 7 with current 7 gives false.
        return ver!=0 && ver < AppInfo.getVersionCode(context);

    }
    public static boolean isFirstSetup( Context context ) {
        
        // Defaults to true, so a fresh install counts as first setup until clearFirstSetup or
        // markSetupComplete runs.
        boolean firstSetup = AppSettings.getPreferences( context )
                    .getBoolean( "pref_first_setup_wizard", true );
        return firstSetup;
    }

    public static void clearFirstSetup( Context context ) {
        AppSettings.getPreferences( context )
            .edit().putBoolean( "pref_first_setup_wizard", false ).commit();
    }
    /**
     * Called by the confirm button: stores the first entry, then checks the
     * confirmation against it.
     */
    public void Back( View v ) {
        //***confirm the password
        if (pinDisplay.getText().length() < 4) {
            // Entries shorter than four digits get a toast, and firstPin and the display stay as
            // they are.
            Toast.makeText( this.getApplicationContext(), getString( R.string.titleCodeMinlength4 ), Toast.LENGTH_SHORT )
                    .show();

        } else {
            // An empty firstPin means this is the first entry, so it is saved and the display
            // cleared for the confirm step. For example, 1234 followed by 1234 saves, while 1234
            // followed by 1243 starts over.
            if (firstPin.equals("")){
                 firstPin = pinDisplay.getText().toString();
                 pinDisplay.setText( "" );
                setStepText( STEP_CONFIRM );
            } else {
                if (pinDisplay.getText().toString().equals(firstPin)) {
                    if( isProfileMode ) {
                        // Only a hash of the PIN is stored, either in the profile store under
                        // profileId or as the main lock password.
                        String hashedPin = CodeHasher.hash( firstPin );
                        ProfileStore.getInstance( this ).savePassword( profileId, hashedPin  );

                    } else {
                        String pin = firstPin;
                        AppLockPrefs.getInstance(this).setPassword( CodeHasher.hash( pin ) );
                    }

                    // Reset mode ends here with a toast that includes the entered digits. First
                    // setup and profile mode go on to the security question.
                    if( isResetPwd ) {
                        Toast.makeText( this.getApplicationContext(), getString( R.string.pop_verifyOK,pinDisplay.getText()), Toast.LENGTH_SHORT )
                                    .show();
                        this.finish();

                    } else {
                        Intent i = new Intent();
                        i.setClass( this, PasswordQActivity.class );
                        i.putExtra( "isWizard", true );
                        if( isProfileMode ) {
                            // These extras make PasswordQActivity save to the profile store.
                            // Without them it saves to the main-lock preferences.
                            i.putExtra( "key_profile_id", profileId );
                            i.putExtra( "key_type_profile", true );
                            startActivity( i );

                        } else {
                            // For the main lock, setup is marked done before the question screen
                            // opens, so isFirstSetup already returns false even if the question
                            // step is never finished.
                            clearFirstSetup(this);
                            markSetupVersion( this );
                            startActivity( i );
                        }

                        this.finish();
                    }

                } else {
                    Toast.makeText( this.getApplicationContext(), getString( R.string.password_mismatch ), Toast.LENGTH_SHORT )
                            .show();

                    // A mismatch throws away the first entry, and the user starts again from the
                    // mode's first step.
                    firstPin = "";
                    pinDisplay.setText( "" );

                    if( isResetPwd) {
                        setStepText( STEP_RESET );
                    } else if( isProfileMode ) {
                        setStepText( STEP_PROFILE );
                    } else {
                        setStepText( STEP_SETUP );
                    }
                }
            }
        }
    }
    
    /**
     * Called by the clear button.
     */
    public void Clear( View v ) {
        // Clearing also disables confirm until another digit is entered.
        pinDisplay.setText("");
        nextButton.setEnabled(false);
    }
    
    /**
     * Called by a digit button; appends the digit stored in its tag.
     */
    public void Number( View v ) {
        if( v instanceof Button ) {
            final Button b = (Button) v;
            // Appends the button's tag, which refreshKeypad sets to the digit. There is no length
            // limit here.
            pinDisplay.setText(pinDisplay.getText() + b.getTag().toString());
            nextButton.setEnabled(true);
            hintText.setText( R.string.wizard_hint1 );
        }
    }


	/**
     * When the activity starts.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.wizard_layout );

        headerLayout = (LinearLayout) findViewById( R.id.passwordHeader );
        keypadLayout = (LinearLayout) findViewById( R.id.keyPad );
        footerView = findViewById( R.id.footer );
        pinDisplay = (TextView) findViewById( R.id.pinDisplay );
        titleText = (TextView) findViewById( R.id.title );
        hintText = (TextView) findViewById( R.id.hint );
        nextButton = (ImageButton) findViewById( R.id.wizard_next );
        // Confirm stays disabled until Number enables it.
        nextButton.setEnabled(false);
        titleText.setText( R.string.wizard_title );
        hintText.setText( R.string.wizard_hint2 );
        
        isResetPwd = getIntent().getBooleanExtra("is_reset_pwd", false);
        isForgetPwd = getIntent().getBooleanExtra("is_forget_pwd", false);
        isProfileMode = getIntent().getBooleanExtra("key_type_profile", false);
        profileId = getIntent().getIntExtra( "key_profile_id", 0 );


        // Reset takes priority over profile mode when choosing the first step text, here and again
        // after a mismatch.
        if( isResetPwd) {
            setStepText( STEP_RESET );
        } else if( isProfileMode ) {
            setStepText( STEP_PROFILE );
        } else {
            setStepText( STEP_SETUP );
        }

        // Either creates the list or empties it, so the ten buttons below are added in digit
        // order.
        if( numberButtons == null ) {
            numberButtons = new ArrayList( );
        } else {
            numberButtons.clear();
        }
        Button numberButton0 = (Button) findViewById( R.id.numberbutton0 );
        Button numberButton1 = (Button) findViewById( R.id.numberbutton1 );
        Button numberButton2 = (Button) findViewById( R.id.numberbutton2 );
        Button numberButton3 = (Button) findViewById( R.id.numberbutton3 );
        Button numberButton4 = (Button) findViewById( R.id.numberbutton4 );
        Button numberButton5 = (Button) findViewById( R.id.numberbutton5 );
        Button numberButton6 = (Button) findViewById( R.id.numberbutton6 );
        Button numberButton7 = (Button) findViewById( R.id.numberbutton7 );
        Button numberButton8 = (Button) findViewById( R.id.numberbutton8 );
        Button numberButton9 = (Button) findViewById( R.id.numberbutton9 );
        numberButtons.add( numberButton0 );
        numberButtons.add( numberButton1 );
        numberButtons.add( numberButton2 );
        numberButtons.add( numberButton3 );
        numberButtons.add( numberButton4 );
        numberButtons.add( numberButton5 );
        numberButtons.add( numberButton6 );
        numberButtons.add( numberButton7 );
        numberButtons.add( numberButton8 );
        numberButtons.add( numberButton9 );

        // The theme has to be loaded before refreshKeypad, which reads theme.config.
        this.theme = ThemeManager.load( this, "com.kk.applock.color", "" );
        refreshKeypad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the button references. The list is set to null only when it was not already empty.
        if( numberButtons != null && !numberButtons.isEmpty() ) {
            numberButtons.clear();
            numberButtons = null;
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        boolean ret;
        switch( keyCode ) {

            case KeyEvent.KEYCODE_BACK:
                // Back is consumed by default. Reset mode finishes the screen. In forgot-password
                // mode, profile mode gets the normal back handling and the main lock goes to the
                // home screen. In plain first setup back does nothing.
                ret = true;
                if( isResetPwd) {
                    this.finish();
                }
                if( isForgetPwd) {
                    if( isProfileMode )  {
                        ret = super.onKeyDown( keyCode, event );
                    } else {
                        AppInfo.goHome( this,"com.kk.applock");
                    }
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
        MobclickAgent.onPageEnd("WizardActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WizardActivity");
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
