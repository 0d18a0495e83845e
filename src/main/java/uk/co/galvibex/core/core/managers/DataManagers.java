/*
 * Lazily creates one PusherManager per process; the private constructor and synchronized getter
 * keep it to a single instance.
 */
package uk.co.galvibex.core.core.managers;

/**
 * Shared framework managers.
 */
public class DataManagers {

    private static PusherManager sPusherManager;

    private DataManagers() {
    }

    public static synchronized PusherManager getPusherManager() {
        if (sPusherManager == null) {
            sPusherManager = new PusherManager();
        }
        return sPusherManager;
    }
}
