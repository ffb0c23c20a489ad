package com.kk.applock;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Named in robolectric.properties in place of Robolectric's TabHost, TabSpec and TabActivity
 * shadows, which start no tab activity: Android's own code runs, as on a device.
 */
public class RealTabs {
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class Spec {}

    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivityGroup {}
}
