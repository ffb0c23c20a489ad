/*
 * Feeds a fixed list of ready-made views to a ViewPager, adding and removing them as the pager
 * asks; each view is also its own page key.
 */
package com.kk.applock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of views; each page is the view at its position.
 */
public class FeaturePagerAdapter extends PagerAdapter {
    private final List<View> views;

    public FeaturePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the list after removal, so instantiateItem can add the same instance
        // again later.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
