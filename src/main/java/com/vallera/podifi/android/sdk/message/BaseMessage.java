/*
 * Supplies the errorMessage of every result message; none of the message constructors sets it, so
 * it starts null.
 */
package com.vallera.podifi.android.sdk.message;

/**
 * Base of every result message the SDK sends to its listeners. errorMessage holds the first
 * error text the platform returned, if any.
 */
public class BaseMessage {

    public String errorMessage;

    public BaseMessage() {
    }
}
