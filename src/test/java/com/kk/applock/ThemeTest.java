/*
 * Checks that the chosen theme package restyles the app screens and the lock screens. It reads
 * background colours from views, either a ColorDrawable's colour or a bitmap's top-left pixel.
 * Themes are picked by clicking rows in the list inside ThemeTabActivity, and the choice is read
 * back from ThemeSettings or the preferences file. Third-party themes and locked apps are
 * simulated by packages registered in the shadow package manager, with the locked package passed
 * to each lock screen in its intent extra.
 */
package com.kk.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.kk.applock.lock.LockActivity;
import com.kk.applock.lock.LockManager;
import com.kk.applock.lock.PatternLockActivity;
import com.kk.applock.pattern.PatternUtils;
import com.kk.applock.settings.ThemeSettings;
import com.kk.applock.theme.ThemeManager;
import com.kk.applock.theme.ThemeTabActivity;
import com.kk.applock.wizard.WizardActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Themes for the app screens and the lock screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

    // Colours of the placeholder drawables (theme_default_* and theme_color_*).
    private static final int DEFAULT_LOCK_BG = 0xFF1E2A38;
    private static final int DEFAULT_KEY_BG = 0xFF2E3E50;
    private static final int DEFAULT_BG = 0xFFF2F2F2;
    private static final int DEFAULT_TAB_BAR = 0xFF2B2B2B;
    /**
     * BLUE is the default colour of the More screen's rate button and the wizard keys, and it is
     * also the tab-bar colour under the colour theme.
     */
    private static final int BLUE = 0xFF33B5E5;
    private static final int COLOR_BUTTON = 0xFFFF8800;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A static field, so it is reset before each test instead of being left as an earlier test
        // set it.
        LockActivity.isShowing = false;
    }

    /**
     * Reads a solid colour; for a bitmap it takes pixel (0, 0), so only uniform images give a
     * meaningful value. Any other drawable type fails with a ClassCastException.
     */
    private static int color(View view) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    /**
     * Registers a package with a label. A non-null icon is set both as the application icon and as
     * the unbadged icon, so either kind of lookup returns it.
     */
    private void install(String packageName, String label, Drawable icon) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (icon != null) {
            shadowOf(app.getPackageManager()).setApplicationIcon(packageName, icon);
            shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(packageName, icon);
        }
    }

    /**
     * The theme list is the first child of the activity's content frame.
     */
    private static ListView themeList(Activity tab) {
        return (ListView) ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Passes the locked package under the extra key "lockedPackagName", spelled as the lock
     * screens read it.
     */
    private <T extends Activity> T start(Class<T> type, String lockedPackage) {
        Intent intent = new Intent(app, type).putExtra("lockedPackagName", lockedPackage);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void themeTabListsMarksStoresAndReturnsToTheLockScreen() {
        install("com.hi.applock.theme.dark", "Dark", null);
        ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        ListView list = themeList(tab);
        // Three rows: the default theme, the colour theme at row 1, and the installed package's
        // label at row 2.
        assertEquals(3, list.getCount());
        assertEquals(app.getString(R.string.theme_color), list.getItemAtPosition(1));
        assertEquals("Dark", list.getItemAtPosition(2));
        assertEquals(0, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(1);
        assertEquals("com.kk.applock.color", ThemeSettings.getInstance(app).getThemePackage());
        // Opened without a locked package, a pick stores the theme and finishes the tab without
        // starting any other screen.
        assertTrue(tab.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, themeList(Robolectric.buildActivity(ThemeTabActivity.class).setup().get()).getCheckedItemPosition());

        // Opened from a lock screen, the theme button leads to the tab, and a pick there starts
        // the same lock screen again with the same locked package.
        View theme = start(PinActivity.class, "com.example.locked").findViewById(R.id.pin_top_theme);
        assertTrue(theme.isShown());
        theme.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeTabActivity.class.getName(), open.getComponent().getClassName());
        tab = Robolectric.buildActivity(ThemeTabActivity.class, open).setup().get();
        shadowOf(themeList(tab)).performItemClick(2);
        assertEquals("com.hi.applock.theme.dark", ThemeSettings.getInstance(app).getThemePackage());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("com.example.locked", back.getStringExtra("lockedPackagName"));

        // Lock type 2 with a stored pattern, so the pattern lock screen has a pattern to check
        // against.
        LockManager.setLockType(app, 2);
        PatternUtils.savePattern(Arrays.asList(0, 1, 2, 5));
        start(PatternLockActivity.class, "com.example.other").findViewById(R.id.pin_top_theme).performClick();
        tab = Robolectric.buildActivity(ThemeTabActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Back from the tab also returns to the lock screen that opened it and leaves the stored
        // theme unchanged.
        tab.onBackPressed();
        back = shadowOf(app).getNextStartedActivity();
        assertEquals(PatternLockActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("com.example.other", back.getStringExtra("lockedPackagName"));
        assertEquals("com.hi.applock.theme.dark", ThemeSettings.getInstance(app).getThemePackage());
    }

    @Test
    public void appScreensApplyTheThemeWhenTheyResume() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        ActivityController<AppListShowActivity> apps = Robolectric.buildActivity(AppListShowActivity.class).setup();
        assertEquals(DEFAULT_TAB_BAR, color(main.get().findViewById(R.id.main_tabhost_container)));
        assertEquals(BLUE, color(more.get().findViewById(R.id.btn_rate)));
        assertEquals(DEFAULT_BG, color(settings.get().getListView()));
        assertEquals(DEFAULT_BG, color(apps.get().findViewById(R.id.app_list_title)));

        // The theme is changed under already-built screens; a pause and resume must be enough to
        // restyle them.
        ThemeSettings.getInstance(app).setThemePackage("com.kk.applock.color");
        main.pause().resume();
        more.pause().resume();
        settings.pause().resume();
        apps.pause().resume();
        assertEquals(BLUE, color(main.get().findViewById(R.id.main_tabhost_container)));
        assertEquals(COLOR_BUTTON, color(more.get().findViewById(R.id.btn_rate)));
        assertEquals(Color.WHITE, color(settings.get().getListView()));
        assertEquals(Color.WHITE, color(apps.get().findViewById(R.id.app_list_title)));

        install("com.hi.applock.theme.dark", "Dark", null);
        ThemeSettings.getInstance(app).setThemePackage("com.hi.applock.theme.dark");
        main.pause().resume();
        assertEquals(Color.BLACK, color(main.get().findViewById(R.id.main_tabhost_container)));
        // The dark package's theme turns the tab bar black and hides the selection line.
        assertEquals(View.GONE, main.get().findViewById(R.id.select_line).getVisibility());
    }

    @Test
    public void lockScreensAndWizardStyleFromTheThemeConfig() {
        PinActivity pin = start(PinActivity.class, "");
        assertEquals(DEFAULT_LOCK_BG, color(pin.findViewById(R.id.pin_root_layout)));
        assertEquals(DEFAULT_KEY_BG, color(pin.findViewById(R.id.pin_key_5)));
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
        assertEquals(BLUE, color(wizard.findViewById(R.id.numberbutton5)));

        // A solid red 8 by 8 icon for the locked app; the colour theme tints the lock background
        // from it.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        install("com.example.red", "Red", new BitmapDrawable(app.getResources(), red));
        ThemeSettings.getInstance(app).setThemePackage("com.kk.applock.color");
        // Pure red 255 comes out as 191, about three quarters of the icon colour, while the keys
        // keep BLUE.
        int darkRed = Color.rgb(191, 0, 0);
        pin = start(PinActivity.class, "com.example.red");
        assertEquals(darkRed, color(pin.findViewById(R.id.pin_root_layout)));
        assertEquals(BLUE, color(pin.findViewById(R.id.pin_key_5)));
        PatternUtils.savePattern(Arrays.asList(0, 1, 2, 5));
        PatternLockActivity pattern = start(PatternLockActivity.class, "com.example.red");
        assertEquals(darkRed, color(pattern.findViewById(R.id.staLinearLayout)));

        ThemeSettings.getInstance(app).setThemePackage("com.kk.applock");
        // Default theme with the system-wallpaper option on and a home-lock intent; the root
        // background must then be black.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_sys_wallpaper", true).commit();
        Intent home = new Intent(app, PinActivity.class).putExtra(LockActivity.EXTRA_HOME_LOCK, true);
        pin = Robolectric.buildActivity(PinActivity.class, home).setup().get();
        assertEquals(Color.BLACK, color(pin.findViewById(R.id.pin_root_layout)));
    }

    @Test
    public void missingThemePackageFallsBackAndAChoiceSurvivesARestart() {
        // The stored package is not installed, so the current theme falls back to com.kk.applock
        // with its default colours, and the list marks row 0.
        ThemeSettings.getInstance(app).setThemePackage("com.hi.applock.theme.gone");
        PinActivity pin = start(PinActivity.class, "");
        assertEquals("com.kk.applock", ThemeManager.getCurrentThemePackage());
        assertEquals(DEFAULT_LOCK_BG, color(pin.findViewById(R.id.pin_root_layout)));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(DEFAULT_TAB_BAR, color(main.get().findViewById(R.id.main_tabhost_container)));
        assertEquals(0, themeList(Robolectric.buildActivity(ThemeTabActivity.class).setup().get()).getCheckedItemPosition());

        shadowOf(themeList(Robolectric.buildActivity(ThemeTabActivity.class).setup().get())).performItemClick(1);
        main.pause().stop().destroy();
        // The choice is written to the package's default preferences file under theme_package, so
        // it outlives the destroyed activity and a new MainActivity comes up blue.
        assertEquals("com.kk.applock.color", app.getSharedPreferences(app.getPackageName() + "_preferences", 0)
                .getString("theme_package", null));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(BLUE, color(main.get().findViewById(R.id.main_tabhost_container)));
    }
}
