/*
 * Keeps the profile titles in ToolActivity's grid current. On a profile_name_change1, 2 or 3
 * broadcast, it finds that profile's item by its offset from the end of the shared list. It
 * reloads the item's name from ProfileStore and then refreshes the adapter.
 */
package com.kk.applock.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kk.applock.tool.profile.data.ProfileStore;

final class ToolReceiver extends BroadcastReceiver {

    final ToolActivity activity;

    ToolReceiver(ToolActivity toolActivity) {
        this.activity = toolActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Each action is checked separately, and the adapter refresh below runs even when no
        // action matched.
        String action = intent.getAction();
        // The three profile items sit just before the last item of the list
        if (action.equals("profile_name_change1")) {
            if (activity.tools != null) {
                ToolItem profileItem = (ToolItem) activity.tools
                        .get(activity.tools.size() - 4);
                // The name is looked up by the item's own id, not by the number in the action.
                profileItem.setTitle(ProfileStore.getInstance(activity)
                        .getProfileName(profileItem.getId()));
            }
        }
        if (action.equals("profile_name_change2")) {
            if (activity.tools != null) {
                ToolItem profileItem = (ToolItem) activity.tools
                        .get(activity.tools.size() - 3);
                profileItem.setTitle(ProfileStore.getInstance(activity)
                        .getProfileName(profileItem.getId()));
            }
        }
        if (action.equals("profile_name_change3")) {
            if (activity.tools != null) {
                ToolItem profileItem = (ToolItem) activity.tools
                        .get(activity.tools.size() - 2);
                profileItem.setTitle(ProfileStore.getInstance(activity)
                        .getProfileName(profileItem.getId()));
            }
        }
        // This is needed because the title was changed on the item in place and the grid would not
        // redraw on its own.
        activity.adapter.notifyDataSetChanged();
    }

}
