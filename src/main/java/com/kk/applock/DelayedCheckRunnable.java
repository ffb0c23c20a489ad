package com.kk.applock;

import android.content.Context;
import android.os.Handler;

import com.kk.applock.antitheft.AntiTheftChecker;

/**
 * Posted by EventReceiver 60 s after boot when anti-theft is on: runs the SIM check.
 */
final class DelayedCheckRunnable implements Runnable {
    private final Context context;

    // The receiver and the handler it is posted on are not needed to run the check.
    DelayedCheckRunnable(EventReceiver receiver, Context context, Handler handler) {
        this.context = context.getApplicationContext();
    }

    public void run() {
        AntiTheftChecker.check(context);
    }
}
