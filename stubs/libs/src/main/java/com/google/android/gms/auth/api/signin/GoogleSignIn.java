package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In: no Google account service is reachable here, so signing in answers
 * at once with the account set through setAccount (a test's), or fails when none is set.
 */
public final class GoogleSignIn {

    private static GoogleSignInAccount account;
    /**
     * Kept in memory only, so it is gone when the process ends, unlike Google Sign-In, which keeps
     * the last account on the device.
     */
    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    /**
     * The account that the next sign-in returns; null makes sign-in fail.
     */
    public static synchronized void setAccount(GoogleSignInAccount signInAccount) {
        account = signInAccount;
    }

    public static synchronized Task<GoogleSignInAccount> signIn(Context context) {
        if (account == null) {
            return Tasks.forException(new IllegalStateException("No Google account on this device"));
        }
        lastSignedIn = account;
        return Tasks.forResult(account);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static synchronized void signOut(Context context) {
        lastSignedIn = null;
    }
}
