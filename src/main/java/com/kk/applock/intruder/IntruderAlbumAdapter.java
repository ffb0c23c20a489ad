/*
 * Adapter that feeds a list of Bitmaps to the album grid. It inflates item_album cells and reuses
 * recycled cells through a ViewHolder stored as the view's tag. The list is held by reference, so
 * removals made through the same list show up after notifyDataSetChanged.
 */
package com.kk.applock.intruder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kk.applock.R;

import java.util.List;

public final class IntruderAlbumAdapter extends BaseAdapter {

	final IntruderAlbumActivity activity;
	private Context context;
	private List items;

	public IntruderAlbumAdapter(IntruderAlbumActivity activity, Context context, List items) {
		super();
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the id, so ids shift when earlier items are removed.
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewholder;
		if (view == null) {
			viewholder = new ViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.item_album,parent, false);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		// The ImageView is looked up again even for a recycled cell. Each element is cast to
		// Bitmap, so the list must hold only Bitmaps.
		viewholder.imageView = (ImageView) view.findViewById(R.id.item_image);
		viewholder.imageView.setImageBitmap((Bitmap) items.get(position));
		return view;
	}
}
