/*
 * Shows the notification settings screen and keeps the notification in step with two stored
 * values. When notification_design or notification_click_enable changes, onSharedPreferenceChanged
 * turns the notification icon off and on again with the current design index. The activity
 * registers itself as that listener in onCreate and unregisters in onDestroy. The design,
 * click-enable, show-icon and task-manager entries get listener objects holding this activity.
 * showDesignDialog and showClickEnableDialog each build a dialog with its own confirm and cancel
 * listener classes.
 */
package com.kk.applock.setting;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.kk.applock.LogObserverService;
import com.kk.applock.R;
import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.ui.NotificationDesignView;
import com.kk.util.PageTracker;
import com.umeng.analytics.MobclickAgent;

public class ServiceNotifiSettingActivity extends PreferenceActivity implements
        OnSharedPreferenceChangeListener {
    /**
     * Set in onCreate from the show_notification_icon key.
     */
    CheckBoxPreference showIconPreference;
    /**
     * Replaced by a new view on every showDesignDialog call, so it holds the view of the latest
     * design dialog and is null before the first one.
     */
    NotificationDesignView notificationDesignView;

    /**
     * Each call creates a new dialog and design view. Both button listeners receive this activity
     * and the dialog.
     */
    protected final void showDesignDialog() {
        final ConfirmDialog d = new ConfirmDialog(this);
        d.setTitleText(R.string.settings_select_notification_icon_dialog_title);
        notificationDesignView = new NotificationDesignView(this);
        d.setBodyView(notificationDesignView);
        d.setPositiveButton(R.string.dialog_ok, new DesignConfirmListener(this, d));
        d.setNegativeButton(R.string.dialog_cancel, new DesignCancelListener(this, d));
        d.show();
    }

    /**
     * Each call builds a new dialog whose confirm and cancel listeners get this activity and the
     * dialog.
     */
    protected final void showClickEnableDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(R.string.settings_notification_click_enable_dialog_title);
        dialog.setMessageText(R.string.settings_notification_click_enable_dialog_content);
        dialog.setPositiveButton(R.string.notification_click_dialog_ok, new ClickEnableConfirmListener(this, dialog));
        dialog.setNegativeButton(R.string.notification_click_dialog_cancel, new ClickEnableCancelListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.service_notifi_prefs);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.preference_title_left);
        TextView title = (TextView) findViewById(android.R.id.title);
        if (title != null) {
            title.setText(R.string.settings_service_notifi);
        }

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Registered before the summary is set up; onDestroy unregisters it.
        sp.registerOnSharedPreferenceChangeListener(this);
        // The design is stored as a string and used directly as an index into
        // notification_designs, so "2" selects the third label. A non-numeric value throws
        // NumberFormatException, and an index past the array end throws
        // ArrayIndexOutOfBoundsException.
        int index = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                this).getString("notification_design", "0"));
        String[] notification_designs = getResources().getStringArray(
                R.array.notification_designs);
        findPreference("notification_design").setSummary(
                notification_designs[index]);
        // Both entries use the NotifiPrefClickListener class, each through its own instance.
        findPreference("notification_design").setOnPreferenceClickListener(new NotifiPrefClickListener(this));
        findPreference("notification_click_enable").setOnPreferenceClickListener(new NotifiPrefClickListener(this));
        // On GINGERBREAD_MR1 (API 10) and below, the click-enable entry is removed from the
        // screen.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            getPreferenceScreen().removePreference(findPreference("notification_click_enable"));
        }

        PreferenceCategory category_1 = (PreferenceCategory) findPreference("category_1");
        PreferenceCategory category_2 = (PreferenceCategory) findPreference("category_2");

        // From ICE_CREAM_SANDWICH (API 14) on, both category headers use the app's
        // preference_layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            category_1.setLayoutResource(R.layout.preference_layout);
            category_2.setLayoutResource(R.layout.preference_layout);
        }
        // Clicks on this box go to ShowIconClickListener.
        showIconPreference = (CheckBoxPreference) findPreference("show_notification_icon");
        showIconPreference
                .setOnPreferenceClickListener(new ShowIconClickListener(this));

        Preference lockTaskmanaPref = findPreference("lock_task_manager");
        lockTaskmanaPref.setOnPreferenceClickListener(new LockTaskManagerClickListener(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServiceNotifiSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ServiceNotifiSettingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Turns the icon off with -1, then on with the new design, and updates the summary from
        // the same array. For example, a stored "1" ends in setNotificationIcon(this, true, 1) and
        // the second label as summary.
        if (key.equals("notification_design")) {
            int design = Integer.parseInt(sharedPreferences.getString(key, "0"));
            LogObserverService.setNotificationIcon(this, false, -1);
            LogObserverService.setNotificationIcon(this, true, design);
            String[] notification_designs = getResources().getStringArray(
                    R.array.notification_designs);
            findPreference(key).setSummary(notification_designs[design]);
        }
        // A click-enable change runs the same off-then-on cycle with the stored design, defaulting
        // to 0, and leaves the summary alone.
        if (key.equals("notification_click_enable")) {
            int design = Integer.parseInt(sharedPreferences.getString("notification_design", "0"));
            LogObserverService.setNotificationIcon(this, false, -1);
            LogObserverService.setNotificationIcon(this, true, design);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
        PageTracker.trackPage("ServiceNotifiSettingActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }
}
