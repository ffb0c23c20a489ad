package com.kk.util;

/**
 * Screen-view tracking: records the page shown by logging it through {@link Slog}.
 */
public class PageTracker {

    public static void trackPage(String page) {
        Slog.log("PageTracker", "page: " + page);
    }
}
