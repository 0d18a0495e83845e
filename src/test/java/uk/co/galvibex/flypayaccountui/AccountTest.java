/*
 * Drives the account screens through Robolectric against the AccountRig server: editing the name,
 * uploading a picture, launching the camera and accepting updated terms. Each test signs in one
 * seeded account and then checks the server's stored user record through server().user(id), not
 * only the UI.
 */
package uk.co.galvibex.flypayaccountui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.co.galvibex.flypayaccountui.AccountRig.server;
import static uk.co.galvibex.flypayaccountui.AccountRig.waitFor;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.galvibex.flypayaccountui.auth.mvp.activities.AccountActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.TermsAndConditionsDialogActivity;

/** Edit account (details and profile picture) and accepting new terms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Starts the rig before each test; every test then signs in on its own.
        AccountRig.start();
    }

    @Test
    public void editedNameAndNewPictureAreSavedOnTheServer() throws Exception {
        AccountRig.signIn("alice@example.com", "1234");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.activity_account_name_field_edit_text);
        // Waits until the loaded name is shown, so the edit is made after loading and not before
        // it.
        waitFor(() -> "Alice Jones".equals(name.getText().toString()));
        name.setText("Alice Cooper");
        activity.findViewById(R.id.account_save_progress_button).performClick();
        // Polls the server's record for user 1 until the saved name appears there.
        waitFor(() -> "Alice Cooper".equals(server().user(1).get("name").getAsString()));

        // the gallery hands back a picture
        java.io.File picture = new java.io.File(activity.getCacheDir(), "me.png");
        // Writes a real 64x64 PNG to the cache directory so there is a readable file behind the
        // URI handed to the activity.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds the picked image straight into onActivityResult, with request code 87 and the file
        // URI as the intent data.
        activity.onActivityResult(87, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        waitFor(() -> server().user(1).has("picture"));
        // The server's picture record must include a large image variant.
        assertTrue(server().user(1).getAsJsonObject("picture").getAsJsonObject("images").has("large"));
    }

    @Test
    public void takingAPhotoHandsTheCameraAWritableContentUriOfThePhotoFile() {
        AccountRig.signIn("alice@example.com", "1234");
        // Grants the camera permission up front, so launchCamera goes ahead without a permission
        // request.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        activity.launchCamera();

        // Robolectric records the intent that was started instead of opening a camera app.
        Intent camera = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo target must be a content URI, and the camera must be granted write access to
        // it through the intent flag.
        assertEquals("content", output.getScheme());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    @Test
    public void acceptingTheNewTermsRecordsItAndReturnsTheAnswer() {
        AccountRig.signIn("bob@example.com", "5678");
        TermsAndConditionsDialogActivity activity = Robolectric.buildActivity(TermsAndConditionsDialogActivity.class).setup().get();
        activity.findViewById(R.id.dialog_t_and_c_ok_btn).performClick();

        // The server record and the result intent are checked only after the dialog starts
        // finishing.
        waitFor(activity::isFinishing);
        assertTrue(server().user(2).get("termsAccepted").getAsBoolean());
        // getBooleanExtra defaults to false, so a missing extra fails the assertion.
        assertEquals(true, org.robolectric.Shadows.shadowOf(activity).getResultIntent()
                .getBooleanExtra("USER_WISHES_TO_ACCEPT_TERMS_AND_CONDITIONS", false));
    }
}
