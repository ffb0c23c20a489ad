package com.kk.applock.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import com.kk.applock.LogObserverService;
import com.kk.applock.R;
import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.prefs.AppSettings;
import com.kk.applock.prefs.PreferenceEditor;
import com.kk.applock.startup.AppStartup;

/**
 * Two entries: reset the lock (MoreSettingClickListener asks first), and send a log text the user
 * types (MoreSettingInputListener hands it to uploadLog).
 */
public class MoreSettingActivity extends PreferenceActivity implements
        Preference.OnPreferenceClickListener {

    /**
     * Clears the lock's settings and PIN so the first-run wizard comes back; a bought premium stays.
     */
    static void confirmReset(MoreSettingActivity activity) {
        SharedPreferences prefs = AppSettings.getPreferences(activity);
        boolean premium = prefs.getBoolean("key_ispremium", false);
        prefs.edit().clear().putBoolean("key_ispremium", premium).commit();
        PreferenceEditor.getStore(activity).edit().clear().commit();
        AppStartup.init(activity);
        LogObserverService.stopLogObserver(activity);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        Preference reset = new Preference(this);
        reset.setTitle(R.string.more_setting_reset);
        reset.setOnPreferenceClickListener(new MoreSettingClickListener(this));
        screen.addPreference(reset);
        Preference log = new Preference(this);
        log.setTitle(R.string.more_setting_log);
        log.setOnPreferenceClickListener(this);
        screen.addPreference(log);
        setPreferenceScreen(screen);
    }

    /** The log entry: asks for the text. */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        EditText input = new EditText(this);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(R.string.more_setting_log);
        dialog.setBodyView(input);
        dialog.setPositiveButton(R.string.btn_ok, new MoreSettingInputListener(this, input, dialog));
        dialog.show();
        return true;
    }

    /** Hands the text on to an app the user picks (mail, messaging...). */
    void uploadLog(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getText(R.string.more_setting_log)));
    }
}
