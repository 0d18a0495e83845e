/*
 * An immutable pair of strings, set once in the constructor and read back by the secret screen.
 */
package uk.co.galvibex.bartabsui.secret.models;

/**
 * What the tab-secret screen shows: the tab's name and the secret others join with.
 */
public class SecretViewModel {
    private final String mTabName;
    private final String mSecret;

    public SecretViewModel(String tabName, String secret) {
        mTabName = tabName;
        mSecret = secret;
    }

    public String getTabName() {
        return mTabName;
    }

    public String getSecret() {
        return mSecret;
    }
}
