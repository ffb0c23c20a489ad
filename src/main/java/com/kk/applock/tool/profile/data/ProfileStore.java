package com.kk.applock.tool.profile.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.kk.applock.prefs.AppSettings;

/**
 * Settings of the profiles 1 to 3, kept in the default preferences under the key plus the
 * profile id: name, enabled flag, password hash, security question {question, answer, hint} and
 * the ";"-joined locked packages.
 */
public class ProfileStore {

    private static ProfileStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ProfileStore(Context context) {
        this.context = context;
        this.prefs = AppSettings.getPreferences(context);
    }

    public static synchronized ProfileStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ProfileStore(appContext);
        }
        return instance;
    }

    // Not "profile_name"+id: ProfileSettingI-III's name box writes that key even when left empty.
    public String getProfileName(int id) {
        return prefs.getString("profile_title" + id, null);
    }

    public void setProfileName(int id, String name) {
        prefs.edit().putString("profile_title" + id, name).commit();
    }

    // ProfileSettingI-III's "Enable profile" box; unset means on for profile 1, off for 2 and 3.
    public boolean isProfileEnabled(int id) {
        return prefs.getBoolean("profile_enable" + id, id == 1);
    }

    public void setProfileEnabled(int id, boolean enabled) {
        prefs.edit().putBoolean("profile_enable" + id, enabled).commit();
    }

    // A profile is set up once it has a password.
    public boolean isProfileSet(int id) {
        return getPasswordHash(id) != null;
    }

    public String getPasswordHash(int id) {
        return prefs.getString("profile_password" + id, null);
    }

    public void savePassword(int id, String hash) {
        prefs.edit().putString("profile_password" + id, hash).commit();
    }

    // {question, answer, hint}; a part never saved is null.
    public String[] getQuestionInfo(int id) {
        String key = "profile_question" + id;
        return new String[] { prefs.getString(key, null), prefs.getString(key + "_answer", null),
                prefs.getString(key + "_hint", null) };
    }

    public void saveQuestion(int id, String[] info) {
        String key = "profile_question" + id;
        prefs.edit().putString(key, info[0]).putString(key + "_answer", info[1])
                .putString(key + "_hint", info[2]).commit();
    }

    // ";"-joined package names, or null when none were chosen.
    public String getLockedPackages(int id) {
        return prefs.getString("profile_apps" + id, null);
    }

    public void setLockedPackages(int id, String packages) {
        prefs.edit().putString("profile_apps" + id, packages).commit();
    }
}
