/*
 * Opens the real registration form and runs RegistrationFormFieldChecker over the form's own
 * views, reading each rule's outcome from the toast it shows. openForm fills in a valid e-mail
 * address and a strong password, so each test starts from passing data and changes one field at a
 * time. The static RegisterFragment.shouldShowRegistrationContinuation is also checked, both
 * against the served configuration and against one built locally.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import android.view.View;
import android.widget.EditText;

import com.vallera.podifi.android.client.whitelabel.lib.model.AppConfiguration;
import com.vallera.podifi.android.client.whitelabel.lib.registration.RegistrationFormFieldChecker;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomDatePicker;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor;
import com.vallera.podifi.android.sdk.model.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import stubs.platform.PlatformServer;

import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.start;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/**
 * The registration form's rules, on the real form against the brand configuration the stand-in
 * serves (password strength 2 = "fair", minimum age 18, first and last name mandatory).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class RegistrationRulesTest {

    /**
     * Set by openForm; field, type and valid all read it, so they only work after openForm.
     */
    private RegisterFragment form;

    private void openForm() throws InterruptedException {
        WhiteLabelMainActivity main = start();
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WelcomeFragment));
        main.findViewById(R.id.fragment_welcome_create_account_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof RegisterFragment));
        form = (RegisterFragment) main.getCurrentFragment();
        // Valid values for the two fields that are always checked, so every other rule can be
        // tested on its own.
        type(R.id.fragment_register_email, "ivy@mail.example");
        type(R.id.fragment_register_password, "Abcdef1!");
    }

    /**
     * The generic return lets callers assign straight to CustomPasswordEditor or CustomDatePicker;
     * a mismatched type fails with a ClassCastException at that assignment.
     */
    private <T extends View> T field(int id) {
        return form.requireView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) field(id)).setText(text);
    }

    /** The form's checks over its own fields, as the form runs them. */
    private boolean valid(boolean checkEmail) {
        // A new checker is built on every call so it sees the fields' current values; it returns
        // false and shows a toast when a rule fails.
        return new RegistrationFormFieldChecker(field(R.id.fragment_register_username), field(R.id.fragment_register_email),
                field(R.id.fragment_register_password), field(R.id.fragment_register_first_name),
                field(R.id.fragment_register_dob), field(R.id.fragment_register_mob), field(R.id.fragment_register_site),
                field(R.id.fragment_register_promo_code), field(R.id.fragment_register_terms),
                field(R.id.fragment_register_privacy), field(R.id.fragment_register_membership_number))
                .processFormDataValidation(form, checkEmail);
    }

    /**
     * Moves back a number of years, then forward by days: yearsAgo(18, 1) is one day short of
     * eighteen years ago, so that person turns 18 tomorrow.
     */
    private static Date yearsAgo(int years, int plusDays) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        date.add(Calendar.DAY_OF_MONTH, plusDays);
        return date.getTime();
    }

    @Test
    public void passwordMustReachTheBrandsStrengthAndTheEmailBeValid() throws Exception {
        openForm();
        CustomPasswordEditor password = field(R.id.fragment_register_password);
        password.setText("abcdefgh");     // long enough only: 1
        assertFalse(valid(true));
        // A score of 1 is below the required 2, and the toast names that level.
        assertEquals("Your password must be at least fair", getTextOfLatestToast());
        password.setText("abcdefgh1");    // and a digit: 2, the minimum itself
        assertTrue(valid(true));
        password.setText("Ab1!x");        // every kind but shorter than 6: 0
        // Variety does not help below the length limit: five characters of every kind still score
        // 0.
        assertEquals(0, password.getPasswordScore());

        // The e-mail address is only checked when asked for.
        password.setText("Abcdef1!");
        // An address with no domain suffix is rejected when the e-mail check is asked for.
        type(R.id.fragment_register_email, "ivy@mail");
        assertFalse(valid(true));
        assertEquals(form.getString(R.string.EE_SIGN_IN_EMAIL_INVALID), getTextOfLatestToast());
        // With checkEmail false the same address passes, since the check is skipped.
        assertTrue(valid(false));
    }

    @Test
    public void theVisibleBirthDateMustBeAtLeastTheMinimumAge() throws Exception {
        openForm();
        CustomDatePicker dob = field(R.id.fragment_register_dob);
        CustomDatePicker mob = field(R.id.fragment_register_mob);
        // Neither date field is among the brand's fields: no age check.
        dob.setDate(yearsAgo(10, 0));
        // A ten-year-old birth date passes while the field is not shown.
        assertTrue(valid(true));

        // Making the field visible is what brings the age rule into play.
        dob.setVisibility(View.VISIBLE);
        assertFalse(valid(true));
        assertEquals("You must be at least 18 years old", getTextOfLatestToast());
        dob.setDate(yearsAgo(18, 0));   // 18 today counts
        assertTrue(valid(true));
        dob.setDate(yearsAgo(18, 1));   // 18 tomorrow does not
        assertFalse(valid(true));
        dob.setDate(null);              // no date chosen: passes
        assertTrue(valid(true));

        // With the birth date hidden the month of birth is checked instead.
        dob.setVisibility(View.GONE);
        mob.setVisibility(View.VISIBLE);
        // Seventeen years fails the same minimum of 18 when the month-of-birth field is the
        // visible one.
        mob.setDate(yearsAgo(17, 0));
        assertFalse(valid(true));
    }

    @Test
    public void mandatoryFieldsMustBeFilledBeforeRegistering() throws Exception {
        openForm();
        type(R.id.fragment_register_first_name, "Ivy");
        String register = "POST /core/channel/vallera-demo/consumer/";
        // The request count is taken before saving and compared after idling, to show that no
        // registration request went out.
        int registrations = PlatformServer.start().hits(register);
        field(R.id.fragment_register_save_button).performClick();
        // The toast adds the missing field's name after the message; only the last name was left
        // empty.
        assertEquals(form.getString(R.string.EE_REGISTER_MANDATORY_FIELDS_MISSING) + " lastName", getTextOfLatestToast());
        for (int i = 0; i < 20; i++) {   // the SDK registers on a background thread: a wrong request has time to arrive
            StartTest.idle();
        }
        assertEquals(registrations, PlatformServer.start().hits(register));

        // A profile from Facebook or Google without a mandatory field must be completed first.
        Consumer named = new Consumer.Builder().setFirstName("Ivy").setLastName("Ives").build();
        Consumer unnamed = new Consumer.Builder().setFirstName("Ivy").build();
        // First and last name present means no continuation; a missing last name means the profile
        // must be completed.
        assertFalse(RegisterFragment.shouldShowRegistrationContinuation(named, form.getApp().getAppConfig()));
        assertTrue(RegisterFragment.shouldShowRegistrationContinuation(unnamed, form.getApp().getAppConfig()));
    }

    @Test
    public void aBirthDateSavedOnTheContinuationFormCompletesTheProfile() throws Exception {
        // The form saves the dates among the consumer's attributes.
        AppConfiguration config = AppConfiguration.get(RuntimeEnvironment.getApplication(),
                Collections.<String, Object>singletonMap("mandatoryFields", "firstName,lastName,dob,mob"));
        // The configuration above also makes dob and mob mandatory. The dates are stored as
        // attributes under FIELD_DOB (a full date) and FIELD_MOB (year and month).
        Map<String, String> dates = new HashMap<>();
        dates.put(RegisterFragment.FIELD_DOB, "2000-01-31");
        dates.put(RegisterFragment.FIELD_MOB, "2000-01");
        Consumer dated = new Consumer.Builder().setFirstName("Ivy").setLastName("Ives").setAttributes(dates).build();
        // With all four mandatory fields present, no continuation form is needed.
        assertFalse(RegisterFragment.shouldShowRegistrationContinuation(dated, config));
    }
}
