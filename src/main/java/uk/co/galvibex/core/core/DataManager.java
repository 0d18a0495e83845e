/*
 * Lazily created singleton holding an application context, with logout and a terms-consent
 * broadcast built on it. The context comes from setContext, which the framework's init calls, or
 * else from the framework's own application context.
 */
package uk.co.galvibex.core.core;

import android.content.Context;
import android.content.Intent;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.apirequestauthenticator.AccessTokenType;

/**
 * Framework facade for the pages: the context, logging out, and telling the host that the user
 * has to accept new terms and conditions.
 */
public class DataManager {

    public static final String ACTION_NEED_TERMS_CONSENT = "uk.co.galvibex.core.ACTION_NEED_TERMS_CONSENT";

    private static DataManager sInstance;

    private Context mContext;

    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so an activity handed here
        // is not held.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext != null ? mContext : GalvibexFramework.getApplicationContext();
    }

    /**
     * Drops the user's tokens and data; the auth manager then reports the user unauthenticated,
     * which clears the user and posts a UserLogoutEvent.
     */
    public void logout() {
        Injector injector = Injector.getInstance();
        // The host's auth scheme decides which manager ends the session. SSO tokens are
        // invalidated on the SSO manager; any other token type goes straight to the user manager.
        if (injector.getFrameworkInterface().getAPIRequestAuthScheme().getAccessTokenType() == AccessTokenType.SSO) {
            injector.getAuthComponent().getSSOUserAuthenticationManager().invalidate();
        } else {
            injector.getAuthComponent().getUserAuthenticationManager().onUserUnauthenticated();
        }
    }

    public void sendNeedTermsConsentRequiredBroadcast() {
        Context context = getContext();
        Intent intent = new Intent(ACTION_NEED_TERMS_CONSENT);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
