/*
 * Keeps one process-wide offset between the server clock and the device clock. setServerTimeMillis
 * records the offset, and getAdjustedTimeStampMillis adds it to the device clock.
 */
package uk.co.galvibex.core.utils;

/**
 * The time used by the framework: the device clock corrected by the offset to the server's clock.
 */
public class TimeManager {

    private static TimeManager sInstance;

    /**
     * volatile so that an offset set on one thread is seen by readers on other threads. It is 0
     * until set, so times are the device's own.
     */
    private volatile long mServerOffsetMillis;

    public static synchronized TimeManager getInstance() {
        if (sInstance == null) {
            sInstance = new TimeManager();
        }
        return sInstance;
    }

    public void setServerTimeMillis(long serverTimeMillis) {
        // If the server reports 10,000 ms while the device reads 9,000 ms, the offset is +1,000,
        // and later readings add 1,000.
        mServerOffsetMillis = serverTimeMillis - System.currentTimeMillis();
    }

    public long getAdjustedTimeStampMillis() {
        return System.currentTimeMillis() + mServerOffsetMillis;
    }
}
