/*
 * Defines a value type that holds one payment status string. It is built from the PAYMENT_STATUS
 * enum and serialised with the Gson adapter nested in its concrete subclass.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class BarclaysPaymentCallbackResponse {

    /**
     * Stores the enum's text rather than the constant, so create(SUCCESS).status() returns
     * "success". A null status throws NullPointerException at status.value().
     */
    public static BarclaysPaymentCallbackResponse create(BarclaysPaymentCallbackResponse.PAYMENT_STATUS status) {
        return new AutoValue_BarclaysPaymentCallbackResponse(status.value());
    }

    public static TypeAdapter<BarclaysPaymentCallbackResponse> typeAdapter(Gson gson) {
        return new AutoValue_BarclaysPaymentCallbackResponse.GsonTypeAdapter(gson);
    }

    public abstract String status();

    public enum PAYMENT_STATUS {
        CANCELLED("cancelled"),
        SUCCESS("success"),
        FAILED("failed");

        private final String value;

        PAYMENT_STATUS(String value) {
            this.value = value;
        }

        /**
         * Linear search over the three constants by exact text. It returns null for anything
         * unmatched, such as "Success" or null, because equals is case-sensitive.
         */
        public static BarclaysPaymentCallbackResponse.PAYMENT_STATUS getPaymentStatusForValue(String paymentStatus) {
            for (BarclaysPaymentCallbackResponse.PAYMENT_STATUS value : values()) {
                if (value.value().equals(paymentStatus)) {
                    return value;
                }
            }

            return null;
        }

        public String value() {
            return value;
        }
    }
}
