/*
 * Shows a sign-in screen with two tabs, one for email and one for phone, each backed by a fragment
 * in a pager. onCreate first reads any email, phone, country code and passcode extras from the
 * launching intent into fields. It then builds both fragments from those values, attaches them to
 * the pager and tab strip, and opens the phone tab when a phone number arrived. The two static
 * intent builders write the same extra keys that handleIntent reads. A result from the terms and
 * conditions screen comes back through onActivityResult, which either routes onward or logs the
 * user out.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.core.DataManager;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.BaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.pages.ui.adapters.BaseFragmentStatePagerAdapter;
import uk.co.galvibex.core.views.NonSwipeableViewPager;
import uk.co.galvibex.coreui.widgets.TabLayoutCustomFont;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.SignInEmailFragment;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.SignInPhoneFragment;

public class SignInActivity extends BaseActivity {

    /**
     * Extra key in the result intent from the terms screen; its boolean value records whether the
     * user accepted, and TermsAndConditionsDialogActivity puts true under it.
     */
    public static final String KEY_USER_ACCEPTED_TERMS_AND_CONDITIONS = "USER_WISHES_TO_ACCEPT_TERMS_AND_CONDITIONS";
    /**
     * Request code that onActivityResult matches to recognise the terms and conditions result.
     */
    public static final int REQUEST_USER_TO_ACCEPT_TERMS_AND_CONDITIONS = 5;
    public static final int RESET_PASSCODE_WITH_EMAIL_REQUEST_CODE = 12;
    public static final int RESET_PASSCODE_WITH_PHONE_REQUEST_CODE = 13;

    public SignInEmailFragment signInEmailFragment;
    public SignInPhoneFragment signInPhoneFragment;
    public TabLayoutCustomFont tabs;
    public NonSwipeableViewPager pager;
    /**
     * Starts empty rather than null, so when no extra is supplied selectTabIfNecessary sees
     * isEmpty as true and the fragments receive an empty string.
     */
    private String mEmail = "";
    private String mPhone = "";
    /**
     * United Kingdom is the fallback country when the intent carries no usable country_code_key.
     */
    private CountryCode mCountryCode = CountryCode.getCountryCodeFromCodeId(CountryCode.UNITED_KINGDOM_ID);
    /**
     * Stays null unless a passcode_key extra arrives; onCreate uses that null to choose which
     * fragment factory overloads to call.
     */
    private String mPasscode;


    /**
     * Returns an intent carrying only extras and no target component; the keys match those
     * handleIntent reads back.
     */
    public static Intent getAutoLoginWithEmailIntent(String email, String passcode) {
        Intent intent = new Intent();
        intent.putExtra("email_key", email);
        intent.putExtra("passcode_key", passcode);
        return intent;
    }

    /**
     * Stores the country as its integer id, which handleIntent turns back into a CountryCode.
     */
    public static Intent getAutoLoginWithPhoneIntent(String phone, CountryCode countryCode, String passcode) {
        Intent intent = new Intent();
        intent.putExtra("phone_key", phone);
        intent.putExtra("country_code_key", countryCode.getCountryCodeId());
        intent.putExtra("passcode_key", passcode);
        return intent;
    }

    /**
     * Copies each extra that is present into its field and leaves the defaults in place for the
     * rest.
     */
    private void handleIntent() {
        if (getIntent().hasExtra("email_key")) {
            mEmail = getIntent().getStringExtra("email_key");
        }

        if (getIntent().hasExtra("phone_key")) {
            mPhone = getIntent().getStringExtra("phone_key");
        }

        if (getIntent().hasExtra("country_code_key")) {
            // -1 serves as a sentinel, so an id of -1 keeps the United Kingdom default.
            int countryCodeId = getIntent().getIntExtra("country_code_key", -1);
            if (countryCodeId != -1) {
                mCountryCode = CountryCode.getCountryCodeFromCodeId(countryCodeId);
            }
        }

        if (getIntent().hasExtra("passcode_key")) {
            mPasscode = getIntent().getStringExtra("passcode_key");
        }
    }

    /**
     * Page 1 is the phone fragment because getFragmentAdapter adds email first and phone second. A
     * non-empty phone therefore opens the phone tab, and otherwise the pager stays on page 0.
     */
    private void selectTabIfNecessary() {
        if (!mPhone.isEmpty()) {
            pager.setCurrentItem(1);
        }
    }

    /**
     * The order of addPage sets the tab positions: 0 is email and 1 is phone. Both fragment fields
     * must already be assigned, which onCreate does before it calls setupReferences.
     */
    public BaseFragmentStatePagerAdapter getFragmentAdapter() {
        BaseFragmentStatePagerAdapter mAdapter = new BaseFragmentStatePagerAdapter(getSupportFragmentManager());
        mAdapter.addPage(signInEmailFragment, getString(R.string.fp_accountui_activity_login_with_email_title));
        mAdapter.addPage(signInPhoneFragment, getString(R.string.fp_accountui_activity_login_with_phone_title));
        return mAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        // Result of the terms and conditions dialog
        if (requestCode == REQUEST_USER_TO_ACCEPT_TERMS_AND_CONDITIONS) {
            // A null intent, or one without the acceptance extra, leaves the screen unchanged.
            if (returnedIntent != null && returnedIntent.hasExtra(SignInActivity.KEY_USER_ACCEPTED_TERMS_AND_CONDITIONS)) {
                boolean userIntentToAccept = returnedIntent.getBooleanExtra(SignInActivity.KEY_USER_ACCEPTED_TERMS_AND_CONDITIONS, false);
                if (userIntentToAccept) {
                    // When the returned intent names a page that needs authorisation, the route
                    // pops back to NO_USER_DIALOG and passes the intent along; otherwise it clears
                    // the stack and starts HOME.
                    if (returnedIntent.hasExtra("authorisation needed_to_page")) {
                        RouteControllerManager.getRouteControllerInstance().popToPage(this, "NO_USER_DIALOG", returnedIntent);
                    } else {
                        RouteControllerManager.getRouteControllerInstance().popAllAndStartPage("HOME", this);
                    }
                } else {
                    // Declining the terms logs the user out.
                    DataManager.getInstance().logout();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galvibex_login);

        // Set up toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.fp_accountui_activity_login_title));

        // Set up fragment pager
        handleIntent();

        // A non-null passcode selects the overloads that also hand the passcode to both fragments.
        if (mPasscode == null) {
            signInEmailFragment = SignInEmailFragment.newInstance(mEmail);
            signInPhoneFragment = SignInPhoneFragment.newInstance(mPhone, mCountryCode.getCountryCodeId());
        } else {
            signInEmailFragment = SignInEmailFragment.newInstance(mEmail, mPasscode);
            signInPhoneFragment = SignInPhoneFragment.newInstance(mPhone, mCountryCode.getCountryCodeId(), mPasscode);
        }

        // Must follow fragment creation and precede setupListeners, because it assigns the tabs
        // and pager that the listeners use.
        setupReferences();
        setupListeners();

        // Runs last, once the adapter is set, so page 1 exists when it is selected.
        selectTabIfNecessary();
    }

    public void setupListeners() {
        // Mirrors pager page changes into tab selection; the tab listener below covers the
        // opposite direction, keeping the two in step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (pager != null) {
                    pager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Requests focus on the pager's child view at index i, and skips this when no
                // child exists at that index.
                if (pager != null && pager.getChildAt(i) != null) {
                    pager.getChildAt(i).requestFocus();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void setupReferences() {
        BaseFragmentStatePagerAdapter mAdapter = getFragmentAdapter();
        tabs = findViewById(R.id.sign_in_tabs);
        pager = findViewById(R.id.login_viewpager);
        pager.setAdapter(mAdapter);
        // Tabs are built from the adapter's page titles, so the adapter must be set on the pager
        // first.
        tabs.setupWithViewPager(pager);

    }

}
