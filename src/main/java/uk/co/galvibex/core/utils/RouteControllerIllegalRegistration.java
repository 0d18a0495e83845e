/*
 * A checked exception carrying only a message, so code that throws it must have callers that catch
 * or declare it.
 */
package uk.co.galvibex.core.utils;

/**
 * A page was registered with the route controller under an identifier already taken.
 */
public class RouteControllerIllegalRegistration extends Exception {

    public RouteControllerIllegalRegistration(String message) {
        super(message);
    }
}
