/*
 * Exercises the intruder-selfie feature from its settings to its photos. The settings screen
 * covers the front-camera check, the wrong-try count, the email address and the album link.
 * Repeated wrong PIN or pattern entries take a photo, and a screen shows and saves it. The album
 * grid opens photos and deletes them on long press. Before each test the simulated camera list
 * holds only a back camera and the stored PIN is 1234, so the selfie path works only once a test
 * adds a front camera. Photos live in the list from KKAppLockApplication.getEntries(), which the
 * tests fill directly and compare against.
 */
package com.kk.applock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.applock.intruder.IntruderAlbumActivity;
import com.kk.applock.intruder.IntruderHelper;
import com.kk.applock.intruder.IntruderSettingActivity;
import com.kk.applock.intruder.ShowAlbumActivity;
import com.kk.applock.intruder.ShowCameraActivity;
import com.kk.applock.lock.LockManager;
import com.kk.applock.lock.PatternLockActivity;
import com.kk.applock.pattern.PatternUtils;
import com.kk.util.CodeHasher;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntruderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Every lock screen in these tests is started with this extra, which names the package being
     * unlocked.
     */
    private final Intent lock = new Intent().putExtra("lockedPackagName", "com.example.mail");

    @Before
    public void cameras() {
        // Clears the simulated camera list before adding camera 0 as back-facing, so a front
        // camera exists only where a test adds id 1.
        ShadowCamera.clearCameraInfo();
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        // The PIN screens need a stored password hash, and the single digit 9 typed by wrongPin
        // never matches 1234.
        AppLockPrefs.getInstance(app).setPassword(CodeHasher.hash("1234"));
    }

    private static void camera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static boolean photoShown(Activity a) {
        // Takes the next queued started activity off the queue, so each call looks at one start
        // only; the result is true when that start is the photo screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next != null && ShowCameraActivity.class.getName().equals(next.getComponent().getClassName());
    }

    private static void wrongPin(PinActivity pin, int times) {
        // Each round types 9 and submits, giving exactly one wrong entry per round.
        for (int i = 0; i < times; i++) {
            pin.findViewById(R.id.pin_key_9).performClick();
            pin.findViewById(R.id.pin_key_submit).performClick();
        }
    }

    private static void touch(View v, int action, int cell) {
        // Maps cell 0-8 of the 3x3 grid to its centre: column cell%3 and row cell/3 land at 1/6,
        // 3/6 or 5/6 of the width and height, so cell 5 on a 300x300 view gives x=250, y=150.
        float x = v.getWidth() * (cell % 3 * 2 + 1) / 6f, y = v.getHeight() * (cell / 3 * 2 + 1) / 6f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static byte[] jpeg() throws Exception {
        // Encodes a black 40x30 JPEG with the desktop image library, giving real JPEG bytes for
        // the camera callback; its width of 40 is checked after decoding.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the main looper after the click, so work posted by the click, such as dismissal and
        // toasts, is done before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsRefuseOneCameraThenStoreCountEmailAndOpenAlbum() {
        // One stored photo, so the album preference summary later reads (1).
        KKAppLockApplication.getEntries().add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        IntruderSettingActivity s = start(IntruderSettingActivity.class, null);
        PreferenceScreen screen = s.getPreferenceScreen();
        CheckBoxPreference box = (CheckBoxPreference) s.findPreference("enable_intruder_selfie");
        ListPreference count = (ListPreference) s.findPreference("update_error_count_test");
        // With only the back camera, the checkbox refuses to turn on, leaves the stored flag off
        // and keeps the count list disabled.
        box.performClick(screen);
        assertEquals("No front camera found", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked() || prefs.getBoolean("enable_intruder", false) || count.isEnabled());
        camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        box.performClick(screen);
        assertTrue(box.isChecked() && prefs.getBoolean("enable_intruder", false) && count.isEnabled());

        count.performClick(screen);
        // Picking list item 3 is expected to store input count 3 and error_times 4, and the
        // summary shows 4 tries.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowAlertDialog.getLatestAlertDialog().dismiss(); // the dismissal ListPreference posts to the dialog's view
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, IntruderHelper.getInputCount(app));
        assertEquals(4, prefs.getInt("error_times", 0));
        assertEquals("After 4 wrong tries", count.getSummary().toString());

        Preference email = s.findPreference("set_email_account");
        // The empty and malformed addresses are each rejected with their own toast, so only the
        // third address is saved and shown as the summary.
        for (String typed : new String[] {"", "Not A Mail", "me@example.com"}) {
            email.performClick(screen);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(typed);
            press(dialog, AlertDialog.BUTTON_POSITIVE);
        }
        assertTrue(ShadowToast.showedToast("Email address cannot be empty"));
        assertTrue(ShadowToast.showedToast("Invalid email address"));
        assertEquals("me@example.com", prefs.getString("mail_of_user", null));
        assertEquals("me@example.com", email.getSummary().toString());

        Preference album = s.findPreference("intruder_album");
        assertEquals("(1)", album.getSummary().toString());
        album.performClick(screen);
        assertEquals(IntruderAlbumActivity.class.getName(),
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongEntriesTakeFrontPhotoThatShowCameraShowsAndSaves() throws Exception {
        // With a front camera, the selfie flag on and an input count of 1, the photo is expected
        // on the second wrong entry.
        camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        prefs.edit().putBoolean("enable_intruder", true).commit();
        IntruderHelper.setInputCount(app, 1);
        PinActivity pin = start(PinActivity.class, lock);
        wrongPin(pin, 2);
        assertTrue(photoShown(pin));
        // The front camera, id 1, is the one opened, not back camera 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // Lock type 2 makes the pattern screen the lock. The stored pattern is the left column
        // 0,3,6, while the drawn stroke is the top row 0,1,2, so both strokes below are wrong.
        LockManager.setLockType(app, 2);
        PatternUtils.savePattern(Arrays.asList(0, 3, 6));
        PatternLockActivity pattern = start(PatternLockActivity.class, lock);
        View pad = pattern.findViewById(R.id.pattern_lock_view);
        for (int i = 0; i < 2; i++) {
            touch(pad, MotionEvent.ACTION_DOWN, 0);
            touch(pad, MotionEvent.ACTION_MOVE, 1);
            touch(pad, MotionEvent.ACTION_MOVE, 2);
            touch(pad, MotionEvent.ACTION_UP, 2);
        }
        assertTrue(photoShown(pattern));
        byte[] photo = jpeg();
        // The camera callback is called directly, and its bytes must land unchanged in the pattern
        // image file.
        pattern.onPictureTaken(photo, null);
        assertArrayEquals(photo, Files.readAllBytes(KKAppLockApplication.getPatternImageFile().toPath()));

        // Opens the photo screen with the very intent the pattern screen started.
        ShowCameraActivity shown = start(ShowCameraActivity.class, shadowOf(pattern).getNextStartedActivity());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.show_camera_photo)).getDrawable()).getBitmap();
        assertEquals(40, bitmap.getWidth());
        // Showing the photo adds the decoded bitmap to the shared entries list, which then holds
        // just that one.
        assertEquals(Arrays.asList(bitmap), KKAppLockApplication.getEntries());
        assertFalse(((TextView) shown.findViewById(R.id.intruder_time)).getText().toString().isEmpty());
        shown.findViewById(R.id.intruder_save_photo).performClick();
        assertTrue(ShadowToast.showedToast("Photo saved to the album"));
        // Saving writes one non-empty .jpg under the external storage folder
        // KKAppLock/intruder_album.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "KKAppLock/intruder_album").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        shown.findViewById(R.id.toast_intruder_close).performClick();
        assertTrue(shown.isFinishing());
        // Started without an intent, the screen still builds, and its back button closes it.
        shown = start(ShowCameraActivity.class, null);
        shown.findViewById(R.id.btn_intruder_back).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void fewerWrongEntriesThanTheCountOrSelfieOffTakeNoPhoto() {
        camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        prefs.edit().putBoolean("enable_intruder", true).commit();
        // With count 2 the photo comes on the third wrong entry, not the second, and two more
        // wrong entries after it bring no new photo.
        IntruderHelper.setInputCount(app, 2);
        PinActivity pin = start(PinActivity.class, lock);
        wrongPin(pin, 2);
        assertFalse(photoShown(pin));
        wrongPin(pin, 1);
        assertTrue(photoShown(pin));
        wrongPin(pin, 2);
        assertFalse(photoShown(pin));

        // With the selfie flag off, four wrong entries start no photo screen and only the
        // incorrect-password toast appears.
        prefs.edit().putBoolean("enable_intruder", false).commit();
        pin = start(PinActivity.class, lock);
        wrongPin(pin, 4);
        assertFalse(photoShown(pin));
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumShowsEmptyViewOpensPhotoAndLongPressDeletes() {
        // With no stored photos, the album shows its empty view in place of the grid.
        IntruderAlbumActivity album = start(IntruderAlbumActivity.class, null);
        assertEquals(View.VISIBLE, album.findViewById(R.id.intruder_empty_album).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.intruder_images).getVisibility());

        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        KKAppLockApplication.getEntries().addAll(Arrays.asList(first, second));
        // A new album instance picks up the two added photos.
        album = start(IntruderAlbumActivity.class, null);
        GridView grid = (GridView) album.findViewById(R.id.intruder_images);
        assertEquals(View.GONE, album.findViewById(R.id.intruder_empty_album).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 1 opens the full view of the second photo, which must be the same
        // bitmap object.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ShowAlbumActivity photo = start(ShowAlbumActivity.class, shadowOf(album).getNextStartedActivity());
        assertSame(second, ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.show_photo)).getDrawable()).getBitmap());
        assertFalse(((TextView) photo.findViewById(R.id.intruder_time)).getText().toString().isEmpty());
        // A single touch down at (10, 300) finishes the full view.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        assertTrue(photo.isFinishing());

        // Each long press on position 0 asks for confirmation. Cancel keeps both photos, then two
        // confirms delete first one photo and then the other, matching the left table after each
        // round.
        int[] buttons = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE};
        Object[][] left = {{first, second}, {second}, {}};
        for (int i = 0; i < 3; i++) {
            assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0));
            press(ShadowAlertDialog.getLatestAlertDialog(), buttons[i]);
            assertEquals(Arrays.asList(left[i]), KKAppLockApplication.getEntries());
        }
        // Once the list is empty, the album goes back to the empty view and hides the grid.
        assertEquals(View.VISIBLE, album.findViewById(R.id.intruder_empty_album).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }
}
