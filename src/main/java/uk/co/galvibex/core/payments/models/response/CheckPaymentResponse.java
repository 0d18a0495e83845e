/*
 * Defines a value type holding a nullable result string and status code, exposes a Gson adapter
 * for it, and maps result strings onto a fixed set of outcomes.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class CheckPaymentResponse {

    @Nullable
    public abstract String result();

    @Nullable
    public abstract Integer status();

    public static TypeAdapter<CheckPaymentResponse> typeAdapter(Gson gson) {
        return new AutoValue_CheckPaymentResponse.GsonTypeAdapter(gson);
    }

    public enum CHECK_PAYMENT_RESULT {
        SUCCESS("success"),
        FAILED("failed"),
        TRY_AGAIN("try-again"),
        UNKNOWN("unknown");

        CHECK_PAYMENT_RESULT(String status) {
            this.status = status;
        }

        private String status;

        /**
         * Compares the input case-sensitively with each constant's string, so "try-again" gives
         * TRY_AGAIN but "Success" gives null. The input must be non-null, because equals is called
         * on it.
         */
        public static CHECK_PAYMENT_RESULT getCheckPaymentResult(String result) {
            for (CHECK_PAYMENT_RESULT checkPaymentResult : values()) {
                if (result.equals(checkPaymentResult.status)) {
                    return checkPaymentResult;
                }
            }
            return null;
        }
    }
}
