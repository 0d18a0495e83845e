/*
 * Static lookups over a user's credential list. Each one picks the first credential of the wanted
 * type and reads its value or country code. The result is null when the list, the credential or
 * the field is missing.
 */
package uk.co.galvibex.core.user.utils;

import androidx.annotation.Nullable;

import java.util.List;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.user.models.Credential;

/**
 * The e-mail and phone number among a user's sign-in credentials.
 */
public class CredentialUtils {

    private CredentialUtils() {
    }

    @Nullable
    private static Credential find(@Nullable List<Credential> credentials, String type) {
        if (credentials == null) {
            return null;
        }
        for (Credential credential : credentials) {
            // The constant is the receiver, so a credential with a null type is skipped instead of
            // throwing. If there are two e-mail credentials, the earlier one wins.
            if (type.equals(credential.getType())) {
                return credential;
            }
        }
        return null;
    }

    @Nullable
    public static String getEmail(@Nullable List<Credential> credentials) {
        Credential credential = find(credentials, Credential.TYPE_EMAIL);
        return credential != null ? credential.getValue() : null;
    }

    @Nullable
    public static String getPhoneNumber(@Nullable List<Credential> credentials) {
        Credential credential = find(credentials, Credential.TYPE_PHONE);
        return credential != null ? credential.getValue() : null;
    }

    @Nullable
    public static CountryCode getPhoneCountryCode(@Nullable List<Credential> credentials) {
        Credential credential = find(credentials, Credential.TYPE_PHONE);
        // Both a phone credential and its id are needed before CountryCode is asked to resolve the
        // id.
        if (credential == null || credential.getCountryCodeId() == null) {
            return null;
        }
        return CountryCode.getCountryCodeFromCodeId(credential.getCountryCodeId());
    }
}
