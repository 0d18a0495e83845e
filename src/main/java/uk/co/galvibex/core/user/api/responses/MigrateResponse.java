/*
 * Holds one migrate string read from the answer; it stays null when the answer lacks it.
 */
package uk.co.galvibex.core.user.api.responses;

/**
 * Answer of the migrate check: what has to happen to the user's account.
 */
public class MigrateResponse {

    private String migrate;

    public MigrateResponse() {
    }

    public String getMigrate() {
        return migrate;
    }
}
