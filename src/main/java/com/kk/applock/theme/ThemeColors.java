package com.kk.applock.theme;

import android.graphics.drawable.Drawable;

/**
 * The app-screen part of a theme: tab bar, tabs, lists and buttons of MainActivity,
 * AppListShowActivity, MoreActivity and SettingsActivity. Missing drawables stay null (the view
 * keeps its own); tab and button text is white unless the theme names a colour.
 */
public class ThemeColors {

    public Drawable background;
    public Drawable contentBackground;
    public Drawable moreBackground;
    public Drawable listBackground;
    public Drawable tabBarBackground;
    public Drawable tabBackground;
    public Drawable selectLineBackground;
    public Drawable buttonBackground;
    public int tabTextColor;
    public int buttonTextColor;

    ThemeColors(ThemeManager theme) {
        this.background = theme.drawable("bg");
        this.contentBackground = this.background;
        this.moreBackground = this.background;
        this.listBackground = theme.drawable("list_bg");
        this.tabBarBackground = theme.drawable("tab_bar_bg");
        this.tabBackground = theme.drawable("tab_bg");
        this.selectLineBackground = theme.drawable("select_line");
        this.buttonBackground = theme.drawable("button_bg");
        this.tabTextColor = theme.color("tab_text", 0xFFFFFFFF);
        this.buttonTextColor = theme.color("button_text", 0xFFFFFFFF);
    }
}
