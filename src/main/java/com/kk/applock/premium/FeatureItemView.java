/*
 * Builds one feature card for the premium preview pager. It inflates a layout with a title and an
 * icon into itself, then picks the string and drawable that match the given feature id. The id
 * stays in a public field so the preview can match cards against the selected feature when it
 * colours its indicator dots.
 */
package com.kk.applock.premium;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.applock.R;

public final class FeatureItemView extends LinearLayout {
	
	/**
	 * Read by PremiumPreview.buildIndicators to decide which indicator dot is highlighted.
	 */
	public int featureId = 0;

	private Context context;
	private LayoutInflater inflater;
	
	private TextView titleView;
	private ImageView iconView;

	public FeatureItemView(Context context, int featureId) {
		super(context);
		this.featureId = featureId;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated layout to the card, so view is the card
		// itself and the lookups below search its children.
		View view = inflater.inflate(R.layout.feature_intro_item_layout, this);
		titleView = (TextView)view.findViewById(R.id.feature_title);
		iconView = (ImageView)view.findViewById(R.id.feature_icon);

		// Case order does not matter. Ids with no case, such as 11 or -1, fall to default, and
		// this code sets no text or image for them.
		switch (this.featureId) {
		case 0:
			titleView.setText(R.string.video_title_applock);
			iconView.setImageResource(R.drawable.applock_icon);
			break;
		case 2:
			titleView.setText(R.string.video_title_pattern);
			iconView.setImageResource(R.drawable.pattern_icon);
			break;
		case 1:
			titleView.setText(R.string.video_title_report);
			iconView.setImageResource(R.drawable.camera_icon);
			break;
		case 3:
			titleView.setText(R.string.video_title_mask);
			iconView.setImageResource(R.drawable.ic_mask);
			break;
		case 5:
			titleView.setText(R.string.video_title_tracker);
			iconView.setImageResource(R.drawable.ic_tracker);
			break;
		case 6:
			titleView.setText(R.string.video_title_feature_6);
			iconView.setImageResource(R.drawable.ic_feature_6);
			break;
		case 4:
			titleView.setText(R.string.video_title_hide);
			iconView.setImageResource(R.drawable.hide_icon);
			break;
		case 8:
			titleView.setText(R.string.video_title_launch);
			iconView.setImageResource(R.drawable.launcher_icon);
			break;
		case 9:
			titleView.setText(R.string.video_title_group);
			iconView.setImageResource(R.drawable.ic_group);
			break;
		case 7:
			titleView.setText(R.string.video_title_applaunch);
			iconView.setImageResource(R.drawable.ic_applaunch);
			break;
		case 10:
			titleView.setText(R.string.video_title_widget);
			iconView.setImageResource(R.drawable.ic_widget);
			break;
		default:
			break;
		}
	}
	
}
