/*
 * Models the provision step as an immutable value built either from a successful ProvisionResponse
 * or from a failed call. Both factories normalise the error code so it is never null, and
 * isSuccess tests it against NO_ERROR. The 3DS outcome is absent at creation and is attached
 * afterwards by withPayment3dsResult. shouldShowAuthMessage tells the caller whether a warning
 * must be shown before paying.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import uk.co.galvibex.core.core.api.models.APIError;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.payments.models.response.ProvisionResponse;
import uk.co.galvibex.core.payments.models.response.SecureCodeResponse;
import uk.co.galvibex.core.utils.GsonFactory;

/**
 * Result of the provision step of a payment, from a provision response or from a provision
 * error. errorCode is NO_ERROR when the provision succeeded.
 */
@AutoValue
public abstract class ProvisionResponseLocal implements ProvisionResponseLocalInterface {

    /**
     * A response with no errorCode is given this value, so a provision without the field counts as
     * successful.
     */
    public static final int NO_ERROR = 0;

    @Nullable
    public abstract String hash();

    @Nullable
    public abstract SecureCodeResponse secureCode();

    @Nullable
    public abstract String authWarningMessage();

    /**
     * Never null from the factories here: a missing code becomes NO_ERROR in create, or the -1
     * fallback in createFromError.
     */
    public abstract Integer errorCode();

    @Nullable
    public abstract String action();

    @Nullable
    public abstract Payment3dsResult payment3dsResult();

    /**
     * A copy carrying the outcome of the 3DS check made after this provision. Subclasses return
     * their own type, so the copy keeps the gateway's extra fields.
     */
    public abstract ProvisionResponseLocal withPayment3dsResult(Payment3dsResult payment3dsResult);

    public static ProvisionResponseLocal create(ProvisionResponse response) {
        // errorCode defaults to NO_ERROR when the response has none, and the 3DS result starts
        // null.
        return new AutoValue_ProvisionResponseLocal(response.hash(), response.secureCode(),
                response.authWarningMessage(),
                response.errorCode() != null ? response.errorCode() : NO_ERROR,
                response.action(), null);
    }

    /**
     * Builds the result of a failed provision. The error's context data has the shape of a
     * provision response (hash, "3ds", authWarningMessage, action); the error code is the API
     * error's code, or the local one when the call never reached the server.
     */
    public static ProvisionResponseLocal createFromError(GalvibexThrowable throwable, GsonFactory gsonFactory) {
        APIError apiError = throwable.getAPIError();
        // Same precedence as the make step: the API code, then the local code, then -1.
        Integer errorCode = apiError != null && apiError.getCode() != null ? apiError.getCode() : throwable.getLocalErrorCode();
        if (errorCode == null) {
            errorCode = -1;
        }
        ProvisionResponse fromContext = null;
        Map<String, Object> contextData = apiError != null ? apiError.getContextData() : null;
        if (contextData != null) {
            Gson gson = gsonFactory.getGson();
            // The context map is turned into a JSON tree and parsed as a whole ProvisionResponse,
            // so its keys follow that class's names, such as "3ds".
            JsonElement tree = gson.toJsonTree(contextData);
            // Any parse failure is treated as no context, so a malformed context still yields a
            // result carrying the error code.
            try {
                fromContext = gson.fromJson(tree, ProvisionResponse.class);
            } catch (RuntimeException e) {
                fromContext = null;
            }
        }
        if (fromContext == null) {
            // Only the error code survives; the hash, 3DS data, warning and action stay null.
            return new AutoValue_ProvisionResponseLocal(null, null, null, errorCode, null, null);
        }
        // Even when the context holds its own errorCode, the code chosen above is the one stored.
        return new AutoValue_ProvisionResponseLocal(fromContext.hash(), fromContext.secureCode(),
                fromContext.authWarningMessage(), errorCode, fromContext.action(), null);
    }

    /**
     * Any non-zero code, including the -1 fallback, counts as a failure.
     */
    public boolean isSuccess() {
        return errorCode() != null && errorCode() == NO_ERROR;
    }

    /**
     * The server attached a warning about the amount held on the card, which the user has to
     * accept before paying.
     */
    public boolean shouldShowAuthMessage() {
        // An empty string counts as no warning.
        return authWarningMessage() != null && !authWarningMessage().isEmpty();
    }
}
