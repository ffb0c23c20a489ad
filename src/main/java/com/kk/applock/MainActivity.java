/*
 * Hosts the app list and tools screens as activities embedded in an ActivityGroup; their decor
 * views are paged by a ViewPager, and two text tabs are kept in step with it. On create it also
 * starts the monitoring service when locking is enabled, registers or unregisters the uninstall
 * observer, migrates old default preferences, and resets any positive relock timeout. onStart may
 * show the usage-access and setup-wizard dialogs, onRestart shows the secure-code tip once per
 * flagged intent, and onResume reapplies the theme each time.
 */
package com.kk.applock;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.prefs.PreferenceEditor;
import com.kk.applock.startup.AppStartup;
import com.kk.applock.theme.AppListListener;
import com.kk.applock.theme.ThemeColors;
import com.kk.applock.theme.ThemeManager;
import com.kk.applock.tool.ToolActivity;
import com.kk.applock.vote.UnInstallService;
import com.kk.applock.wizard.WizardActivity;
import com.kk.util.PageTracker;

import java.util.ArrayList;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends ActivityGroup implements OnPageChangeListener, AppListListener {

    private TextView appListTab;
    private TextView toolTab;
    ConfirmDialog accessDialog;
    private ImageView menuIcon;
    int currentPage;
    private ThemeManager themeManager;
    ViewPager pager;
    ConfirmDialog secureCodeDialog;
    ConfirmDialog setupDialog;

    public MainActivity() {
        // Passing false lets the LocalActivityManager keep more than one embedded activity
        // running, which both pages need.
        super(false);
    }

    /**
     * FILL_IN_DATA copies this activity's intent data only when the child intent has none; the
     * child's decor view becomes a pager page.
     */
    private View startTabActivity(String tagName, Intent intent) {
        intent.fillIn(getIntent(), Intent.FILL_IN_DATA);
        Window window = getLocalActivityManager().startActivity(
                tagName, intent);
        return window.getDecorView();
    }
    
    private TextView getTabView(int position) {
        // Page 0 is the app list tab and page 1 the tools tab; any other position gives null.
        if (position == 1) {
            return toolTab;
        } else if (position == 0) {
            return appListTab;
        }
        return null;
    }
    private void selectTab(int newPosition, int oldPosition){

        TextView oldTextView = getTabView(oldPosition);
        TextView newTextView = getTabView(newPosition);
        // Selection changes only when both positions map to a tab, but currentPage is updated in
        // any case.
        if (oldTextView != null && newTextView != null) {
            oldTextView.setSelected(false);
            newTextView.setSelected(true);
        }
        currentPage = newPosition;
    }
    protected final void refreshLock() {
        AppInfo.refreshLock(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // 初始化底部选择栏
        
        appListTab = (TextView) findViewById(R.id.main_tab_app);
        toolTab = (TextView) findViewById(R.id.main_tab_tool);

        appListTab.setOnClickListener(new TabClickListener(this,0));
        toolTab.setOnClickListener(new TabClickListener(this,1));

        pager = (ViewPager) findViewById(R.id.main_viewpager);
        final ArrayList<View> list = new ArrayList<View>();
        Intent intent_applist = new Intent(this, AppListShowActivity.class);
        // The order of adding views sets the page indices, which must match the tab indices in
        // getTabView.
        list.add(startTabActivity("applist", intent_applist));
        Intent intent_tool  = new Intent(this, ToolActivity.class);
        list.add(startTabActivity("tool", intent_tool));
        currentPage = 0;
        pager.setAdapter(new FeaturePagerAdapter(list));
        // The first page and tab are selected before the change listener is attached.
        pager.setCurrentItem(currentPage);
        appListTab.setSelected(true);
        pager.setOnPageChangeListener(this);
        
        menuIcon = (ImageView) findViewById(R.id.btn_main_menu);
        menuIcon.setOnClickListener(new IconClickListener(this));

        LockService.getInstance(this).init();
        // auto start LogObserverService
        if (AppLockPrefs.getInstance(this).isLockEnabled()) {
            startService(new Intent(this, LogObserverService.class));
        }
        // register uninstall observer
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                && (UnInstallService.getState(this) == 1)) {
            UnInstallService.register(this);
        } else {
            UnInstallService.unregister(this);
        }
        
        SharedPreferences filePrefs = getSharedPreferences("world_readable_pref", Context.MODE_PRIVATE);
        // A missing password here means the newer store was never filled, so values are copied
        // from the default preferences.
        String password = filePrefs.getString("password", null);
        // to compatible with older version,else user should inputpassword again.
        if (password == null) {
            SharedPreferences oldPrefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            // The anti-theft flag is copied only when it was true, and the security number only
            // when it is non-null.
            if (oldPrefs.getBoolean("enable_anti_theft", false)) {
                String securityNumber = oldPrefs.getString("key_security_number",
                        null);
                if (securityNumber != null) {
                    PreferenceEditor.put(this, "key_security_number",
                            securityNumber);
                }
                PreferenceEditor.put(this, "enable_anti_theft", true);
            }
            // The password is copied even when the old value is null.
            PreferenceEditor.put(this, "password", oldPrefs.getString("password", null));
        }
            MobclickAgent.setDebugMode(false);
            MobclickAgent.enableEncrypt(true);
            
            // Any positive stored timeout becomes "3"; for example, "10" is replaced, while the
            // default "-11" and other non-positive values stay as they are.
            if(Integer.parseInt(
                    PreferenceManager.getDefaultSharedPreferences(
                            getApplicationContext()).getString("relock_timeout", "-11")) > 0){
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("relock_timeout", "3").commit();
                
            }
        
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        setupDialog = null;
        secureCodeDialog = null;
        // The pager is nulled after its views are removed, so nothing may use it after
        // destruction.
        pager.removeAllViews();
        pager = null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // selectTab runs only when the page really changed.
        if (currentPage != position) {
            selectTab(position, currentPage);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);        
    }

    @Override
    protected void onRestart(){
        super.onRestart();     
        if(getIntent() != null){
            if(getIntent().getBooleanExtra("secure_code_tip", false)){
                // Replacing the intent clears the "secure_code_tip" extra so the tip shows only
                // once; the dialog is built on first use and reused afterwards.
                setIntent(new Intent());//reset intent,

                if(secureCodeDialog != null){
                    if(!secureCodeDialog.isShowing()){
                        secureCodeDialog.show();
                    }
                }else{
                secureCodeDialog = new ConfirmDialog(this);
                secureCodeDialog.setCanceledOnTouchOutside(true);

                secureCodeDialog.setTitleText(R.string.no_reset_key_tip);
                secureCodeDialog.setMessageText(R.string.no_reset_key_message);
                secureCodeDialog.setPositiveButton(R.string.goto_setting, new SecureCodeTipListener(this));
                secureCodeDialog.show();
                }
            }
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        applyTheme(com.kk.applock.settings.ThemeSettings.getInstance(this).getThemePackage(), com.kk.applock.settings.ThemeSettings.getInstance(this).getThemeSource());
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);        
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Above KitKat, with locking enabled, this sends ACTION_LOCK_SELF, which only sets
        // lockSelf in the service.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // notify service to lock self
            if (AppLockPrefs.getInstance(this).isLockEnabled()) {
                final Intent lockSelfIntent = new Intent(this, LogObserverService.class);
                lockSelfIntent.setAction(LogObserverService.ACTION_LOCK_SELF);
                startService(lockSelfIntent);
            }
        }

        //turn on ga
        EasyTracker.getInstance().activityStart(MainActivity.this);
        PageTracker.trackPage("MainActivity");
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // From LOLLIPOP_MR1 on, missing usage access shows a dialog that a touch outside
            // cannot dismiss; the dialog object is reused on later starts.
            if(!(AppInfo.isAccessGranted(this.getApplicationContext()))){
               //set dialog
                if (accessDialog == null) {
                    accessDialog = new ConfirmDialog(MainActivity.this);
                }
                accessDialog.setTitleText(getResources().getString(R.string.accessibility));
                accessDialog.setMessageText(getResources().getString(R.string.accessibility_dialog));
                accessDialog.setCanceledOnTouchOutside(false);
                accessDialog.setNegativeButton("Allow", new AllowClickListener(this));
                accessDialog.show();
            }
        }
        if (AppStartup.wizardEnabled) {
            // The first-setup flag is read and then cleared, so the wizard starts only on the
            // first such start.
            boolean firstSetup = WizardActivity.isFirstSetup(this);
            WizardActivity.clearFirstSetup(this);
            if (firstSetup) {
                WizardActivity.startWizard(this);
            }    
        }
        if (AppInfo.needsSetupWizard(this)) {
            if (setupDialog == null) {
                setupDialog = new ConfirmDialog(this);
            }
            // The setup dialog cannot be cancelled, so the user must choose OK or Cancel.
            setupDialog.setCancelable(false);
            setupDialog.setTitleText(R.string.setup_wizard);
            setupDialog.setMessageText(R.string.setup_wizard_tip);
            setupDialog.setPositiveButton(R.string.btn_ok, new DialogPositiveListener(MainActivity.this));
            setupDialog.setNegativeButton(R.string.btn_cancel, new DialogNegativeListener(MainActivity.this));
            setupDialog.show();
            
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //turn off ga
        EasyTracker.getInstance().activityStop(MainActivity.this);
    
    }

    @Override
    public final void applyTheme(String themePackage, String themeSource) {
        // 初始化主题
        themeManager = ThemeManager.load(this, themePackage, themeSource);
        ThemeColors colorConfigs = themeManager.colors;
        // Nothing is restyled when the theme has no colors.
        if (colorConfigs != null) {
            View tabContainer = findViewById(R.id.main_tabhost_container);
            View mainContainer  = findViewById(R.id.root);
            View selectLine = findViewById(R.id.select_line);
            
            // The two dark themes get a black tab bar and a hidden select line; every other theme
            // gets the theme's tab bar background.
            if(ThemeManager.getCurrentThemePackage().equals("com.hi.applock.theme.dark") ||
                    ThemeManager.getCurrentThemePackage().equals("com.hi.applock.theme.nightearth")){
                tabContainer.setBackgroundColor(Color.BLACK);
                selectLine.setVisibility(View.GONE);
            }

            // 底部背景颜色
            else{
                themeManager.applyBackground(tabContainer, colorConfigs.tabBarBackground);
            }

            themeManager.applyBackground(appListTab, colorConfigs.tabBackground);
            appListTab.setTextColor(colorConfigs.tabTextColor);
            themeManager.applyBackground(toolTab, colorConfigs.tabBackground);
            toolTab.setTextColor(colorConfigs.tabTextColor);           
            // The select line still gets its background even when it has been hidden above.
            themeManager.applyBackground(selectLine, colorConfigs.selectLineBackground);
            themeManager.applyBackground(mainContainer, colorConfigs.contentBackground);
        }
      
    }

}
