/*
 * Flattens several child adapters into one list, section after section, with one header row before
 * each adapter's rows. getItem, getItemViewType and getView walk the sections the same way, taking
 * each section's size off the position until the position falls inside one. View types give the
 * header 0 and shift each section's child types past those of earlier sections, so rows from
 * different adapters never share a recycled view.
 */
package com.kk.applock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list made of sections: each added adapter's rows follow a header row that the subclass builds
 * in createHeaderView. Header rows are not enabled (they take no clicks).
 */
public abstract class SectionedListAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private final ArrayList captions = new ArrayList();
    private final ArrayList adapters = new ArrayList();

    public SectionedListAdapter() {
    }

    public void addSection(String caption, Adapter adapter) {
        // The two lists grow together, so index i pairs a caption with its adapter.
        captions.add(caption);
        adapters.add(adapter);
    }

    /** The header row of a section; convertView is a recycled header row or null. */
    protected abstract View createHeaderView(String title, View convertView);

    public int getCount() {
        int count = 0;
        for (int i = 0; i < adapters.size(); i++) {
            // The +1 counts the section's header: sections of 2 and 3 rows give 3 + 4 = 7.
            count += ((Adapter) adapters.get(i)).getCount() + 1;
        }
        return count;
    }

    public Object getItem(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            Adapter adapter = (Adapter) adapters.get(i);
            if (position == 0) {
                return captions.get(i);
            }
            if (position <= adapter.getCount()) {
                return adapter.getItem(position - 1);
            }
            // Skips this section's header and rows. With sections of 2 and 3 rows, position 4
            // becomes 4 - 3 = 1 here and then maps to the second adapter's item 0.
            position -= adapter.getCount() + 1;
        }
        return null;
    }

    public long getItemId(int position) {
        // Ids are just positions, so they change whenever sections are added.
        return position;
    }

    public int getViewTypeCount() {
        // Starts at 1 for the header type, then adds each child's type count.
        int count = 1;
        for (int i = 0; i < adapters.size(); i++) {
            count += ((Adapter) adapters.get(i)).getViewTypeCount();
        }
        return count;
    }

    public int getItemViewType(int position) {
        int type = TYPE_HEADER + 1;
        for (int i = 0; i < adapters.size(); i++) {
            Adapter adapter = (Adapter) adapters.get(i);
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position <= adapter.getCount()) {
                // Offset by the types of earlier sections: with two adapters of one type each,
                // rows of the first section are type 1 and rows of the second are type 2.
                return type + adapter.getItemViewType(position - 1);
            }
            position -= adapter.getCount() + 1;
            type += adapter.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    public boolean isEnabled(int position) {
        // Headers are disabled; a position past the end gets IGNORE_ITEM_VIEW_TYPE, which is not
        // 0, and so counts as enabled.
        return getItemViewType(position) != TYPE_HEADER;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < adapters.size(); i++) {
            Adapter adapter = (Adapter) adapters.get(i);
            if (position == 0) {
                return createHeaderView((String) captions.get(i), convertView);
            }
            if (position <= adapter.getCount()) {
                return adapter.getView(position - 1, convertView, parent);
            }
            position -= adapter.getCount() + 1;
        }
        return null;
    }

    /** Forgets the sections. */
    public void release() {
        captions.clear();
        adapters.clear();
    }
}
