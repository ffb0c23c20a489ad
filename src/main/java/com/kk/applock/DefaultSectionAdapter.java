package com.kk.applock;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * AppListShowActivity's sections; each header is an st_applist_item row with the caption. It is
 * built before the activity has a window, so it inflates only when a header is shown.
 */
class DefaultSectionAdapter extends SectionedListAdapter {
    private final AppListShowActivity activity;

    DefaultSectionAdapter(AppListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    protected View createHeaderView(String title, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.st_applist_item, null);
        }
        ((TextView) convertView.findViewById(R.id.app_name)).setText(title);
        return convertView;
    }
}
