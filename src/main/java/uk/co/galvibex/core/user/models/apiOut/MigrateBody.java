package uk.co.galvibex.core.user.models.apiOut;

/**
 * Asks whether the user of the given token has to be migrated to a new account.
 */
public class MigrateBody {

    private String token;

    public MigrateBody() {
    }

    public MigrateBody(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
