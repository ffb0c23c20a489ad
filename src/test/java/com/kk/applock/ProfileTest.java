/*
 * Robolectric tests that drive the app-lock profile feature across its screens: the tool grid
 * tiles, the PIN screen, the password wizard, the security-question screen, the tabbed profile
 * screen, the app chooser and the per-profile settings. Each test builds activities with start,
 * then follows the launch chain by reading the next started intent with next and starting that
 * intent itself. Assertions read the results back from the ProfileStore instance and the default
 * SharedPreferences, which are bound to the same Robolectric application as the activities, so
 * whatever a screen writes can be checked directly.
 */
package com.kk.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.applock.tool.ToolActivity;
import com.kk.applock.tool.ToolItem;
import com.kk.applock.tool.profile.ChoseAppActivity;
import com.kk.applock.tool.profile.ProfileActivity;
import com.kk.applock.tool.profile.ProfileLockAppActivity;
import com.kk.applock.tool.profile.ProfileSettingI;
import com.kk.applock.tool.profile.ProfileSettingII;
import com.kk.applock.tool.profile.ProfileSettingIII;
import com.kk.applock.tool.profile.data.ProfileStore;
import com.kk.applock.wizard.PasswordQActivity;
import com.kk.applock.wizard.WizardActivity;
import com.kk.util.CodeHasher;
import com.kk.util.Digests;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ProfileStore store = ProfileStore.getInstance(app);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Robolectric's setup() runs the lifecycle through resume, so views and adapters exist as soon
     * as the activity is returned.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Each call takes one intent off the shadow's started-activity queue, so two calls check two
     * successive launches. If nothing was started, the intent is null and the call throws
     * NullPointerException rather than failing the assertion.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Builds a fresh row view from the adapter and passes the position as the id too, so item
     * listeners see id equal to position.
     */
    private static void click(AdapterView<?> v, int pos) {
        v.performItemClick(v.getAdapter().getView(pos, null, v), pos, pos);
    }

    /**
     * The loop has no end condition and returns the first position whose ToolItem has the given
     * id, so that id must be in the grid.
     */
    private static int tile(GridView grid, int id) {
        for (int i = 0; ; i++) {
            if (((ToolItem) grid.getAdapter().getItem(i)).getId() == id) return i;
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null. Leaf
     * views fail the ViewGroup test in the loop condition, so only the view itself is checked.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Resolves each key's view id by resource name. For example, prefix "pin_key_" with "5678"
     * clicks pin_key_5, pin_key_6, pin_key_7 and pin_key_8 in order.
     */
    private static void type(Activity a, String keyPrefix, String digits) {
        for (char c : digits.toCharArray()) {
            a.findViewById(a.getResources().getIdentifier(keyPrefix + c, "id", a.getPackageName())).performClick();
        }
    }

    @Test
    public void profileTileNeedsLockThenSetsUpOrOpensProfile() {
        ToolActivity tools = start(ToolActivity.class, null);
        GridView grid = (GridView) tools.findViewById(R.id.gv_tollBox);
        click(grid, tile(grid, 1));
        // With no app password set, the profile tile leads to the plain PIN screen with lock_code
        // 3 and no profile flag, and shows no choice dialog.
        Intent lock = next(tools, PinActivity.class);
        assertEquals(3, lock.getBundleExtra("extra_bundle_data").getInt("lock_code"));
        assertFalse(lock.getBooleanExtra("profile_type_extur", false));
        assertNull(ShadowDialog.getLatestDialog());

        // Once a master password and security-question prefs exist, the same tile shows a choice
        // dialog instead. The activity is recreated so the grid is built after these values are
        // stored.
        AppLockPrefs.getInstance(app).setPassword(CodeHasher.hash("1234"));
        prefs.edit().putString("pref_lock_question", "q").putString("pref_lock_answer", "a")
                .putString("pref_lock_hint", "h").commit();
        tools = start(ToolActivity.class, null);
        grid = (GridView) tools.findViewById(R.id.gv_tollBox);
        click(grid, tile(grid, 1));
        // The default name is stored as soon as the tile is clicked, before any option is chosen
        // in the dialog.
        assertEquals("Profile 1", store.getProfileName(1));
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Set new password").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent wizard = next(tools, WizardActivity.class);
        assertEquals(1, wizard.getIntExtra("key_profile_id", 0));
        WizardActivity w = start(WizardActivity.class, wizard);
        // The same code must be entered twice, once per wizard step. It is saved as profile 1's
        // hash while the master code hash stays unchanged.
        type(w, "numberbutton", "5678");
        w.findViewById(R.id.wizard_next).performClick();
        type(w, "numberbutton", "5678");
        w.findViewById(R.id.wizard_next).performClick();
        assertEquals(CodeHasher.hash("5678"), store.getPasswordHash(1));
        assertEquals(CodeHasher.hash("1234"), AppLockPrefs.getInstance(app).getCodeHash());
        PasswordQActivity q = start(PasswordQActivity.class, next(w, PasswordQActivity.class));
        ((EditText) q.findViewById(R.id.question_field)).setText("Pet?");
        ((EditText) q.findViewById(R.id.answer_field)).setText("Rex");
        ((EditText) q.findViewById(R.id.hint_field)).setText("dog");
        q.findViewById(R.id.confirm).performClick();
        // The question is stored as a digest of its bytes, while the hint at index 2 is stored as
        // plain text.
        assertEquals(Digests.digest("Pet?".getBytes()), store.getQuestionInfo(1)[0]);
        assertEquals("dog", store.getQuestionInfo(1)[2]);
        assertEquals(1, next(q, ProfileActivity.class).getIntExtra("key_id", 0));

        click(grid, tile(grid, 2));
        // Choosing to reuse the current password copies the master hash and the raw question,
        // answer and hint prefs into profile 2.
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Use current password").performClick();
        assertEquals(CodeHasher.hash("1234"), store.getPasswordHash(2));
        assertEquals("q,a,h", String.join(",", store.getQuestionInfo(2)));
        ProfileActivity p = start(ProfileActivity.class, next(tools, ProfileActivity.class));
        assertTrue(p.getTabHost().getCurrentView().findViewById(R.id.gridview) instanceof GridView);
        p.getTabHost().setCurrentTabByTag("setting");
        // Profile 2's settings tab is hosted by ProfileSettingII.
        assertTrue(p.getLocalActivityManager().getCurrentActivity() instanceof ProfileSettingII);

        // Profile 1 now has its own password, so its tile opens the PIN screen for the app's own
        // package with the profile flag and id.
        click(grid, tile(grid, 1));
        Intent pinIntent = next(tools, PinActivity.class);
        assertEquals("com.kk.applock", pinIntent.getStringExtra("lockedPackagName"));
        assertTrue(pinIntent.getBooleanExtra("profile_type_extur", false));
        assertEquals(1, pinIntent.getIntExtra("profile_type_id", 0));
        PinActivity pin = start(PinActivity.class, pinIntent);
        // No submit click follows, so four matching digits alone open the profile and finish the
        // PIN screen.
        type(pin, "pin_key_", "5678");
        assertEquals(1, next(pin, ProfileActivity.class).getIntExtra("key_id", 0));
        assertTrue(pin.isFinishing());
    }

    /**
     * Each profile has its own code distinct from the master code, so the test can tell which code
     * the PIN screen accepted.
     */
    @Test
    public void profilePinNeverOpensAnotherProfile() {
        AppLockPrefs.getInstance(app).setPassword(CodeHasher.hash("1234"));
        store.savePassword(1, CodeHasher.hash("1111"));
        store.savePassword(2, CodeHasher.hash("2222"));
        Intent own = new Intent().putExtra("lockedPackagName", "com.kk.applock");
        PinActivity pin = start(PinActivity.class,
                new Intent(own).putExtra("profile_type_extur", true).putExtra("profile_type_id", 1));
        // On a PIN screen bound to profile 1, both another profile's code and the master code are
        // rejected with a toast, and the screen neither launches anything nor finishes. This only
        // works because submit clears the typed digits before the next attempt.
        for (String other : new String[] {"2222", "1234"}) {
            type(pin, "pin_key_", other);
            pin.findViewById(R.id.pin_key_submit).performClick();
            assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(pin).getNextStartedActivity());
            assertFalse(pin.isFinishing());
        }
        type(pin, "pin_key_", "1111");
        assertEquals(1, next(pin, ProfileActivity.class).getIntExtra("key_id", 0));

        // Without the profile extras, the PIN screen matches the code against the profiles, so
        // "2222" opens profile 2. It launches exactly one activity.
        pin = start(PinActivity.class, own);
        type(pin, "pin_key_", "2222");
        assertEquals(2, next(pin, ProfileActivity.class).getIntExtra("key_id", 0));
        assertNull(shadowOf(pin).getNextStartedActivity());
    }

    @Test
    public void profileScreenShowsTitleTabsAndAppGrid() {
        AppLockServiceTest.install("com.a", "Alpha", true);
        AppLockServiceTest.install("com.b", "Beta", true);
        // Locked packages are stored as one ';'-separated string. "com.gone" is not installed and
        // is dropped, so the grid shows Alpha, Beta and a trailing add cell, three items in all.
        store.setLockedPackages(2, "com.a;com.gone;com.b");
        ProfileActivity p = start(ProfileActivity.class, new Intent().putExtra("key_id", 2).putExtra("key_title", "Work"));
        assertEquals("Work", ((TextView) p.findViewById(R.id.title)).getText().toString());
        store.setProfileName(3, "Kids");
        // Without a key_title extra, the title comes from the stored profile name. An intent
        // without key_id yields a single tab.
        ProfileActivity kids = start(ProfileActivity.class, new Intent().putExtra("key_id", 3));
        assertEquals("Kids", ((TextView) kids.findViewById(R.id.title)).getText().toString());
        assertEquals(1, start(ProfileActivity.class, new Intent()).getTabWidget().getTabCount());
        GridView grid = (GridView) p.getTabHost().getCurrentView().findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Alpha", ((com.kk.applock.AppInfo) grid.getAdapter().getItem(0)).label);
        assertEquals("Beta", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.title)).getText().toString());
        // Passing the add cell back as convertView for an app position must still render that
        // app's title.
        View add = grid.getAdapter().getView(2, null, grid);
        assertEquals("Alpha", ((TextView) grid.getAdapter().getView(0, add, grid).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void choseAppTicksCurrentAppsConfirmSavesCancelLeaves() throws Exception {
        AppLockServiceTest.install("com.a", "Alpha", true);
        AppLockServiceTest.install("com.b", "Beta", true);
        AppLockServiceTest.install("com.c", "Gamma", true);
        // "com.android.settings" is installed but absent from the chooser. The list's four rows
        // are a non-app row at position 0 followed by Alpha, Beta and Gamma.
        AppLockServiceTest.install("com.android.settings", "Settings", true);
        store.setLockedPackages(1, "com.a");
        ActivityController<ProfileLockAppActivity> grid = Robolectric.buildActivity(ProfileLockAppActivity.class,
                new Intent().putExtra("key_id", 1)).setup();
        GridView gv = (GridView) grid.get().findViewById(R.id.gridview);
        click(gv, 1);
        Intent chose = next(grid.get(), ChoseAppActivity.class);
        ListView list = loaded(start(ChoseAppActivity.class, chose));
        assertEquals(4, list.getAdapter().getCount());
        String[] labels = {"Alpha", "Beta", "Gamma"};
        for (int i = 0; i < 3; i++) {
            CheckedTextView row = (CheckedTextView) list.getAdapter().getView(i + 1, null, list);
            assertEquals(labels[i], row.getText().toString());
            assertEquals(i == 0, row.isChecked());
        }
        // Position 1 unticks Alpha, which is already locked, and position 3 ticks Gamma, so
        // confirming saves only "com.c" and finishes the chooser.
        click(list, 1);
        click(list, 3);
        list.getRootView().findViewById(R.id.chose_app_confirm).performClick();
        assertEquals("com.c", store.getLockedPackages(1));
        assertTrue(((Activity) list.getContext()).isFinishing());
        // Cycling the grid activity through restart makes it reload from the store, leaving Gamma
        // plus the add cell.
        grid.pause().stop().restart().start().resume();
        assertEquals(2, gv.getAdapter().getCount());
        assertEquals("Gamma", ((com.kk.applock.AppInfo) gv.getAdapter().getItem(0)).label);

        list = loaded(start(ChoseAppActivity.class, chose));
        // Ticking Beta and then cancelling leaves the saved list untouched.
        click(list, 2);
        list.getRootView().findViewById(R.id.chose_app_cancel).performClick();
        assertEquals("com.c", store.getLockedPackages(1));
        assertTrue(((Activity) list.getContext()).isFinishing());
    }

    /**
     * The chooser loads apps off the main thread. This polls up to 1000 times at 10 ms, about ten
     * seconds, idling the main looper each time so posted results run, until the progress view is
     * GONE.
     */
    private static ListView loaded(ChoseAppActivity c) throws InterruptedException {
        View progress = c.findViewById(R.id.chose_app_progress);
        for (int i = 0; i < 1000 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        return (ListView) c.findViewById(R.id.chose_app_list);
    }

    @Test
    public void profileSettingsRenameEnableAndResetEntries() {
        store.setProfileName(1, "Profile 1");
        ProfileActivity p = start(ProfileActivity.class, new Intent().putExtra("key_id", 1));
        p.getTabHost().setCurrentTabByTag("setting");
        ProfileSettingI s = (ProfileSettingI) p.getLocalActivityManager().getCurrentActivity();
        // An empty name is ignored, keeping "Work" in the store and the title. Only the first
        // rename sends a "profile_name_change1" broadcast, so exactly one is counted.
        for (String typed : new String[] {"Work", ""}) {
            rename(s, 1, typed);
            assertEquals("Work", store.getProfileName(1));
            assertEquals("Work", ((TextView) p.findViewById(R.id.title)).getText().toString());
        }
        int sent = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("profile_name_change1".equals(i.getAction())) sent++;
        }
        assertEquals(1, sent);

        // The enable checkbox starts checked, and one click persists false under the same key.
        CheckBoxPreference enable = (CheckBoxPreference) s.findPreference("profile_enable1");
        assertTrue(enable.isChecked());
        enable.performClick(s.getPreferenceScreen());
        assertFalse(prefs.getBoolean("profile_enable1", true));

        // The password and question entries open their screens in reset mode, flagged as
        // profile-type, with the profile id.
        s.findPreference("profile_password1").performClick(s.getPreferenceScreen());
        Intent reset = next(s, WizardActivity.class);
        assertTrue(reset.getBooleanExtra("is_reset_pwd", false) && reset.getBooleanExtra("key_type_profile", false));
        assertEquals(1, reset.getIntExtra("key_profile_id", 0));
        s.findPreference("profile_pwd_question1").performClick(s.getPreferenceScreen());
        Intent question = next(s, PasswordQActivity.class);
        assertTrue(question.getBooleanExtra("is_reset_question", false) && question.getBooleanExtra("key_type_profile", false));
        assertEquals(1, question.getIntExtra("key_profile_id", 0));
    }

    /**
     * Preference keys carry the profile id as a suffix, for example "profile_name1". Idling the
     * main looper after pressing OK lets posted work such as broadcast delivery run before the
     * caller asserts.
     */
    private static void rename(PreferenceActivity s, int id, String typed) {
        EditTextPreference name = (EditTextPreference) s.findPreference("profile_name" + id);
        name.performClick(s.getPreferenceScreen());
        name.getEditText().setText(typed);
        ((AlertDialog) name.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolReceiverUpdatesTheRenamedTile() {
        ToolActivity tools = start(ToolActivity.class, null);
        GridView grid = (GridView) tools.findViewById(R.id.gv_tollBox);
        // Profile n is edited through the n-th settings class, which must accept any id passed in
        // key_id.
        List<Class<? extends PreferenceActivity>> screens =
                Arrays.asList(ProfileSettingI.class, ProfileSettingII.class, ProfileSettingIII.class);
        for (int n = 1; n <= 3; n++) {
            rename(start(screens.get(n - 1), new Intent().putExtra("key_id", n)), n, "Name" + n);
            // After renaming profile n, tiles 1 to n show their new names and later tiles keep
            // their defaults. This shows the tool screen's receiver updates only the renamed tile.
            for (int m = 1; m <= 3; m++) {
                View cell = grid.getAdapter().getView(tile(grid, m), null, grid);
                assertEquals(m <= n ? "Name" + m : "Profile " + m,
                        ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
            }
        }
    }
}
