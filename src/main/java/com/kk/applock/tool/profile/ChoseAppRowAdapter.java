/*
 * Adapts ChoseAppActivity's appList to checkable rows. Every call reads the list again, so a
 * redraw shows whatever the activity has put in it.
 */
package com.kk.applock.tool.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.kk.applock.AppInfo;

/**
 * The rows of ChoseAppActivity's list: one ticked or unticked app each, tagged with its AppInfo.
 */
final class ChoseAppRowAdapter extends BaseAdapter {
    final ChoseAppActivity activity;

    ChoseAppRowAdapter(ChoseAppActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        return activity.appList.size();
    }

    public final Object getItem(int position) {
        return activity.appList.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled view that is not a CheckedTextView is not reused; a new multiple-choice row
        // is inflated in its place.
        if (!(view instanceof CheckedTextView)) {
            view = activity.getLayoutInflater().inflate(
                    android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        AppInfo app = (AppInfo) activity.appList.get(position);
        CheckedTextView row = (CheckedTextView) view;
        row.setText(app.label);
        row.setChecked(app.locked);
        // The tag lets ChoseAppActivity.onItemClick find the app of a clicked row and tell that
        // row from the section header.
        row.setTag(app);
        return row;
    }
}
