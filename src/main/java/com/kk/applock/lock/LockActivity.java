package com.kk.applock.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import com.kk.applock.AppLockPrefs;
import com.kk.applock.KKAppLockApplication;
import com.kk.applock.R;
import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.intruder.IntruderHelper;
import com.kk.applock.intruder.ShowCameraActivity;
import com.kk.applock.setting.PremiumSettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the PIN and pattern lock screens. It reads the launching intent, sets the layout the
 * subclass chose with setLayout before super.onCreate, and builds the views through initViews.
 * Wrong entries are counted: with the intruder selfie on ("enable_intruder"), the entry that
 * reaches the chosen count takes a front-camera photo into the application's PIN or pattern image
 * file and opens ShowCameraActivity. With the fake error on (premium), the screen over another app
 * first shows a fake "has stopped" notice (showFakeError).
 */
public abstract class LockActivity extends Activity implements Camera.PictureCallback {

    /** Boolean extra: the screen is the home lock, shown when the screen comes on. */
    public static final String EXTRA_HOME_LOCK = "extra_home_lock";

    /** True while a lock screen is started; AppLockHomeActivity then keeps it in front. */
    public static boolean isShowing = false;

    /** AppLockHomeActivity clears it; nothing reads it yet. */
    public static boolean pendingHome = false;

    private static int startedCount = 0;

    /** The locked package, "" when the intent names none. */
    public String lockedPackage = "";
    public boolean profileMode;
    public int profileIndex;
    public boolean homeLock;
    public Bundle extraBundle;
    /** No launcher sets it yet. */
    protected boolean fromOverlay;
    protected LayoutInflater inflater;
    /** The views are built. */
    protected boolean layoutReady;
    /** Set before the theme screen opens; nothing reads it yet. */
    protected boolean launchingTheme;
    private int layoutRes;
    private int wrongCount;
    private Camera camera;

    /**
     * Opens the first front-facing camera, or returns null when there is none or it is busy.
     */
    public static Camera openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    return Camera.open(i);
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private void readIntent(Intent intent) {
        String packageName = intent.getStringExtra("lockedPackagName");
        this.lockedPackage = (packageName == null) ? "" : packageName;
        this.profileMode = intent.getBooleanExtra("profile_type_extur", false);
        this.profileIndex = intent.getIntExtra("profile_type_id", 0);
        this.extraBundle = intent.getBundleExtra("extra_bundle_data");
        this.homeLock = intent.getBooleanExtra(EXTRA_HOME_LOCK, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent(getIntent());
        this.inflater = getLayoutInflater();
        if (this.layoutRes != 0) {
            setContentView(this.layoutRes);
            initViews();
            this.layoutReady = true;
        }
        showFakeError();
    }

    /**
     * Fake error ("fake_error", behind the premium gate of PremiumSettingActivity): over another
     * installed app (not the home lock, not this app's own screens) a notice says that the app has
     * stopped. OK leaves for the home screen without passing the app; a long press on OK closes
     * only the notice, and the PIN pad or pattern shows.
     */
    private void showFakeError() {
        if (this.homeLock || this.lockedPackage.equals(getPackageName())
                || !AppLockPrefs.getInstance(this).isFakeError()
                || !(AppInfo.isPremium(this) || PremiumSettingActivity.isRecentlyShared(this))) {
            return;
        }
        CharSequence label;
        try {
            label = getPackageManager().getApplicationInfo(this.lockedPackage, 0).loadLabel(getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessageText(getString(R.string.fake_error_message, label));
        FakeErrorListener listener = new FakeErrorListener(this, dialog);
        dialog.setPositiveButton(R.string.button_ok, listener);
        dialog.getPositiveButton().setOnLongClickListener(listener);
        dialog.show();
    }

    /**
     * Chooses the layout. Called before super.onCreate, onCreate sets it; called later, it is set
     * at once.
     */
    protected void setLayout(int layoutRes) {
        this.layoutRes = layoutRes;
        if (this.inflater != null) {
            setContentView(layoutRes);
        }
    }

    /** Builds the screen's views once the layout is set; the subclasses fill it in. */
    public void initViews() {
    }

    /** The home lock over the system wallpaper uses the dark PIN layout. Works before onCreate. */
    protected boolean isDarkLayout() {
        return getIntent().getBooleanExtra(EXTRA_HOME_LOCK, false) && AppLockPrefs.getInstance(this).useWallpaperBackground();
    }

    protected boolean isTabletLayout() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** With the intruder selfie on, the camera is made ready once the views exist. */
    protected boolean isSurfaceSetupNeeded() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_intruder", false);
    }

    /** Opens the front camera and starts its preview on an off-screen surface, ready for a photo. */
    public void prepareCamera() {
        if (this.camera != null) {
            return;
        }
        this.camera = openCamera();
        if (this.camera == null) {
            return;
        }
        try {
            this.camera.setPreviewTexture(new SurfaceTexture(0));
            this.camera.startPreview();
        } catch (IOException e) {
            releaseCamera();
        } catch (RuntimeException e) {
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
    }

    /** The unlock succeeded: the lock screen goes away. */
    protected void finishLock() {
        finish();
    }

    /**
     * Wrong-entry hook. The count of wrong entries the intruder settings give (IntruderHelper's
     * index plus one, as "error_times") takes a photo and starts the count again.
     */
    protected void onPasswordFailed() {
        this.wrongCount++;
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_intruder", false)
                || (this.wrongCount < IntruderHelper.getInputCount(this) + 1)) {
            return;
        }
        this.wrongCount = 0;
        prepareCamera();
        if (this.camera != null) {
            try {
                this.camera.takePicture(null, null, this);
            } catch (RuntimeException e) {
                releaseCamera();
            }
        }
    }

    /** Stores the photo in the file ShowCameraActivity reads for the lock type, then opens it. */
    public void onPictureTaken(byte[] data, Camera camera) {
        releaseCamera();
        File file = (LockManager.getLockType(this) == 2) ? KKAppLockApplication.getPatternImageFile() : KKAppLockApplication.getPinImageFile();
        if (data != null) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                out.write(data);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        startActivity(new Intent(this, ShowCameraActivity.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedCount++;
        isShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedCount--;
        isShowing = startedCount > 0;
    }
}
