/*
 * Backs one list section with AppInfo rows, reusing row views and filling in each row's text and
 * check state, plus its icon when showIcons is set. Icons load on first display and are cached on
 * the AppInfo, so release is what drops them when the list goes away.
 */
package com.kk.applock;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of one AppListShowActivity section (layout app_list_item): icon, label, description and
 * the locked box. Each row's tag is its AppInfo, which the row's onClick (ItemClick) reads.
 */
class AppListAdapter extends BaseAdapter {
    private final AppListShowActivity activity;
    /**
     * Held by reference, not copied, so rows the caller adds to this list appear on the next
     * redraw.
     */
    private final ArrayList items;
    private final boolean showIcons;

    AppListAdapter(AppListShowActivity activity, ArrayList items, boolean showIcons) {
        this.activity = activity;
        this.items = items;
        this.showIcons = showIcons;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.app_list_item, parent, false);
        }
        AppInfo app = (AppInfo) items.get(position);
        // Set on every bind, so a reused view always carries the AppInfo it now shows.
        convertView.setTag(app);
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.label);
        ((TextView) convertView.findViewById(R.id.app_description)).setText(app.description);
        ((CheckBox) convertView.findViewById(R.id.app_checked)).setChecked(app.locked);
        if (showIcons) {
            // Cached on the AppInfo, so scrolling back to a row does not load its icon again.
            if (app.icon == null) {
                app.icon = loadIcon(app.packageName);
            }
            ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
        }
        return convertView;
    }

    // A row without a package of its own (incoming calls) gets the default icon.
    private Drawable loadIcon(String packageName) {
        PackageManager pm = activity.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    /** Drops the rows' icons. */
    void release() {
        // Clears only the icons; the rows themselves stay in the list.
        for (int i = 0; i < items.size(); i++) {
            ((AppInfo) items.get(i)).release();
        }
    }
}
