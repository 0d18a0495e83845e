/*
 * An immutable holder of one connection state, one of the four constants. The no-argument
 * constructor starts at DISCONNECTED.
 */
package uk.co.galvibex.payattable.models.local;

/**
 * Connection state of the real-time split-by-item session.
 */
public class RealTimeSplittingEvent {

    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    public static final int ERROR = 3;

    private final int mCurrentState;

    public RealTimeSplittingEvent() {
        this(DISCONNECTED);
    }

    /**
     * The value is not checked, so any int is accepted.
     */
    public RealTimeSplittingEvent(int currentState) {
        mCurrentState = currentState;
    }

    public int getCurrentState() {
        return mCurrentState;
    }
}
