package uk.co.galvibex.core.core.events;

/**
 * Posted on the RxBus when the host app comes to the foreground.
 */
public class BroughtToForegroundEvent {
}
