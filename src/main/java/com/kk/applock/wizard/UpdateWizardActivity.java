/*
 * Pager of pages shown after an update. onCreate builds one WizardView for each update entry for
 * the current version code, then the UpdateInfoView, then a blank trailing page. It adds one
 * indicator dot per page, except for the blank one. Swiping onto the blank page makes
 * onPageSelected call completeWizard, which marks setup as complete for this version and closes
 * the activity.
 */
package com.kk.applock.wizard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.kk.applock.FeaturePagerAdapter;
import com.kk.applock.R;
import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.update.CheckUpdateService;
import com.kk.applock.update.UpdateEntry;

import java.util.ArrayList;
import java.util.List;

public class UpdateWizardActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private ArrayList pages;
    private LinearLayout indicatorLayout;

    /**
     * Through WizardActivity it stores the current version and clears the first-setup flag, then
     * finishes the context when it is an Activity. Any other context only gets the preference
     * writes.
     */
    public static void completeWizard(Context context) {
        // mark the wizard completed for the current version
        WizardActivity.markSetupComplete(context);
        if (context != null && (context instanceof Activity)) {
            ((Activity) context).finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_wizard_layout);
        pager = (ViewPager) findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);
        pages = new ArrayList();
        // Any failure while loading entries is swallowed. Pages built before the failure stay, and
        // the info and blank pages are still added.
        try {
            List updatesList = CheckUpdateService.getUpdateEntries(AppInfo.getVersionCode(this));
            for (int i = 0; i < updatesList.size(); i++) {
                WizardView wizardView = new WizardView(this);
                UpdateEntry entry = (UpdateEntry) updatesList.get(i);
                // A null entry still gets a page, which keeps its layout's default content.
                if (entry != null) {
                    wizardView.setContent(entry.title, entry.image);
                }
                pages.add(wizardView);
            }
        } catch (Exception e) {

        }
        pages.add(new UpdateInfoView(this));
        // trailing empty page: reaching it completes the wizard
        View emptyView = new View(this);
        pages.add(emptyView);

        // A size of 2 means there were no update entries, only the info page and the blank page,
        // so the dots are hidden.
        if (pages.size() == 2) {
            indicatorLayout.setVisibility(View.GONE);
        }
        // One dot for each page except the blank one. For example, 3 entries make 5 pages and 4
        // dots, with the first dot selected.
        for (int i = 0; i < pages.size() - 1; i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.icon_margin_size);
            lp.leftMargin = lp.rightMargin;
            indicatorLayout.addView(iv, lp);

            if (i == 0) {
                iv.setImageResource(R.drawable.dot_select);
            } else {
                iv.setImageResource(R.drawable.dot_unselect);
            }
        }

        pager.setAdapter(new FeaturePagerAdapter(pages));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(this);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged
     * (int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(
     * int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        // The last index is the blank page. For example, with 5 pages, selecting position 4
        // completes the wizard.
        if (position == pages.size() - 1) {
            completeWizard(this);
        }

        // Highlights the dot at the page's index. On the blank page no dot has that index, so
        // every dot is shown unselected.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {

            ImageView iv = (ImageView) indicatorLayout.getChildAt(i);
            if (i == position) {
                iv.setImageResource(R.drawable.dot_select);
            } else {
                iv.setImageResource(R.drawable.dot_unselect);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UpdateWizardActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UpdateWizardActivity");
        MobclickAgent.onResume(this);
    }
}
