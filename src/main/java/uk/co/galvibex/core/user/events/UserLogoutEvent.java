package uk.co.galvibex.core.user.events;

/**
 * Posted on the RxBus when the user has logged out.
 */
public class UserLogoutEvent {
}
