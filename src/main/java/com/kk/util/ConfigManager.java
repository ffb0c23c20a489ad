package com.kk.util;

import android.content.Context;

import com.facebook.ads.NativeAdsManager;

/** Holds the one native-ads manager of the process. */
public class ConfigManager {

    private static ConfigManager instance;

    private final NativeAdsManager adsManager = new NativeAdsManager();

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public NativeAdsManager getAdsManager() {
        return adsManager;
    }
}
