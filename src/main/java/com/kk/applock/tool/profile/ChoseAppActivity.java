/*
 * Lets the user tick the apps of one profile. onCreate reads the profile id and the current
 * packages from the intent, builds a sectioned list whose single section is a ChoseAppRowAdapter
 * over appList, wires the Confirm and Cancel buttons, and starts LoadAppsTask. Each row's tick is
 * kept in its AppInfo's locked flag. buildAppList sets that flag from the intent, onItemClick
 * flips it, and saveSelectedApps turns the ticked ones into the stored string.
 */
package com.kk.applock.tool.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.applock.AppInfo;
import com.kk.applock.R;
import com.kk.applock.tool.profile.data.ProfileStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Chooses the apps of a profile ("bound_selected_profile_id"). The launcher apps are loaded by
 * LoadAppsTask, the current ones ("bound_selected_pkg", ";"-joined) are ticked, and Confirm saves
 * the ticked ones into ProfileStore.
 */
public class ChoseAppActivity extends Activity implements AdapterView.OnItemClickListener {
    HashMap appMap = new HashMap();
    List appList = new ArrayList();
    BaseAdapter adapter;
    int loadedCount;
    TextView progressText;
    private int profileId;
    private List selectedPkgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_app);
        setTitle(R.string.chose_app_title);

        profileId = getIntent().getIntExtra("bound_selected_profile_id", 0);
        String pkgs = getIntent().getStringExtra("bound_selected_pkg");
        // Example: "a.b;c.d" gives [a.b, c.d]. With no extra the list is empty, so nothing starts
        // ticked. The list is only read with contains.
        selectedPkgs = pkgs == null ? new ArrayList() : Arrays.asList(pkgs.split(";"));

        progressText = (TextView) findViewById(R.id.chose_app_progress);
        ChoseAppAdapter sectionAdapter = new ChoseAppAdapter(this);
        sectionAdapter.addSection(getString(R.string.a_header2), new ChoseAppRowAdapter(this));
        adapter = sectionAdapter;
        ListView listView = (ListView) findViewById(R.id.chose_app_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        findViewById(R.id.chose_app_confirm).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.chose_app_cancel).setOnClickListener(new CancelClickListener(this));

        new LoadAppsTask(this).execute();
    }

    void prepareAppList() {
        appList.clear();
    }

    /** The apps sorted by label, each ticked when it is among the profile's current ones. */
    List buildAppList(Map map) {
        // The key is the lower-cased label, then "/", then the package. Sorting therefore ignores
        // case, and two apps with the same label keep separate entries instead of one replacing
        // the other.
        TreeMap sorted = new TreeMap();
        for (Iterator it = map.values().iterator(); it.hasNext();) {
            AppInfo app = (AppInfo) it.next();
            // Every build sets the tick again from the intent's packages, so it overwrites any
            // earlier toggle on the same AppInfo.
            app.locked = selectedPkgs.contains(app.packageName);
            sorted.put(app.label.toLowerCase() + "/" + app.packageName, app);
        }
        return new ArrayList(sorted.values());
    }

    /** Saves the ticked packages, ";"-joined, as the profile's locked apps. */
    void saveSelectedApps() {
        // Example: ticked a.b and c.d give "a.b;c.d". With none ticked, an empty string is stored,
        // not null.
        StringBuilder pkgs = new StringBuilder();
        for (int i = 0; i < appList.size(); i++) {
            AppInfo app = (AppInfo) appList.get(i);
            if (app.locked) {
                if (pkgs.length() > 0) {
                    pkgs.append(';');
                }
                pkgs.append(app.packageName);
            }
        }
        ProfileStore.getInstance(this).setLockedPackages(profileId, pkgs.toString());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows carry their app as the tag; the section header carries none.
        if (view.getTag() instanceof AppInfo) {
            AppInfo app = (AppInfo) view.getTag();
            // The model is flipped before the visible box, so a recycled row that
            // ChoseAppRowAdapter redraws later shows the same state.
            app.locked = !app.locked;
            ((CheckedTextView) view).setChecked(app.locked);
        }
    }
}
