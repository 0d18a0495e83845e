/*
 * Tests the sign-up screen end to end. signUp fills the form, ticks both consent boxes and
 * submits, and each test then follows the intents the activity starts. A new account goes straight
 * to the rig's Home screen and is checked both through the server's sign-in endpoint and through
 * the locally stored user. An account that already exists and has not accepted the terms is first
 * sent to the terms dialog, and reaches Home once that dialog's result reports acceptance.
 */
package uk.co.galvibex.flypayaccountui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.galvibex.flypayaccountui.AccountRig.type;
import static uk.co.galvibex.flypayaccountui.AccountRig.waitForStarted;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.galvibex.core.core.RouteController;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SignInActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SignUpActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.TermsAndConditionsDialogActivity;

/** Sign-up screen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void signUpCreatesTheAccountOnTheServerAndGoesHome() {
        SignUpActivity activity = signUp("Dan Brown", "dan@example.com", "2580");

        // waitForStarted returns the next intent the activity starts; its component class name
        // tells which screen it opens.
        assertEquals(AccountRig.Home.class.getName(), waitForStarted(activity).getComponent().getClassName());
        JsonObject signIn = new JsonObject();
        signIn.addProperty("email", "dan@example.com");
        signIn.addProperty("passcode", "2580");
        // Signing in through the server with the new credentials shows that the account was
        // created with the given name.
        assertEquals("Dan Brown", AccountRig.post("/v1/auth/signin", signIn).getAsJsonObject("user")
                .getAsJsonObject("profile").get("name").getAsString());
        // UserInteractor reads the user that was stored locally after sign-up.
        assertEquals("Dan Brown", new UserInteractor().getUser().toBlocking().first().getProfile().getName());
    }

    @Test
    public void signUpWithAnExistingAccountThatHasNotAcceptedTheTermsAsksForThemBeforeGoingHome() {
        SignUpActivity activity = signUp("Bob Smith", "bob@example.com", "5678");

        Intent terms = waitForStarted(activity);
        assertEquals(TermsAndConditionsDialogActivity.class.getName(), terms.getComponent().getClassName());
        // Delivers the terms dialog's result to the activity, matched by its request intent, with
        // POP_PAGE's id as the result code and acceptance set in the extras.
        shadowOf(activity).receiveResult(terms, RouteController.POP_PAGE_RESULT_ID.POP_PAGE.getId(),
                new Intent().putExtra(SignInActivity.KEY_USER_ACCEPTED_TERMS_AND_CONDITIONS, true));
        // Only after that result does the activity move on to Home.
        assertEquals(AccountRig.Home.class.getName(), waitForStarted(activity).getComponent().getClassName());
    }

    /** Fills in the sign-up form with both consents given and taps sign up. */
    private static SignUpActivity signUp(String name, String email, String passcode) {
        // This class has no @Before, so each sign-up starts the rig itself.
        AccountRig.start();
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // All form fields are looked up inside the sign-up container view.
        View page = activity.findViewById(R.id.sign_up_container);
        type(page, R.id.fragment_sign_up_name_edit_text, name);
        type(page, R.id.fragment_sign_up_email_edit_text, email);
        type(page, R.id.fragment_signup_passcode_edittext, passcode);
        // Both consent checkboxes are clicked before the sign-up button.
        page.findViewById(R.id.age_consent_checkbox).performClick();
        page.findViewById(R.id.data_store_consent_checkbox).performClick();
        page.findViewById(R.id.signup_btn_email).performClick();
        return activity;
    }
}
