package com.kk.applock.theme;

/**
 * A screen that styles itself with a theme; it applies ThemeSettings' theme when it resumes.
 */
public interface AppListListener {

    void applyTheme(String themePackage, String themeSource);
}
