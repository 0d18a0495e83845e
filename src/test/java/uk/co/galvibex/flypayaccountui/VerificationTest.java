/*
 * Covers phone verification for a seeded user signed in before each test. The first test waits for
 * the setup page to fill in the user's number, sends the code and checks that the code page opens
 * with a code pending on the server. The second test starts on the code page, resends, then enters
 * the code and checks that the server marks the user verified and clears the pending code.
 */
package uk.co.galvibex.flypayaccountui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.galvibex.flypayaccountui.AccountRig.server;
import static uk.co.galvibex.flypayaccountui.AccountRig.type;
import static uk.co.galvibex.flypayaccountui.AccountRig.waitFor;
import static uk.co.galvibex.flypayaccountui.AccountRig.waitForStarted;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.AccountVerificationActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.AccountVerificationSetupActivity;

/** Phone number entry for verification, then the code (with a resend). */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    @Before
    public void setUp() {
        AccountRig.start();
        // This signs in user 2, the record the assertions read.
        AccountRig.signIn("bob@example.com", "5678");
    }

    @Test
    public void sendingTheCodeToTheUsersNumberOpensTheCodePage() {
        AccountVerificationSetupActivity activity = Robolectric.buildActivity(AccountVerificationSetupActivity.class).setup().get();
        // The phone field is filled asynchronously from the user's details, so sending before then
        // would use an empty number.
        waitFor(() -> ((android.widget.TextView) activity.findViewById(R.id.phone_et)).length() > 0);
        activity.findViewById(R.id.send_code_button).performClick();

        Intent next = waitForStarted(activity);
        assertEquals(AccountVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123456", server().user(2).get("pendingVerificationCode").getAsString());
    }

    @Test
    public void resendThenTheRightCodeVerifiesTheAccount() {
        // The page is built through its own start intent with a number and a country code, as the
        // setup page would open it.
        Intent intent = AccountVerificationActivity.getStartIntent("7700900456", CountryCode.getCountryCodeFromCodeId(221));
        AccountVerificationActivity activity = Robolectric.buildActivity(AccountVerificationActivity.class, intent).setup().get();
        activity.findViewById(R.id.resend_button).performClick();
        waitFor(() -> server().user(2).has("pendingVerificationCode"));
        // Waits until the resend button is shown again, so the resend has finished before the code
        // is entered.
        waitFor(() -> activity.findViewById(R.id.resend_button).getVisibility() == android.view.View.VISIBLE);

        // The content root is used so type() can find the code field anywhere in the activity's
        // layout.
        type(activity.findViewById(android.R.id.content), R.id.verification_number_et, "123456");
        activity.findViewById(R.id.verify_account_button).performClick();

        // Verification completes asynchronously, so the flag is polled before the final
        // assertions.
        waitFor(() -> server().user(2).get("verified").getAsBoolean());
        assertTrue(server().user(2).get("verified").getAsBoolean());
        assertFalse(server().user(2).has("pendingVerificationCode"));
    }
}
