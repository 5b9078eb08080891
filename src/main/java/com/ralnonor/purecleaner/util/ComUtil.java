/*
 * Small shared helpers: an emptiness test and a one-second click throttle that keeps its last
 * accepted time in a static field.
 */
package com.ralnonor.purecleaner.util;

import android.os.SystemClock;

public class ComUtil {

    /**
     * Clicks closer together than this, in milliseconds, count as one.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting one interval in the past means the first call is accepted even when the clock reads
     * 0: 0 − (−1000) = 1000 ≥ 1000.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * Null, or a value whose text is empty.
     */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }

    /**
     * True, and the time is remembered, when at least MIN_CLICK_DELAY_TIME has passed since the
     * last accepted click; false otherwise.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: an accepted click at 5000, then a call at 5999, gives 999 and false; a call at
        // 6000 gives 1000, true and a new start.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
