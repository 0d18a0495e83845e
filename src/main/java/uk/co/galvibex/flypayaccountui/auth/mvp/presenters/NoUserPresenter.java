/*
 * Declares the actions of the screen shown when no user is signed in: sign in, sign up, skip, or
 * report that a page needs authorisation.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import android.content.Intent;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.NoUserView;

public interface NoUserPresenter extends MvpPresenter<NoUserView> {

    void onAuthorisationRequired(String page, Intent cachedIntent);

    void onSignInTapped();

    void onSignUpTapped();

    void onSkipTapped();
}
