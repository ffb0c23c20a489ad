/*
 * Shows the pattern lock screen in front of a locked app or the home screen, and closes it once
 * unlocking succeeds. onCreate picks a layout by orientation and tablet mode, then builds a
 * LockController. initViews binds the views, reads the vibration and line-visibility preferences,
 * applies the theme and fills an optional native ad panel; it runs again whenever the content view
 * is replaced on rotation or on a new intent. Package-level static methods (setState,
 * scheduleClearPattern, showConfirmDialog, openThemeSettings) give helper objects a way into the
 * private state and updateState. The wrong-attempt count survives recreation through the
 * saved-instance Bundle.
 */
package com.kk.applock.lock;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.squareup.picasso.Picasso;
import com.kk.applock.AppLockPrefs;
import com.kk.applock.KKAppLockApplication;
import com.kk.applock.R;
import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.infocenter.InfoCenterConfigService;
import com.kk.applock.pattern.DisplayMode;
import com.kk.applock.pattern.LinearLayoutWithDefaultTouchRecepient;
import com.kk.applock.pattern.LockPatternView;
import com.kk.applock.pattern.OnPatternListener;
import com.kk.applock.pattern.PatternUtils;
import com.kk.applock.prefs.AppSettings;
import com.kk.applock.settings.ThemeSettings;
import com.kk.applock.theme.ThemeConfig;
import com.kk.applock.theme.ThemeManager;
import com.kk.applock.theme.ThemeTabActivity;
import com.kk.applock.ui.DigitalClock;
import com.kk.applock.ui.LockController;
import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.helper.BackgroundHelper;
import com.kk.util.IconColorHelper;
import com.kk.util.ConfigManager;
import com.kk.util.DeviceChecker;
import com.kk.util.PageTracker;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PatternLockActivity extends LockActivity
{
    static int launchCount = 0;

    /**
     * Static, so the count runs across every instance in the process. Each filled ad raises it by
     * one, and the new value is sent with the fb_ad_show analytics event.
     */
    private static int adShowCount = 0;

    /**
     * Number of failed attempts. It is written to the key num_wrong_attempts in
     * onSaveInstanceState and read back from savedState in initViews.
     */
    private int wrongAttempts;

    private View bottomBar;
    private ImageView infoIcon;
    LockPatternView patternView;
    private TextView titleText;
    private TextView statusText;
    private TextView hintText;
    private View headerView;
    private View infoPanel;
    private View leftPanel;
    private View rightPanel;
    LinearLayoutWithDefaultTouchRecepient touchRecepientLayout;
    LockController lockController;
    /**
     * Filled on every initViews call from the default display, together with screenHeight.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Theme package read once in onCreate. applyTheme and showLockedAppInfo compare it with fixed
     * package strings to choose between the color-theme branch and the default branch.
     */
    private String themePackage;
    private RelativeLayout adLayout;
    private ImageView adIcon;
    private TextView adTitleView;
    private TextView adBodyView;
    private Button adButton;
    /**
     * Copies of the current native ad's title, body, icon URL and call-to-action text, taken in
     * initViews before they are set on the views.
     */
    private String adTitleText;
    private String adBodyText;
    private String adImageUrl;
    private String adCallToAction;
    private ConfigManager adManager;
    private com.facebook.ads.NativeAdsManager nativeAdsManager;
    private com.facebook.ads.NativeAd nativeAd;
    /**
     * Bundle passed to onCreate, or null on a fresh start. It is kept for the activity's life, so
     * every later initViews call reads the same Bundle again.
     */
    private Bundle savedState;
    private ImageView updateNoticeIcon;
    private ThemeManager themeManager;
    private ImageView appIconView;
    private TextView appLabelView;
    private View appInfoPanel;

    /**
     * Cache filled by stateOrdinals on first use; it stays null until then.
     */
    private static int[] stateOrdinalMap;

    /**
     * Binds every view of the current layout and wires its listeners. Because it runs again after
     * setContentView, each field points into the newest view tree. Every path through the ad block
     * returns when ads are enabled, so a step added after that block would be skipped in that
     * case.
     */
    @Override
    public final void initViews() {
        super.initViews();
        this.bottomBar = findViewById(R.id.bottom_bar);
        this.headerView = findViewById(R.id.header);
        this.infoIcon = (ImageView) findViewById(R.id.info);
        // hideLine stays true unless "visible_line" is on. The line is therefore
        // hidden only when that preference is false, and it defaults to shown.
        boolean hideLine = true;
        this.titleText = (TextView) findViewById(R.id.title_text);
        if (this.titleText != null) {
            this.titleText.setText(R.string.lock_for_title);
        }
        this.statusText = (TextView) findViewById(R.id.status_text);
        this.patternView = (LockPatternView) findViewById(R.id.pattern_lock_view);
        this.hintText = (TextView) findViewById(R.id.hint_text);
        Display display = getWindowManager().getDefaultDisplay();
        // API 13 and below have no Display.getSize, so the older getters are used there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            this.screenWidth = display.getWidth();
            this.screenHeight = display.getHeight();
        } else {
            Point size = new Point();
            display.getSize(size);
            this.screenWidth = size.x;
            this.screenHeight = size.y;
        }
        this.touchRecepientLayout = (LinearLayoutWithDefaultTouchRecepient) findViewById(R.id.staLinearLayout);
        if (this.touchRecepientLayout != null) {
            this.touchRecepientLayout.setDefaultTouchRecepient(this.patternView);
        }
        // Runs before the theme is applied, because it binds infoPanel and appLabelView, and
        // applyTheme later styles both.
        showLockedAppInfo(getIntent());
        this.leftPanel = findViewById(R.id.left_panel);
        this.rightPanel = findViewById(R.id.right_panel);
        if (this.patternView != null) {
            boolean vibrate;
            // Vibration defaults to off when the preference was never written.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("vibrate_pattern", false)) {
                vibrate = true;
            } else {
                vibrate = false;
            }
            this.patternView.setVibrateEnabled(vibrate);
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("visible_line", true)) {
                hideLine = false;
            }
            this.patternView.setLineHidden(hideLine);
            this.patternView.setOnPatternListener(this.patternListener);
            // Each fresh layout starts in NeedToUnlock: intro footer shown, hint empty, input
            // enabled.
            updateState(LockState.NeedToUnlock);
        }
        // A restored Bundle takes priority. Only a fresh start checks that a pattern exists, and
        // with none saved the lock closes at once through finishLock.
        if (this.savedState != null) {
            this.wrongAttempts = this.savedState.getInt("num_wrong_attempts");
        } else if (!PatternUtils.hasSavedPattern()) {
            finishLock();
        }
        if (this.infoIcon != null) {
            // The icon is drawn as selected when the info center reports something new; otherwise
            // it keeps its layout state.
            if (InfoCenterConfigService.hasNewInfo(this)) {
                this.infoIcon.setSelected(true);
            }
            this.infoIcon.setOnClickListener(new InfoClickListener(this));
        }
        View themeView = findViewById(R.id.pin_top_theme);
        if (themeView != null) {
            themeView.setOnClickListener(new PatternThemeClickListener(this));
        }
        // Guarded because lockController is assigned only after super.onCreate returns.
        if (this.lockController != null) {
            this.lockController.setPackageName(this.lockedPackage);
        }
        // Must come before applyTheme, which themes updateNoticeIcon only when it is non-null.
        initUpdateNoticeIcon();
        // The theme manager is reloaded on each initViews call, so a theme changed in settings
        // takes effect after the next rotation or new intent.
        this.themeManager = ThemeManager.load(this, ThemeSettings.getInstance(this).getThemePackage(), ThemeSettings.getInstance(this).getThemeSource());
        applyTheme();
        LinearLayout lockDisableLayout = (LinearLayout) findViewById(R.id.lockdisable);
        // For the home-screen lock, the app panel is hidden and a clock page with the date and
        // next alarm is inflated into lockdisable. statusText is made INVISIBLE rather than GONE,
        // so it still keeps its space.
        if (this.homeLock) {
            findViewById(R.id.app_info).setVisibility(View.GONE);
            this.statusText.setVisibility(View.INVISIBLE);
            lockDisableLayout.setVisibility(View.VISIBLE);
            View homeLockView = this.inflater.inflate(R.layout.home_locked_layout, null);
            lockDisableLayout.addView(homeLockView);
            TextView dateText = (TextView) homeLockView.findViewById(R.id.time);
            TextView alarmText = (TextView) homeLockView.findViewById(R.id.alarming);
            // System setting holding the next alarm as text. When it is empty or the view is
            // missing, the alarm line keeps its layout text.
            String nextAlarm = Settings.System.getString(getContentResolver(), "next_alarm_formatted");
            if (!(TextUtils.isEmpty(nextAlarm) || alarmText == null)) {
                alarmText.setText(nextAlarm);
            }
            // Year-month-day, then two spaces, then the short weekday name in the default locale.
            dateText.setText(new SimpleDateFormat("yyyy-MM-dd  EEE").format(new Date()));
            // With the wallpaper background off, fixed ARGB colors replace the layout colors on
            // the date, the alarm and the clock.
            if (!AppLockPrefs.getInstance(this).useWallpaperBackground()) {
                dateText.setTextColor(-13388315);
                alarmText.setTextColor(-2144094747);
                ((DigitalClock) homeLockView.findViewById(R.id.digitalClock)).setTextColor(-13388315);
            }
        } else if (lockDisableLayout != null) {
            lockDisableLayout.setVisibility(View.GONE);
        }

        if (isSurfaceSetupNeeded()) {
            // Posted to this thread's looper, so the surface setup runs after the current message,
            // including the rest of initViews, has finished.
            new Handler().post(new SurfaceSetupRunnable(this));
        }
        // The ad panel is filled only when the device check allows ads and the user is not
        // premium; otherwise any bound panel is hidden.
        if (DeviceChecker.shouldShowAds(this) && !AppInfo.isPremium(this)) {
            this.adLayout = (RelativeLayout) findViewById(R.id.fb_ad_main_container);
            this.adIcon = (ImageView) findViewById(R.id.ad_iv_icon);
            this.adTitleView = (TextView) findViewById(R.id.ad_tv_title);
            this.adBodyView = (TextView) findViewById(R.id.ad_tv_text);
            this.adButton = (Button) findViewById(R.id.ad_button);
            // Prefers the application's shared ConfigManager and falls back to getting one for
            // this context.
            this.adManager = KKAppLockApplication.getConfigManager();
            if (this.adManager == null) {
                this.adManager = ConfigManager.getInstance(this);
            }
            if (this.adManager != null) {
                this.nativeAdsManager = this.adManager.getAdsManager();
            }
            if (this.nativeAdsManager != null) {
                // Each call takes the next ad from the manager's pool. A null result means none is
                // available, and the panel is then hidden.
                this.nativeAd = this.nativeAdsManager.nextNativeAd();
                if (this.nativeAd != null) {
                    adShowCount++;
                    MobclickAgent.onEvent(this, "fb_ad_show", String.valueOf(adShowCount));
                    this.adTitleText = this.nativeAd.getAdTitle();
                    this.adBodyText = this.nativeAd.getAdBody();
                    this.adImageUrl = this.nativeAd.getAdIcon().getUrl();
                    this.adCallToAction = this.nativeAd.getAdCallToAction();
                    // Each text and image is set only when both the view and the ad value exist,
                    // so a layout without one of them still shows the rest.
                    if (!(this.adTitleView == null || this.adTitleText == null)) {
                        this.adTitleView.setText(this.adTitleText);
                    }
                    if (!(this.adBodyView == null || this.adBodyText == null)) {
                        this.adBodyView.setText(this.adBodyText);
                    }
                    if (!(this.adIcon == null || this.adImageUrl == null)) {
                        Picasso.with(this).load(Uri.parse(this.adImageUrl)).into(this.adIcon);
                    }
                    if (!(this.adButton == null || this.adCallToAction == null)) {
                        this.adButton.setText(this.adCallToAction);
                    }
                    if (this.adLayout != null) {
                        this.adLayout.setVisibility(View.VISIBLE);
                        // Registers the whole panel with the ad SDK so that taps on it count as ad
                        // clicks.
                        this.nativeAd.registerViewForInteraction(this.adLayout);
                    }
                    this.nativeAd.setAdListener(new NativeAdListener(this));
                    return;
                }
                if (this.adLayout != null) {
                    this.adLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            } else if (this.adLayout != null) {
                this.adLayout.setVisibility(View.GONE);
                return;
            } else {
                return;
            }
        } else if (this.adLayout != null) {
            this.adLayout.setVisibility(View.GONE);
        }
    }

    public final void refreshController() {
        this.lockController.refresh();
    }

    public void onUnlockSuccess() {
        try {
            // The key "lockedPackagName" is spelled as it stands and must match the sender. A
            // missing extra makes length() throw, which is swallowed, so the broadcast is skipped
            // but finishLock below still runs.
            String packageName = getIntent().getStringExtra("lockedPackagName");
            // Intent extra key "com.kk.applock.ACTION_APPLICATION_PASSED" carries the package
            // under extra "com.topfunapp.applock.extra.package", together with the extra bundle
            // received with the lock request.
            if (packageName.length() > 0) {
                sendBroadcast(new Intent("com.kk.applock.ACTION_APPLICATION_PASSED").putExtra("com.topfunapp.applock.extra.package", packageName).putExtra("extra_bundle_data", this.extraBundle));
            }
        } catch (Exception e) {
        }
        // Unlocks of this app's own screens are kept out of both unlock counters.
        if (!this.lockedPackage.equals(getPackageName())) {
            Map params = new HashMap();
            // The event parameter type carries the locked package name, so the counts can be split
            // per app.
            params.put("type", this.lockedPackage);
            MobclickAgent.onEvent(this, "unlock_times");
            MobclickAgent.onEvent(this, "unlock_times_app_name_para", params);
        }
        finishLock();
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        // Any orientation other than landscape or portrait keeps the current layout.
        // setContentView replaces the whole view tree, so initViews must rebind every field.
        if (this.layoutReady) {
            // An OutOfMemoryError or any other exception raised while inflating or rebinding is
            // swallowed, and the activity keeps whatever views are in place.
            try {
                if (paramConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setContentView(R.layout.kklocker_patternlayout_land);
                    initViews();
                    return;
                }
                if (paramConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (isTabletLayout()) {
                        setContentView(R.layout.lock_pattern_layout_tablet);
                    } else {
                        setContentView(R.layout.kklocker_patternlayout);
                    }
                    initViews();
                    return;
                }
            } catch (OutOfMemoryError localOutOfMemoryError) {
                return;
            } catch (Exception localException) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        // Window features must be requested before any content view is set, so this comes ahead of
        // setLayout and super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read before super.onCreate, so the theme choice is known before any view setup runs.
        this.themePackage = ThemeSettings.getInstance(this).getThemePackage();
        // Only landscape and portrait choose a layout resource here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLayout(R.layout.kklocker_patternlayout_land);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTabletLayout()) {
                setLayout(R.layout.lock_pattern_layout_tablet);
            } else {
                setLayout(R.layout.kklocker_patternlayout);
            }
        }
        super.onCreate(savedState);
        this.savedState = savedState;
        // Built after super.onCreate and after savedState is stored, using lockedPackage and a
        // callback object bound to this activity.
        this.lockController = new LockController(this, this.lockedPackage, new PatternLockCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                recycleViewBackground(this.touchRecepientLayout);
                this.headerView.setBackgroundDrawable(null);
                this.statusText.setBackgroundDrawable(null);
                this.infoPanel.setBackgroundDrawable(null);
                this.bottomBar.setBackgroundDrawable(null);
                this.patternView.release();
                if (this.leftPanel != null) {
                    recycleViewBackground(this.leftPanel);
                }
                if (this.rightPanel != null) {
                    recycleViewBackground(this.rightPanel);
                }
            } catch (Exception localException) {
            }
        }

        // Only a hint to the runtime; a collection is not guaranteed.
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!this.layoutReady) {
            if (isTabletLayout()) {
                setContentView(R.layout.lock_pattern_layout_tablet);
            } else {
                setContentView(R.layout.kklocker_patternlayout);
            }
            initViews();
        } else {
            showLockedAppInfo(intent);
            initUpdateNoticeIcon();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the controller's state whenever the lock leaves the foreground, then closes the
        // analytics page and session opened in onResume.
        this.lockController.reset();
        MobclickAgent.onPageEnd("PatternLockActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PatternLockActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Beside the views' state, the wrong-attempt count is carried over. initViews reads it back.
        super.onSaveInstanceState(bundle);
        bundle.putInt("num_wrong_attempts", this.wrongAttempts);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search key from opening search over the lock screen.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so the tracker sees one session per visible period.
        EasyTracker.getInstance().activityStart(this);
        PageTracker.trackPage("PatternLockActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Activity.onTouchEvent receives only touches that no view consumed; each of these resets
        // the controller before the default handling runs.
        this.lockController.reset();
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Recycles the view's drawing-cache bitmap; when there is no cache, the call throws and the
     * error is ignored. The background is cleared in either case.
     */
    private static void recycleViewBackground(View v) {
        try {
            v.getDrawingCache().recycle();
        } catch (Exception e) {
        }
        v.setBackgroundDrawable(null);
    }

    /**
     * Static entry that lets helper objects move this activity into a LockState.
     */
    static void setState(PatternLockActivity activity, LockState state) {
        activity.updateState(state);
    }

    /**
     * NeedToUnlock (case 1) shows the intro footer and enables input. NeedToUnlockWrong (case 2)
     * also marks the drawn pattern as wrong and calls onPasswordFailed, even when the views are
     * missing. LockedOut (case 3) clears and disables the grid. A state with no entry maps to 0
     * and does nothing.
     */
    private void updateState(LockState paramLockState) {
        // Example: LockedOut.ordinal() indexes a slot that holds 3, so the third case runs
        // whatever the enum's declaration order is.
        switch (stateOrdinals()[paramLockState.ordinal()]) {
            case 1:
                if (this.statusText != null) {
                    this.statusText.setText(R.string.lock_recording_intro_footer);
                }
                if (this.hintText != null) {
                    this.hintText.setText("");
                }
                if (this.patternView != null) {
                    this.patternView.setEnabled(true);
                    this.patternView.enableInput();
                }
                break;
            case 2:
                if (this.statusText != null) {
                    this.statusText.setText(R.string.lock_need_to_unlock_wrong_password_ques);
                }
                if (this.hintText != null) {
                    this.hintText.setText("");
                }
                if (this.patternView != null) {
                    this.patternView.setDisplayMode(DisplayMode.Wrong);
                    this.patternView.setEnabled(true);
                    this.patternView.enableInput();
                }

                onPasswordFailed();
                break;
            case 3:
                if (this.patternView != null) {
                    this.patternView.clearPattern();
                    this.patternView.setEnabled(false);
                    break;
                }
                break;
        }
    }

    // Restarts the delayed reset of the pattern view (2 seconds).
    static void scheduleClearPattern(PatternLockActivity activity) {
        // Removing first keeps at most one pending clear. A pattern finished at 0 ms and another
        // at 1500 ms are therefore cleared only at 3500 ms.
        activity.patternView.removeCallbacks(activity.clearPatternRunnable);
        activity.patternView.postDelayed(activity.clearPatternRunnable, 2000L);
    }

    /**
     * Each button listener is given both the activity and the dialog it belongs to.
     */
    static void showConfirmDialog(PatternLockActivity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(R.string.dialog_title_tip);
        dialog.setMessageText(R.string.pattern_confirm_message);
        dialog.setPositiveButton(R.string.dialog_ok, new DialogPositiveListener(activity, dialog));
        dialog.setNegativeButton(R.string.dialog_cancel, new DialogNegativeListener(activity, dialog));
        dialog.show();
    }

    static void openThemeSettings(PatternLockActivity activity) {
        // Set before the theme screen starts. The extras carry the home-lock flag and the locked
        // package to ThemeTabActivity.
        activity.launchingTheme = true;
        Intent intent = new Intent(activity, ThemeTabActivity.class);
        intent.putExtra("extra_intent_from_pinview", true);
        intent.putExtra("extra_intent_from_pinview_homelock", activity.homeLock);
        intent.putExtra("extra_intent_from_pinview_pkg", activity.lockedPackage);
        activity.startActivity(intent);
    }

    /**
     * Binds the update badge and always hides it; applyTheme still sets its background.
     */
    private void initUpdateNoticeIcon() {
        this.updateNoticeIcon = (ImageView) findViewById(R.id.update_new_notice);
        if (this.updateNoticeIcon != null) {
            this.updateNoticeIcon.setVisibility(View.GONE);
        }
    }

    // Applies the current theme's backgrounds and colors to the lock screen views.
    private void applyTheme() {
        ThemeConfig themeConfig = this.themeManager.config;
        // Without a theme config, nothing is themed and the layout keeps its own look.
        if (themeConfig != null) {
            this.patternView.setThemeEnabled(true);
            try {
                // The color theme skips the side panels, the pattern background and the label
                // color here. For it, showLockedAppInfo colors the pattern area from the app icon.
                // The try keeps a failure here from skipping the header and status theming below.
                if (!TextUtils.equals(this.themePackage, "com.kk.applock.color")) {
                    this.themeManager.applyBackground(this.leftPanel, themeConfig.leftPanelBackground);
                    this.themeManager.applyBackground(this.rightPanel, themeConfig.rightPanelBackground);
                    this.themeManager.applyBackground(this.touchRecepientLayout, themeConfig.patternBackground);
                    this.appLabelView.setTextColor(themeConfig.appNameTextColor);
                }
            } catch (Exception e) {
            }
            this.themeManager.applyBackground(this.headerView, themeConfig.headerBackground);
            this.themeManager.applyBackground(this.infoPanel, themeConfig.infoPanelBackground);
            this.themeManager.applyBackground(this.statusText, themeConfig.statusBackground);
            this.statusText.setTextColor(themeConfig.statusTextColor);
            this.titleText.setTextColor(themeConfig.titleTextColor);
            if (this.updateNoticeIcon != null) {
                if (AppSettings.getPreferences(this).getBoolean("theme_new_update_notice", false)) {
                    this.themeManager.applyBackground(this.updateNoticeIcon, themeConfig.updateNoticeNewIcon);
                } else {
                    this.themeManager.applyBackground(this.updateNoticeIcon, themeConfig.updateNoticeIcon);
                }
            }
            // On the home lock with this app's own theme and the wallpaper option on, the pattern
            // area gets a drawable from BackgroundHelper (called with 250) and the side panels get
            // the fixed lockbg resource.
            if (this.homeLock && TextUtils.equals(ThemeManager.getCurrentThemePackage(), getPackageName())) {
                if (AppLockPrefs.getInstance(this).useWallpaperBackground()) {
                    this.touchRecepientLayout.setBackgroundDrawable(BackgroundHelper.createBackground(this, 250));
                    try {
                        this.leftPanel.setBackgroundResource(R.drawable.lockbg);
                        this.rightPanel.setBackgroundResource(R.drawable.lockbg);
                    } catch (Exception e) {
                    }
                }
            } else if (!TextUtils.equals(this.themePackage, "com.kk.applock.color")) {
                // For the other non-color cases, the pattern background from the theme is applied
                // again, the same call as in the try block above.
                this.themeManager.applyBackground(this.touchRecepientLayout, themeConfig.patternBackground);
            }
            if (themeConfig.centerAppInfo) {
                ((LinearLayout) findViewById(R.id.app_info)).setGravity(Gravity.CENTER);
                this.appLabelView.setVisibility(View.GONE);
                this.statusText.setGravity(Gravity.CENTER);
            }
            // The theme package string "com.hi.applock.theme.dark" keeps the layout's own bottom
            // bar background. The check reads ThemeManager's current package, not themePackage.
            if (!ThemeManager.getCurrentThemePackage().equals("com.hi.applock.theme.dark")) {
                this.themeManager.applyBackground(this.bottomBar, themeConfig.bottomBarBackground);
            }
            // With the default package string "com.kk.applock", the bottom bar is hidden entirely.
            if (TextUtils.equals(this.themePackage, "com.kk.applock")) {
                this.bottomBar.setVisibility(View.GONE);
            }
        }
    }

    // Lazily builds the lookup from LockState ordinals to the cases of updateState.
    private static int[] stateOrdinals() {
        // Each try guards against a LockState constant that is absent at run time
        // (NoSuchFieldError). A missing constant leaves its slot at 0, which updateState ignores.
        int[] a = stateOrdinalMap;
        if (a == null) {
            a = new int[LockState.values().length];
            try {
                a[LockState.LockedOut.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                a[LockState.NeedToUnlock.ordinal()] = 1;
            } catch (NoSuchFieldError e2) {
            }
            try {
                a[LockState.NeedToUnlockWrong.ordinal()] = 2;
            } catch (NoSuchFieldError e3) {
            }
            stateOrdinalMap = a;
        }
        return a;
    }

    /**
     * Shows the icon and label of the package named by the extra lockedPackagName. A null intent
     * hides the panel. A missing or empty name leaves the panel as laid out. A failed lookup, an
     * icon that is not a BitmapDrawable under the color theme (ClassCastException), or an Error
     * such as OutOfMemoryError hides the panel.
     */
    private void showLockedAppInfo(Intent intent) {
        this.appInfoPanel = findViewById(R.id.app_info);
        if (intent == null) {
            if (this.appInfoPanel != null) {
                this.appInfoPanel.setVisibility(View.GONE);
            }
        } else {
            this.appIconView = (ImageView) findViewById(R.id.app_icon);
            this.infoPanel = findViewById(R.id.info_panel);
            this.appLabelView = (TextView) findViewById(R.id.app_name);
            String packageName = intent.getStringExtra("lockedPackagName");
            if (!(packageName == null || TextUtils.isEmpty(packageName))) {
                try {
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageName, 0);
                    Drawable icon = applicationInfo.loadIcon(getPackageManager());
                    CharSequence label = applicationInfo.loadLabel(getPackageManager());
                    if (TextUtils.equals(this.themePackage, "com.kk.applock.color")) {
                        // Under the color theme, the app icon's bitmap sets the colors of the
                        // pattern area.
                        IconColorHelper.applyIconColor(((BitmapDrawable) icon).getBitmap(), this.touchRecepientLayout, getResources());
                    }
                    this.appIconView.setImageDrawable(icon);
                    this.appLabelView.setText(label);
                } catch (Exception e) {
                    if (this.appInfoPanel != null) {
                        this.appInfoPanel.setVisibility(View.GONE);
                    }
                } catch (Error e) {
                    if (this.appInfoPanel != null) {
                        this.appInfoPanel.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Created when the activity object is constructed, so it exists before any initViews call.
     * scheduleClearPattern posts it and cancels it again.
     */
    Runnable clearPatternRunnable = new ClearPatternRunnable(this);

    /**
     * Also created at construction, before initViews hands it to the pattern view.
     */
    private OnPatternListener patternListener = new PatternListener(this);

}
