/*
 * Shows the premium settings screen: four feature checkboxes handled in onPreferenceClick, a
 * footer button, and a share popup toggled from the title icon. Access counts as unlocked when
 * AppInfo.isPremium is true or a share was stored within the last 15 days. Without access, a
 * checkbox click shows a mode or purchase prompt and turns the feature back off. onStart repeats
 * the access check each time the screen becomes visible and clears the stored hidden, fake-error
 * and random-keyboard flags when it fails. onCreate registers a preference change listener that
 * onDestroy removes.
 */
package com.kk.applock.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.kk.applock.AppComponentSwitcher;
import com.kk.applock.AppLockPrefs;
import com.kk.applock.LogObserverService;
import com.kk.applock.R;
import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.mode.LockModeManager;
import com.kk.applock.prefs.AppSettings;
import com.kk.util.PageTracker;
import com.kk.util.Slog;

import java.util.HashMap;
import com.umeng.analytics.MobclickAgent;

public class PremiumSettingActivity extends PreferenceActivity implements OnPreferenceClickListener {

    /**
     * Looked up in onCreate, compared by reference in onPreferenceClick and reset in onStart when
     * access is missing.
     */
    CheckBoxPreference hiddenPreference, fakeErrorPreference,
            randomKeyboardPreference;
    /**
     * Its click listener is set, but onCreate then removes it from the screen. The reference is
     * kept for the disguise branch of onPreferenceClick.
     */
    private CheckBoxPreference disguisePreference;
    private LayoutInflater inflater;
    private Button footerButton;
    /**
     * Null until showSharePopup succeeds, then reused by PremiumSharePopupListener to toggle
     * visibility. onDestroy dismisses it and sets it back to null.
     */
    PopupWindow sharePopup;
    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly.
     */
    private PremiumPreferenceChangeListener preferenceChangeListener;

    /**
     * Cached result of isRecentlyShared, refreshed in every onStart.
     */
    private boolean sharedRecently = false;

    /**
     * @return true if user shared w/in 15 days, false otherwise
     */
    public static boolean isRecentlyShared(final Context ctx) {
        // A missing timestamp reads as 0 and counts as not shared. Example: a share 10 days ago
        // gives 864000000 ms, below the limit, so true, while 16 days gives 1382400000 ms, so
        // false. A timestamp later than the current clock gives a negative difference and also
        // returns true.
        final long time = AppSettings.getPreferences(ctx).getLong(
                "pref_last_share_time", 0L);
        // 1296000000 ms = 15 days
        return time > 0 && System.currentTimeMillis() - time < 1296000000L;
    }

    public final void showSharePopup(final Context ctx, final View anchor) {
        // A null anchor, or one not yet laid out with zero width or height, returns before
        // anything is created, and sharePopup keeps its old value.
        if (anchor == null || anchor.getHeight() == 0
                || anchor.getWidth() == 0) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new popup_share view and replaces sharePopup with a new
        // PopupWindow.
        final View v = inflater.inflate(R.layout.popup_share, null, false);

        final int popWidth = ctx.getResources().getDimensionPixelOffset(
                R.dimen.preference_popup_width);
        // Width comes from a dimension resource, and height wraps the inflated content.
        sharePopup = new PopupWindow(v, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setOutsideTouchable(true);
        // Placed with top gravity, x at the anchor's left edge and y 30 pixels below its bottom
        // edge. For example, an anchor with bottom 48 puts the popup at y 78.
        sharePopup.showAtLocation(anchor, Gravity.TOP, anchor.getLeft(),
                anchor.getBottom() + 30);
        sharePopup.update();

        final TextView text = (TextView) v.findViewById(R.id.button_share);
        // The popup's share button hands this activity and the given context to
        // PopupShareClickListener.
        text.setOnClickListener(new PopupShareClickListener(this, ctx));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title feature must be requested before super.onCreate builds the window.
        // setFeatureInt then installs the title layout once the preferences are added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.premium_prefs);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.preference_title_left);
        // The title and icon come from the custom title layout and may be missing, which is why
        // both lookups are null-checked.
        TextView title = (TextView) findViewById(android.R.id.title);
        if (title != null) {
            title.setText(R.string.settings_premium);
        }
        ImageView icon = (ImageView) findViewById(android.R.id.icon);
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
            // Tapping the title icon shows or hides the share popup.
            icon.setOnClickListener(new PremiumSharePopupListener(this));
        }

        hiddenPreference = (CheckBoxPreference) findPreference("hidden");
        fakeErrorPreference = (CheckBoxPreference) findPreference("fake_error");
        randomKeyboardPreference = (CheckBoxPreference) findPreference("randomKeyboard");
        disguisePreference = (CheckBoxPreference) findPreference("disguise_feature");
        // All four checkboxes use this activity as click listener, and onPreferenceClick tells
        // them apart by reference.
        hiddenPreference.setOnPreferenceClickListener(this);
        fakeErrorPreference.setOnPreferenceClickListener(this);
        randomKeyboardPreference.setOnPreferenceClickListener(this);
        disguisePreference.setOnPreferenceClickListener(this);

        // The disguise entry is taken off the screen right after its listener is attached.
        getPreferenceScreen().removePreference(disguisePreference);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.more_setting_bottom_buttons, null);
        // If setListFooter does not exist on the running platform, the resulting NoSuchMethodError
        // is caught and the footer is added to the list view directly.
        try {
            setListFooter(footer);
        } catch (NoSuchMethodError e) {
            getListView().addFooterView(footer);
        }
        footerButton = (Button) footer.findViewById(R.id.positiveButton);
        Button neutralButton = (Button) footer.findViewById(R.id.neutralButton);
        // Label set from a raw resource id. onStart replaces it with a second raw id when access
        // is unlocked.
        footerButton.setText(2131165505);
        footerButton.setBackgroundResource(R.drawable.btn_red_selector);
        footerButton.setTextSize(16.0F);
        neutralButton.setVisibility(View.GONE);
        // Footer clicks go to FooterButtonClickListener, which receives this activity.
        footerButton.setOnClickListener(new FooterButtonClickListener(this));
        if (inflater == null) {
            inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // onDestroy unregisters this same instance.
        preferenceChangeListener = new PremiumPreferenceChangeListener(this);
        sp.registerOnSharedPreferenceChangeListener(preferenceChangeListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the change listener and closes any open popup, so neither outlives the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        if (sharePopup != null) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page session started in onResume, under the same page name.
        MobclickAgent.onPageEnd("PremiumSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The share check runs only when premium is false. Either one passing unlocks every
        // feature on this screen.
        boolean premiumUnlocked = AppInfo.isPremium(this);
        if (!premiumUnlocked) {
            premiumUnlocked = PremiumSettingActivity.isRecentlyShared(this);
        }
        // The branches are separate ifs, but preference matches at most one field by reference, so
        // at most one branch runs per click.
        if (preference == hiddenPreference) {
            // 隐藏应用锁图标
            if (!premiumUnlocked) {
                // Lock mode 2 gets the mode prompt instead of a purchase prompt. The purchase
                // argument differs per feature: 0 here, 1 fake error, 2 random keyboard, 5
                // disguise.
                if (LockModeManager.getLockMode(this) == 2) {
                    LockModeManager.showModePrompt(this);
                } else {
                    AppInfo.promptPurchase(this, 0);
                }
                // Undoes the toggle the click already made, both on screen and in the AppLockPrefs
                // flag.
                hiddenPreference.setChecked(false);
                AppLockPrefs.getInstance(this).setHidden(false);
            } else {
                // Reads the stored hidden value, defaulting to true, and sets the notification
                // icon and show_notification_icon to its opposite. For example, hidden true stores
                // show_notification_icon false.
                boolean showIcon = preference.getSharedPreferences().getBoolean(
                        "hidden", true);
                LogObserverService.setNotificationIcon(this, !showIcon, -1);
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("show_notification_icon", !showIcon).commit();
                // A checked box disables the MainActivity component through AppComponentSwitcher,
                // and an unchecked box enables it again.
                if (hiddenPreference.isChecked()) {
                    AppComponentSwitcher.disable(this, "com.kk.applock",
                            "com.kk.applock.MainActivity");
                } else {
                    AppComponentSwitcher.enable(this, "com.kk.applock",
                            "com.kk.applock.MainActivity");
                }
                // A mismatch between the stored value and the checkbox is only logged, not
                // corrected.
                if (showIcon != hiddenPreference.isChecked()) {
                    Slog.log("kk_ProfileSettingActivity", "hide preference error");
                }
            }
        }

        // 虚假密码错误
        if (preference == fakeErrorPreference) {
            // With access this branch changes nothing, and the checkbox keeps the state the click
            // gave it.
            if (!premiumUnlocked) {
                if (LockModeManager.getLockMode(this) == 2) {
                    LockModeManager.showModePrompt(this);
                } else {
                    AppInfo.promptPurchase(this, 1);
                }
                // Clears the stored flag through AppLockPrefs and unticks the box.
                AppLockPrefs.getInstance(this).setFakeError(false);
                fakeErrorPreference.setChecked(false);
            }
        }

        // 随机解密键盘
        if (preference == randomKeyboardPreference) {
            // Same pattern as fake error: with access nothing is changed here.
            if (!premiumUnlocked) {
                if (LockModeManager.getLockMode(this) == 2) {
                    LockModeManager.showModePrompt(this);
                } else {
                    AppInfo.promptPurchase(this, 2);
                }
                // Clears the stored flag through AppLockPrefs and unticks the box.
                AppLockPrefs.getInstance(this).setRandomKeyboard(false);
                randomKeyboardPreference.setChecked(false);
            }
        }

        // The disguise entry was removed from the screen in onCreate, so this branch runs only if
        // that entry is clicked by some other route.
        if (preference == disguisePreference) {
            // 伪装
            if (!premiumUnlocked) {
                if (LockModeManager.getLockMode(this) == 2) {
                    LockModeManager.showModePrompt(this);
                } else {
                    AppInfo.promptPurchase(this, 5);
                }
                // Without access this writes show_notification_icon false, not a disguise flag,
                // and then unticks the box.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                sp.edit().putBoolean("show_notification_icon", false).commit();
                disguisePreference.setChecked(false);
            } else {
                if (disguisePreference.isChecked()) {
                    // Disguise takes effect only when the package com.hi.applock.disguise is
                    // installed. The notification icon is then turned off, the flag stored false,
                    // and MainActivity disabled.
                    if (AppInfo.isInstalled(PremiumSettingActivity.this,
                            "com.hi.applock.disguise")) {
                        LogObserverService.setNotificationIcon(this, false, -1);
                        PreferenceManager.getDefaultSharedPreferences(this).edit()
                                .putBoolean("show_notification_icon", false).commit();
                        AppComponentSwitcher.disable(this, "com.kk.applock",
                                "com.kk.applock.MainActivity");
                    } else {
                        // Otherwise the box is unticked and a dialog offers installation, with
                        // DisguiseInstallListener on yes and DisguiseDismissListener on no.
                        disguisePreference.setChecked(false);
                        final ConfirmDialog dialog = new ConfirmDialog(
                                this);
                        dialog.setTitleText(R.string.dialog_title_install);
                        dialog.setMessageText(R.string.install_disguise_msg);
                        dialog.setPositiveButton(R.string.bt_yes, new DisguiseInstallListener(this, dialog));
                        dialog.setNegativeButton(R.string.bt_no, new DisguiseDismissListener(this, dialog));
                        dialog.show();
                    }
                } else {
                    // Unticking disguise reverses the enable path: icon on, show_notification_icon
                    // true, MainActivity enabled.
                    LogObserverService.setNotificationIcon(this, true, -1);
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("show_notification_icon", true).commit();
                    AppComponentSwitcher.enable(this, "com.kk.applock",
                            "com.kk.applock.MainActivity");
                }
            }
        }

        // Always true, so every click on these four entries counts as handled.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PremiumSettingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so premium or a share window that
        // lapsed while the activity was stopped is caught here. The three feature flags are then
        // cleared in AppLockPrefs and on screen.
        sharedRecently = isRecentlyShared(this);
        if (!AppInfo.isPremium(this) && !sharedRecently) {
            AppLockPrefs.getInstance(this).setHidden(false);
            hiddenPreference.setChecked(false);
            AppLockPrefs.getInstance(this).setFakeError(false);
            fakeErrorPreference.setChecked(false);
            AppLockPrefs.getInstance(this).setRandomKeyboard(false);
            randomKeyboardPreference.setChecked(false);
        } else {
            // With access the footer switches to its alternate label.
            if (footerButton != null) {
                footerButton.setText(2131165506);
            }
        }

        // Picks charge for premium, share for a recent share, and otherwise unknow. Premium wins
        // when both hold.
        String share_charge = "unknow";
        if (AppInfo.isPremium(this)) {
            share_charge = "charge";
        } else if (sharedRecently) {
            share_charge = "share";
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ShareOrCharge", share_charge);

        // Paired with activityStop in onStop.
        EasyTracker.getInstance().activityStart(this);
        PageTracker.trackPage("PremiumSettingActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes an open share popup before normal handling.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        return super.onTouchEvent(event);
    }
}
