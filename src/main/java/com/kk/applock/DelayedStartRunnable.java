package com.kk.applock;

/**
 * Posted by the PIN screen once its views exist: readies the camera for an intruder photo.
 */
class DelayedStartRunnable implements Runnable {

    final PinActivity activity;

    DelayedStartRunnable(PinActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.prepareCamera();
    }
}
