package uk.co.galvibex.core.core.api.events;

/**
 * Posted on the RxBus when the host switches the API or realtime URLs.
 */
public class ApiUrlOptionsChangedEvent {
}
