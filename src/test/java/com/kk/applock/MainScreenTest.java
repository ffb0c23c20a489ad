/*
 * Covers the main screen and the screens it leads to: the tabs and menu, the first-run wizard, the
 * usage-access and outdated-setup dialogs, the reset-question tip, the tool grid, the more screen
 * with rate, share and help, and the update wizard. Started activities are read from the
 * application's queue of started intents. The helpers drain that queue and keep only the newest
 * start, so each check sees the latest one and earlier starts are dropped. Tests steer the code by
 * setting stored preferences and the installed version code before an activity is built.
 */
package com.kk.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.applock.hide.HiddenAppsActivity;
import com.kk.applock.intruder.IntruderSettingActivity;
import com.kk.applock.lock.PatternLockActivity;
import com.kk.applock.setting.HomeLockSettingActivity;
import com.kk.applock.setting.PremiumSettingActivity;
import com.kk.applock.setting.RemoteControlSettingActivity;
import com.kk.applock.setting.SwitchLockSettingActivity;
import com.kk.applock.startup.AppStartup;
import com.kk.applock.theme.ThemeTabActivity;
import com.kk.applock.tool.ToolActivity;
import com.kk.applock.tool.task.TaskActivity;
import com.kk.applock.wizard.PasswordQActivity;
import com.kk.applock.wizard.UpdateWizardActivity;
import com.kk.applock.wizard.WizardActivity;
import com.kk.util.CodeHasher;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // Collects views whose text contains the string, ignoring case, then returns the first
        // whose whole text equals it. It fails the test when none does, and it assumes every match
        // is a TextView.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        fail("no view " + text);
        return null;
    }

    static void click(Dialog dialog, String text) {
        // Searches the dialog's window, so buttons are found by their label.
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    private Intent started() {
        Intent last = null;
        Intent next;
        // Drains the whole queue and returns the last intent, or null when nothing was started,
        // which also leaves the queue empty for the next check.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    private String startedClass() {
        Intent intent = started();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void setInstalledVersion(int versionCode) {
        // Sets the version code the package manager reports for this app; the setup-version checks
        // compare it with the stored pref_current_setup_version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    @Test
    public void mainTabsMenuAndFirstRunWizard() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A first build with no stored setup state starts the wizard, leaves first setup over and
        // shows no dialog.
        assertEquals(WizardActivity.class.getName(), startedClass());
        assertFalse(WizardActivity.isFirstSetup(app));
        assertNull(ShadowDialog.getLatestDialog());
        TextView apps = (TextView) main.findViewById(R.id.main_tab_app);
        TextView tools = (TextView) main.findViewById(R.id.main_tab_tool);
        assertEquals(2, main.pager.getAdapter().getCount());
        // Tabs and pager stay in step both ways: clicking the tools tab selects it, and paging
        // back to 0 moves the selection to the apps tab.
        tools.performClick();
        assertTrue(tools.isSelected());
        main.pager.setCurrentItem(0);
        assertTrue(apps.isSelected());
        assertFalse(tools.isSelected());
        main.findViewById(R.id.btn_main_menu).performClick();
        assertEquals(SettingsActivity.class.getName(), startedClass());
        // Coming back to the activity starts nothing new.
        controller.pause().stop().restart();
        assertNull(started());
        // With a password set, startup initialised and the wizard flag stored, a fresh main screen
        // starts no activity.
        AppLockPrefs.getInstance(app).setPassword(CodeHasher.hash("1234"));
        AppStartup.init(app);
        prefs.edit().putBoolean("pref_first_setup_wizard", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(startedClass());
    }

    @Test
    public void mainUsageAccessAndOutdatedSetupDialogs() {
        // Stored setup version 1 below installed version 2 makes setup outdated, and usage-stats
        // access set to ignored denies usage access, so both dialogs show at once.
        prefs.edit().putBoolean("pref_first_setup_wizard", false).putInt("pref_current_setup_version", 1).commit();
        setInstalledVersion(2);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.setupDialog.isShowing());
        assertTrue(main.accessDialog.isShowing());
        // Cancelling the setup dialog starts nothing, while Allow in the access dialog opens the
        // system usage-access settings.
        click(main.setupDialog, main.getString(R.string.btn_cancel));
        assertFalse(main.setupDialog.isShowing());
        assertNull(started());
        click(main.accessDialog, "Allow");
        assertFalse(main.accessDialog.isShowing());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started().getAction());
        // The stored version is still 1, so a new main screen asks again, and OK starts the update
        // wizard.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.setupDialog, main.getString(R.string.btn_ok));
        assertFalse(main.setupDialog.isShowing());
        assertEquals(UpdateWizardActivity.class.getName(), startedClass());
    }

    @Test
    public void secureCodeTipOpensQuestionSetupOnce() {
        prefs.edit().putBoolean("pref_first_setup_wizard", false).commit();
        Intent code = new Intent(app, MainActivity.class).putExtra("secure_code_tip", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, code).setup();
        // The tip extra shows no dialog on the first start, so the field stays null until a
        // restart.
        assertNull(controller.get().secureCodeDialog);
        controller.pause().stop().restart();
        Dialog tip = controller.get().secureCodeDialog;
        assertTrue(tip.isShowing());
        find(tip.getWindow().getDecorView(), app.getString(R.string.no_reset_key_tip));
        // Going to settings closes the tip and opens the question screen in reset mode.
        click(tip, app.getString(R.string.goto_setting));
        assertFalse(tip.isShowing());
        Intent question = started();
        assertEquals(PasswordQActivity.class.getName(), question.getComponent().getClassName());
        assertTrue(question.getBooleanExtra("is_reset_question", false));
        controller.pause().stop().restart();
        // After the tip has been followed, the next restart leaves that dialog hidden.
        assertFalse(tip.isShowing());
    }

    private void tap(GridView grid, int position) {
        // Builds the cell's view from the adapter and passes the position as both position and id,
        // the way a user tap reaches the item click listener.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void toolTilesInOrderOpenTheirScreens() {
        ToolActivity tools = Robolectric.buildActivity(ToolActivity.class).setup().get();
        GridView grid = (GridView) tools.findViewById(R.id.gv_tollBox);
        // The eleven tiles must appear in this order with these icons and titles, and each icon is
        // checked by the resource its drawable was created from.
        int[] icons = { R.drawable.tool_ic_theme, R.drawable.tool_ic_intruder, R.drawable.tool_ic_lock_switch,
                R.drawable.tool_ic_lock_screen, R.drawable.tool_ic_remote_control, R.drawable.tool_ic_hide_app,
                R.drawable.tool_ic_auto_task, R.drawable.tool_ic_profile_1, R.drawable.tool_ic_profile_2,
                R.drawable.tool_ic_profile_3, R.drawable.tool_ic_premium };
        int[] titles = { R.string.tool_theme, R.string.tool_intruder_selfie, R.string.tool_lock_switch,
                R.string.tool_lock_screen, R.string.tool_remote_control, R.string.tool_hide_app,
                R.string.tool_auto_task, R.string.tool_profile_1, R.string.tool_profile_2,
                R.string.tool_profile_3, R.string.tool_pro_features };
        assertEquals(11, grid.getAdapter().getCount());
        for (int i = 0; i < icons.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            ImageView icon = (ImageView) cell.findViewById(R.id.iv_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(app.getString(titles[i]), ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
        }
        // Tiles 0 to 4 and tile 10 open their screens directly; tiles 5 and 6 go through the lock,
        // as the next test shows.
        Class[] opens = { ThemeTabActivity.class, IntruderSettingActivity.class, SwitchLockSettingActivity.class,
                HomeLockSettingActivity.class, RemoteControlSettingActivity.class };
        for (int i = 0; i < opens.length; i++) {
            tap(grid, i);
            assertEquals(opens[i].getName(), startedClass());
        }
        tap(grid, 10);
        assertEquals(PremiumSettingActivity.class.getName(), startedClass());
    }

    @Test
    public void lockBehindTilesAskForTheLockWhileItIsOff() {
        ActivityController<ToolActivity> controller = Robolectric.buildActivity(ToolActivity.class).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.gv_tollBox);
        // Tiles 5 and 6 first ask for the lock screen for the app itself, each with its own lock
        // code, 9 and 4 here.
        int[] positions = { 5, 6 };
        int[] codes = { 9, 4 };
        for (int i = 0; i < positions.length; i++) {
            tap(grid, positions[i]);
            Intent lock = started();
            assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());
            assertEquals(app.getPackageName(), lock.getStringExtra("lockedPackagName"));
            assertEquals(codes[i], lock.getBundleExtra("extra_bundle_data").getInt("lock_code"));
        }
        // With password_type 2, the same request goes to the pattern screen instead of the PIN
        // screen.
        prefs.edit().putInt("password_type", 2).commit();
        tap(grid, 6);
        assertEquals(PatternLockActivity.class.getName(), startedClass());
        // With lock_mode 2, tile 5 starts nothing and shows the lock-mode prompt instead.
        prefs.edit().putInt("lock_mode", 2).commit();
        tap(grid, 5);
        assertNull(started());
        assertEquals(app.getString(R.string.lock_mode_prompt), ShadowToast.getTextOfLatestToast().toString());
        // After lock_enabled is stored and the activity runs through restart and resume, tiles 5
        // and 6 open the hidden-apps and task screens directly.
        prefs.edit().putBoolean("lock_enabled", true).commit();
        controller.pause().stop().restart().resume();
        tap(grid, 5);
        assertEquals(HiddenAppsActivity.class.getName(), startedClass());
        tap(grid, 6);
        assertEquals(TaskActivity.class.getName(), startedClass());
    }

    @Test
    public void moreRateShareAndHelpPage() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Rate opens the app's store page through a market URI, and share wraps a send intent,
        // whose text ends with the app id, in a chooser.
        more.findViewById(R.id.btn_rate).performClick();
        Intent rate = started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.kk.applock", rate.getDataString());
        more.findViewById(R.id.btn_share).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.kk.applock"));
        more.findViewById(R.id.btn_help).performClick();
        Intent help = started();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        WebView web = (WebView) page.findViewById(R.id.help_web_page);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/help.html", url);
        // Strips the asset URL prefix to read the same bundled file and check that it is HTML.
        InputStream asset = page.getAssets().open(url.substring("file:///android_asset/".length()));
        assertTrue(new Scanner(asset, "UTF-8").useDelimiter("\\A").next().contains("<html"));
        // Calls the page client's callbacks by hand: the progress dialog shows while the page
        // starts loading and hides once it finishes.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        assertTrue(page.progressDialog.isShowing());
        client.onPageFinished(web, url);
        assertFalse(page.progressDialog.isShowing());
    }

    @Test
    public void updateWizardInfoPageAndTrailingPageComplete() throws Exception {
        // Setup version 1 against installed version 2 gives a two-page wizard with no page
        // indicator, and the first page shows version name 1.0 and the raw update notes, trimmed.
        prefs.edit().putInt("pref_current_setup_version", 1).commit();
        setInstalledVersion(2);
        UpdateWizardActivity wizard = Robolectric.buildActivity(UpdateWizardActivity.class).setup().get();
        ViewPager pager = (ViewPager) wizard.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, wizard.findViewById(R.id.indicatorLayout).getVisibility());
        String version = ((TextView) wizard.findViewById(R.id.version)).getText().toString();
        assertEquals(app.getString(R.string.AboutView_SIGNATURE_LINE2, "1.0"), version);
        InputStream raw = app.getResources().openRawResource(R.raw.update_info);
        String notes = new Scanner(raw, "UTF-8").useDelimiter("\\A").next().trim();
        assertEquals(notes, ((TextView) wizard.findViewById(R.id.wizard_content)).getText().toString());
        assertFalse(wizard.isFinishing());
        // Next on the first page finishes the wizard and stores the installed version 2, so setup
        // is no longer outdated.
        wizard.findViewById(R.id.wizard_next).performClick();
        assertTrue(wizard.isFinishing());
        assertEquals(2, prefs.getInt("pref_current_setup_version", 0));
        assertFalse(WizardActivity.isSetupOutdated(app));
        // After a reset to 1, paging onto the trailing second page completes the wizard in the
        // same way and stores 2.
        prefs.edit().putInt("pref_current_setup_version", 1).commit();
        wizard = Robolectric.buildActivity(UpdateWizardActivity.class).setup().get();
        pager = (ViewPager) wizard.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        assertTrue(wizard.isFinishing());
        assertEquals(2, prefs.getInt("pref_current_setup_version", 0));
        assertFalse(WizardActivity.isFirstSetup(app));
    }
}
