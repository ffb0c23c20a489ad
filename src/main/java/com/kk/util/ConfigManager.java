package com.kk.util;

import android.content.Context;

import com.facebook.ads.v;

/** Holds the one native-ads manager of the process. */
public class ConfigManager {

    private static ConfigManager instance;

    private final v adsManager = new v();

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public v getAdsManager() {
        return adsManager;
    }
}
