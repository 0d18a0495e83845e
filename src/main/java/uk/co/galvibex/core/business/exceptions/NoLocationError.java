/*
 * Unchecked error that BusinessInteractor.getLocation emits when a location is still missing after
 * a fetch.
 */
package uk.co.galvibex.core.business.exceptions;

/**
 * No cached location has the id asked for.
 */
public class NoLocationError extends RuntimeException {

    public NoLocationError() {
        super("No location found");
    }
}
