package uk.co.galvibex.core.user.events;

/**
 * Posted on the RxBus when a user has been authenticated.
 */
public class UserLoginEvent {
}
