package com.kk.applock.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.kk.applock.prefs.AppSettings;

/**
 * The chosen theme: its package ("com.kk.applock" by default) and its source inside that package
 * ("" by default), kept in the app's settings so the choice survives a restart.
 */
public class ThemeSettings {

    private final SharedPreferences preferences;

    private ThemeSettings(Context ctx) {
        this.preferences = AppSettings.getPreferences(ctx);
    }

    public static ThemeSettings getInstance(Context ctx) {
        return new ThemeSettings(ctx);
    }

    public String getThemePackage() {
        return this.preferences.getString("theme_package", "com.kk.applock");
    }

    public String getThemeSource() {
        return this.preferences.getString("theme_source", "");
    }

    public void setThemePackage(String themePackage) {
        this.preferences.edit().putString("theme_package", themePackage).commit();
    }
}
