/*
 * Classifies a failed call by comparing its API error code with two fixed codes.
 */
package uk.co.galvibex.core.core.appstatus.managers;

import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;

/**
 * Tells from an API error whether the app itself is out of date or the service is down, cases in
 * which retrying a request is pointless.
 */
public class AppStatusManager {

    public static final int APP_UPDATE_REQUIRED = 426001;
    public static final int SERVICE_UNAVAILABLE = 503001;

    public boolean isAppUpdateRequired(GalvibexThrowable throwable) {
        // The null check comes first because comparing a null Integer with an int would unbox it
        // and throw. A throwable with no API error yields false.
        return throwable.getAPIErrorCode() != null && throwable.getAPIErrorCode() == APP_UPDATE_REQUIRED;
    }

    public boolean isServiceUnavailable(GalvibexThrowable throwable) {
        return throwable.getAPIErrorCode() != null && throwable.getAPIErrorCode() == SERVICE_UNAVAILABLE;
    }
}
