package com.kk.util;

import android.content.Context;
import android.os.Build;

/**
 * Whether this device can take the native-ads component (Gingerbread or later) and so
 * whether the lock screens go through their ad block (which hides the container when the
 * ads manager hands out no ad).
 */
public class DeviceChecker {

    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean shouldShowAds(Context context) {
        return isSupported(context);
    }
}
