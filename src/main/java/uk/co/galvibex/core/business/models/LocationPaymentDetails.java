/*
 * Models a location's payment gateway as a raw string and maps it to a known Gateway constant;
 * Gson reads it through the adapter from typeAdapter.
 */
package uk.co.galvibex.core.business.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class LocationPaymentDetails {

    public static TypeAdapter<LocationPaymentDetails> typeAdapter(Gson gson) {
        return new AutoValue_LocationPaymentDetails.GsonTypeAdapter(gson);
    }

    public abstract String gateway();

    public enum Gateway {
        BARCLAY("barclaycardsmartpays"),
        UNKNOWN("");

        public String location;

        Gateway(String location) {
            this.location = location;
        }

        /**
         * Compares the value to each constant's string exactly; no match, including null, gives
         * UNKNOWN, while "barclaycardsmartpays" gives BARCLAY.
         */
        public static Gateway getStatus(String value) {
            for (Gateway gateway : Gateway.values()) {
                if (gateway.location.equals(value)) {
                    return gateway;
                }
            }
            return UNKNOWN;
        }

    }

    public Gateway getState(){
        return Gateway.getStatus(gateway());
    }
}
