/*
 * Shows a no-user prompt whose sign-up, sign-in and skip buttons go to a presenter created in
 * createPresenter. showSignUpScreen and showSignInScreen open named pages and pass along this
 * dialog's starting intent, and dismiss closes the dialog. When a returned result names a page
 * that needs authorisation, the presenter receives that page and the starting intent.
 * showAuthorisationNeeded then pops this dialog and starts that page.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.NoUserPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.NoUserPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.NoUserView;

public class NoUserDialog extends MvpBaseActivity<NoUserView, NoUserPresenter> implements NoUserView {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_no_user;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.signup_btn).setOnClickListener(v -> getPresenter().onSignUpTapped());
        findViewById(R.id.signin_btn).setOnClickListener(v -> getPresenter().onSignInTapped());
        findViewById(R.id.skip_btn).setOnClickListener(v -> getPresenter().onSkipTapped());
        ((TextView)findViewById(R.id.title)).setText(R.string.no_user_dialog_title);
        ((TextView)findViewById(R.id.body)).setText(R.string.no_user_dialog_body);
    }

    @Override
    public NoUserPresenter createPresenter(Bundle bundle) {
        // Built directly with no arguments, unlike the injected presenters of the other pages.
        return new NoUserPresenterImpl();
    }

    @Override
    public NoUserView getMvpView() {
        return this;
    }

    @Override
    public void showSignInScreen() {
        // Passes on the starting intent, so the sign-in page receives what was given to this
        // dialog.
        RouteControllerManager.getRouteControllerInstance().moveToPage("SIGN_IN", this, getIntent());
    }

    @Override
    public void showSignUpScreen() {
        RouteControllerManager.getRouteControllerInstance().moveToPage("SIGN_UP", this, getIntent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results that carry the page extra are handled; any other result leaves the dialog
        // open.
        if (data != null && data.hasExtra("authorisation needed_to_page")) {
            String authorisationStartPage = data.getExtras().getString("authorisation needed_to_page");
            Intent cachedIntent = getIntent();
            getPresenter().onAuthorisationRequired(authorisationStartPage, cachedIntent);
        }
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    public void showAuthorisationNeeded(String page, Intent cachedIntent) {
        RouteControllerManager.getRouteControllerInstance().popPageAndStartPage(this, page, cachedIntent);
    }
}
