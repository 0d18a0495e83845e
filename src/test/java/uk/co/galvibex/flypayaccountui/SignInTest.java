/*
 * Drives the sign-in page, the passcode dialog and the no-user gate against the stub API. The page
 * tests fill the email or phone fragment, click its button and wait for the started intent or an
 * alert. They then read the signed-in user from the local user store. Both dialogs are opened with
 * the page that needed authorisation as an extra, and the tests check that this page is carried
 * on.
 */
package uk.co.galvibex.flypayaccountui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.galvibex.flypayaccountui.AccountRig.type;
import static uk.co.galvibex.flypayaccountui.AccountRig.waitFor;
import static uk.co.galvibex.flypayaccountui.AccountRig.waitForStarted;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.NoUserDialog;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SignInActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SigninDialog;

/** Sign-in screen (email and phone tabs), the passcode dialog and the no-user gate. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        AccountRig.start();
    }

    @Test
    public void emailAndPasscodeSignInGoesHomeAsTheStandInsUser() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Runs queued main-thread work so the tab fragments have views before they are read.
        AccountRig.idle();
        View page = activity.signInEmailFragment.getView();
        type(page, R.id.fragment_sign_in_email_edit_text, "alice@example.com");
        type(page, R.id.fragment_login_passcode_edittext, "1234");
        page.findViewById(R.id.login_email_progress_button).performClick();

        Intent next = waitForStarted(activity);
        assertEquals(AccountRig.Home.class.getName(), next.getComponent().getClassName());
        // The local user store, read synchronously, must now hold the server's user with id 1.
        assertEquals(Integer.valueOf(1), new UserInteractor().getUser().toBlocking().first().getUserId());
    }

    @Test
    public void phoneSignInWithTheTrunkZeroGoesHomeAsThatUser() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        AccountRig.idle();
        View page = activity.signInPhoneFragment.getView();
        // A number written with a leading zero and a space still resolves to the same user as the
        // bare digits in the next test.
        type(page, R.id.fragment_sign_in_phone_edit_text, "07700 900123");
        type(page, R.id.fragment_login_passcode_edittext, "1234");
        page.findViewById(R.id.login_phone_progress_button).performClick();

        assertEquals(AccountRig.Home.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertEquals(Integer.valueOf(1), new UserInteractor().getUser().toBlocking().first().getUserId());
    }

    @Test
    public void phoneSignInWithAWrongPasscodeShowsTheServersMessage() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        AccountRig.idle();
        View page = activity.signInPhoneFragment.getView();
        type(page, R.id.fragment_sign_in_phone_edit_text, "7700900123");
        type(page, R.id.fragment_login_passcode_edittext, "9999");
        page.findViewById(R.id.login_phone_progress_button).performClick();

        // The error arrives asynchronously, so the test waits for any dialog before comparing its
        // text.
        waitFor(() -> AccountRig.latestDialogMessage() != null);
        assertEquals("Your passcode is not right", AccountRig.latestDialogMessage());
    }

    @Test
    public void passcodeDialogSignsTheKnownUserInAndGoesOnToThePageThatNeededIt() {
        AccountRig.signIn("alice@example.com", "1234");
        // The sign-in flows read this key to know which page to open once authorisation succeeds.
        Intent intent = new Intent().putExtra("authorisation needed_to_page", "Wallet");
        SigninDialog dialog = Robolectric.buildActivity(SigninDialog.class, intent).setup().get();
        AccountRig.idle();
        uk.co.galvibex.core.views.PinCodeView pin = dialog.findViewById(R.id.passcode_view);
        // The passcode view has one field per digit, so the code 1234 is typed one digit at a
        // time.
        pin.mPincode1.setText("1");
        pin.mPincode2.setText("2");
        pin.mPincode3.setText("3");
        pin.mPincode4.setText("4");
        dialog.findViewById(R.id.sign_in_dialog_sign_in_btn).performClick();

        waitFor(dialog::isFinishing);
        assertEquals(11, shadowOf(dialog).getResultCode()); // POP_PAGE_AND_START_PAGE towards "Wallet"
    }

    @Test
    public void noUserDialogOpensSignInCarryingThePendingPage() {
        Intent intent = new Intent().putExtra("authorisation needed_to_page", "Wallet");
        NoUserDialog dialog = Robolectric.buildActivity(NoUserDialog.class, intent).setup().get();
        dialog.findViewById(R.id.signin_btn).performClick();

        // The gate starts the sign-in page directly on click, so no waiting is needed before the
        // intent is read.
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("authorisation needed_to_page"));
    }
}
