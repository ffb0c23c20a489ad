/*
 * Shows the app's tools as a grid and routes each tap by the item's id. The grid can open a
 * settings screen, open the theme picker, or open one of three lock profiles. onCreate builds a
 * fixed, ordered list of ToolItem and shares that same list with ToolAdapter and, by position,
 * with ToolReceiver. The receiver renames profile items when a profile_name_change broadcast
 * arrives. Profile, auto-task and hide-app items of type 1 open only when lockEnabled is true, and
 * onStart refreshes that flag. Otherwise the tap leads to a lock-mode prompt or the lock screen.
 * Opening a profile either starts the PIN screen or, if the profile is not yet set up, asks
 * whether to create a new password or reuse the current one.
 */
package com.kk.applock.tool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.google.analytics.tracking.android.EasyTracker;
import com.kk.applock.PinActivity;
import com.kk.applock.R;
import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.hide.HiddenAppsActivity;
import com.kk.applock.intruder.IntruderSettingActivity;
import com.kk.applock.mode.LockModeManager;
import com.kk.applock.setting.HomeLockSettingActivity;
import com.kk.applock.setting.PremiumSettingActivity;
import com.kk.applock.setting.RemoteControlSettingActivity;
import com.kk.applock.setting.SwitchLockSettingActivity;
import com.kk.applock.theme.ThemeTabActivity;
import com.kk.applock.tool.profile.data.ProfileStore;
import com.kk.applock.tool.task.TaskActivity;
import com.kk.applock.vote.VoteActivity;
import com.kk.util.PageTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ToolActivity extends Activity implements OnItemClickListener {

    private GridView gridView;
    /**
     * Package-private so ToolReceiver can call notifyDataSetChanged after it renames an item.
     */
    ToolAdapter adapter;
    /**
     * The same list object is held by the adapter. ToolReceiver reads the profile items by their
     * offset from the end, so the order built in onCreate matters.
     */
    List tools;

    private BroadcastReceiver receiver;

    /**
     * Starts false until onStart reads the real state. Tapping a gated item before then takes the
     * locked path.
     */
    private boolean lockEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tool);
        gridView = (GridView) findViewById(R.id.gv_tollBox);
        // The items below are appended in a fixed order: the three profiles come second to last,
        // just before the pro-features item.
        if (tools == null) {
            tools = new ArrayList();
        }
        // Theme
        ToolItem item2 = new ToolItem();
        item2.setIconRes(R.drawable.tool_ic_theme);
        item2.setTitle(getString(R.string.tool_theme));
        // Type is read only for ids 1–3, 24 and 34, where a value other than 0 makes the tap
        // depend on lockEnabled. For this id it is not read.
        item2.setType(0);
        item2.setId(20);
        tools.add(item2);

        // Intruder selfie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // This item exists only on API 14 and up. On older devices the list holds one item
            // fewer and later indexes shift down by one, but offsets counted from the end stay the
            // same.
            ToolItem item28 = new ToolItem();
            item28.setIconRes(R.drawable.tool_ic_intruder);
            item28.setTitle(getString(R.string.tool_intruder_selfie));
            item28.setType(0);
            item28.setId(38);
            tools.add(item28);
        }

        ToolItem item3 = new ToolItem();
        item3.setIconRes(R.drawable.tool_ic_lock_switch);
        item3.setTitle(getString(R.string.tool_lock_switch));
        item3.setType(1);
        // The id is the key onItemClick switches on; 36 opens SwitchLockSettingActivity without
        // any lock check.
        item3.setId(36);
        tools.add(item3);

        ToolItem item2a = new ToolItem();
        item2a.setIconRes(R.drawable.tool_ic_lock_screen);
        item2a.setTitle(getString(R.string.tool_lock_screen));
        item2a.setType(1);
        item2a.setId(35);
        tools.add(item2a);

         ToolItem item2b = new ToolItem();
         item2b.setIconRes(R.drawable.tool_ic_remote_control);
         item2b.setTitle(getString(R.string.tool_remote_control));
         item2b.setType(1);
         item2b.setId(37);
         tools.add(item2b);

         ToolItem item2c = new ToolItem();
         item2c.setIconRes(R.drawable.tool_ic_hide_app);
         item2c.setTitle(getString(R.string.tool_hide_app));
         item2c.setType(1);
         item2c.setId(34);
         tools.add(item2c);

        ToolItem item6 = new ToolItem();
        item6.setIconRes(R.drawable.tool_ic_auto_task);
        item6.setTitle(getString(R.string.tool_auto_task));
        item6.setType(1);
        // With type 1, a tap on auto-task opens TaskActivity only while lockEnabled is true.
        item6.setId(24);
        tools.add(item6);

        // 1st profile: stored name, else the default title
        ToolItem item3a = new ToolItem();
        item3a.setIconRes(R.drawable.tool_ic_profile_1);
        // getProfileName gives null when no name is stored, and the item then falls back to the
        // default string. For example, after a rename to "Work", that name shows here on the next
        // onCreate.
        String name = ProfileStore.getInstance(this)
                .getProfileName(1);
        if (name != null)
            item3a.setTitle(name);
        else
            item3a.setTitle(getString(R.string.tool_profile_1));
        item3a.setType(1);
        // The id equals the profile number, and openTool uses it as the ProfileStore key and the
        // PIN-screen extra.
        item3a.setId(1);
        tools.add(item3a);

        // 2nd profile: stored name, else the default title
        ToolItem item3b = new ToolItem();
        item3b.setIconRes(R.drawable.tool_ic_profile_2);
        name = ProfileStore.getInstance(this).getProfileName(
                2);
        if (name != null)
            item3b.setTitle(name);
        else
            item3b.setTitle(getString(R.string.tool_profile_2));
        item3b.setType(1);
        item3b.setId(2);
        tools.add(item3b);

        // 3rd profile: stored name, else the default title
        ToolItem item3c = new ToolItem();
        item3c.setIconRes(R.drawable.tool_ic_profile_3);
        name = ProfileStore.getInstance(this).getProfileName(
                3);
        if (name != null)
            item3c.setTitle(name);
        else
            item3c.setTitle(getString(R.string.tool_profile_3));
        item3c.setType(1);
        item3c.setId(3);
        tools.add(item3c);

        ToolItem item4 = new ToolItem();
        item4.setIconRes(R.drawable.tool_ic_premium);
        item4.setTitle(getString(R.string.tool_pro_features));
        item4.setType(0);
        // This stays the last item. ToolReceiver counts the profiles back from it: sizes minus 4,
        // 3 and 2.
        item4.setId(21);
        tools.add(item4);

        // tools was set just above, so this branch always runs and the grid always gets an adapter
        // and click listener.
        if (tools != null) {
            adapter = new ToolAdapter(this, tools);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }

        // One receiver is registered with three single-action filters. The single
        // unregisterReceiver in onDestroy removes all three.
        receiver = new ToolReceiver(this);
        registerReceiver(receiver, new IntentFilter(
                "profile_name_change1"));
        registerReceiver(receiver, new IntentFilter(
                "profile_name_change2"));
        registerReceiver(receiver, new IntentFilter(
                "profile_name_change3"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter.release already releases every item and drops its own list reference. The loop
        // then releases the same items again, but ToolItem.release recycles a bitmap only if it is
        // not yet recycled.
        adapter.release();
        if (tools != null && !tools.isEmpty()) {
            Iterator it = tools.iterator();
            while (it.hasNext()) {
                ToolItem item = (ToolItem) it.next();
                item.release();
            }
            tools.clear();
            // After this, ToolReceiver's null check on tools skips any rename.
            tools = null;
        }
        // Unregistering comes last, after the list is already null.
        unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // Grid positions map directly to list indexes, because getItemId returns the position.
        ToolItem tool = adapter.getTool(position);
        // A new map for each tap, holding the single "type" entry sent with the analytics event.
        Map params = new HashMap();
        switch (tool.getId()) {
            case 20:
                // Unlike most cases, this one sends no analytics event.
                ThemeTabActivity.open(this);
                break;
            case 21:
                startActivity(new Intent(this, PremiumSettingActivity.class));
                params.put("type", "Pro Feature");
                MobclickAgent.onEvent(ToolActivity.this,
                        "main_tool_click_para", params);
                break;
            case 1:
            case 2:
            case 3:
                // Profiles of type 0 open directly; others need the lock to be passed first
                if (tool.getType() == 0) {
                    openTool(tool);
                } else {
                    // lockEnabled is the value read in the last onStart.
                    if (lockEnabled) {
                        openTool(tool);
                    } else {
                        // In lock mode 2, a prompt about the mode is shown instead of the lock
                        // screen.
                        if (LockModeManager.getLockMode(this) == 2) {
                            LockModeManager.showModePrompt(ToolActivity.this);
                        } else {
                            // 3 is passed here, while auto-task passes 4 and hide-app passes 9, so
                            // each caller hands the lock screen its own value.
                            AppInfo.openLockScreen(this,
                                    3);
                        }
                    }
                }
                // The event is logged whichever branch ran, even when only the lock screen or
                // prompt was shown.
                params.put("type", "Lock");
                MobclickAgent.onEvent(ToolActivity.this,
                        "main_tool_click_para", params);
                break;
            case 24:
                // The intent is built up front but started only when access is allowed.
                Intent taskIntent = new Intent(this, TaskActivity.class);
                if (tool.getType() == 0) {
                    startActivity(taskIntent);
                } else {
                    if (lockEnabled) {
                        startActivity(taskIntent);
                    } else {
                        if (LockModeManager.getLockMode(this) == 2) {
                            LockModeManager.showModePrompt(ToolActivity.this);
                        } else {
                            // Same gating as the profiles, with this tool's own value for the lock
                            // screen.
                            AppInfo.openLockScreen(this,
                                    4);
                        }
                    }
                }
                params.put("type", "Auto-task");
                MobclickAgent.onEvent(ToolActivity.this,
                        "main_tool_click_para", params);
                break;
            case 34:
                // Same three-way gating as auto-task: type 0 opens at once, an enabled lock opens,
                // otherwise prompt or lock screen.
                Intent hiddenAppsIntent = new Intent(this, HiddenAppsActivity.class);
                if (tool.getType() == 0) {
                    startActivity(hiddenAppsIntent);
                } else {
                    if (lockEnabled) {
                        startActivity(hiddenAppsIntent);
                    } else {
                        if (LockModeManager.getLockMode(this) == 2) {
                            LockModeManager.showModePrompt(ToolActivity.this);
                        } else {
                            AppInfo.openLockScreen(this,
                                    9);
                        }
                    }
                }
                params.put("type", "Hide App");
                MobclickAgent.onEvent(ToolActivity.this,
                        "main_tool_click_para", params);
                break;
            case 22:
                AppInfo.shareApp(this);
                params.put("type", "Share");
                MobclickAgent.onEvent(ToolActivity.this,
                        "main_tool_click_para", params);
                break;
            case 23:
                AppInfo.rateApp(this);
                params.put("type", "Like it,Rate");
                MobclickAgent.onEvent(ToolActivity.this,
                        "main_tool_click_para", params);
                break;
            case 32:
                VoteActivity.open(this);
                break;
            case 25:
                if (AppInfo.isInstalled(this, "com.hi.piclock")) {
                    AppInfo.launchApp(this, "com.hi.piclock");
                } else {
                    AppInfo.openMarket(
                            this,
                            "com.hi.piclock&referrer=utm_source%3Dplugin%26utm_medium%3Dapplock");
                }
                break;
            case 33:
                if (AppInfo.isInstalled(this, "com.hi.kidszone")) {
                    AppInfo.launchApp(this, "com.hi.kidszone");
                } else {
                    AppInfo.openMarket(this,
                            "com.hi.kidszone&referrer=utm_source%3Dplugin%26utm_medium%3Dapplock");
                }
                break;
            case 37:
                // These setting screens open directly, with no lockEnabled check.
                startActivity(new Intent(this, RemoteControlSettingActivity.class));
                params.put("type", "Remote Control");
                MobclickAgent.onEvent(this, "main_tool_click_para",
                        params);
                break;
            case 36:
                startActivity(new Intent(this, SwitchLockSettingActivity.class));
                params.put("type", "Lock Switch");
                MobclickAgent.onEvent(this, "main_tool_click_para",
                        params);
                break;
            case 35:
                startActivity(new Intent(this, HomeLockSettingActivity.class));
                params.put("type", "Lock Screen");
                MobclickAgent.onEvent(this, "main_tool_click_para",
                        params);
                break;
            case 38:
                startActivity(new Intent(this, IntruderSettingActivity.class));
                params.put("type", "Intruder selfie");
                MobclickAgent.onEvent(this, "main_tool_click_para",
                        params);
                break;
            // Ids with no case are ignored.
            default:
                break;
        }
    }

    /**
     * Opens the profile behind a grid item. If ProfileStore says it is not set up, a dialog asks
     * how to create it; otherwise the PIN screen is started in profile mode.
     */
    private void openTool(ToolItem item) {
        final int profileId = item.getId();
        // The title is saved as the profile name before the check. On the first open, the default
        // string title becomes the stored name.
        ProfileStore.getInstance(ToolActivity.this).setProfileName(item.getId(),
                item.getTitle());
        boolean isProfileSet = ProfileStore.getInstance(ToolActivity.this)
                .isProfileSet(profileId);
        if (!isProfileSet) {
            final ConfirmDialog dialog = new ConfirmDialog(ToolActivity.this);
            dialog.setTitleText(R.string.dialog_title_tip);
            dialog.setMessageText(R.string.profile_setup_message);
            // The positive button starts the setup wizard so the user can choose a new password
            // for this profile.
            dialog.setPositiveButton(R.string.profile_setup_new_password,
                    new WizardClickListener(this, item, dialog));
            // The negative button copies the current lock credentials into the profile.
            dialog.setNegativeButton(R.string.profile_setup_use_current,
                    new ProfileClickListener(this, profileId, item, dialog));
            dialog.show();
        } else {
            // Same value as profileId above.
            final int profile = item.getId();
            final Intent intent = new Intent(ToolActivity.this,
                    PinActivity.class);
            // These extras tell PinActivity that this is a profile unlock for the app's own
            // package, and which profile it is.
            intent.putExtra("lockedPackagName", "com.kk.applock");
            intent.putExtra("profile_type_extur", true);
            intent.putExtra("profile_type_id", profile);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page and session that onResume started, so each visible period is counted once.
        MobclickAgent.onPageEnd("ToolActivity");
        MobclickAgent.onPause(ToolActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ToolActivity");
        MobclickAgent.onResume(ToolActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is read again on every start, so coming back from the lock screen or settings picks
        // up the new state before the next tap.
        lockEnabled = AppInfo.isLockEnabled(this);
        EasyTracker.getInstance().activityStart(this);
        PageTracker.trackPage("ToolActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with activityStart in onStart.
        EasyTracker.getInstance().activityStop(this);
    }

}
