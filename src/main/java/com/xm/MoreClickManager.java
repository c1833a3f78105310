package com.xm;

import android.os.SystemClock;

/**
 * Filters repeated clicks: a click on the same key within INTERVAL of the last one let through
 * counts as a repeat.
 */
public class MoreClickManager {
    private static final long INTERVAL = 500;
    private static final MoreClickManager INSTANCE = new MoreClickManager();

    private int lastKey;
    private long lastClickTime = -INTERVAL;

    public static MoreClickManager getInstance() {
        return INSTANCE;
    }

    /**
     * A repeat is dropped without being recorded, so the next click after the interval passes.
     */
    public synchronized boolean isMoreClick(int key) {
        long now = SystemClock.elapsedRealtime();
        if (key == lastKey && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastKey = key;
        lastClickTime = now;
        return false;
    }
}
