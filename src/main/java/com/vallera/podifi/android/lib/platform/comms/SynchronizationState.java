/*
 * Marks a stored change as still local or as already synchronized.
 */
package com.vallera.podifi.android.lib.platform.comms;

/**
 * Whether a local change has reached the platform yet.
 */
public enum SynchronizationState {
    LOCAL,
    SYNCHRONIZED
}
