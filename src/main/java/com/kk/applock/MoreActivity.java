/*
 * Shows rate, share and help buttons, each with its own click listener built from this activity.
 * On every resume it reapplies the current theme and reports page start to the analytics agent,
 * and on pause it reports page end, so theme changes made elsewhere appear when the user returns.
 */
package com.kk.applock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.kk.applock.theme.AppListListener;
import com.kk.applock.theme.ThemeColors;
import com.kk.applock.theme.ThemeManager;
import com.umeng.analytics.MobclickAgent;

public class MoreActivity extends Activity implements AppListListener {
    private ThemeManager themeManager;
    private View rootView;
    private Button rateButton;
    private Button shareButton;
    private Button helpButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        // The root and buttons are looked up here because applyTheme, first called from onResume,
        // uses these fields.
        rootView = findViewById(R.id.root);

        rateButton = (Button) findViewById(R.id.btn_rate);
        rateButton.setOnClickListener(new RateClickListener(this));

        shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new ShareClickListener(this));

        helpButton = (Button) findViewById(R.id.btn_help);
        helpButton.setOnClickListener(new HelpClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyTheme(com.kk.applock.settings.ThemeSettings.getInstance(this).getThemePackage(), com.kk.applock.settings.ThemeSettings.getInstance(this).getThemeSource());
        MobclickAgent.onPageStart("MoreActivity");
        MobclickAgent.onResume(this); 
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoreActivity");
        MobclickAgent.onPause(this);        
    }
    @Override
    public final void applyTheme(String themePackage, String themeSource) {
        // Only when the theme has colors are the root background and each button's shared
        // background and text color set; otherwise the views keep their layout styling.
        themeManager = ThemeManager.load(this, themePackage, themeSource);
        ThemeColors colorConfigs = themeManager.colors;
        if (colorConfigs != null) {

            // 背景颜色
            themeManager.applyBackground(rootView, colorConfigs.moreBackground);
            themeManager.applyBackground(rateButton, colorConfigs.buttonBackground);
            themeManager.applyBackground(shareButton, colorConfigs.buttonBackground);
            themeManager.applyBackground(helpButton, colorConfigs.buttonBackground);

            rateButton.setTextColor(colorConfigs.buttonTextColor);
            shareButton.setTextColor(colorConfigs.buttonTextColor);
            helpButton.setTextColor(colorConfigs.buttonTextColor);
        }
    }
}
