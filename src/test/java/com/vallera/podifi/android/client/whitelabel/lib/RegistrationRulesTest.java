package com.vallera.podifi.android.client.whitelabel.lib;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubs.platform.PlatformServer;

import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.start;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The registration form's rules, on the real form against the brand configuration the stand-in
 * serves (password strength 2 = "fair", minimum age 18, first and last name mandatory).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class RegistrationRulesTest {

    private RegisterFragment form;

    private RegisterFragment openForm() throws InterruptedException {
        WhiteLabelMainActivity main = start();
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WelcomeFragment));
        main.findViewById(R.id.fragment_welcome_create_account_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof RegisterFragment));
        form = (RegisterFragment) main.getCurrentFragment();
        return form;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T field(int id) {
        return (T) form.requireView().findViewById(id);
    }

    /** The checker over the form's own fields, as the form builds it. */
    private RegistrationFormFieldChecker checker() {
        return new RegistrationFormFieldChecker(field(R.id.fragment_register_username), field(R.id.fragment_register_email),
                field(R.id.fragment_register_password), field(R.id.fragment_register_first_name),
                field(R.id.fragment_register_dob), field(R.id.fragment_register_mob), field(R.id.fragment_register_site),
                field(R.id.fragment_register_promo_code), field(R.id.fragment_register_terms),
                field(R.id.fragment_register_privacy), field(R.id.fragment_register_membership_number));
    }

    private static Calendar yearsAgo(int years, int plusDays) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        date.add(Calendar.DAY_OF_MONTH, plusDays);
        return date;
    }

    @Test
    public void passwordMustReachTheBrandsStrength() throws Exception {
        openForm();
        ((EditText) field(R.id.fragment_register_email)).setText("ivy@mail.example");
        CustomPasswordEditor password = field(R.id.fragment_register_password);

        password.setText("abcdefgh");     // long enough only: 1
        assertFalse(checker().isPasswordOK(password, 2));
        assertFalse(checker().processFormDataValidation(form, true));
        assertEquals("Your password must be at least fair", ShadowToast.getTextOfLatestToast());

        password.setText("abcdefgh1");    // and a digit: 2, equal to the minimum
        assertTrue(checker().isPasswordOK(password, 2));
        password.setText("Ab1!x");        // every kind but shorter than 6: 0
        assertFalse(checker().isPasswordOK(password, 1));
        password.setText("Abcdef1!");     // all four: 4
        assertTrue(checker().processFormDataValidation(form, true));
    }

    @Test
    public void emailIsCheckedOnlyWhenAskedFor() throws Exception {
        openForm();
        ((EditText) field(R.id.fragment_register_password)).setText("Abcdef1!");
        ((EditText) field(R.id.fragment_register_email)).setText("ivy@mail");
        assertFalse(checker().processFormDataValidation(form, true));
        assertEquals(form.getString(R.string.EE_SIGN_IN_EMAIL_INVALID), ShadowToast.getTextOfLatestToast());
        assertTrue(checker().processFormDataValidation(form, false));
    }

    @Test
    public void theVisibleBirthDateMustBeAtLeastTheMinimumAge() throws Exception {
        openForm();
        ((EditText) field(R.id.fragment_register_password)).setText("Abcdef1!");
        ((EditText) field(R.id.fragment_register_email)).setText("ivy@mail.example");
        CustomDatePicker dob = field(R.id.fragment_register_dob);
        CustomDatePicker mob = field(R.id.fragment_register_mob);
        // Neither date field is among the brand's fields: no age check.
        dob.setDate(yearsAgo(10, 0).getTime());
        assertTrue(checker().processFormDataValidation(form, true));

        dob.setVisibility(View.VISIBLE);
        assertFalse(checker().processFormDataValidation(form, true));
        assertEquals("You must be at least 18 years old", ShadowToast.getTextOfLatestToast());
        dob.setDate(yearsAgo(18, 0).getTime());   // 18 today counts
        assertTrue(checker().processFormDataValidation(form, true));
        dob.setDate(yearsAgo(18, 1).getTime());   // 18 tomorrow does not
        assertFalse(checker().processFormDataValidation(form, true));
        dob.setDate(null);                        // no date chosen: passes
        assertTrue(checker().processFormDataValidation(form, true));

        // With the birth date hidden the month of birth is checked instead.
        dob.setVisibility(View.GONE);
        mob.setVisibility(View.VISIBLE);
        mob.setDate(yearsAgo(17, 0).getTime());
        assertFalse(checker().processFormDataValidation(form, true));
    }

    @Test
    public void mandatoryFieldsMustBeFilledBeforeRegistering() throws Exception {
        openForm();
        assertFalse(checker().isFormEdited());
        ((CheckBox) field(R.id.fragment_register_terms)).setChecked(true);
        assertTrue(checker().isFormEdited());

        ((EditText) field(R.id.fragment_register_email)).setText("ivy@mail.example");
        ((EditText) field(R.id.fragment_register_password)).setText("Abcdef1!");
        ((EditText) field(R.id.fragment_register_first_name)).setText("Ivy");
        int registrations = PlatformServer.start().hits("POST /core/channel/vallera-demo/consumer/");
        field(R.id.fragment_register_save_button).performClick();
        assertEquals(form.getString(R.string.EE_REGISTER_MANDATORY_FIELDS_MISSING) + " lastName",
                ShadowToast.getTextOfLatestToast());
        assertEquals(registrations, PlatformServer.start().hits("POST /core/channel/vallera-demo/consumer/"));

        // A profile from Facebook or Google without a mandatory field must be completed first.
        Consumer named = new Consumer.Builder().setFirstName("Ivy").setLastName("Ives").build();
        Consumer unnamed = new Consumer.Builder().setFirstName("Ivy").build();
        assertFalse(RegisterFragment.shouldShowRegistrationContinuation(named, form.getApp().getAppConfig()));
        assertTrue(RegisterFragment.shouldShowRegistrationContinuation(unnamed, form.getApp().getAppConfig()));
    }
}
