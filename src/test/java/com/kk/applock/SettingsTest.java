/*
 * Drives the settings screens by tapping their preference rows, then checks what those taps leave
 * behind: the activities and services started, the dialogs and toasts shown, and the values in the
 * default SharedPreferences. Every test builds its activities fresh. The helpers click, started,
 * startedClass, editText and title are shared by all tests. Because started drains the
 * application's queue of started activities, each call sees only intents fired since the previous
 * call. Dialog buttons and list rows are pressed by their visible text through
 * MainScreenTest.click.
 */
package com.kk.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.applock.lock.LockManager;
import com.kk.applock.pattern.LockPatternView;
import com.kk.applock.setting.MoreSettingActivity;
import com.kk.applock.setting.ServiceAntiSettingActivity;
import com.kk.applock.setting.ServiceMoreSettingActivity;
import com.kk.applock.setting.ServiceNotifiSettingActivity;
import com.kk.applock.startup.AppStartup;
import com.kk.applock.theme.ThemeTabActivity;
import com.kk.applock.wizard.WizardActivity;
import com.kk.util.CodeHasher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Robolectric's application for the current test, so every activity built here shares its
     * package manager, system services and queues of started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences file, which the preference screens write to; the tests seed keys
     * here before building a screen and read keys back after a click.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Finds the first adapter row whose Preference key, or failing that whose title text, equals
     * keyOrTitle, and clicks the list at that position (null view, position as id), as a tap on
     * the row would. A preference with no title compares as the string "null" rather than
     * throwing. If no row matches, the test fails with the missing name.
     */
    private static void click(PreferenceActivity screen, String keyOrTitle) {
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Preference pref = (Preference) adapter.getItem(i);
            if (keyOrTitle.equals(pref.getKey()) || keyOrTitle.equals(String.valueOf(pref.getTitle()))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no entry " + keyOrTitle);
    }

    /**
     * Pops every intent queued since the last call and returns the newest, or null if nothing was
     * started; the intents it discards are gone, so a later null check sees only what follows.
     */
    private Intent started() {
        Intent last = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    /**
     * Fails with a NullPointerException when no activity was started, which ends the test at that
     * point.
     */
    private String startedClass() {
        return started().getComponent().getClassName();
    }

    /**
     * Depth-first search that returns the first EditText under view, or null if there is none; the
     * loop condition rechecks instanceof ViewGroup, so a leaf view never enters the loop.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Text of the view with id android.R.id.title; the tests compare it with each screen's
     * settings_service_* string.
     */
    private String title(PreferenceActivity screen) {
        return ((TextView) screen.findViewById(android.R.id.title)).getText().toString();
    }

    @Test
    public void settingsEntriesOpenTheirScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The main settings list does not hold the theme and anti_theft keys, so the theme entry
        // is reached through the themePreference field further down.
        assertNull(settings.findPreference("theme"));
        assertNull(settings.findPreference("anti_theft"));
        // Each of the three category headers is built from the app's own settings_header_item
        // layout.
        for (String category : new String[] { "pref_category_1", "pref_category_2", "pref_category_3" }) {
            assertEquals(R.layout.settings_header_item, ((PreferenceCategory) settings.findPreference(category)).getLayoutResource());
        }
        // keys and opens are paired by index: clicking keys[i] must start opens[i].
        String[] keys = { "anti", "notification_setting", "mainlock_more", "more" };
        Class[] opens = { ServiceAntiSettingActivity.class, ServiceNotifiSettingActivity.class,
                ServiceMoreSettingActivity.class, MoreSettingActivity.class };
        for (int i = 0; i < keys.length; i++) {
            click(settings, keys[i]);
            assertEquals(opens[i].getName(), startedClass());
        }
        click(settings, "setting_rate");
        // Rating opens the app's market page by URI; the exact string is compared.
        assertEquals("market://details?id=com.kk.applock", started().getDataString());
        click(settings, "setting_share");
        // The share click starts an intent that carries the real ACTION_SEND intent in
        // EXTRA_INTENT, so the test unwraps it before checking the action.
        Intent share = (Intent) started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // findPreference("theme") returned null, so the listener on the field is called directly
        // with the field itself.
        settings.themePreference.getOnPreferenceClickListener().onPreferenceClick(settings.themePreference);
        assertEquals(ThemeTabActivity.class.getName(), startedClass());
    }

    @Test
    public void passwordTypeAndRelockTimeoutChoices() {
        // Seeds lock type 2 before the screen is built, so the dialog opens with it already
        // selected.
        prefs.edit().putInt("password_type", 2).commit();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        click(settings, "password_type");
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // Stored type 2 is shown as row 1; rows are types minus one, so picking row 0 next stores
        // type 1.
        assertEquals(1, types.getListView().getCheckedItemPosition());
        shadowOf(types).clickOnItem(0);
        assertEquals(1, LockManager.getLockType(app));
        click(settings, "password_type");
        // Row 1 does not simply store a type: it opens a second dialog whose content view is a
        // LockPatternView, for recording a pattern.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog record = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(record.isShowing());
        assertTrue(shadowOf(record).getView() instanceof LockPatternView);
        Preference relock = settings.findPreference("relock_timeout");
        // values, summaries and the three dialog rows line up by index: row 0 stores "-11" with
        // the immediately summary, row 1 stores "3" and row 2 stores "-10".
        String[] values = { "-11", "3", "-10" };
        int[] summaries = { R.string.relock_immediately_summary, R.string.relock_timeout_summary_2,
                R.string.relock_timeout_summary_3 };
        // Runs from the last row to the first, so row 0 ("-11") is the final choice, and the
        // reopened dialog must then mark row 0.
        for (int i = values.length - 1; i >= 0; i--) {
            click(settings, "relock_timeout");
            AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(3, choices.getListView().getAdapter().getCount());
            shadowOf(choices).clickOnItem(i);
            assertEquals(values[i], prefs.getString("relock_timeout", null));
            assertEquals(app.getString(summaries[i]), relock.getSummary().toString());
        }
        click(settings, "relock_timeout");
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        // Values written straight to the preferences, some of them not offered by the dialog: "5"
        // shows summary 1 (as "3" does), "-10" and "7" show summary 2, "-11" shows summary 0.
        String[] stored = { "5", "-10", "7", "-11" };
        int[] shown = { 1, 2, 2, 0 };
        for (int i = 0; i < stored.length; i++) {
            prefs.edit().putString("relock_timeout", stored[i]).commit();
            // The summary is recomputed when the screen resumes, so pause and resume make it read
            // each stored value.
            controller.pause().resume();
            assertEquals(app.getString(summaries[shown[i]]), relock.getSummary().toString());
        }
    }

    @Test
    public void notificationScreenIconDesignClickAndTaskManager() {
        ServiceNotifiSettingActivity screen = Robolectric.buildActivity(ServiceNotifiSettingActivity.class).setup().get();
        String[] designs = app.getResources().getStringArray(R.array.notification_designs);
        // Four designs; design 2 is picked below, and its index is what gets stored.
        assertEquals(4, designs.length);
        assertEquals(app.getString(R.string.settings_service_notifi), title(screen));
        Preference design = screen.findPreference("notification_design");
        // With nothing stored yet, the summary is the first design.
        assertEquals(designs[0], design.getSummary());
        click(screen, "show_notification_icon");
        // Clicking the icon row starts LogObserverService with ACTION_SHOW_ICON; the first click
        // sends show = false.
        Intent icon = shadowOf(app).getNextStartedService();
        assertEquals(LogObserverService.ACTION_SHOW_ICON, icon.getAction());
        assertFalse(icon.getBooleanExtra(LogObserverService.EXTRA_ACTION_SHOW, true));
        click(screen, "notification_design");
        Dialog dialog = ShadowDialog.getLatestDialog();
        MainScreenTest.click(dialog, designs[2]);
        MainScreenTest.click(dialog, app.getString(R.string.dialog_cancel));
        assertFalse(dialog.isShowing());
        // Cancel discards the selection, so nothing other than the "0" default can be read back.
        assertEquals("0", prefs.getString("notification_design", "0"));
        click(screen, "notification_design");
        dialog = ShadowDialog.getLatestDialog();
        MainScreenTest.click(dialog, designs[2]);
        MainScreenTest.click(dialog, app.getString(R.string.dialog_ok));
        assertFalse(dialog.isShowing());
        // OK stores the chosen index as a string and updates the summary to that design's name.
        assertEquals("2", prefs.getString("notification_design", null));
        assertEquals(designs[2], design.getSummary());
        // Drains the started-service queue and keeps the newest intent, which must carry show =
        // true and item 2 for the chosen design.
        Intent shown = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; shown = next) {
        }
        assertTrue(shown.getBooleanExtra(LogObserverService.EXTRA_ACTION_SHOW, false));
        assertEquals(2, shown.getIntExtra(LogObserverService.EXTRA_ACTION_ITEM, 0));
        CheckBoxPreference clickEnable = (CheckBoxPreference) screen.findPreference("notification_click_enable");
        click(screen, "notification_click_enable");
        // The box is checked as soon as it is clicked, before the confirmation dialog is answered.
        assertTrue(clickEnable.isChecked());
        MainScreenTest.click(ShadowDialog.getLatestDialog(), app.getString(R.string.notification_click_dialog_cancel));
        // Cancelling the confirmation leaves the stored value false even though the box was
        // ticked.
        assertFalse(prefs.getBoolean("notification_click_enable", true));
        click(screen, "notification_click_enable");
        dialog = ShadowDialog.getLatestDialog();
        MainScreenTest.click(dialog, app.getString(R.string.notification_click_dialog_ok));
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("notification_click_enable", false));
        // Each click flips the control-panel lock in AppLockPrefs and shows a toast naming the new
        // state.
        click(screen, "lock_task_manager");
        assertTrue(AppLockPrefs.getInstance(app).isControlPanelLocked());
        assertEquals(app.getString(R.string.task_manager_locked), ShadowToast.getTextOfLatestToast().toString());
        click(screen, "lock_task_manager");
        assertFalse(AppLockPrefs.getInstance(app).isControlPanelLocked());
        assertEquals(app.getString(R.string.task_manager_unlocked), ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void deviceAdminBoxAddsAndRemovesTheAdmin() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, "anti");
        // The anti screen is built from the intent the settings click started, as the system would
        // launch it.
        ServiceAntiSettingActivity anti = Robolectric.buildActivity(ServiceAntiSettingActivity.class, started()).setup().get();
        assertEquals(app.getString(R.string.settings_service_anti), title(anti));
        ComponentName admin = new ComponentName(app, SettingsActivity.AppLockDeviceAdminReceiver.class);
        // Ticking the box stores true and asks the system to add the admin through
        // ACTION_ADD_DEVICE_ADMIN, naming the app's receiver component.
        click(anti, "device_admin");
        assertTrue(prefs.getBoolean("device_admin", false));
        Intent add = started();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, add.getAction());
        assertEquals(admin, add.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marks the admin active in the shadow DevicePolicyManager, as if the user had accepted,
        // so the second click has an admin to remove.
        shadowOf(dpm).setActiveAdmin(admin);
        click(anti, "device_admin");
        assertFalse(prefs.getBoolean("device_admin", true));
        assertFalse(dpm.isAdminActive(admin));
        ServiceMoreSettingActivity more = Robolectric.buildActivity(ServiceMoreSettingActivity.class).setup().get();
        assertEquals(app.getString(R.string.settings_service_more), title(more));
        // The auto_check_pass box starts checked on a fresh install.
        assertTrue(((CheckBoxPreference) more.findPreference("auto_check_pass")).isChecked());
    }

    @Test
    public void moreSettingsResetBringsWizardBackAndLogIsHandedOn() {
        // Seeds a password, clears the first-setup mark, and stores a premium flag and a relock
        // timeout, so the reset below has state to clear and state to keep.
        AppLockPrefs.getInstance(app).setPassword(CodeHasher.hash("1234"));
        WizardActivity.clearFirstSetup(app);
        prefs.edit().putBoolean("key_ispremium", true).putString("relock_timeout", "-10").commit();
        AppStartup.init(app);
        Robolectric.buildActivity(ServiceNotifiSettingActivity.class).setup().destroy();
        MoreSettingActivity more = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        String reset = app.getString(R.string.more_setting_reset);
        click(more, reset);
        // Cancelling the reset dialog must leave the password hash untouched.
        MainScreenTest.click(ShadowDialog.getLatestDialog(), app.getString(R.string.dialog_cancel));
        assertEquals(CodeHasher.hash("1234"), AppLockPrefs.getInstance(app).getCodeHash());
        click(more, reset);
        // Confirming the reset finishes the screen, removes the password hash, disables the lock
        // and deletes relock_timeout, but keeps key_ispremium.
        MainScreenTest.click(ShadowDialog.getLatestDialog(), app.getString(R.string.dialog_reset));
        assertTrue(more.isFinishing());
        assertNull(AppLockPrefs.getInstance(app).getCodeHash());
        assertFalse(AppLockPrefs.getInstance(app).isLockEnabled());
        assertFalse(prefs.contains("relock_timeout"));
        assertTrue(prefs.getBoolean("key_ispremium", false));
        Robolectric.buildActivity(MainActivity.class).setup();
        // After the reset, starting MainActivity sends the user to the setup wizard.
        assertEquals(WizardActivity.class.getName(), startedClass());
        more = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        String log = app.getString(R.string.more_setting_log);
        click(more, log);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with the log text left empty closes the dialog and starts nothing.
        MainScreenTest.click(dialog, app.getString(R.string.btn_ok));
        assertFalse(dialog.isShowing());
        assertNull(started());
        click(more, log);
        dialog = ShadowDialog.getLatestDialog();
        EditText input = editText(dialog.getWindow().getDecorView());
        input.setText("crash at start");
        // OK with text starts a chooser whose wrapped send intent carries that text as EXTRA_TEXT.
        MainScreenTest.click(dialog, app.getString(R.string.btn_ok));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("crash at start", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deviceAdminReceiverToastsAndClearsTheBox() {
        SettingsActivity.AppLockDeviceAdminReceiver receiver = new SettingsActivity.AppLockDeviceAdminReceiver();
        // The receiver is called directly with the system's enable and disable actions; each
        // action shows its own toast.
        receiver.onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        assertEquals(app.getString(R.string.device_admin_enabled), ShadowToast.getTextOfLatestToast().toString());
        prefs.edit().putBoolean("device_admin", true).commit();
        receiver.onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        assertEquals(app.getString(R.string.device_admin_disabled), ShadowToast.getTextOfLatestToast().toString());
        // Disabling the admin clears the stored box value, and a freshly built anti screen shows
        // the box unchecked.
        assertFalse(prefs.getBoolean("device_admin", true));
        ServiceAntiSettingActivity anti = Robolectric.buildActivity(ServiceAntiSettingActivity.class).setup().get();
        assertFalse(((CheckBoxPreference) anti.findPreference("device_admin")).isChecked());
    }
}
