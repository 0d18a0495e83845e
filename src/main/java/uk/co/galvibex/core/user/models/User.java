/*
 * User model parsed from the server. Its list and profile getters create empty values on first
 * access and keep them, so callers need no null checks, and changes made through what they return
 * stay on the user.
 */
package uk.co.galvibex.core.user.models;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.classes.CreditCard;

/**
 * The signed-in user: id, profile, sign-in credentials and the cards in their wallet.
 */
public class User {

    private Integer userId;
    private Profile profile;
    private List<Credential> credentials;
    private List<CreditCard> wallet;

    public User() {
    }

    /**
     * A copy of the user with the given cards as its wallet.
     */
    public User(User user, List<CreditCard> wallet) {
        // Id, profile and credentials are the same objects as in the source user, not copies. Only
        // the wallet list is new, and a null wallet becomes an empty one.
        this.userId = user.userId;
        this.profile = user.profile;
        this.credentials = user.credentials;
        this.wallet = wallet != null ? new ArrayList<>(wallet) : new ArrayList<>();
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * @return the profile, never null
     */
    public Profile getProfile() {
        if (profile == null) {
            profile = new Profile();
        }
        return profile;
    }

    /**
     * @return the credentials, never null
     */
    public List<Credential> getCredentials() {
        if (credentials == null) {
            credentials = new ArrayList<>();
        }
        return credentials;
    }

    /**
     * @return the wallet's cards, never null; the list can be changed in place
     */
    public List<CreditCard> getWallet() {
        // Created once and kept, so adding to the returned list changes this user's wallet.
        if (wallet == null) {
            wallet = new ArrayList<>();
        }
        return wallet;
    }
}
