/*
 * Lets the user turn the home lock on or off and pick the launcher that Home is forwarded to.
 * onCreate loads both from storage, lists the launchers AppLockHomeActivity returns and marks the
 * stored one. The checkbox writes through AppLockPrefs, and a list tap stores the tapped
 * launcher's package name in the default preferences. homeApps must keep the list order, since
 * onItemClick maps a position back into it.
 */
package com.kk.applock.setting;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.kk.applock.AppLockHomeActivity;
import com.kk.applock.AppLockPrefs;
import com.kk.applock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home lock: a switch for the lock screen shown when the screen comes on, and the real home app
 * ("home_selector") that AppLockHomeActivity forwards Home to.
 */
public class HomeLockSettingActivity extends Activity implements
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    // The launchers AppLockHomeActivity can forward to, in list order.
    private List homeApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_lock_setting);
        setTitle(R.string.home_lock_title);

        CheckBox homeLockBox = (CheckBox) findViewById(R.id.home_lock_switch);
        homeLockBox.setChecked(AppLockPrefs.getInstance(this).isHomeLockCheck());
        // The listener is attached after setChecked, so loading the stored value does not write it
        // back.
        homeLockBox.setOnCheckedChangeListener(this);

        homeApps = AppLockHomeActivity.getHomeActivities(this);
        ArrayList labels = new ArrayList();
        String selected = PreferenceManager.getDefaultSharedPreferences(this).getString("home_selector", null);
        int selectedIndex = -1;
        for (int i = 0; i < homeApps.size(); i++) {
            ResolveInfo info = (ResolveInfo) homeApps.get(i);
            // Matches by package name only, so with several launcher activities in one package the
            // last is checked; with no stored choice, selected is null and nothing matches.
            if (info.activityInfo.packageName.equals(selected)) {
                selectedIndex = i;
            }
            labels.add(info.loadLabel(getPackageManager()).toString());
        }

        ListView homeList = (ListView) findViewById(R.id.home_app_list);
        homeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        homeList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, labels));
        // Without a match the list starts with no checked row.
        if (selectedIndex >= 0) {
            homeList.setItemChecked(selectedIndex, true);
        }
        homeList.setOnItemClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppLockPrefs.getInstance(this).setHomeLock(isChecked);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo info = (ResolveInfo) homeApps.get(position);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("home_selector", info.activityInfo.packageName).commit();
    }
}
