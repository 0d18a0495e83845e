/*
 * Describes a location's service data as a numeric status id plus its opening hours, and turns
 * that id into a named status. Gson reads and writes it through the adapter returned by
 * typeAdapter. Ids that match no listed status, including null, are reported as UNKNOWN.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.ServiceDataResponseTemplate;

@AutoValue
public abstract class LocationServiceDataResponse extends ServiceDataResponseTemplate {

    public abstract Integer statusId();

    public abstract Availability openingHours();

    /**
     * For example, statusId 2 gives OFFLINE, while 3 or null gives UNKNOWN.
     */
    public STATUS getState() {
        return STATUS.getStatus(statusId());
    }

    public static TypeAdapter<LocationServiceDataResponse> typeAdapter(final Gson gson) {
        return new AutoValue_LocationServiceDataResponse.GsonTypeAdapter(gson);
    }

    public enum STATUS {
        ONlINE(1),
        OFFLINE(2),
        DRAFT(4),
        UNKNOWN(-1);

        public Integer statusId;

        STATUS(Integer statusId) {
            this.statusId = statusId;
        }

        /**
         * Linear search over the constants; Integer.equals(null) is false, so a null id falls
         * through to UNKNOWN, and -1 also matches UNKNOWN directly.
         */
        public static STATUS getStatus(Integer statusId) {
            for (STATUS status : STATUS.values()) {
                if (status.statusId.equals(statusId)) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }

}
