package com.kk.applock.lock;

/**
 * Posted by the PIN and pattern screens once their views exist: readies the camera for an
 * intruder photo.
 */
public class SurfaceSetupRunnable implements Runnable {

    final LockActivity activity;

    public SurfaceSetupRunnable(LockActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.prepareCamera();
    }
}
