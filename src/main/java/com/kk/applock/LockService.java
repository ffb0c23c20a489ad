package com.kk.applock;

import android.content.Context;

/**
 * The app-wide lock entry point MainActivity calls at start (getInstance(ctx).init()).
 */
public class LockService {
    private static LockService instance;

    private LockService() {
    }

    public static synchronized LockService getInstance(Context context) {
        if (instance == null) {
            instance = new LockService();
        }
        return instance;
    }

    /** Nothing to prepare: the locking runs in LogObserverService, which MainActivity starts next. */
    public void init() {
    }
}
