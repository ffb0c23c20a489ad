/*
 * Grid adapter that shows the profile's locked apps followed by one extra add cell. The count is
 * the list size plus one. The last position maps to a null item and an add-button view; every
 * other position maps to an AppInfo whose icon comes from PackageManager and whose label comes
 * from the AppInfo. App views are tagged "app" so the untagged add view is never reused for an
 * app.
 */
package com.kk.applock.tool.profile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.applock.AppInfo;
import com.kk.applock.R;

import java.util.List;

public final class ProfileAppAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List apps;

    public ProfileAppAdapter(Context paramContext, List apps) {
        this.context = paramContext;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.apps = apps;
    }

    /**
     * The position equal to the list size is the add cell and yields null; with 3 apps, position 3
     * is null and positions 0 to 2 are apps.
     */
    private AppInfo getAppInfo(int paramInt) {
		if (paramInt == this.apps.size()) {
			return null;
		}

		return (AppInfo) this.apps.get(paramInt);
	}

    public final int getCount() {
        // One more than the apps for the trailing add cell, so an empty list still shows the add
        // cell.
        return this.apps.size() + 1;
    }

    public final Object getItem(int paramInt) {
        return getAppInfo(paramInt);
    }

    /**
     * The position is used as the id.
     */
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localView;
        
        if (paramInt == this.apps.size()) {
        	// The add cell is always freshly inflated and gets no tag.
        	paramView = this.inflater.inflate(R.layout.kk_appctrl_ic_firewall_add_button, paramViewGroup, false);
		} else {
			// A view without the "app" tag is the add cell and cannot be reused for an app.
			if (paramView == null || paramView.getTag() == null) {
				paramView = this.inflater.inflate(R.layout.kk_appctrl_ic_firewall_appitem, paramViewGroup, false);
	        }

	        ImageView localImageView = (ImageView)paramView.findViewById(R.id.icon);
	        TextView localTextView = (TextView)paramView.findViewById(R.id.title);
	        // The default icon is set first so that a package that cannot be found shows it rather
	        // than a recycled view's old icon.
	        localImageView.setImageResource(R.drawable.default_icon);
	        paramView.setTag("app");
	        String localAppInfo = getAppInfo(paramInt).packageName;
	        PackageManager localPackageManager = this.context.getPackageManager();
	        try {
	            Drawable localDrawable = localPackageManager.getApplicationIcon(localAppInfo);
	            localImageView.setImageDrawable(localDrawable);
	        } catch (NameNotFoundException localNameNotFoundException) {
	            // A package that is not installed only logs the error; its label is still shown.
	            localNameNotFoundException.printStackTrace();
	        }
	        localTextView.setText(getAppInfo(paramInt).label);
		}
        localView = paramView;
        
        return localView;
    }
    
}
