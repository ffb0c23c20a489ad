package com.kk.applock;

import android.os.Handler;

/**
 * Removes LogObserverService's overlay, 6 s after showOverlay put it up.
 */
final class OverlayDismissTask implements Runnable {
    private final LogObserverService service;

    // The handler is the one the task is posted on; nothing more is done with it.
    OverlayDismissTask(LogObserverService service, Handler handler) {
        this.service = service;
    }

    public void run() {
        service.hideOverlay();
    }
}
