/*
 * Supplies the section header rows for the app chooser's sectioned list, building them with the
 * activity's layout inflater.
 */
package com.kk.applock.tool.profile;

import android.view.View;
import android.widget.TextView;

import com.kk.applock.SectionedListAdapter;
import com.kk.applock.R;

final class ChoseAppAdapter extends SectionedListAdapter {
	final ChoseAppActivity activity;

	ChoseAppAdapter(ChoseAppActivity chooseAppActivity) {
		activity = chooseAppActivity;
	}

	@Override
	protected final View createHeaderView(String title, View view) {
		// A recycled view is reused and only its text changes; a new view is inflated with no
		// parent.
		if (view == null)
			view = this.activity.getLayoutInflater().inflate(R.layout.st_applist_item, null);
		TextView nameView = (TextView) view.findViewById(R.id.app_name);
		nameView.setText(title);
		return view;
	}
}
