/*
 * Drives the card chooser against AccountRig's local server: after signing in and syncing the
 * user's ordered locations, it waits for the two saved cards, renames card 22 and makes it the
 * default, deletes the second row through the confirmation dialog, then chooses the one row left
 * and checks the card id the activity returns.
 */
package uk.co.galvibex.walletui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.galvibex.flypayaccountui.AccountRig.server;
import static uk.co.galvibex.flypayaccountui.AccountRig.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.flypayaccountui.AccountRig;
import uk.co.galvibex.wallet.managers.WalletInteractor;
import uk.co.galvibex.wallet.models.body.EditCreditCardBody;
import uk.co.galvibex.walletui.choosecard.mvp.activities.WalletChooseCardActivity;

/** Card chooser of a location: choosing, editing and deleting a saved card. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCardTest {

    @Test
    public void choosesEditsAndDeletesTheUsersCards() {
        AccountRig.start();
        AccountRig.signIn("ada@example.com", "1815"); // a user the core stand-in knows too (locations)
        boolean[] synced = new boolean[1];
        // The chooser is built only after the location update completes; the one-element array
        // lets the lambda set a flag that waitFor polls.
        new BusinessInteractor().requestOrderedLocationUpdate().subscribe(() -> synced[0] = true, Throwable::printStackTrace);
        waitFor(() -> synced[0]);

        WalletChooseCardActivity activity = Robolectric.buildActivity(WalletChooseCardActivity.class,
                WalletChooseCardActivity.getIntent(11, "BAR_TABS_PRE_AUTH", true, 21, false)).setup().get();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // edit: the second card becomes the default "Work card"
        boolean[] edited = new boolean[1];
        new WalletInteractor().editCreditCard(new EditCreditCardBody(22, "Work card", true)).subscribe(u -> edited[0] = true);
        waitFor(() -> edited[0]);
        // The assertion expects card 22 at index 1 of the server's wallet, the same position as
        // the list row chosen and deleted below.
        assertEquals("Work card", server().user(1001).getAsJsonArray("wallet").get(1).getAsJsonObject().get("nickname").getAsString());

        // choose the second card, then delete it
        shadowOf(list).performItemClick(1);
        activity.findViewById(R.id.actionbar_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both waits matter: the server record and the adapter change separately, and the click
        // below needs the one-row list.
        waitFor(() -> server().user(1001).getAsJsonArray("wallet").size() == 1);
        waitFor(() -> list.getAdapter().getCount() == 1);

        shadowOf(list).performItemClick(0);
        activity.findViewById(R.id.choose_card_button).performClick();
        // 21 is also the card id passed to getIntent; the only row left must return it as the
        // "CardId" extra.
        assertEquals(21, shadowOf(activity).getResultIntent().getIntExtra("CardId", -1));
    }
}
