/*
 * Builds the feature preview: a ViewPager of FeatureItemView cards plus a row of indicator dots,
 * opened on the selected feature. Cards are made in a fixed order for feature ids 0 to 4 and 7 to
 * 10, so from id 7 up the page index is the id minus two. initViews creates the cards,
 * buildIndicators adds one dot per card, and PreviewPageChangeListener restyles the dots through
 * the package-visible indicatorContainer.
 */
package com.kk.applock.premium;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.applock.FeaturePagerAdapter;
import com.kk.applock.R;

import java.util.ArrayList;

public class PremiumPreview extends LinearLayout {

	private Context context;

	private ViewPager pager;
	private ArrayList<View> items;
	private LayoutInflater inflater;

	/**
	 * Stays 0 when built from XML through the two-argument constructor, so that path opens on the
	 * first card.
	 */
	private int selectedFeatureId = 0;
	
	/**
	 * Child i is the dot for page i, which is what onPageSelected relies on.
	 */
	LinearLayout indicatorContainer;

	private TextView titleView;
	
	
	public PremiumPreview(Context context, int selectedFeatureId) {
		super(context);
		this.context = context;
		this.selectedFeatureId = selectedFeatureId;
		initViews();
	}

	public PremiumPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	// set up adapter and listener
	private void initViews() {
		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		View view = inflater.inflate(R.layout.premium_preview_layout, this,
				true);
		
		pager = (ViewPager) view.findViewById(R.id.viewPager);
		
		indicatorContainer = (LinearLayout)view.findViewById(R.id.indicator_container);
		titleView = (TextView)view.findViewById(R.id.video_title);

		if (items == null) {
			items = new ArrayList<View>();
		} else {
			items.clear();
		}
		// Insertion order is page order: ids 0 to 4 take pages 0 to 4 and ids 7 to 10 take pages 5
		// to 8.
		FeatureItemView itemLock = new FeatureItemView(context, 0);
		items.add(itemLock);
		
		FeatureItemView itemReport = new FeatureItemView(context, 1);
		items.add(itemReport);
		
		FeatureItemView itemPattern = new FeatureItemView(context, 2);
		items.add(itemPattern);
		
		FeatureItemView itemMask = new FeatureItemView(context, 3);
		items.add(itemMask);
		
		FeatureItemView itemHide = new FeatureItemView(context, 4);
		items.add(itemHide);
		
		FeatureItemView itemAppLauncher = new FeatureItemView(context, 7);
		items.add(itemAppLauncher);
		
		FeatureItemView itemLauncher = new FeatureItemView(context, 8);
		items.add(itemLauncher);
		
		FeatureItemView itemGrouping = new FeatureItemView(context, 9);
		items.add(itemGrouping);
		
		FeatureItemView itemWidget= new FeatureItemView(context, 10);
		items.add(itemWidget);
		
		// Dots must match items one to one and in order, because onPageSelected looks them up by
		// page position.
		buildIndicators();
		FeaturePagerAdapter adapter = new FeaturePagerAdapter(items);
		pager.setAdapter(adapter);
		// feature ids above 4 skip the two ids that have no page
		pager.setCurrentItem(selectedFeatureId <= 4 ? selectedFeatureId : selectedFeatureId -2);
		pager.setOnPageChangeListener(new PreviewPageChangeListener(this));
		
	}
	
	private void buildIndicators() {
		for (int i = 0; i < items.size(); i++) {
			ImageView icon = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = getResources().getDimensionPixelSize(R.dimen.indicator_gap);
			params.leftMargin = getResources().getDimensionPixelSize(R.dimen.indicator_gap);
			indicatorContainer.addView(icon, params);
			FeatureItemView fv = (FeatureItemView)items.get(i);
			// This compares feature ids rather than positions, so the card for id 7 at position 5
			// gets the lit dot.
			if (fv.featureId == selectedFeatureId) {
				icon.setImageResource(R.drawable.ic_locked_small);
			} else {
				icon.setImageResource(R.drawable.circle_small);
			}
		}
	}
}
