package uk.co.galvibex.core.core.events;

/**
 * Posted on the RxBus when the host app goes to the background.
 */
public class SentToBackgroundEvent {
}
