/*
 * Loads the launchable apps in the background and fills the chooser activity's list with them.
 * onPreExecute resets the loaded count and shows the progress text. doInBackground queries
 * launcher activities, reports each index as progress and puts one AppInfo per package into the
 * activity's shared appMap. onPostExecute drops several system packages and this app itself, adds
 * the list built from the map to appList, refreshes the adapter and hides the progress text.
 */
package com.kk.applock.tool.profile;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;

import com.kk.applock.AppInfo;
import com.kk.applock.R;

import java.util.List;

final class LoadAppsTask extends AsyncTask {
	final ChoseAppActivity activity;

    LoadAppsTask(ChoseAppActivity chooseAppActivity) {
        activity = chooseAppActivity;
    }

    protected final Object doInBackground(Object aobj[]) {
    	//get install apps
    	Intent intent = new Intent(Intent.ACTION_MAIN, null);
    	intent.addCategory(Intent.CATEGORY_LAUNCHER);

    	PackageManager pm = activity.getPackageManager();
    	// Several launcher activities of one package share one map key, so the last one returned
    	// replaces the earlier ones.
    	List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

    	int i = 0;
    	for (int n = apps.size(); i<n; i++) {
    		// Progress is the zero-based index, so the count shows 0 for the first app and n-1 for
    		// the last.
    		publishProgress(new Integer[] { Integer.valueOf(i) });
    		ResolveInfo info = apps.get(i);
    		AppInfo item = new AppInfo(
    			info.activityInfo.loadLabel(pm).toString(), 
    			info.activityInfo.name,
    			info.activityInfo.packageName, null,
    			false, false
    		);
    		// appMap is filled on the background thread and read on the UI thread only in
    		// onPostExecute, after this loop has finished.
    		activity.appMap.put(item.packageName, item);
    	}
    	
    	// The result is an Integer 0 that onPostExecute casts back but does not otherwise use.
    	return 0;
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute((Integer)result);
        // Removing these packages after loading keeps them out of the list built below, whichever
        // way they were loaded.
        if (activity.appMap.containsKey("com.android.vending")) activity.appMap.remove("com.android.vending");
        if (activity.appMap.containsKey("com.android.settings")) activity.appMap.remove("com.android.settings");
        if (activity.appMap.containsKey("com.android.contacts")) activity.appMap.remove("com.android.contacts");
        if (activity.appMap.containsKey("com.android.mms")) activity.appMap.remove("com.android.mms");
         if (activity.appMap.containsKey(activity.getPackageName())) activity.appMap.remove(activity.getPackageName());

         activity.prepareAppList();
        activity.appList.addAll(activity.buildAppList(activity.appMap));
        activity.adapter.notifyDataSetChanged();
        // The progress text is hidden once the list is filled.
        activity.progressText.setVisibility(View.GONE);
    }

    protected final void onPreExecute() {
        activity.loadedCount = 0;
        // The progress text is shown while loading.
        activity.progressText.setVisibility(View.VISIBLE);
    }

    protected final void onProgressUpdate(Object aobj[]) {
        Integer ainteger[] = (Integer[])aobj;
        activity.loadedCount = ainteger[0].intValue();
        activity.progressText.setText(activity.getString(R.string.apps_count, activity.loadedCount));
    }
    
}
