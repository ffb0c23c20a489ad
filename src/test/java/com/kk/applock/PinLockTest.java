/*
 * Drives the PIN lock flows in Robolectric: the first-run wizard that sets a PIN, the security
 * question screen, the lock screen shown over a locked package, and the forgot-PIN dialog.
 * Activities are built with setup() and worked by clicking on-screen keys found by their label, so
 * the same helpers work on a shuffled keypad. Results are read back from the default shared
 * preferences, AppLockPrefs, ProfileStore, the latest toast, started intents and sent broadcasts.
 * Within one test, state such as the stored hash, preference flags and the broadcast list carries
 * over from one step to the next, and later asserts rely on it.
 */
package com.kk.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kk.applock.tool.profile.ProfileActivity;
import com.kk.applock.tool.profile.data.ProfileStore;
import com.kk.applock.wizard.PasswordQActivity;
import com.kk.applock.wizard.WizardActivity;
import com.kk.util.CodeHasher;
import com.kk.util.DecodeException;
import com.kk.util.Digests;
import com.kk.util.TextDecoder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    /**
     * JUnit makes a new instance for each test method, so these fields are set up per test; prefs
     * holds the question, answer, hint and flags such as auto_check_pass, while the PIN hash is
     * read from another preferences file at 114.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * findViewsWithText can return views whose text only partly matches, so the exact-equality
     * check keeps a key "1" from matching some other label; each clickable match is cast to
     * TextView, and if none matches the test fails rather than clicking nothing.
     */
    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isClickable() && ((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        fail("no key " + text);
    }

    /**
     * Clicks one key per character, each found by its label rather than its id, which is why it
     * still types the right digits after the keypad is shuffled; it is package-private so
     * PremiumTest can reuse it on a lock screen.
     */
    static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            click(activity.getWindow().getDecorView(), String.valueOf(digit));
        }
    }

    private static void clickForget(PinActivity lock) {
        click(lock.getWindow().getDecorView(), lock.getString(R.string.forgot_password));
    }

    /**
     * ShadowToast returns null when no toast has been shown, so this throws NullPointerException
     * in that case; callers only use it right after an action that shows one.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * The package passed under lockedPackagName is what the pass broadcast echoes back (208), and
     * passing the app's own package makes the screen accept a profile PIN instead (228).
     */
    private PinActivity lockScreen(String pkg) {
        Intent intent = new Intent(app, PinActivity.class).putExtra("lockedPackagName", pkg);
        return Robolectric.buildActivity(PinActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the following
     * start and null once none are left, which is how 262 and 275 prove nothing was started.
     */
    private Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    // First run opens the wizard; short and mismatched PINs start over; the PIN is stored hashed.
    @Test
    public void wizardStoresHashedPin() {
        // No PIN is stored yet, so MainActivity's first start is the wizard, whose intent is then
        // used to build it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent first = nextStarted(main);
        assertEquals(WizardActivity.class.getName(), first.getComponent().getClassName());
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, first).setup().get();
        View next = wizard.findViewById(R.id.wizard_next);
        TextView title = (TextView) wizard.findViewById(R.id.title);
        // Three digits are one short of the minimum: next shows the length toast and the title
        // stays on the first-entry step.
        type(wizard, "123");
        next.performClick();
        assertEquals(wizard.getString(R.string.titleCodeMinlength4), toast());
        assertEquals(wizard.getString(R.string.titleResetPwd), title.getText().toString());
        // Clearing empties the display and disables next, so next is only usable while digits are
        // entered.
        wizard.findViewById(R.id.clearbtn).performClick();
        assertEquals("", ((TextView) wizard.findViewById(R.id.pinDisplay)).getText().toString());
        assertFalse(next.isEnabled());
        type(wizard, "1234");
        next.performClick();
        assertEquals(wizard.getString(R.string.titleResetPwd2), title.getText().toString());
        // "1235" differs from the first entry "1234", so the wizard toasts, returns to the
        // first-entry title and stores no hash.
        type(wizard, "1235");
        next.performClick();
        assertEquals(wizard.getString(R.string.password_mismatch), toast());
        assertEquals(wizard.getString(R.string.titleResetPwd), title.getText().toString());
        assertNull(AppLockPrefs.getInstance(app).getCodeHash());
        type(wizard, "1234");
        next.performClick();
        type(wizard, "1234");
        next.performClick();
        // The PIN is read straight from the "password" key of that file and must equal
        // CodeHasher.hash of the digits, not the digits themselves; AppLockPrefs.getCodeHash
        // returns the same value (128).
        String stored = app.getSharedPreferences("world_readable_pref", Context.MODE_PRIVATE).getString("password", null);
        assertEquals(CodeHasher.hash("1234"), stored);
        assertNotEquals("1234", stored);
        assertTrue(AppLockPrefs.getInstance(app).isLockEnabled());
        assertTrue(wizard.isFinishing());
        // Saving finishes the wizard and moves on to the question screen.
        assertEquals(PasswordQActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());

        // In profile mode with id 2 the PIN goes to ProfileStore under that id, the main hash
        // stays that of "1234", and the question screen receives the same two profile extras.
        Intent profile = new Intent(app, WizardActivity.class).putExtra("key_type_profile", true).putExtra("key_profile_id", 2);
        wizard = Robolectric.buildActivity(WizardActivity.class, profile).setup().get();
        type(wizard, "5678");
        wizard.findViewById(R.id.wizard_next).performClick();
        type(wizard, "5678");
        wizard.findViewById(R.id.wizard_next).performClick();
        assertEquals(CodeHasher.hash("5678"), ProfileStore.getInstance(app).getPasswordHash(2));
        assertEquals(CodeHasher.hash("1234"), AppLockPrefs.getInstance(app).getCodeHash());
        Intent question = nextStarted(wizard);
        assertEquals(PasswordQActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(2, question.getIntExtra("key_profile_id", 0));
        assertTrue(question.getBooleanExtra("key_type_profile", false));

        // With is_reset_pwd the heading starts at titleOldPwd, yet two matching entries of "4321"
        // replace the stored hash and finish the wizard.
        wizard = Robolectric.buildActivity(WizardActivity.class,
                new Intent(app, WizardActivity.class).putExtra("is_reset_pwd", true)).setup().get();
        assertEquals(wizard.getString(R.string.titleOldPwd), ((TextView) wizard.findViewById(R.id.title)).getText().toString());
        type(wizard, "4321");
        wizard.findViewById(R.id.wizard_next).performClick();
        type(wizard, "4321");
        wizard.findViewById(R.id.wizard_next).performClick();
        assertEquals(CodeHasher.hash("4321"), AppLockPrefs.getInstance(app).getCodeHash());
        assertTrue(wizard.isFinishing());
    }

    // Question and answer are required; both are stored encoded, the hint as text.
    @Test
    public void questionScreenStoresEncodedQuestion() throws DecodeException {
        // Built without profile extras, so the answers land in the default preferences.
        PasswordQActivity screen = Robolectric.buildActivity(PasswordQActivity.class).setup().get();
        EditText question = (EditText) screen.findViewById(R.id.question_field);
        EditText answer = (EditText) screen.findViewById(R.id.answer_field);
        EditText hint = (EditText) screen.findViewById(R.id.hint_field);
        View confirm = screen.findViewById(R.id.confirm);
        // Question emptiness is checked first; an answer of only spaces also counts as empty, and
        // neither failure writes anything (159).
        confirm.performClick();
        assertEquals(screen.getString(R.string.password_wizard_pwdq_emsg_empty_question), toast());
        question.setText("Pet name?");
        answer.setText("  ");
        confirm.performClick();
        assertEquals(screen.getString(R.string.password_wizard_pwdq_emsg_empty_answer), toast());
        assertNull(prefs.getString("pref_lock_question", null));
        // The answer is trimmed before digesting, so " Rex " is stored as Digests.digest of "Rex";
        // the question is stored in a form TextDecoder turns back into its bytes, and the hint as
        // plain text.
        answer.setText(" Rex ");
        hint.setText("dog");
        confirm.performClick();
        assertEquals(screen.getString(R.string.saved_new_lock), toast());
        assertEquals("Pet name?", new String(TextDecoder.decode(prefs.getString("pref_lock_question", null))));
        assertEquals(Digests.digest("Rex".getBytes()), prefs.getString("pref_lock_answer", null));
        assertNotEquals("Rex", prefs.getString("pref_lock_answer", null));
        assertEquals("dog", prefs.getString("pref_lock_hint", null));
        assertTrue(screen.isFinishing());

        // For profile 3 the fields are saved through ProfileStore instead, and the editor's done
        // action on the hint field submits just like the confirm button.
        Intent profile = new Intent(app, PasswordQActivity.class).putExtra("key_type_profile", true).putExtra("key_profile_id", 3);
        screen = Robolectric.buildActivity(PasswordQActivity.class, profile).setup().get();
        ((EditText) screen.findViewById(R.id.question_field)).setText("City?");
        ((EditText) screen.findViewById(R.id.answer_field)).setText("Rome");
        hint = (EditText) screen.findViewById(R.id.hint_field);
        hint.setText("capital");
        hint.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // getQuestionInfo returns the encoded question, the answer digest and the plain hint, in
        // that order.
        String[] info = ProfileStore.getInstance(app).getQuestionInfo(3);
        assertEquals("City?", new String(TextDecoder.decode(info[0])));
        assertEquals(Digests.digest("Rome".getBytes()), info[1]);
        assertEquals("capital", info[2]);
        // A profile save then opens ProfileActivity, which takes the id under key_id rather than
        // key_profile_id.
        Intent opened = nextStarted(screen);
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("key_id", 0));
    }

    // The lock screen of a locked app; submit, auto check, shuffled keypad, profile PIN.
    @Test
    public void lockScreenUnlocksWithRightPin() {
        // setPassword is given the hash, not the digits; with auto_check_pass off the PIN is
        // checked only when submit is pressed.
        AppLockPrefs.getInstance(app).setPassword(CodeHasher.hash("1234"));
        prefs.edit().putBoolean("auto_check_pass", false).commit();
        PinActivity lock = lockScreen("com.example.mail");
        TextView input = (TextView) lock.findViewById(R.id.pin_input_view);
        View submit = lock.findViewById(R.id.pin_key_submit);
        // A wrong full entry enables submit; pressing it toasts, clears the input, disables submit
        // again and neither finishes nor broadcasts.
        type(lock, "1235");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(lock.getString(R.string.msg_device_password_incorrect), toast());
        assertEquals("", input.getText().toString());
        assertFalse(submit.isEnabled());
        assertFalse(lock.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // The right PIN finishes the screen and sends exactly one pass broadcast carrying the
        // locked package name.
        type(lock, "1234");
        submit.performClick();
        assertTrue(lock.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.kk.applock.ACTION_APPLICATION_PASSED", sent.get(0).getAction());
        assertEquals("com.example.mail", sent.get(0).getStringExtra("com.topfunapp.applock.extra.package"));

        // With auto check on and a shuffled keypad, each key's tag must equal its shown digit, and
        // at least one key must show a digit other than the one its id names.
        prefs.edit().putBoolean("auto_check_pass", true).putBoolean("randomKeyboard", true).commit();
        lock = lockScreen("com.example.chat");
        int[] keys = {R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3, R.id.pin_key_4,
                R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7, R.id.pin_key_8, R.id.pin_key_9};
        boolean moved = false;
        for (int i = 0; i < 10; i++) {
            Button key = (Button) lock.findViewById(keys[i]);
            assertEquals(key.getText().toString(), key.getTag().toString());
            moved |= !key.getText().toString().equals("" + i);
        }
        assertTrue(moved);
        // With auto check the PIN is tested as digits arrive: after three digits the screen stays,
        // the fourth unlocks without submit, and the broadcast is the second in the list.
        type(lock, "123");
        assertFalse(lock.isFinishing());
        type(lock, "4");
        assertTrue(lock.isFinishing());
        assertEquals("com.example.chat", shadowOf(app).getBroadcastIntents().get(1).getStringExtra("com.topfunapp.applock.extra.package"));

        // The app's own package is locked with the profile 2 PIN; "5678" unlocks it even though
        // the main PIN is still "1234", and ProfileActivity opens for id 2.
        ProfileStore.getInstance(app).savePassword(2, CodeHasher.hash("5678"));
        lock = lockScreen(app.getPackageName());
        type(lock, "5678");
        assertTrue(lock.isFinishing());
        Intent opened = nextStarted(lock);
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("key_id", 0));
    }

    // Forgot PIN without and with a stored question.
    @Test
    public void forgotPinDialog() {
        // With no question stored, the forgot link shows a dialog whose OK button closes it and
        // opens the question screen to set one.
        AppLockPrefs.getInstance(app).setPassword(CodeHasher.hash("1234"));
        PinActivity lock = lockScreen("com.example.mail");
        String ok = lock.getString(R.string.button_ok);
        clickForget(lock);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), ok);
        assertFalse(dialog.isShowing());
        Intent set = nextStarted(lock);
        assertEquals(PasswordQActivity.class.getName(), set.getComponent().getClassName());

        // The question is written through Digests.digest, and the dialog is expected to show it as
        // the plain text "Pet name?" inside forgot_question_text.
        prefs.edit().putString("pref_lock_question", Digests.digest("Pet name?".getBytes()))
                .putString("pref_lock_answer", Digests.digest("Rex".getBytes())).commit();
        clickForget(lock);
        dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals(lock.getString(R.string.forgot_question_text, "Pet name?"),
                ((TextView) root.findViewById(R.id.textView_question)).getText().toString());
        EditText answer = (EditText) root.findViewById(R.id.editText_answer);
        // A wrong answer toasts, keeps the dialog open and starts nothing.
        answer.setText("Max");
        click(root, lock.getString(R.string.msg_answer));
        assertEquals(lock.getString(R.string.forget_answer_wrong), toast());
        assertTrue(dialog.isShowing());
        assertNull(nextStarted(lock));
        // The trailing space is ignored, so "Rex " is accepted; the dialog closes and the wizard
        // opens flagged with is_forget_pwd.
        answer.setText("Rex ");
        click(root, lock.getString(R.string.msg_answer));
        assertFalse(dialog.isShowing());
        Intent reset = nextStarted(lock);
        assertEquals(WizardActivity.class.getName(), reset.getComponent().getClassName());
        assertTrue(reset.getBooleanExtra("is_forget_pwd", false));

        // On a third tap, the OK-labelled button of the newest dialog closes it without starting
        // any screen.
        clickForget(lock);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), ok);
        assertFalse(dialog.isShowing());
        assertNull(nextStarted(lock));
    }

    // Rules: with no PIN stored nothing matches; bad stored question text closes the dialog.
    @Test
    public void hashingAndEncodingRules() {
        // No PIN was ever set in this test, so even "1234" submitted with auto check off is
        // rejected and the screen stays.
        prefs.edit().putBoolean("auto_check_pass", false).commit();
        PinActivity lock = lockScreen("com.example.mail");
        type(lock, "1234");
        lock.findViewById(R.id.pin_key_submit).performClick();
        assertEquals(lock.getString(R.string.msg_device_password_incorrect), toast());
        assertFalse(lock.isFinishing());
        // Both values are plain text, not in the form the question screen writes; for each one the
        // forgot link must leave no dialog showing, and getLatestDialog may be null because none
        // was created in this test.
        for (String bad : new String[] {"Pet name?", "a"}) {
            prefs.edit().putString("pref_lock_question", bad).commit();
            clickForget(lock);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog == null || !dialog.isShowing());
        }
    }
}
