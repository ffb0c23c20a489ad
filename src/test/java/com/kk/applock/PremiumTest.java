/*
 * Tests the premium gating of the settings screens and the features behind it: screen-off tricks,
 * switch lock, remote SMS control, anti-theft and the purchase intro. Premium comes from the
 * key_ispremium preference, which PremiumIntroActivity writes from the LicenseChecker grants made
 * with grantForTest; those grants are cleared after each test. A recent pref_last_share_time also
 * lets the gated boxes tick (14 days back is accepted, 16 refused), and a refused box opens
 * PremiumIntroActivity with an extra_feature_id. Receivers are driven by broadcasts or direct
 * onReceive calls followed by main-looper idling, and the results are read from preferences,
 * started intents and services, component states and sent SMS.
 */
package com.kk.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.prefs.PreferenceEditor;
import com.kk.applock.premium.PremiumIntroActivity;
import com.kk.applock.setting.AntiTheftSettingActivity;
import com.kk.applock.setting.PremiumSettingActivity;
import com.kk.applock.setting.RemoteControlSettingActivity;
import com.kk.applock.setting.SwitchLockSettingActivity;
import com.kk.license.LicenseChecker;
import com.kk.util.CodeHasher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; the long literal makes products such
     * as 16 * DAY long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Grants made through grantForTest outlive a single test, so they are cleared here to keep a
     * purchase from leaking into the next test.
     */
    @After
    public void tearDown() {
        LicenseChecker.clearGrantsForTest();
    }

    /**
     * With no grant, feature id 7 opens the intro on page 5 of 9, and the dot row marks the
     * current page with ic_locked_small and all others with circle_small, moving when the page
     * changes.
     */
    @Test
    public void introOpensAskedFeatureAndUnpaidPurchaseLeavesPremiumOff() {
        Intent intent = new Intent(app, PremiumIntroActivity.class).putExtra("extra_feature_id", 7);
        PremiumIntroActivity a = Robolectric.buildActivity(PremiumIntroActivity.class, intent).setup().get();
        assertEquals(0, app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        LinearLayout dots = (LinearLayout) a.findViewById(R.id.indicator_container);
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(5, pager.getCurrentItem());
        assertEquals(9, dots.getChildCount());
        assertEquals(R.drawable.ic_locked_small, dotRes(dots, 5));
        assertEquals(R.drawable.circle_small, dotRes(dots, 0));
        pager.setCurrentItem(1);
        assertEquals(R.drawable.ic_locked_small, dotRes(dots, 1));
        assertEquals(R.drawable.circle_small, dotRes(dots, 5));
        assertTrue(prefs.getBoolean("key_support_iab", false));

        // Pressing both upgrade buttons without a grant shows no toast and records key_ispremium
        // as false (the true default is not returned), so a fresh intro still offers upgrade2 and
        // hides btn_premium.
        a.findViewById(R.id.premium_intro_btn_upgrade1).performClick();
        a.findViewById(R.id.premium_intro_btn_upgrade2).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("key_ispremium", true));
        assertFalse(AppInfo.isPremium(app));
        Activity again = Robolectric.buildActivity(PremiumIntroActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.premium_intro_btn_upgrade2).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_premium).getVisibility());
    }

    @Test
    public void purchaseGrantedThroughStandInMakesPremium() {
        // Opening the intro after a grant is what writes key_ispremium true and swaps both upgrade
        // buttons for btn_premium.
        LicenseChecker.grantForTest("kk_applock_prime");
        Activity a = Robolectric.buildActivity(PremiumIntroActivity.class).setup().get();
        assertTrue(prefs.getBoolean("key_ispremium", false));
        assertEquals(View.GONE, a.findViewById(R.id.premium_intro_btn_upgrade1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.premium_intro_btn_upgrade2).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_premium).getVisibility());
    }

    @Test
    public void premiumBoxesRefusedUntilSharedThroughPopup() {
        // fake_error is preset true, but the screen clears it on open because there is no premium
        // and no recent share.
        prefs.edit().putBoolean("fake_error", true).commit();
        PremiumSettingActivity a = Robolectric.buildActivity(PremiumSettingActivity.class).setup().get();
        assertFalse(AppLockPrefs.getInstance(app).isFakeError());
        String[] keys = {"hidden", "fake_error", "randomKeyboard"};
        // Each refused box stays unticked, its preference is false, and the intro opens with the
        // box's position in keys (0, 1, 2) as feature id.
        for (int i = 0; i < keys.length; i++) {
            CheckBoxPreference box = click(a, keys[i]);
            assertFalse(box.isChecked());
            assertFalse(prefs.getBoolean(keys[i], true));
            assertPurchasePrompt(a, i);
        }
        // With lock_mode 2, hiding the icon is refused with a lock_mode_prompt toast before any
        // purchase prompt, so no intro starts.
        prefs.edit().putInt("lock_mode", 2).commit();
        click(a, "hidden");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(app.getString(R.string.lock_mode_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(AppLockPrefs.getInstance(app).isIconHidden());

        // The icon opens a popup whose share button starts a chooser around an ACTION_SEND intent
        // and records the share time within a minute of now; after that the gated box ticks
        // without a prompt.
        a.findViewById(android.R.id.icon).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        long shared = prefs.getLong("pref_last_share_time", 0);
        assertTrue(Math.abs(System.currentTimeMillis() - shared) < 60000);
        assertTrue(click(a, "randomKeyboard").isChecked());
        assertTrue(AppLockPrefs.getInstance(app).isRandomKeyboard());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shareWindowIsFifteenDays() {
        // A share 14 days ago is still recent, so fake_error survives opening the screen.
        prefs.edit().putLong("pref_last_share_time", System.currentTimeMillis() - 14 * DAY)
                .putBoolean("fake_error", true).commit();
        PremiumSettingActivity a = Robolectric.buildActivity(PremiumSettingActivity.class).setup().get();
        assertTrue(AppLockPrefs.getInstance(app).isFakeError());
        // The gc call checks that the screen still follows preference changes made elsewhere after
        // a collection: setFakeError(false) must untick the open box.
        System.gc();
        AppLockPrefs.getInstance(app).setFakeError(false);
        assertFalse(((CheckBoxPreference) a.findPreference("fake_error")).isChecked());
        assertTrue(click(a, "randomKeyboard").isChecked());
        assertNull(shadowOf(a).getNextStartedActivity());

        // At 16 days the share is too old: opening clears fake_error and randomKeyboard, and
        // ticking fake_error prompts with feature id 1.
        prefs.edit().putLong("pref_last_share_time", System.currentTimeMillis() - 16 * DAY).commit();
        a = Robolectric.buildActivity(PremiumSettingActivity.class).setup().get();
        assertFalse(AppLockPrefs.getInstance(app).isFakeError());
        assertFalse(AppLockPrefs.getInstance(app).isRandomKeyboard());
        assertFalse(click(a, "fake_error").isChecked());
        assertPurchasePrompt(a, 1);
    }

    @Test
    public void premiumHidesIconAndOffersDisguiseInstall() {
        prefs.edit().putBoolean("key_ispremium", true).commit();
        PremiumSettingActivity a = Robolectric.buildActivity(PremiumSettingActivity.class).setup().get();
        ComponentName main = new ComponentName("com.kk.applock", "com.kk.applock.MainActivity");
        PackageManager pm = app.getPackageManager();
        // Hiding the icon disables the MainActivity component, starts LogObserverService with
        // ACTION_SHOW_ICON and show false, and turns show_notification_icon off; unticking
        // reverses all three.
        assertTrue(click(a, "hidden").isChecked());
        assertTrue(AppLockPrefs.getInstance(app).isIconHidden());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(main));
        Intent icon = shadowOf(app).getNextStartedService();
        assertEquals(LogObserverService.ACTION_SHOW_ICON, icon.getAction());
        assertFalse(icon.getBooleanExtra(LogObserverService.EXTRA_ACTION_SHOW, true));
        assertFalse(prefs.getBoolean("show_notification_icon", true));
        assertFalse(click(a, "hidden").isChecked());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(main));
        assertTrue(prefs.getBoolean("show_notification_icon", false));

        // The disguise box is read by reflection from a field the screen keeps; clicking it leaves
        // it unticked and opens a dialog.
        CheckBoxPreference disguise = ReflectionHelpers.getField(a, "disguisePreference");
        disguise.performClick(a.getPreferenceScreen());
        assertFalse(disguise.isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first dialog button closes it and opens the store page of the disguise app; the
        // second closes it and starts nothing.
        buttons(dialog).get(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.hi.applock.disguise",
                shadowOf(a).getNextStartedActivity().getDataString());
        disguise.performClick(a.getPreferenceScreen());
        dialog = ShadowDialog.getLatestDialog();
        buttons(dialog).get(1).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // positiveButton on the settings screen leads to the purchase intro.
        a.findViewById(R.id.positiveButton).performClick();
        assertEquals(PremiumIntroActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchLockBoxesGatedThenSaveStates() {
        // Without premium or a share, the switch lock is turned off on open, and every box is
        // refused with feature id 6 and records no switch state.
        prefs.edit().putBoolean("enable_switch_lock", true).commit();
        SwitchLockSettingActivity a = Robolectric.buildActivity(SwitchLockSettingActivity.class).setup().get();
        assertFalse(prefs.getBoolean("enable_switch_lock", true));
        for (String key : new String[] {"enable_switch_lock", "switch_lock_wifi_state",
                "switch_lock_bluetooth_state", "switch_lock_sync_state", "switch_lock_gprs_state"}) {
            assertFalse(click(a, key).isChecked());
            assertFalse(prefs.getBoolean(key, true));
            assertPurchasePrompt(a, 6);
        }
        assertFalse(prefs.contains("key_wifi_is_enable"));

        // After a fresh share the boxes tick; gprs is set directly in preferences to show that the
        // screen reflects stored values.
        prefs.edit().putLong("pref_last_share_time", System.currentTimeMillis()).commit();
        a = Robolectric.buildActivity(SwitchLockSettingActivity.class).setup().get();
        assertTrue(click(a, "enable_switch_lock").isChecked());
        prefs.edit().putBoolean("switch_lock_gprs_state", true).commit();
        // Ticking wifi records the current state of all four switches, the values the lock later
        // restores.
        assertTrue(click(a, "switch_lock_wifi_state").isChecked());
        assertTrue(((CheckBoxPreference) a.findPreference("switch_lock_gprs_state")).isChecked());
        assertTrue(prefs.contains("key_wifi_is_enable") && prefs.contains("key_bluetooth_is_enable")
                && prefs.contains("key_sync_is_enable") && prefs.contains("key_gprs_is_enable"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // With premium, a locked switch that changes is put back while the switch lock is on.
    @Test
    public void switchLockPutsLockedSwitchesBack() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
        // Wifi is reported connected so that the connectivity broadcast at 552 sees a wifi
        // network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        buyPremium();
        SwitchLockSettingActivity a = Robolectric.buildActivity(SwitchLockSettingActivity.class).setup().get();
        for (String key : new String[] {"enable_switch_lock", "switch_lock_wifi_state", "switch_lock_bluetooth_state", "switch_lock_sync_state"}) {
            assertTrue(click(a, key).isChecked());
        }
        // Each locked switch is turned off and its change broadcast sent; the receiver puts it
        // back on before the assert, since send idles the looper.
        wifi.setWifiEnabled(false);
        send(WifiManager.WIFI_STATE_CHANGED_ACTION);
        assertTrue(wifi.isWifiEnabled());
        bluetooth.disable();
        send(BluetoothAdapter.ACTION_STATE_CHANGED);
        assertTrue(bluetooth.isEnabled());
        ContentResolver.setMasterSyncAutomatically(false);
        send("com.android.sync.SYNC_CONN_STATUS_CHANGED");
        assertTrue(ContentResolver.getMasterSyncAutomatically());

        // With key_ispremium false the receiver leaves wifi off, and with premium back but the
        // switch lock unticked (555) it also leaves it off.
        prefs.edit().putBoolean("key_ispremium", false).commit();
        wifi.setWifiEnabled(false);
        send(ConnectivityManager.CONNECTIVITY_ACTION);
        assertFalse(wifi.isWifiEnabled());
        prefs.edit().putBoolean("key_ispremium", true).commit();
        click(a, "enable_switch_lock");
        send(WifiManager.WIFI_STATE_CHANGED_ACTION);
        assertFalse(wifi.isWifiEnabled());
    }

    // With premium and fake_error ticked, a lock screen over an app opens under a fake crash notice.
    @Test
    public void fakeErrorNoticeBeforeThePad() {
        // The notice is expected to name the app as "Mail", the label passed to install for the
        // locked package.
        AppLockServiceTest.install("com.mail", "Mail", false);
        AppLockPrefs.getInstance(app).setPassword(CodeHasher.hash("1234"));
        buyPremium();
        PremiumSettingActivity settings = Robolectric.buildActivity(PremiumSettingActivity.class).setup().get();
        // With premium, fake_error ticks; the next lock screen over com.mail opens under the fake
        // crash dialog.
        assertTrue(click(settings, "fake_error").isChecked());
        Intent locked = new Intent(app, PinActivity.class).putExtra("lockedPackagName", "com.mail");
        PinActivity lock = Robolectric.buildActivity(PinActivity.class, locked).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.fake_error_message, "Mail"),
                ((TextView) find(notice.getWindow().getDecorView(), TextView.class).get(0)).getText().toString());
        // The first button closes the lock screen and goes to the home screen without sending a
        // pass broadcast.
        buttons(notice).get(0).performClick();
        assertTrue(lock.isFinishing());
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        lock = Robolectric.buildActivity(PinActivity.class, locked).setup().get();
        notice = ShadowDialog.getLatestDialog();
        // A long press on that button instead dismisses the notice and leaves the PIN pad usable.
        buttons(notice).get(0).performLongClick();
        assertFalse(notice.isShowing());
        PinLockTest.type(lock, "1234");
        assertTrue(lock.isFinishing());
        // Unticking fake_error means no new notice: the latest dialog is the one already
        // dismissed, so it is not showing.
        click(settings, "fake_error");
        Robolectric.buildActivity(PinActivity.class, locked).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void remoteControlGatedAndSmsSwitchesWifi() {
        // Both boxes are preset true but cleared on open without premium, and each remote box is
        // refused with feature id 6.
        prefs.edit().putBoolean("remote_control_enable", true)
                .putBoolean("remote_control_enable_wifi_3g", true).commit();
        RemoteControlSettingActivity a = Robolectric.buildActivity(RemoteControlSettingActivity.class).setup().get();
        assertFalse(prefs.getBoolean("remote_control_enable", true));
        assertFalse(prefs.getBoolean("remote_control_enable_wifi_3g", true));
        for (String key : new String[] {"remote_control_enable", "remote_control_enable_wifi_3g",
                "remote_control_disable_wifi_3g"}) {
            assertFalse(click(a, key).isChecked());
            assertPurchasePrompt(a, 6);
        }

        prefs.edit().putBoolean("key_ispremium", true).commit();
        a = Robolectric.buildActivity(RemoteControlSettingActivity.class).setup().get();
        assertTrue(click(a, "remote_control_enable").isChecked());
        assertTrue(click(a, "remote_control_enable_wifi_3g").isChecked());
        // The SMS command carries the PIN after '#': "#9999" does not match the stored "1234", so
        // wifi stays off, and "#1234" turns it on.
        AppLockPrefs.getInstance(app).setPassword(CodeHasher.hash("1234"));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        receiveSms("#9999");
        assertFalse(wifi.isWifiEnabled());
        receiveSms("#1234");
        assertTrue(wifi.isWifiEnabled());

        // With only the disable box ticked, the same message turns wifi off.
        click(a, "remote_control_enable_wifi_3g");
        assertTrue(click(a, "remote_control_disable_wifi_3g").isChecked());
        receiveSms("#1234");
        assertFalse(wifi.isWifiEnabled());
        // The master box is unticked and then enable is ticked again, so the message is ignored
        // and wifi stays off.
        click(a, "remote_control_enable");
        click(a, "remote_control_disable_wifi_3g");
        click(a, "remote_control_enable_wifi_3g");
        receiveSms("#1234");
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void antiTheftAsksNumberAndTextsItWhenSimChangesAfterBoot() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The anti-theft screen records the SIM serial present when it is turned on, here "SIM-A".
        shadowOf(tm).setSimSerialNumber("SIM-A");
        AntiTheftSettingActivity a = Robolectric.buildActivity(AntiTheftSettingActivity.class).setup().get();
        // Without premium or a share the first box is refused with feature id 6 and nothing is
        // stored in the PreferenceEditor store.
        CheckBoxPreference box = (CheckBoxPreference) a.getPreferenceScreen().getPreference(0);
        box.performClick(a.getPreferenceScreen());
        assertFalse(box.isChecked());
        assertPurchasePrompt(a, 6);
        assertFalse(PreferenceEditor.getStore(app).getBoolean("enable_anti_theft", false));

        prefs.edit().putLong("pref_last_share_time", System.currentTimeMillis()).commit();
        a = Robolectric.buildActivity(AntiTheftSettingActivity.class).setup().get();
        box = (CheckBoxPreference) a.getPreferenceScreen().getPreference(0);
        // After a share the box opens a dialog for a phone number; OK stores the flag, the number
        // and the current SIM serial, and ticks the box.
        box.performClick(a.getPreferenceScreen());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class).get(0)).setText("5550100");
        buttons(dialog).get(0).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(box.isChecked());
        SharedPreferences store = PreferenceEditor.getStore(app);
        assertTrue(store.getBoolean("enable_anti_theft", false));
        assertEquals("5550100", store.getString("key_security_number", null));
        assertEquals("SIM-A", store.getString("key_sim_serial", null));

        // A boot with the same SIM sends nothing even after 60 seconds.
        boot();
        assertNull(sentAfter(60));
        // After a SIM change the text goes out between 59 and 60 seconds after boot; sentAfter
        // advances the clock cumulatively, so the total wait is 59 + 1 = 60 seconds.
        shadowOf(tm).setSimSerialNumber("SIM-B");
        boot();
        assertNull(sentAfter(59));
        assertEquals("5550100", sentAfter(1).getDestinationAddress());
        assertEquals(app.getString(R.string.anti_theft_sms), sentAfter(0).getText());
        // The last sent message is cleared so the final boot, after anti-theft is turned off, can
        // be shown to send nothing.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        box.performClick(a.getPreferenceScreen());
        assertFalse(store.getBoolean("enable_anti_theft", true));
        boot();
        assertNull(sentAfter(60));
    }

    @Test
    public void settingsEntryConfirmsAntiTheftForStoredNumber() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimSerialNumber("SIM-A");
        // With no number stored the settings entry simply opens the anti-theft screen.
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        a.antiTheftPreference.performClick(a.getPreferenceScreen());
        assertEquals(AntiTheftSettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Once a number is stored, the entry shows a confirmation dialog instead; its first button
        // enables anti-theft with that number and the current SIM serial, and later taps open the
        // anti-theft screen again.
        PreferenceEditor.put(app, "key_security_number", "5550100");
        a.antiTheftPreference.performClick(a.getPreferenceScreen());
        assertNull(shadowOf(a).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        buttons(dialog).get(0).performClick();
        assertFalse(dialog.isShowing());
        SharedPreferences store = PreferenceEditor.getStore(app);
        assertTrue(store.getBoolean("enable_anti_theft", false));
        assertEquals("5550100", store.getString("key_security_number", null));
        assertEquals("SIM-A", store.getString("key_sim_serial", null));
        a.antiTheftPreference.performClick(a.getPreferenceScreen());
        assertEquals(AntiTheftSettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * performClick toggles the box through the preference's click handling, so a screen that
     * refuses the change leaves it unticked.
     */
    private CheckBoxPreference click(PreferenceActivity a, String key) {
        CheckBoxPreference box = (CheckBoxPreference) a.findPreference(key);
        box.performClick(a.getPreferenceScreen());
        return box;
    }

    /**
     * Consumes the next started activity; the -1 default makes a missing feature id fail the
     * comparison.
     */
    private void assertPurchasePrompt(Activity a, int featureId) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PremiumIntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(featureId, next.getIntExtra("extra_feature_id", -1));
    }

    private static int dotRes(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Walks the view tree depth-first in layout order, keeping views of the type that are
     * themselves VISIBLE; a visible child inside a hidden parent is still included.
     */
    private static List<View> find(View v, Class<?> type) {
        List<View> out = new ArrayList<View>();
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(find(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    /**
     * Dialog buttons in layout order, so get(0) is the first button laid out.
     */
    private static List<View> buttons(Dialog dialog) {
        return find(dialog.getWindow().getDecorView(), Button.class);
    }

    /**
     * A grant alone only sets the checker; opening the intro is what writes key_ispremium true.
     */
    private void buyPremium() {
        LicenseChecker.grantForTest("kk_applock_prime");
        Robolectric.buildActivity(PremiumIntroActivity.class).setup();
    }

    /**
     * sendBroadcast only queues delivery, so idling the main looper runs the receivers before the
     * caller's asserts.
     */
    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the receiver directly with BOOT_COMPLETED rather than broadcasting it.
     */
    private void boot() {
        new EventReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    /**
     * Runs tasks due within the given seconds, then returns the last sent SMS, or null if none has
     * been sent.
     */
    private ShadowSmsManager.TextSmsParams sentAfter(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /**
     * The new array's first byte stays 0 as an empty service-centre-address length, which the
     * SMS_RECEIVED pdus carry ahead of the message bytes; the idle lets the receiver act before
     * the wifi assert.
     */
    private void receiveSms(String body) {
        byte[] submit = SmsMessage.getSubmitPdu(null, "5551234", body, false).encodedMessage;
        byte[] pdu = new byte[submit.length + 1];
        System.arraycopy(submit, 0, pdu, 1, submit.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu});
        sms.putExtra("format", "3gpp");
        shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
