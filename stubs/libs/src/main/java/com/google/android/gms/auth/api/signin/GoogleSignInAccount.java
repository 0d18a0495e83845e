package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's signed-in account: the e-mail, name and id token that the app
 * passes on to its own login.
 */
public class GoogleSignInAccount {

    private final String email;
    private final String displayName;
    private final String idToken;

    /**
     * Built directly here, unlike Google Sign-In, whose accounts come only from its sign-in flow.
     */
    public GoogleSignInAccount(String email, String displayName, String idToken) {
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }
}
