package com.kk.applock.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.kk.applock.PinActivity;
import com.kk.applock.R;
import com.kk.applock.lock.LockActivity;
import com.kk.applock.lock.LockManager;
import com.kk.applock.lock.PatternLockActivity;
import com.kk.applock.settings.ThemeSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme picker: the built-in themes and the installed "com.hi.applock.theme.*" packages, the
 * current one checked. A choice is stored in ThemeSettings. Opened from a lock screen (extras
 * "extra_intent_from_pinview*"), it goes back to that lock screen for the same package.
 */
public class ThemeTabActivity extends Activity implements AdapterView.OnItemClickListener {

    private List themePackages = new ArrayList();

    public static void open(Context ctx) {
        ctx.startActivity(new Intent(ctx, ThemeTabActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tool_theme);
        List labels = new ArrayList();
        this.themePackages.add("com.kk.applock");
        labels.add(getString(R.string.theme_default));
        this.themePackages.add("com.kk.applock.color");
        labels.add(getString(R.string.theme_color));
        List installed = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < installed.size(); i++) {
            PackageInfo info = (PackageInfo) installed.get(i);
            if (info.packageName.startsWith("com.hi.applock.theme.")) {
                this.themePackages.add(info.packageName);
                labels.add(info.applicationInfo.loadLabel(getPackageManager()).toString());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, labels));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A stored theme that is gone is shown by the default theme, so that one is checked.
        int current = this.themePackages.indexOf(ThemeSettings.getInstance(this).getThemePackage());
        listView.setItemChecked(Math.max(current, 0), true);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ThemeSettings.getInstance(this).setThemePackage((String) this.themePackages.get(position));
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /** Closes; when opened from a lock screen, that lock screen comes back for the same package. */
    private void close() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("extra_intent_from_pinview", false)) {
            Intent lock = new Intent(this, LockManager.getLockType(this) == 2 ? PatternLockActivity.class : PinActivity.class);
            lock.putExtra("lockedPackagName", intent.getStringExtra("extra_intent_from_pinview_pkg"));
            lock.putExtra(LockActivity.EXTRA_HOME_LOCK, intent.getBooleanExtra("extra_intent_from_pinview_homelock", false));
            startActivity(lock);
        }
        finish();
    }
}
