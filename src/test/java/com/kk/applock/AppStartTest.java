/*
 * Starts the main activity in a simulated Android runtime and checks what the user first sees. It
 * checks that the application object is the app's own class, that the app-list and tools tabs are
 * visible with their titles, and that a two-page pager hosts the app-list and tool screens. A
 * second test raises the target SDK so that opening the PIN-hash preference store at startup runs
 * under the newer platform's rules.
 */
package com.kk.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.kk.applock.tool.ToolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    // The app starts as the README's start command (StartApp) starts it.
    @Test
    public void startShowsAppListAndToolTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof KKAppLockApplication);
        TextView apps = (TextView) activity.findViewById(R.id.main_tab_app);
        TextView tools = (TextView) activity.findViewById(R.id.main_tab_tool);
        assertEquals(activity.getString(R.string.tab_apps), apps.getText().toString());
        assertEquals(activity.getString(R.string.tab_tools), tools.getText().toString());
        assertEquals(View.VISIBLE, apps.getVisibility());
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(2, activity.pager.getAdapter().getCount());
        // The pages are embedded activities that the local activity manager holds under the ids
        // "applist" and "tool", so the lookups use those ids.
        assertTrue(activity.getLocalActivityManager().getActivity("applist") instanceof AppListShowActivity);
        assertTrue(activity.getLocalActivityManager().getActivity("tool") instanceof ToolActivity);
    }

    // The store of the PIN hash is private: newer platforms refuse a world-readable one.
    @Test
    public void startOpensThePinStoreOnNewerPlatforms() throws Exception {
        // This test has no assertion: it passes only if setup throws nothing with target SDK 24.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
        // Clears the platform's static cache of opened preference files, so the store is opened
        // afresh under the new target SDK instead of being reused from an earlier open.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}
