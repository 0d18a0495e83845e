/*
 * Covers both halves of the passcode reset against the stub API. The first test drives the request
 * page and its secure-reset dialog, where the card's last four digits are typed. It then checks
 * that the page finishes with the email tab and that the server stored a temporary passcode. The
 * other two tests create the temporary passcode with a direct POST, fill in the reset page and
 * check the sign-in intent it starts. One passes the email in the intent and the other types it on
 * the page.
 */
package uk.co.galvibex.flypayaccountui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.galvibex.flypayaccountui.AccountRig.server;
import static uk.co.galvibex.flypayaccountui.AccountRig.type;
import static uk.co.galvibex.flypayaccountui.AccountRig.waitFor;
import static uk.co.galvibex.flypayaccountui.AccountRig.waitForStarted;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.galvibex.flypayaccountui.auth.mvp.activities.RequestPasscodeEmailActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.ResetPasscodeActivity;

/** Asking for a temporary passcode (with the card digits of the secure reset) and resetting it. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeResetTest {

    @Before
    public void setUp() {
        AccountRig.start();
    }

    @Test
    public void secureRequestWithCardDigitsSendsATemporaryPasscodeAndOpensTheResetPage() {
        RequestPasscodeEmailActivity activity = Robolectric.buildActivity(RequestPasscodeEmailActivity.class,
                RequestPasscodeEmailActivity.getStartIntent("alice@example.com")).setup().get();
        activity.findViewById(R.id.request_passcode_send_btn).performClick();
        // Runs the click's main-thread work so the dialog fragment is added before it is looked up
        // by tag.
        AccountRig.idle();
        // The dialog fragment is found by its tag, so a change to that tag in the activity breaks
        // this lookup with a NullPointerException.
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("secure_reset_passcode")).getView();
        type(dialog, R.id.request_new_pin_last_4_digits, "1111");
        dialog.findViewById(R.id.reset_passcode_text_button).performClick();

        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("email_tab", result.getStringExtra("tab_type"));
        // The server records the temporary passcode it issued and that the cards are to be kept.
        assertEquals("4321", server().user(1).get("temporaryPasscode").getAsString());
        assertTrue(server().user(1).get("keepCards").getAsBoolean());
    }

    @Test
    public void resetWithTheTemporaryPasscodeSetsTheNewOneAndSignsInWithIt() {
        JsonObject request = new JsonObject();
        request.addProperty("email", "alice@example.com");
        request.addProperty("last4Digits", "1111");
        // Requesting the temporary passcode directly puts the server in the state the reset page
        // expects, without driving the request page.
        AccountRig.post("/v1/auth/passcode/request", request);
        // These extras are what the request page's result supplies, so the page opens with the
        // email already known.
        Intent intent = new Intent().putExtra("email_key", "alice@example.com").putExtra("tab_type", "email_tab");
        ResetPasscodeActivity activity = Robolectric.buildActivity(ResetPasscodeActivity.class, intent).setup().get();
        View page = activity.findViewById(R.id.reset_passcode_container);
        type(page, R.id.reset_passcode_temp_et, "4321");
        type(page, R.id.reset_passcode_new_1_et, "2468");
        type(page, R.id.reset_passcode_new_2_et, "2468");
        page.findViewById(R.id.request_new_passcode_btn_email).performClick();

        // The reset ends by starting a page, and that intent carries the new passcode for the
        // sign-in.
        Intent signIn = waitForStarted(activity);
        assertEquals("2468", signIn.getStringExtra("passcode_key"));
        assertEquals("2468", server().user(1).get("passcode").getAsString());
        assertFalse(server().user(1).has("temporaryPasscode"));   // the reset used it up
    }

    @Test
    public void resetOpenedWithoutAnEmailSignsInWithTheTypedOne() {
        JsonObject request = new JsonObject();
        request.addProperty("email", "alice@example.com");
        request.addProperty("last4Digits", "1111");
        AccountRig.post("/v1/auth/passcode/request", request);
        ResetPasscodeActivity activity = Robolectric.buildActivity(ResetPasscodeActivity.class,
                new Intent().putExtra("tab_type", "email_tab")).setup().get();
        View page = activity.findViewById(R.id.reset_passcode_container);
        type(page, R.id.reset_password_email_et, "alice@example.com");
        type(page, R.id.reset_passcode_temp_et, "4321");
        type(page, R.id.reset_passcode_new_1_et, "2468");
        type(page, R.id.reset_passcode_new_2_et, "2468");
        page.findViewById(R.id.request_new_passcode_btn_email).performClick();

        // The sign-in intent must carry the typed email, since none came in with the intent.
        assertEquals("alice@example.com", waitForStarted(activity).getStringExtra("email_key"));
    }
}
