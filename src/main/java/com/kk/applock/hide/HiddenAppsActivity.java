/*
 * Shows a screen whose only content is a TextView, built in code, that carries the activity title.
 */
package com.kk.applock.hide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.kk.applock.R;

/**
 * Hide App screen: shows its title.
 */
public class HiddenAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that getTitle below returns the resolved string.
        setTitle(R.string.tool_hide_app);
        TextView titleView = new TextView(this);
        titleView.setText(getTitle());
        setContentView(titleView);
    }
}
