/*
 * Models the outcome of the make step of a payment as an immutable value: a success flag, a
 * PaymentResult status and an error code. When the server supplied them, it also holds the 3DS
 * enrolment data and the payment hash. Each factory method fixes one status. createFromError
 * builds a failed result from a server error and pulls the 3DS data and hash out of its context
 * data. After a 3DS check, withPayment3dsResult gives a copy holding that outcome, which
 * PaymentDataLocal stores.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import uk.co.galvibex.core.core.api.models.APIError;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.payments.models.response.SecureCodeResponse;
import uk.co.galvibex.core.utils.GsonFactory;

/**
 * Result of the make step of a payment. errorCode is NO_ERROR on success.
 */
@AutoValue
public abstract class MakePaymentResponseLocal {

    /**
     * onSuccess and onInvalidCVC both carry this code, so errorCode alone does not tell success
     * from an invalid CVC; read status() for that.
     */
    public static final int NO_ERROR = 0;
    /**
     * Paired with POSSIBLE_DUPLICATE only by onPossibleDuplicate; createFromError keeps
     * PAYMENT_FAILED whatever the code, so a matching code there still has status PAYMENT_FAILED.
     */
    public static final int POSSIBLE_DUPLICATE_ERROR = 409006;
    /**
     * Paired with CARD_NOT_TOKENISED only by onCardNotTokenized.
     */
    public static final int CARD_NOT_TOKENISED_ERROR = 404006;

    public abstract Boolean isSuccess();

    public abstract PaymentResult.PAYMENT_STATUS status();

    public abstract Integer errorCode();

    /**
     * Null from every factory; only withPayment3dsResult fills it.
     */
    @Nullable
    public abstract Payment3dsResult payment3dsResult();

    /**
     * Only createFromError fills hash and secureCode; every other factory leaves both null.
     */
    @Nullable
    public abstract String hash();

    @Nullable
    public abstract SecureCodeResponse secureCode();

    public static MakePaymentResponseLocal onSuccess() {
        return new AutoValue_MakePaymentResponseLocal(true, PaymentResult.PAYMENT_STATUS.SUCCESS, NO_ERROR,
                null, null, null);
    }

    public static MakePaymentResponseLocal onInvalidCVC() {
        return new AutoValue_MakePaymentResponseLocal(false, PaymentResult.PAYMENT_STATUS.INVALID_CVC, NO_ERROR,
                null, null, null);
    }

    public static MakePaymentResponseLocal onPaymentFailed(int errorCode) {
        return new AutoValue_MakePaymentResponseLocal(false, PaymentResult.PAYMENT_STATUS.PAYMENT_FAILED, errorCode,
                null, null, null);
    }

    /**
     * Keeps the caller's code but with a status that asks for a later check rather than a final
     * failure.
     */
    public static MakePaymentResponseLocal onPaymentRequiresChecking(int errorCode) {
        return new AutoValue_MakePaymentResponseLocal(false, PaymentResult.PAYMENT_STATUS.PAYMENT_REQUIRES_CHECKING,
                errorCode, null, null, null);
    }

    public static MakePaymentResponseLocal onPossibleDuplicate() {
        return new AutoValue_MakePaymentResponseLocal(false, PaymentResult.PAYMENT_STATUS.POSSIBLE_DUPLICATE,
                POSSIBLE_DUPLICATE_ERROR, null, null, null);
    }

    public static MakePaymentResponseLocal onCardNotTokenized() {
        return new AutoValue_MakePaymentResponseLocal(false, PaymentResult.PAYMENT_STATUS.CARD_NOT_TOKENISED,
                CARD_NOT_TOKENISED_ERROR, null, null, null);
    }

    /**
     * A make call the server refused. The payment failed with the API error's code; when the
     * error's context data holds the 3DS enrolment ("3ds") and the payment "hash", they are kept
     * so the 3DS check can run and the make call be repeated.
     */
    public static MakePaymentResponseLocal createFromError(GalvibexThrowable throwable, GsonFactory gsonFactory) {
        APIError apiError = throwable.getAPIError();
        // The server's code wins, and the local code is used when there is no API error or it has
        // no code. Example: an APIError with code 500 gives 500; no APIError and a local code of 7
        // gives 7.
        Integer errorCode = apiError != null && apiError.getCode() != null ? apiError.getCode() : throwable.getLocalErrorCode();
        // With neither code present, -1 is used so errorCode() is never null.
        if (errorCode == null) {
            errorCode = -1;
        }
        SecureCodeResponse secureCode = null;
        String hash = null;
        Map<String, Object> contextData = apiError != null ? apiError.getContextData() : null;
        if (contextData != null) {
            Gson gson = gsonFactory.getGson();
            // The context map is rebuilt as a JSON tree so its entries can be checked by JSON
            // type; a tree that is not an object is ignored.
            JsonElement tree = gson.toJsonTree(contextData);
            if (tree.isJsonObject()) {
                JsonObject context = tree.getAsJsonObject();
                // Only an object under "3ds" is parsed; a string or array there leaves secureCode
                // null instead of throwing.
                if (context.has("3ds") && context.get("3ds").isJsonObject()) {
                    secureCode = gson.fromJson(context.get("3ds"), SecureCodeResponse.class);
                }
                // Only a primitive is taken; getAsString turns a number there into its text.
                if (context.has("hash") && context.get("hash").isJsonPrimitive()) {
                    hash = context.get("hash").getAsString();
                }
            }
        }
        // The status is always PAYMENT_FAILED and payment3dsResult starts null; the 3DS outcome is
        // attached later through withPayment3dsResult.
        return new AutoValue_MakePaymentResponseLocal(false, PaymentResult.PAYMENT_STATUS.PAYMENT_FAILED, errorCode,
                null, hash, secureCode);
    }

    /**
     * A copy carrying the outcome of the 3DS check made after this make call.
     */
    public MakePaymentResponseLocal withPayment3dsResult(Payment3dsResult payment3dsResult) {
        // Every other field is carried over unchanged, so the hash and 3DS data from
        // createFromError survive the copy.
        return new AutoValue_MakePaymentResponseLocal(isSuccess(), status(), errorCode(), payment3dsResult, hash(),
                secureCode());
    }
}
