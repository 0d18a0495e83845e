/*
 * Derives one status for a location's service from the service response, the stored location and
 * an opening-hours check. A missing location decides first, then the response's state picks
 * ONLINE, OFFLINE or SERVICE_NOT_FOUND, and an ONLINE result is downgraded when the hours say
 * closed.
 */
package uk.co.galvibex.core.business.models;

import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.business.models.response.LocationServiceDataResponse;
import uk.co.galvibex.core.business.utils.AvailabilityUtils;

public enum LocationServiceStatus {
    ONLINE,
    OFFLINE,
    OUTSIDE_OPENING_HOURS,
    SERVICE_NOT_FOUND,
    NO_LOCATION,
    ERROR;

    public static LocationServiceStatus getStatus(LocationServiceDataResponse 
                                                          locationServiceDataResponse,
                                                  LocationEntity locationEntity,
                                                  AvailabilityUtils availabilityUtils) {
        if (locationEntity == null) {
            return NO_LOCATION;
        }

        LocationServiceStatus status;

        switch (locationServiceDataResponse.getState()) {
            case ONlINE:
                status = ONLINE;
                break;
            case OFFLINE:
                status = OFFLINE;
                break;
            default:
                status = SERVICE_NOT_FOUND;
        }

        // Opening hours are checked only for an online service, in the location's time zone;
        // ONlINE with isOpen false returns OUTSIDE_OPENING_HOURS, while OFFLINE stays OFFLINE
        // whatever the hours.
        if (ONLINE.equals(status)) {
            if (!availabilityUtils.isOpen(locationServiceDataResponse.openingHours(), locationEntity.getTimeZone())) {
                status = OUTSIDE_OPENING_HOURS;
            }

        }

        return status;
    }
}
