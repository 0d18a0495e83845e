/*
 * Sign-up screen that holds a single SignUpEmailFragment.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.os.Bundle;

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
        // The form is added only on a fresh start. After recreation the fragment manager restores
        // the existing form, and a second replace would swap it, with the text already entered,
        // for a new empty one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sign_up_container, new SignUpEmailFragment()).commitNow();
        }
    }
}
