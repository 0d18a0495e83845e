/*
 * Chained builder for the verification request: withCode sets its one field and returns the same
 * body.
 */
package uk.co.galvibex.core.user.models.apiOut;

/**
 * The code sent to the user's phone, to verify the account.
 */
public class AccountVerificationBody {

    private String code;

    public AccountVerificationBody() {
    }

    public AccountVerificationBody withCode(String code) {
        this.code = code;
        return this;
    }
}
