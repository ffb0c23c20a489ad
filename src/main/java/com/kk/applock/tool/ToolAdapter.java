/*
 * Binds ToolActivity's list of ToolItem to the tool grid. Each cell shows the item's bitmap icon
 * if it has one, else its resource icon, plus its title. The adapter holds the caller's list
 * itself, so changes made to items elsewhere show after notifyDataSetChanged.
 */
package com.kk.applock.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.applock.R;

import java.util.Iterator;
import java.util.List;

public final class ToolAdapter extends BaseAdapter {

	/**
	 * The list is the caller's own instance; this class never copies it.
	 */
	private List tools;
	private LayoutInflater inflater;
	private Context context;

	public ToolAdapter(Context context, List tools) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tools = tools;
	}

	public final ToolItem getTool(int position) {
		return (ToolItem) tools.get(position);
	}

	/**
	 * Drops the context and inflater, releases every item, and forgets the list.
	 */
	public final void release() {
		this.context = null;
		this.inflater = null;

		if (tools != null) {
			Iterator it = tools.iterator();
			while (it.hasNext()) {
				ToolItem item = (ToolItem) it.next();
				item.release();
			}
			tools = null;
		}
	}

	@Override
	public final int getCount() {
		// After release the list is null, so the grid then sees zero items.
		return tools == null ? 0 : tools.size();
	}

	@Override
	public final Object getItem(int position) {
		return getTool(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, which ToolActivity relies on when it indexes the list.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled cell is reused. Only a fresh cell is inflated.
		if (view == null) {
			view = inflater.inflate(R.layout.item_tool, parent, false);
		}
		ToolItem tool = (ToolItem) tools.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
		TextView label = (TextView) view.findViewById(R.id.tv_title);
		// A bitmap icon wins over the resource id.
		Bitmap iconBmp = tool.getIcon();
		if (iconBmp != null) {
			icon.setImageBitmap(iconBmp);
		} else {
			// A resource id of 0 or less is treated as no icon.
			if (tool.getIconRes() > 0) {
				icon.setImageResource(tool.getIconRes());
			}
		}
		label.setText(tool.getTitle());
		return view;
	}

}
