/*
 * Reset passcode screen that picks its form from the start intent. "phone_tab" gives the phone
 * form with the number and country id; anything else gives the email form. It keeps a reference to
 * that fragment so country code results can be passed down to it.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import uk.co.galvibex.core.mvp.BaseActivity;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.ResetPasscodeEmailFragment;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.ResetPasscodePhoneFragment;

/**
 * Hosts the email or the phone reset form (route RESET_PASSCODE), chosen by the "tab_type" extra.
 */
public class ResetPasscodeActivity extends BaseActivity {

    private Fragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passcode);
        Intent intent = getIntent();
        // After recreation the fragment manager has already restored the form. The existing form
        // is kept, still referenced by mFragment, and no new one is built.
        mFragment = getSupportFragmentManager().findFragmentById(R.id.reset_passcode_container);
        if (mFragment != null) {
            return;
        }
        if ("phone_tab".equals(intent.getStringExtra("tab_type"))) {
            mFragment = ResetPasscodePhoneFragment.newInstance(intent.getStringExtra("phone_key"),
                    intent.getIntExtra("country_code_key", -1));
        } else {
            String email = intent.getStringExtra("email_key");
            mFragment = ResetPasscodeEmailFragment.newInstance(email == null ? "" : email);
        }
        // commitNow attaches the form before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.reset_passcode_container, mFragment).commitNow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The country code picker is started by the activity on the fragment's behalf.
        if (requestCode == CountryCodeActivity.REQUEST_COUNTRY_CODE && mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
