/*
 * PinActivity shows a numeric PIN keypad that stands in front of a locked app, a profile, or the
 * home screen, and unlocks when the typed digits hash to a stored code. initViews binds the views
 * and collects the ten digit buttons, shuffling them if that setting is on. It then fills the
 * header with the locked app's icon and name, a profile, or a clock, loads the theme and applies
 * it, and fills a native ad slot. Each digit press appends the pressed button's tag to pinInput.
 * With auto-check on, every press compares the hashed input with the stored main or profile hash;
 * otherwise only the submit handler Back checks it. A match ends in onUnlockSuccess or finishLock,
 * using lockedPackage, profileMode, profileIndex and homeLock from LockActivity.
 */
package com.kk.applock;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.kk.applock.prefs.AppSettings;
import com.kk.applock.settings.ThemeSettings;
import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.helper.BackgroundHelper;
import com.kk.applock.infocenter.InfoCenterConfigService;
import com.kk.applock.lock.InfoClickListener;
import com.kk.applock.lock.LockActivity;
import com.kk.applock.lock.NativeAdListener;
import com.kk.applock.lock.SurfaceSetupRunnable;
import com.kk.applock.theme.ThemeConfig;
import com.kk.applock.theme.ThemeManager;
import com.kk.applock.theme.ThemeTabActivity;
import com.kk.applock.tool.profile.ProfileActivity;
import com.kk.applock.tool.profile.data.ProfileStore;
import com.kk.applock.ui.DigitalClock;
import com.kk.applock.ui.LockController;
import com.kk.util.DeviceChecker;
import com.kk.util.ConfigManager;
import com.kk.util.DecodeException;
import com.kk.util.CodeHasher;
import com.kk.util.IconColorHelper;
import com.kk.util.PageTracker;
import com.kk.util.TextDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.umeng.analytics.MobclickAgent;

public class PinActivity extends LockActivity
{
  /**
   * Static, so it counts across every PinActivity instance in the process; it goes up once per
   * native ad shown and is sent as the value of the ad-show event.
   */
  private static int facebookAdShowCount = 0;
  static int lockCounter = 0;
  private ImageView adIconView;
  private TextView adTitleView;
  private TextView adBodyView;
  private Button adCallToActionButton;
  private String adButtonText;
  private RelativeLayout adContainer;
  private String adTitle;
  private String adBody;
  private com.facebook.ads.NativeAd nativeAd;
  private com.facebook.ads.NativeAdsManager nativeAdsManager;
  private String adIconUrl;
  private ConfigManager adManager;
  /**
   * Replaced in initViews by the "auto_check_pass" preference. When true, Number checks after each
   * digit and Back only reports a failure; when false, only Back checks.
   */
  private boolean autoCheckPass = true;
  private LinearLayout infoLayout;
  private ImageButton submitButton;
  private ImageView appIconView;
  private View appIconContainer;
  private View iconContainer;
  private boolean shuffleKeypad;
  private TextView appNameText;
  private View bottomDecorView;
  private int screenHeight;
  private View dividerView;
  private TextView hintText;
  private ImageView infoCenterButton;
  LockController lockMonitor;
  /**
   * Holds exactly ten digit buttons once initViews has run. applyTheme tags and labels the button
   * at list index i with digit i, so the list order, not the layout position, decides which digit
   * a key types.
   */
  private List numberButtons = new ArrayList();
  private TextView pinInput;
  LinearLayout rootLayout;
  private int screenWidth;
  private ImageView themeNoticeView;
  private View topDecorView;
  private TextView titleText;
  private TableLayout keypadTable;
  private ThemeManager themeManager;
  /**
   * Read in onCreate. Equality with "com.kk.applock.color" switches off fixed theme text colours
   * and switches on tinting from the locked app's icon.
   */
  private String themePackage;

  /**
   * Fills the header. A null intent hides the icon container. A profile lock that is not from the
   * overlay shows the profile name and an icon for profiles 1 to 3, and any other index leaves the
   * icon unchanged. Otherwise the package in the "lockedPackagName" extra supplies the icon and
   * label, and any failure while loading them hides the container.
   */
  private void showLockedAppInfo(Intent intent)
  {
    this.iconContainer = findViewById(R.id.pin_top_icon_container);
    if (intent == null)
    {
      if (this.iconContainer != null) {
        this.iconContainer.setVisibility(View.GONE);
      }
      findViewById(R.id.pin_top_icon_container).setVisibility(View.GONE);
      return;
    }
    this.appIconView = ((ImageView)findViewById(R.id.pin_top_icon_image));
    this.appIconContainer = findViewById(R.id.pin_top_icon_image_container);
    this.appNameText = ((TextView)findViewById(R.id.pin_top_app_name));
    if ((this.profileMode) && (!this.fromOverlay))
    {
      if (this.appNameText != null) {
        this.appNameText.setText(ProfileStore.getInstance(this).getProfileName(this.profileIndex));
      }
      if (this.appIconView != null)
      {
        // Only indices 1, 2 and 3 have icons here, matching the three profiles that
        // checkProfilePassword tries.
        if (this.profileIndex == 1) {
          this.appIconView.setImageResource(R.drawable.profile_icon_1);
        } else if (this.profileIndex == 2) {
          this.appIconView.setImageResource(R.drawable.profile_icon_2);
        } else if (this.profileIndex == 3) {
          this.appIconView.setImageResource(R.drawable.profile_icon_3);
        }
      }
    }
    else
    {
      String packageName = intent.getStringExtra("lockedPackagName");
      // An absent or empty extra leaves the header views as the layout defines them.
      if ((packageName != null) && (!TextUtils.isEmpty(packageName)))
      {
        try
        {
          ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageName, 0);
          Drawable icon = applicationInfo.loadIcon(getPackageManager());
          CharSequence label = applicationInfo.loadLabel(getPackageManager());
          if (TextUtils.equals(this.themePackage, "com.kk.applock.color")) {
            // The cast assumes the icon is a BitmapDrawable. Any other drawable type throws here,
            // and the catch below then hides the icon container.
            IconColorHelper.applyIconColor(((BitmapDrawable)icon).getBitmap(), this.rootLayout, getResources());
          }
          this.appIconView.setImageDrawable(icon);
          this.appNameText.setText(label);
        }
        catch (Exception exception)
        {
          if (this.iconContainer != null) {
            this.iconContainer.setVisibility(View.GONE);
          }
        }
        catch (OutOfMemoryError error)
        {
          if (this.iconContainer != null) {
            this.iconContainer.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  /**
   * Sets launchingTheme on the given activity before starting ThemeTabActivity. The extras tell
   * the theme screen that it came from the PIN view and pass the home-lock flag and the locked
   * package.
   */
  static void openThemes(PinActivity activity)
  {
    activity.launchingTheme = true;
    Intent intent = new Intent(activity, ThemeTabActivity.class);
    intent.putExtra("extra_intent_from_pinview", true);
    intent.putExtra("extra_intent_from_pinview_homelock", activity.homeLock);
    intent.putExtra("extra_intent_from_pinview_pkg", activity.lockedPackage);
    activity.startActivity(intent);
  }

  /**
   * Shows infoLayout for true and hides it for false. It does nothing if the view was not found.
   * Orientation handling calls it to hide the panel in landscape and show it in portrait.
   */
  private void setLockLayoutVisible(boolean visible)
  {
    if (visible)
    {
      if (this.infoLayout != null) {
        this.infoLayout.setVisibility(View.VISIBLE);
      }
    }
    else if (this.infoLayout != null)
    {
      this.infoLayout.setVisibility(View.GONE);
      return;
    }
  }

  private void openProfileActivity(int profileId)
  {
    Intent intent = new Intent(this, ProfileActivity.class);
    intent.putExtra("key_id", profileId);
    startActivity(intent);
  }

  /**
   * Looks the notice view up again on each call, so it also works after onNewIntent, and hides it.
   */
  private void hideThemeNotice()
  {
    this.themeNoticeView = ((ImageView)findViewById(R.id.pin_top_icon_new));
    if (this.themeNoticeView != null) {
      this.themeNoticeView.setVisibility(View.GONE);
    }
  }

  /**
   * Needs themeManager to be loaded and numberButtons to hold ten buttons. It does nothing when
   * the theme has no config. The colour theme skips the fixed colours and backgrounds, so the tint
   * from showLockedAppInfo is kept. The dark theme keeps the layout's own info panel background.
   */
  private void applyTheme()
  {
    int i = 0;
    ThemeConfig config = this.themeManager.config;
    if (config != null)
    {
      if (!TextUtils.equals(this.themePackage, "com.kk.applock.color"))
      {
        this.themeManager.applyBackground(this.rootLayout, config.rootBackground);
        this.themeManager.applyBackground(this.dividerView, config.dividerBackground);
        this.themeManager.applyBackground(this.hintText, config.hintBackground);
        this.hintText.setTextColor(config.hintTextColor);
        this.titleText.setTextColor(config.titleTextColor);
        this.appNameText.setTextColor(config.appNameTextColor);
        this.themeManager.applyBackground(this.appIconContainer, config.iconBackground);
        this.pinInput.setTextColor(config.pinTextColor);
        this.pinInput.setHintTextColor(config.pinHintTextColor);
        this.themeManager.applyBackground(this.pinInput, config.pinBackground);
        this.themeManager.applyBackground(this.topDecorView, config.topDecorBackground);
        this.themeManager.applyBackground(this.bottomDecorView, config.bottomDecorBackground);
        // Every non-colour theme hides the info center button that initViews wired up.
        this.infoCenterButton.setVisibility(View.GONE);
      }
      if (this.themeNoticeView != null)
      {
        // The "theme_new_update_notice" flag chooses the "new" variant of the notice image. The
        // default is the plain one.
        if (AppSettings.getPreferences(this).getBoolean("theme_new_update_notice", false)) {
          this.themeManager.applyImage(this.themeNoticeView, config.updateNoticeNewIcon);
        } else {
          this.themeManager.applyImage(this.themeNoticeView, config.updateNoticeIcon);
        }
      }
      if (!ThemeManager.getCurrentThemePackage().equals("com.hi.applock.theme.dark")) {
        this.themeManager.applyBackground(this.infoLayout, config.infoBackground);
      }
      // A negative keypadPadding leaves the layout's padding unchanged. Zero or more sets the left
      // and right padding and zeroes the top and bottom.
      if (config.keypadPadding >= 0) {
        this.keypadTable.setPadding(config.keypadPadding, 0, config.keypadPadding, 0);
      }
      if (config.centerAppInfo)
      {
        ((LinearLayout)findViewById(R.id.pin_top_icon_container)).setGravity(Gravity.CENTER);
        this.appNameText.setVisibility(View.GONE);
        this.hintText.setGravity(Gravity.CENTER);
      }
      for (int index = 0; index < 10; index++)
      {
        Button numberButton = (Button)this.numberButtons.get(index);
        // The tag is the string that Number appends. For example, if shuffling put the layout's
        // key 7 at index 0, that key now shows "0" and types "0".
        numberButton.setTag("" + index);
        if (!config.useImageKeys)
        {
          numberButton.setText("" + index);
          if (!TextUtils.equals(this.themePackage, "com.kk.applock.color")) {
            numberButton.setTextColor(config.numberTextColor);
          }
          this.themeManager.applyBackground(numberButton, config.numberBackground);
        }
        else
        {
          numberButton.setText("");
          // Image keys take the picture for the digit from numberImages by the same index, so
          // numberImages needs at least ten entries.
          this.themeManager.applyBackground(numberButton, config.numberImages[index]);
        }
      }
      if (!config.useImageKeys)
      {
        this.themeManager.applyImage(this.submitButton, config.submitBackground);
        this.themeManager.applyBackground(this.submitButton, config.numberBackground);
        Button clearButton = (Button)findViewById(R.id.pin_key_clear);
        if (!TextUtils.equals(this.themePackage, "com.kk.applock.color")) {
          clearButton.setTextColor(config.numberTextColor);
        }
        this.themeManager.applyBackground(clearButton, config.numberBackground);
      }
      else
      {
        this.submitButton.setImageResource(R.drawable.btn_lock_selector);
        this.themeManager.applyBackground(this.submitButton, config.submitImageBackground);
        Button clearButton = (Button)findViewById(R.id.pin_key_clear);
        clearButton.setText("");
        this.themeManager.applyBackground(clearButton, config.clearKeyBackground);
      }
      // A home lock that uses this app's own theme package gets a second pass. It puts
      // numberBackground on submit, clear and every digit key, overriding the image-key
      // backgrounds set above.
      if ((this.homeLock) && (TextUtils.equals(ThemeManager.getCurrentThemePackage(), getPackageName())))
      {
        this.themeManager.applyBackground(this.submitButton, config.numberBackground);
        if (AppLockPrefs.getInstance(this).useWallpaperBackground())
        {
          try
          {
            this.topDecorView.setBackgroundResource(R.drawable.btn_lock_selector);
            this.bottomDecorView.setBackgroundResource(R.drawable.btn_lock_selector);
            // With the wallpaper option, the decor and root backgrounds are replaced by a
            // generated background.
            this.rootLayout.setBackgroundDrawable(BackgroundHelper.createBackground(this, 250));
          }
          catch (Exception exception)
          {
            // the views keep the theme's backgrounds
          }
        }
        this.themeManager.applyBackground(findViewById(R.id.pin_key_clear), config.numberBackground);
        // Reuses i from the top of the method, which is still 0 here, to retag and restyle all ten
        // keys.
        for (; i < 10; i++)
        {
          Button numberButton = (Button)this.numberButtons.get(i);
          numberButton.setTag("" + i);
          if (!config.useImageKeys)
          {
            numberButton.setText("" + i);
            this.themeManager.applyBackground(numberButton, config.numberBackground);
          }
          else
          {
            numberButton.setText("");
            this.themeManager.applyBackground(numberButton, config.numberImages[i]);
          }
        }
      }
    }
  }

  /**
   * Returns true only if a hash is stored, the input is not empty, and CodeHasher's hash of the
   * trimmed input equals the stored hash. For example, a stored hash of "1234" and the input
   * "1234" give true, while an empty input gives false without hashing.
   */
  private boolean checkMainPassword()
  {
    boolean matched = false;
    String savedPassword = AppLockPrefs.getInstance(this).getCodeHash();
    if (savedPassword == null) {
      // no stored password, so nothing matches
    } else if ((!TextUtils.isEmpty(this.pinInput.getText())) && (CodeHasher.hash(this.pinInput.getText().toString().trim()).equals(savedPassword))) {
      matched = true;
    }
    return matched;
  }

  /**
   * In profile mode only the current profileIndex is tried. Otherwise profiles 1, 2 and 3 are
   * tried in that order and the first match wins. When the locked package is this app, a match
   * also opens ProfileActivity for that profile. For example, input that matches only profile 2
   * opens ProfileActivity with key_id 2 and returns true.
   */
  private boolean checkProfilePassword()
  {
    boolean matched = false;
    if (!TextUtils.isEmpty(this.pinInput.getText()))
    {
      if (this.profileMode)
      {
        if (matchesProfilePassword(this.profileIndex))
        {
          if (this.lockedPackage.equals(getPackageName())) {
            openProfileActivity(this.profileIndex);
          }
          matched = true;
        }
      }
      else if (matchesProfilePassword(1))
      {
        if (this.lockedPackage.equals(getPackageName())) {
          openProfileActivity(1);
        }
        matched = true;
      }
      else if (matchesProfilePassword(2))
      {
        if (this.lockedPackage.equals(getPackageName())) {
          openProfileActivity(2);
        }
        matched = true;
      }
      else if (matchesProfilePassword(3))
      {
        if (this.lockedPackage.equals(getPackageName())) {
          openProfileActivity(3);
        }
        matched = true;
      }
    }
    return matched;
  }

  /**
   * Submit handler. It checks the input only when auto-check is off, so with auto-check on every
   * tap counts as a failed attempt. This app's own lock in profile mode finishes without
   * onUnlockSuccess. Its non-profile lock accepts the main code or any profile code. Other apps
   * accept only the profile code in profile mode and only the main code otherwise.
   */
  public void Back(View view)
  {
    if (!this.autoCheckPass)
    {
      if (this.lockedPackage.equals(getPackageName()))
      {
        if (this.profileMode)
        {
          if (checkProfilePassword())
          {
            finishLock();
            return;
          }
        }
        else if ((checkMainPassword()) || (checkProfilePassword()))
        {
          onUnlockSuccess();
          return;
        }
      }
      else if (this.profileMode)
      {
        if (checkProfilePassword())
        {
          onUnlockSuccess();
          return;
        }
      }
      else if (checkMainPassword())
      {
        onUnlockSuccess();
        return;
      }
    }
    // Each path that does not unlock reaches this: it reports the failure, shows a toast, clears
    // the input and disables submit until the next digit.
    onPasswordFailed();
    Toast.makeText(this, R.string.msg_device_password_incorrect, Toast.LENGTH_SHORT).show();
    this.pinInput.setText("");
    this.submitButton.setEnabled(false);
  }

  /**
   * Empties the input and disables submit, the same state as after a failed attempt.
   */
  public void Clear(View view)
  {
    this.pinInput.setText("");
    this.submitButton.setEnabled(false);
  }

  /**
   * Opens the forgotten-code dialog. If no main question is stored under "pref_lock_question", the
   * dialog only asks the user to set one up; this check uses the main question even in profile
   * mode. Otherwise it shows the stored question, read from the current profile in profile mode,
   * and offers answer and cancel buttons.
   */
  public void Forget(View view)
  {
    String question = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_lock_question", null);
    ConfirmDialog dialog = new ConfirmDialog(this);
    if (question == null)
    {
      dialog.setTitleText(R.string.title_msg);
      dialog.setMessageText(R.string.message_profile_to_question);
      dialog.setNegativeButton(R.string.button_ok, new SetQuestionClickListener(this, dialog));
      dialog.show();
      return;
    }
    dialog.setTitleText(R.string.title_forget);
    View questionView = this.inflater.inflate(R.layout.view_question, null, false);
    if (questionView != null)
    {
      dialog.setBodyView(questionView);
      String encodedQuestion;
      String errorSuffix;
      if (this.profileMode)
      {
        // Index 0 of the profile's question info is the encoded question text. initViews reads
        // index 2 as the input hint.
        encodedQuestion = ProfileStore.getInstance(this).getQuestionInfo(this.profileIndex)[0];
        if (encodedQuestion == null) {
          errorSuffix = "_profile";
        } else {
          errorSuffix = null;
        }
      }
      else
      {
        encodedQuestion = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_lock_question", null);
        if (encodedQuestion == null) {
          errorSuffix = "_main";
        } else {
          errorSuffix = null;
        }
      }
      TextView questionText = (TextView)questionView.findViewById(R.id.textView_question);
      if (encodedQuestion != null)
      {
        try
        {
          // The stored question is encoded. TextDecoder turns it into bytes, which become a String
          // with the platform default charset before they are put into the message.
          questionText.setText(getString(R.string.forgot_question_text, new String(TextDecoder.decode(encodedQuestion))));
        }
        catch (DecodeException exception)
        {
          exception.printStackTrace();
          // A question that fails to decode dismisses the dialog and returns, so the buttons are
          // never attached.
          dialog.dismiss();
          return;
        }
      }
      else
      {
        new HashMap().put("PinActivityError", "null_question" + errorSuffix);
      }
    }
    dialog.setPositiveButton(R.string.msg_answer, new ForgetAnswerClickListener(this, dialog));
    dialog.setNegativeButton(R.string.button_ok, new ForgetCancelClickListener(this, dialog));
    dialog.show();
  }

  /**
   * Appends the tag of the pressed button, which is the digit applyTheme gave it, and enables
   * submit. With auto-check on, it runs the same checks as Back after every digit but gives no
   * failure feedback. For example, tags "1", "2", "3", "4" build "1234", which is hashed at each
   * press, and a stored "1234" unlocks on the fourth press.
   */
  public void Number(View view)
  {
    if (!(view instanceof Button)) {
      return;
    }
    this.pinInput.setText(this.pinInput.getText() + ((Button)view).getTag().toString());
    this.submitButton.setEnabled(true);
    if (this.autoCheckPass)
    {
      if (this.lockedPackage.equals(getPackageName()))
      {
        if (this.profileMode)
        {
          if (checkProfilePassword()) {
            finishLock();
          }
        }
        else if ((checkMainPassword()) || (checkProfilePassword())) {
          onUnlockSuccess();
        }
      }
      else if (this.profileMode)
      {
        if (checkProfilePassword()) {
          onUnlockSuccess();
        }
      }
      else if (checkMainPassword()) {
        onUnlockSuccess();
      }
    }
  }

  /**
   * The order matters. The digit buttons are collected and possibly shuffled before applyTheme
   * tags them. showLockedAppInfo binds appNameText and appIconContainer before applyTheme styles
   * them. The theme is loaded just before it is applied.
   */
  @Override
  public final void initViews()
  {
    this.topDecorView = findViewById(R.id.pin_top_left_decor);
    this.bottomDecorView = findViewById(R.id.pin_info_decor);
    this.rootLayout = ((LinearLayout)findViewById(R.id.pin_root_layout));
    Display display = getWindowManager().getDefaultDisplay();
    // Up to API 13 the display size comes from getWidth and getHeight. Later versions fill a Point
    // through getSize.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)
    {
      this.screenWidth = display.getWidth();
      this.screenHeight = display.getHeight();
    }
    else
    {
      Point size = new Point();
      display.getSize(size);
      this.screenWidth = size.x;
      this.screenHeight = size.y;
    }
    this.infoLayout = ((LinearLayout)findViewById(R.id.pin_info_layout));
    this.keypadTable = ((TableLayout)findViewById(R.id.pin_keypad_table));
    this.dividerView = findViewById(R.id.pin_keypad_divider);
    this.infoCenterButton = ((ImageView)findViewById(R.id.pin_top_info_center_button));
    this.titleText = ((TextView)findViewById(R.id.pin_top_title));
    this.pinInput = ((TextView)findViewById(R.id.pin_input_view));
    this.hintText = ((TextView)findViewById(R.id.pin_hint));
    this.submitButton = ((ImageButton)findViewById(R.id.pin_key_submit));
    if (this.submitButton != null) {
      this.submitButton.setEnabled(false);
    }
    if (this.titleText != null) {
      this.titleText.setText(R.string.applock_title);
    }
    if (this.hintText != null) {
      this.hintText.setText(R.string.input_hint);
    }
    this.shuffleKeypad = AppLockPrefs.getInstance(this).isRandomKeyboard();
    // Clearing keeps the list at exactly ten entries when onNewIntent calls initViews again.
    if (this.numberButtons == null) {
      this.numberButtons = new ArrayList();
    } else {
      this.numberButtons.clear();
    }
    Button key0 = (Button)findViewById(R.id.pin_key_0);
    Button key1 = (Button)findViewById(R.id.pin_key_1);
    Button key2 = (Button)findViewById(R.id.pin_key_2);
    Button key3 = (Button)findViewById(R.id.pin_key_3);
    Button key4 = (Button)findViewById(R.id.pin_key_4);
    Button key5 = (Button)findViewById(R.id.pin_key_5);
    Button key6 = (Button)findViewById(R.id.pin_key_6);
    Button key7 = (Button)findViewById(R.id.pin_key_7);
    Button key8 = (Button)findViewById(R.id.pin_key_8);
    Button key9 = (Button)findViewById(R.id.pin_key_9);
    this.numberButtons.add(key0);
    this.numberButtons.add(key1);
    this.numberButtons.add(key2);
    this.numberButtons.add(key3);
    this.numberButtons.add(key4);
    this.numberButtons.add(key5);
    this.numberButtons.add(key6);
    this.numberButtons.add(key7);
    this.numberButtons.add(key8);
    this.numberButtons.add(key9);
    if (this.shuffleKeypad) {
      // Shuffling reorders the list, and applyTheme labels by list index, so each physical key
      // gets a random digit while every digit still appears once.
      Collections.shuffle(this.numberButtons);
    }
    if (this.infoCenterButton != null)
    {
      if (InfoCenterConfigService.hasNewInfo(this)) {
        this.infoCenterButton.setSelected(true);
      }
      this.infoCenterButton.setOnClickListener(new InfoClickListener(this));
    }
    View themeView = findViewById(R.id.pin_top_theme);
    if (themeView != null) {
      themeView.setOnClickListener(new PinThemeClickListener(this));
    }
    // The lock monitor is built in onCreate, so it learns the locked package here, after the
    // superclass has set it.
    if (this.lockMonitor != null) {
      this.lockMonitor.setPackageName(this.lockedPackage);
    }
    hideThemeNotice();
    showLockedAppInfo(getIntent());
    LinearLayout clockLayout = (LinearLayout)findViewById(R.id.pin_top_clock_layout);
    // A home lock replaces the app header and hint with a clock. It shows the date in "yyyy-MM-dd
    // EEE" form and the system's formatted next alarm when one is set.
    if (this.homeLock)
    {
      if (this.iconContainer != null) {
        this.iconContainer.setVisibility(View.GONE);
      }
      if (this.hintText != null) {
        this.hintText.setVisibility(View.GONE);
      }
      if (clockLayout != null) {
        clockLayout.setVisibility(View.VISIBLE);
      }
      View clockView = this.inflater.inflate(R.layout.digital_clock, null);
      clockLayout.addView(clockView);
      TextView dateText = (TextView)clockView.findViewById(R.id.textView_currentDate);
      TextView alarmText = (TextView)clockView.findViewById(R.id.textView_nextAlarm);
      String nextAlarm = Settings.System.getString(getContentResolver(), "next_alarm_formatted");
      if ((!TextUtils.isEmpty(nextAlarm)) && (alarmText != null)) {
        alarmText.setText(nextAlarm);
      }
      String date = new SimpleDateFormat("yyyy-MM-dd  EEE").format(new Date());
      if (dateText != null) {
        dateText.setText(date);
      }
      // Without the wallpaper background, fixed colours are applied to the date, alarm and clock
      // text.
      if (!AppLockPrefs.getInstance(this).useWallpaperBackground())
      {
        dateText.setTextColor(-13388315);
        alarmText.setTextColor(-2144094747);
        ((DigitalClock)clockView.findViewById(R.id.digitalClock_clock)).setTextColor(-13388315);
      }
    }
    else
    {
      clockLayout.setVisibility(View.GONE);
    }
    TextView inputView = (TextView)findViewById(R.id.pin_input_view);
    if (this.profileMode)
    {
      // In profile mode, index 2 of the profile's question info becomes the input hint. Otherwise
      // a non-empty "pref_lock_hint" preference does, and an empty one keeps the layout's hint.
      inputView.setHint(ProfileStore.getInstance(this).getQuestionInfo(this.profileIndex)[2]);
    }
    else
    {
      String hint = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_lock_hint", "");
      if (!hint.equals("")) {
        inputView.setHint(hint);
      }
    }
    this.themeManager = ThemeManager.load(this, ThemeSettings.getInstance(this).getThemePackage(), ThemeSettings.getInstance(this).getThemeSource());
    applyTheme();
    // Matches the initial orientation, as onConfigurationChanged does later. Any other orientation
    // leaves the panel as the layout defines it.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      setLockLayoutVisible(false);
    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      setLockLayoutVisible(true);
    }
    this.autoCheckPass = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("auto_check_pass", true);
    if (isSurfaceSetupNeeded()) {
      // Posting runs the surface setup after the current message, once initViews has returned.
      new Handler().post(new SurfaceSetupRunnable(this));
    }
    // Ads are filled only when DeviceChecker allows them and the user is not premium. The config
    // manager comes from the application, or from ConfigManager.getInstance as a fallback. When
    // the manager, the ad or the device check gives nothing, the container is hidden.
    if ((DeviceChecker.shouldShowAds(this)) && (!AppInfo.isPremium(this)))
    {
      this.adContainer = ((RelativeLayout)findViewById(R.id.unlock_ad_container));
      this.adIconView = ((ImageView)findViewById(R.id.native_ad_icon));
      this.adTitleView = ((TextView)findViewById(R.id.native_ad_title));
      this.adBodyView = ((TextView)findViewById(R.id.native_ad_body));
      this.adCallToActionButton = ((Button)findViewById(R.id.native_ad_call_to_action));
      this.adManager = KKAppLockApplication.getConfigManager();
      if (this.adManager == null) {
        this.adManager = ConfigManager.getInstance(this);
      }
      if (this.adManager != null) {
        this.nativeAdsManager = this.adManager.getAdsManager();
      }
      if (this.nativeAdsManager != null)
      {
        this.nativeAd = this.nativeAdsManager.nextNativeAd();
        if (this.nativeAd != null)
        {
          facebookAdShowCount++;
          MobclickAgent.onEvent(this, "fb_ad_show", String.valueOf(facebookAdShowCount));
          this.adTitle = this.nativeAd.getAdTitle();
          this.adBody = this.nativeAd.getAdBody();
          // Each text or icon is copied only when both its view and its value exist. The icon URL
          // is loaded into its view asynchronously with Picasso.
          this.adIconUrl = this.nativeAd.getAdIcon().getUrl();
          this.adButtonText = this.nativeAd.getAdCallToAction();
          if ((this.adTitleView != null) && (this.adTitle != null)) {
            this.adTitleView.setText(this.adTitle);
          }
          if ((this.adBodyView != null) && (this.adBody != null)) {
            this.adBodyView.setText(this.adBody);
          }
          if ((this.adIconView != null) && (this.adIconUrl != null)) {
            com.squareup.picasso.Picasso.with(this).load(Uri.parse(this.adIconUrl)).into(this.adIconView);
          }
          if ((this.adCallToActionButton != null) && (this.adButtonText != null)) {
            this.adCallToActionButton.setText(this.adButtonText);
          }
          if (this.adContainer != null)
          {
            this.adContainer.setVisibility(View.VISIBLE);
            // The whole container is registered with the ad, so taps anywhere in it count as ad
            // interaction.
            this.nativeAd.registerViewForInteraction(this.adContainer);
          }
          this.nativeAd.setAdListener(new NativeAdListener(this));
        }
        else if (this.adContainer != null)
        {
          this.adContainer.setVisibility(View.GONE);
        }
      }
      else if (this.adContainer != null)
      {
        this.adContainer.setVisibility(View.GONE);
      }
    }
    else if (this.adContainer != null)
    {
      this.adContainer.setVisibility(View.GONE);
    }
  }

  /**
   * A null stored hash gives false. Unlike checkMainPassword, there is no empty-input check here;
   * checkProfilePassword does that before calling it.
   */
  protected boolean matchesProfilePassword(int profileId)
  {
    String savedPassword = ProfileStore.getInstance(this).getPasswordHash(profileId);
    return (savedPassword != null) && (CodeHasher.hash(this.pinInput.getText().toString().trim()).equals(savedPassword));
  }

  /**
   * When lockedPackage is not empty, broadcasts ACTION_APPLICATION_PASSED with the package and
   * extraBundle. A failing broadcast is swallowed so that the lock still finishes. Unlocks of
   * other apps also log two unlock events, the second with the package as its "type" parameter.
   */
  protected void onUnlockSuccess()
  {
    try
    {
      if (this.lockedPackage.length() > 0) {
        sendBroadcast(new Intent("com.kk.applock.ACTION_APPLICATION_PASSED").putExtra("com.topfunapp.applock.extra.package", this.lockedPackage).putExtra("extra_bundle_data", this.extraBundle));
      }
    }
    catch (Exception exception)
    {
      // the lock is still finished below
    }
    if (!this.lockedPackage.equals(getPackageName()))
    {
      Map params = new HashMap();
      params.put("type", this.lockedPackage);
      MobclickAgent.onEvent(this, "unlock_times");
      MobclickAgent.onEvent(this, "unlock_times_app_name_para", params);
    }
    finishLock();
  }

  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    // Landscape hides the info panel and portrait shows it. Other orientations leave it as it is.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      setLockLayoutVisible(false);
      return;
    }
    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      setLockLayoutVisible(true);
      return;
    }
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    // The dark layout takes precedence over the theme package.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Read before the layout is chosen. applyTheme and showLockedAppInfo use it later.
    this.themePackage = ThemeSettings.getInstance(this).getThemePackage();
    if (isDarkLayout()) {
      setLayout(R.layout.activity_pin_dark);
    } else if (TextUtils.equals(this.themePackage, "com.kk.applock")) {
      setLayout(R.layout.activity_pin);
    } else {
      setLayout(R.layout.activity_pin_1);
    }
    // requestWindowFeature and setLayout come before super.onCreate. Android requires window
    // features to be requested before content is set.
    super.onCreate(bundle);
    // Created after super.onCreate, so it receives lockedPackage as the superclass left it.
    this.lockMonitor = new LockController(this, this.lockedPackage, new LockMonitorCallback(this));
  }

  // Releases the theme backgrounds held by the views
  @Override
  protected void onDestroy()
  {
      super.onDestroy();
      try {
          // On API 15 the method returns here and the views keep their backgrounds.
          if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) return;

          rootLayout.setBackgroundDrawable(null);
          dividerView.setBackgroundDrawable(null);
          hintText.setBackgroundDrawable(null);
          appIconContainer.setBackgroundDrawable(null);
          pinInput.setBackgroundDrawable(null);
          infoLayout.setBackgroundDrawable(null);

          // Assumes ten digit buttons. Any exception here, for example from a view that was never
          // bound, is caught and printed, and the rest of the clearing is skipped.
          for (int i = 0; i < 10; i++) {
              Button numberButton = (Button) numberButtons.get(i);
              numberButton.setBackgroundDrawable(null);
          }
          submitButton.setBackgroundDrawable(null);
          findViewById(R.id.pin_key_clear).setBackgroundDrawable(null);
          if (topDecorView != null) topDecorView.setBackgroundDrawable(null);
          if (bottomDecorView != null) bottomDecorView.setBackgroundDrawable(null);
          return;
      } catch (Exception e) {
          e.printStackTrace();
      }

  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Before the layout is ready, the layout is chosen by the same rule as in onCreate. initViews
    // then runs unless the always-show-PIN preference is on and this is neither a profile lock nor
    // a home lock. Once ready, only the header is refreshed from the new intent.
    if (!this.layoutReady)
    {
      if (isDarkLayout()) {
        setLayout(R.layout.activity_pin_dark);
      } else if (TextUtils.equals(this.themePackage, "com.kk.applock")) {
        setLayout(R.layout.activity_pin);
      } else {
        setLayout(R.layout.activity_pin_1);
      }
      if ((!AppLockPrefs.getInstance(this).isAlwaysShowPin()) || (this.profileMode) || (this.homeLock)) {
        initViews();
      }
    }
    else
    {
      showLockedAppInfo(intent);
      hideThemeNotice();
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Pausing resets the lock monitor, as every touch does.
    this.lockMonitor.reset();
    MobclickAgent.onPageEnd("PinActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart("PinActivity");
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    EasyTracker.getInstance().activityStart(this);
    PageTracker.trackPage("PinActivity");
    PreferenceManager.getDefaultSharedPreferences(this).getString("key_user_appid", null);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    EasyTracker.getInstance().activityStop(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Every touch that reaches the activity resets the lock monitor before the default handling
    // runs.
    this.lockMonitor.reset();
    return super.onTouchEvent(event);
  }
}
