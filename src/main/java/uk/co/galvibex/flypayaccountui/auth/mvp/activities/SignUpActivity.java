/*
 * Shows the sign-up form. When sign-up found an existing account and its user then accepted the
 * terms, it sends the user to the home page with the back stack cleared.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.content.Intent;
import android.os.Bundle;

import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.BaseActivity;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.SignUpEmailFragment;

/**
 * Hosts the sign-up form (route SIGN_UP).
 */
public class SignUpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Only on first creation: after recreation the fragment manager restores the form, and
        // replacing it again would lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sign_up_container, new SignUpEmailFragment()).commitNow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // The super call is kept so that fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // An existing user signed in here goes home once the terms are accepted
        if (requestCode == SignInActivity.REQUEST_USER_TO_ACCEPT_TERMS_AND_CONDITIONS && returnedIntent != null
                && returnedIntent.getBooleanExtra(SignInActivity.KEY_USER_ACCEPTED_TERMS_AND_CONDITIONS, false)) {
            RouteControllerManager.getRouteControllerInstance().popAllAndStartPage("HOME", this);
        }
    }
}
