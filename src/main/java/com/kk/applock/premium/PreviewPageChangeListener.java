/*
 * Keeps the preview's indicator dots in step with the pager. On each page selection it marks the
 * dot at that page index and clears the rest, which works because dots are added in page order.
 * Scroll callbacks are ignored.
 */
package com.kk.applock.premium;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.kk.applock.R;

final class PreviewPageChangeListener implements
		ViewPager.OnPageChangeListener {

	final PremiumPreview preview;

	PreviewPageChangeListener(PremiumPreview preview) {
		this.preview = preview;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < preview.indicatorContainer.getChildCount(); i++) {
			ImageView icon = (ImageView) preview.indicatorContainer
					.getChildAt(i);
			if (i == position) {
				icon.setImageResource(R.drawable.ic_locked_small);
			} else {
				icon.setImageResource(R.drawable.circle_small);
			}
		}
	}
}
