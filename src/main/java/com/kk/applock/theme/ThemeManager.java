package com.kk.applock.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * The app's one theme manager: the lock screens, the PIN wizard and the app screens load a theme
 * here and style their views from its {@link #config} and {@link #colors}.
 * The built-in themes "com.kk.applock" and "com.kk.applock.color" come from this app's drawables
 * "theme_default_<name>" and "theme_color_<name>". Any other package ("com.hi.applock.theme.*") is
 * read through its own resources, names prefixed by the theme source; when it is not installed the
 * default theme is used. A drawable the theme lacks is null, and applying null leaves the view as
 * it is.
 */
public class ThemeManager {

    /** Package of the theme loaded last (the default one when a theme package is missing). */
    private static String currentThemePackage = "com.kk.applock";

    public ThemeConfig config;
    public ThemeColors colors;
    private final Resources resources;
    private final String resourcePackage;
    private final String prefix;

    private ThemeManager(Resources resources, String resourcePackage, String prefix) {
        this.resources = resources;
        this.resourcePackage = resourcePackage;
        this.prefix = prefix;
        this.config = new ThemeConfig(this);
        this.colors = new ThemeColors(this);
    }

    /**
     * Loads the theme of the package; source names the theme inside another app's package (the
     * prefix of its resource names, "" for none).
     */
    public static ThemeManager load(Context ctx, String pkg, String source) {
        Resources resources = ctx.getResources();
        String resourcePackage = ctx.getPackageName();
        String prefix = "theme_default_";
        if ("com.kk.applock.color".equals(pkg)) {
            prefix = "theme_color_";
        } else if (pkg != null && !pkg.equals("com.kk.applock")) {
            try {
                resources = ctx.createPackageContext(pkg, 0).getResources();
                resourcePackage = pkg;
                prefix = source == null ? "" : source;
            } catch (PackageManager.NameNotFoundException e) {
                pkg = null;
            }
        }
        currentThemePackage = pkg == null ? "com.kk.applock" : pkg;
        return new ThemeManager(resources, resourcePackage, prefix);
    }

    public static String getCurrentThemePackage() {
        return currentThemePackage;
    }

    public void applyBackground(View view, Drawable background) {
        if (view != null && background != null) {
            view.setBackgroundDrawable(copy(background));
        }
    }

    public void applyImage(ImageView view, Drawable image) {
        if (view != null && image != null) {
            view.setImageDrawable(copy(image));
        }
    }

    /** Each view gets its own drawable, so state and bounds are not shared between views. */
    private Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state == null ? drawable : state.newDrawable(this.resources);
    }

    private int find(String name, String type) {
        return this.resources.getIdentifier(this.prefix + name, type, this.resourcePackage);
    }

    Drawable drawable(String name) {
        int id = find(name, "drawable");
        return id == 0 ? null : this.resources.getDrawable(id);
    }

    int color(String name, int defaultColor) {
        int id = find(name, "color");
        return id == 0 ? defaultColor : this.resources.getColor(id);
    }

    int dimension(String name, int defaultSize) {
        int id = find(name, "dimen");
        return id == 0 ? defaultSize : this.resources.getDimensionPixelSize(id);
    }

    boolean flag(String name) {
        int id = find(name, "bool");
        return id != 0 && this.resources.getBoolean(id);
    }
}
