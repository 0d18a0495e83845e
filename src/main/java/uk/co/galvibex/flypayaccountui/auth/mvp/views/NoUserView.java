/*
 * Lets a no-user gate send the user to sign in or sign up, close, or say which page needs
 * authorisation while keeping the intent to resume.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.views;

import android.content.Intent;

import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * Gate shown when a page needs a signed-in user and there is none.
 */
public interface NoUserView extends MvpView {

    void showSignInScreen();

    void showSignUpScreen();

    void dismiss();

    void showAuthorisationNeeded(String page, Intent cachedIntent);
}
