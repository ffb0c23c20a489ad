package com.kk.applock.infocenter;

import android.content.Context;

/**
 * Info-center state for the lock screens' badge. No info-center server is reachable from this
 * app, so no info is ever stored and there is nothing new.
 */
public class InfoCenterConfigService {

    public static boolean hasNewInfo(Context context) {
        return false;
    }
}
