/*
 * Shows the auto-task title twice: as the window title and as the screen's only content, a
 * TextView filled from getTitle() after setTitle.
 */
package com.kk.applock.tool.task;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.kk.applock.R;

/**
 * Auto-task screen: shows its title.
 */
public class TaskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tool_auto_task);
        TextView titleView = new TextView(this);
        titleView.setText(getTitle());
        setContentView(titleView);
    }
}
