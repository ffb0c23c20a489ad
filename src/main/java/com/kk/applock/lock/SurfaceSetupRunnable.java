package com.kk.applock.lock;

/**
 * Posted by the pattern screen once its views exist: readies the camera for an intruder photo.
 */
class SurfaceSetupRunnable implements Runnable {

    final PatternLockActivity activity;

    SurfaceSetupRunnable(PatternLockActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.prepareCamera();
    }
}
