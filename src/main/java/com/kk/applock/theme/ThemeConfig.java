/*
 * Reads the lock-screen resources of a theme through ThemeManager, once, when that manager is
 * built; the lock screens and keypad then read the fields. Fields that share a resource name are
 * copied from the field loaded first, so they hold the same Drawable object, and ThemeManager's
 * apply methods give each view its own copy. Whether the keypad shows images is decided by the
 * image for digit 0 alone.
 */
package com.kk.applock.theme;

import android.graphics.drawable.Drawable;

/**
 * The lock-screen part of a theme: the PIN screen, the pattern screen and the PIN keypad (also the
 * wizard's). Views the two screens show in the same place share one resource name. Missing
 * drawables stay null (the view keeps its own); text is white unless the theme names a colour;
 * keypadPadding -1 leaves the keypad's padding.
 */
public class ThemeConfig {

    // PIN screen
    public Drawable rootBackground;
    public Drawable dividerBackground;
    public Drawable hintBackground;
    public Drawable iconBackground;
    public Drawable pinBackground;
    public Drawable topDecorBackground;
    public Drawable bottomDecorBackground;
    public Drawable infoBackground;
    public int hintTextColor;
    public int pinTextColor;
    public int pinHintTextColor;
    public int keypadPadding;

    // pattern screen
    public Drawable patternBackground;
    public Drawable leftPanelBackground;
    public Drawable rightPanelBackground;
    public Drawable headerBackground;
    public Drawable infoPanelBackground;
    public Drawable statusBackground;
    public Drawable bottomBarBackground;
    public int statusTextColor;

    // both screens
    public Drawable updateNoticeIcon;
    public Drawable updateNoticeNewIcon;
    public int titleTextColor;
    public int appNameTextColor;
    public boolean centerAppInfo;

    // PIN keypad
    public boolean useImageKeys;
    public Drawable numberBackground;
    /**
     * Indexed by digit: slot i holds the theme's "key_" + i drawable, or null when the theme has
     * none.
     */
    public Drawable[] numberImages = new Drawable[10];
    public int numberTextColor;
    public Drawable submitBackground;
    public Drawable submitImageBackground;
    public Drawable clearKeyBackground;

    /**
     * Package-private: only ThemeManager builds it, and it passes itself so that names are looked
     * up under its prefix and package.
     */
    ThemeConfig(ThemeManager theme) {
        this.rootBackground = theme.drawable("lock_bg");
        this.patternBackground = this.rootBackground;
        this.dividerBackground = theme.drawable("divider_bg");
        this.hintBackground = theme.drawable("hint_bg");
        this.statusBackground = this.hintBackground;
        this.iconBackground = theme.drawable("icon_bg");
        this.pinBackground = theme.drawable("pin_bg");
        this.topDecorBackground = theme.drawable("decor_bg");
        this.bottomDecorBackground = this.topDecorBackground;
        this.leftPanelBackground = this.topDecorBackground;
        this.rightPanelBackground = this.topDecorBackground;
        this.infoBackground = theme.drawable("info_bg");
        this.bottomBarBackground = this.infoBackground;
        this.headerBackground = theme.drawable("header_bg");
        this.infoPanelBackground = theme.drawable("info_panel_bg");
        this.updateNoticeIcon = theme.drawable("notice_icon");
        this.updateNoticeNewIcon = theme.drawable("notice_icon_new");
        this.titleTextColor = theme.color("title_text", 0xFFFFFFFF);
        this.appNameTextColor = theme.color("app_name_text", 0xFFFFFFFF);
        this.hintTextColor = theme.color("hint_text", 0xFFFFFFFF);
        this.statusTextColor = this.hintTextColor;
        this.pinTextColor = theme.color("pin_text", 0xFFFFFFFF);
        // The default is white with alpha 0x80 out of 0xFF, about half transparent, unlike the
        // opaque white of the other text defaults.
        this.pinHintTextColor = theme.color("pin_hint_text", 0x80FFFFFF);
        // -1 is not a real pixel size, so it marks a theme without keypad_padding.
        this.keypadPadding = theme.dimension("keypad_padding", -1);
        // flag() gives false when the theme has no such boolean resource.
        this.centerAppInfo = theme.flag("center_app_info");
        this.numberBackground = theme.drawable("key_bg");
        this.numberTextColor = theme.color("key_text", 0xFFFFFFFF);
        for (int i = 0; i < 10; i++) {
            this.numberImages[i] = theme.drawable("key_" + i);
        }
        // Only slot 0 decides this, so the other slots can still be null when a theme lacks those
        // digit images.
        this.useImageKeys = this.numberImages[0] != null;
        this.submitBackground = theme.drawable("submit_icon");
        this.submitImageBackground = theme.drawable("submit_key_bg");
        this.clearKeyBackground = theme.drawable("clear_key_bg");
    }
}
