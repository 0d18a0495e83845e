/*
 * Each event maps one-to-one onto a view call, with no state kept between calls.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import android.content.Intent;

import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.NoUserView;

/**
 * Sends the user to sign in or sign up, or lets them skip; no server call is made here.
 */
public class NoUserPresenterImpl extends MvpBasePresenter<NoUserView> implements NoUserPresenter {

    @Override
    public void onAuthorisationRequired(String page, Intent cachedIntent) {
        // Passes the page and cached Intent on unchanged; getView() is not null-checked here or
        // below, so these must only be called while a view is attached.
        getView().showAuthorisationNeeded(page, cachedIntent);
    }

    @Override
    public void onSignInTapped() {
        getView().showSignInScreen();
    }

    @Override
    public void onSignUpTapped() {
        getView().showSignUpScreen();
    }

    @Override
    public void onSkipTapped() {
        getView().dismiss();
    }
}
