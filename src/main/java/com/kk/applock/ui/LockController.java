package com.kk.applock.ui;

import android.content.Context;
import android.os.Handler;

import com.kk.util.Slog;

/**
 * An idle watch for a lock screen: when nothing restarts it for 30 seconds, it tells the
 * callback, which returns the screen to its first state. reset() restarts it (on touch and on
 * pause); it starts when it is made.
 */
public class LockController implements Runnable {

    /** What a lock screen does when it was left idle. */
    public interface Callback {
        void onIdle();
    }

    private static final long IDLE_TIMEOUT = 30000L;

    private final Handler handler;
    private final Callback callback;
    private String packageName;

    public LockController(Context context, String packageName, Callback callback) {
        this.handler = new Handler(context.getMainLooper());
        this.packageName = packageName;
        this.callback = callback;
        reset();
    }

    /** The package the screen locks now; only logged. */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void reset() {
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, IDLE_TIMEOUT);
    }

    /** The widget's lock screen restarts the watch when it comes to the front. */
    public void refresh() {
        reset();
    }

    public void run() {
        Slog.log("LockController", "lock screen idle, package " + this.packageName);
        this.callback.onIdle();
    }
}
