package com.kk.applock.setting;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.widget.EditText;

import com.kk.applock.R;
import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.prefs.PreferenceEditor;

/**
 * Anti-theft settings: one box. Turning it on (AntiTheftClickListener) asks for the trusted phone
 * number; the on/off flag, the number and the SIM serial live in PreferenceEditor's store.
 */
public class AntiTheftSettingActivity extends PreferenceActivity {

    CheckBoxPreference enableAntiTheftPref;

    /** Premium through a share in the last 15 days, as sharedRecently in the twin screens. */
    boolean isPremium = false;

    // Used by the preference click listener.
    static boolean isPremiumUnlocked(AntiTheftSettingActivity activity) {
        return AppInfo.isPremium(activity);
    }

    /** Turns anti-theft on for the trusted number and records the current SIM serial. */
    public static void enableAntiTheft(Context ctx, String number) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        PreferenceEditor.put(ctx, "key_security_number", number);
        PreferenceEditor.put(ctx, "key_sim_serial", tm.getSimSerialNumber());
        PreferenceEditor.putBoolean(ctx, "enable_anti_theft", true);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        enableAntiTheftPref = new CheckBoxPreference(this);
        enableAntiTheftPref.setTitle(R.string.anti_theft_enable);
        enableAntiTheftPref.setSummary(R.string.anti_theft_enable_summary);
        screen.addPreference(enableAntiTheftPref);
        setPreferenceScreen(screen);
        enableAntiTheftPref.setChecked(PreferenceEditor.getStore(this).getBoolean("enable_anti_theft", false));
        enableAntiTheftPref.setOnPreferenceClickListener(new AntiTheftClickListener(this));

        isPremium = PremiumSettingActivity.isRecentlyShared(this);
    }

    /** Asks for the trusted number ("key_security_number"); OK with a number turns anti-theft on. */
    void showPhoneDialog() {
        EditText numberText = new EditText(this);
        numberText.setInputType(InputType.TYPE_CLASS_PHONE);
        numberText.setText(PreferenceEditor.getStore(this).getString("key_security_number", ""));
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(R.string.anti_theft_phone_title);
        dialog.setBodyView(numberText);
        dialog.setPositiveButton(R.string.ok, new PhoneNumberConfirmListener(this, dialog, numberText));
        dialog.show();
    }
}
