/*
 * Walks the pay-at-table pages the way a diner would, using Robolectric activities against the
 * local servers. PayAtTableTestHost sets up and tears down each test. Most tests join a table
 * through PayAtTableBillInteractor, start one page with start and press its buttons. They then
 * follow the intent it launched through nextStarted. Outcomes are read from the page's views, from
 * dialogs through ShadowDialog, or from the server's bill state in PayAtTableRoutes.last. Every
 * wait goes through idleUntil, which turns the main looper where results are delivered.
 */
package uk.co.galvibex.payattableui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import co.uk.galvibex.simplevoucherspayattableui.PayAtTableHomeActivityFullSimpleVouchers;
import co.uk.galvibex.simplevoucherspayattableui.SimpleVouchersPayAtTableUiModuleSetupController;
import uk.co.galvibex.simplevouchersui.dialog.SimpleVouchersDialogActivity;
import stubs.galvibex.PayAtTableRoutes;
import stubs.realtime.SocketIoServer;
import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.coreui.payments.dialogs.PaymentDuplicateDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentSuccessfulDialog;
import uk.co.galvibex.payattable.PayAtTableTestHost;
import uk.co.galvibex.payattable.models.body.SplitTypeBody;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTablePaymentInteractor;
import uk.co.galvibex.payattableui.bill.models.BillViewMode;
import uk.co.galvibex.payattableui.bill.mvp.presenters.PayAtTableHomePresenterImpl;
import uk.co.galvibex.payattableui.confirmation.mvp.activities.PayAtTableConfirmationActivity;
import uk.co.galvibex.payattableui.rating.mvp.activities.PayAtTableRatingActivity;
import uk.co.galvibex.payattableui.success.mvp.activities.PayAtTableSuccessActivity;
import uk.co.galvibex.payattableui.splitmethodchoice.mvp.activities.SplitMethodChoiceActivity;
import uk.co.galvibex.payattableui.tablenumber.mvp.activities.TableNumberActivity;
import uk.co.galvibex.payattableui.tip.mvp.activities.PayAtTableTipActivity;
import uk.co.galvibex.walletui.ui.CvcView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.galvibex.payattable.PayAtTableTestHost.await;
import static uk.co.galvibex.payattable.PayAtTableTestHost.idleUntil;

/**
 * The pay-at-table pages, as a diner goes through them, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAtTableUiJobsTest {

    @Before
    public void setUp() {
        PayAtTableTestHost.setUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        PayAtTableTestHost.tearDown();
    }

    /**
     * Waits up to 10 s for the page to launch another, then takes that intent off the queue, so a
     * later call sees the one after it. Gives null if none came.
     */
    private static Intent nextStarted(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs create, start and resume with the given intent and hands back the page. The controller
     * is not kept, so a page that must later be paused or stopped is built directly instead.
     */
    private static <T extends Activity> T start(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent);
        return controller.setup().get();
    }

    @Test
    public void joinFromTheVenueThenSeeTheLiveBill() {
        // The join page for venue 11.
        TableNumberActivity join = start(TableNumberActivity.class,
                TableNumberActivity.getIntent(PayAtTableTestHost.VENUE).setClass(RuntimeEnvironment.getApplication(), TableNumberActivity.class));
        ((EditText) join.findViewById(R.id.join_number_input)).setText("9");
        join.findViewById(R.id.join_button).performClick();
        // Table 9 leads to the bill page variant that includes vouchers.
        Intent home = nextStarted(join);
        assertEquals(PayAtTableHomeActivityFullSimpleVouchers.class.getName(), home.getComponent().getClassName());

        PayAtTableHomeActivityFullSimpleVouchers bill = start(PayAtTableHomeActivityFullSimpleVouchers.class, home);
        TextView table = bill.findViewById(R.id.not_split_table_number);
        // Once the bill has loaded, the table number label ends with the joined table's number.
        assertTrue(idleUntil(() -> table.getText().toString().endsWith(" 9")));
        // once the till has been read the bill is no longer loading
        PayAtTableHomePresenterImpl presenter = (PayAtTableHomePresenterImpl) bill.getPresenter();
        // Reads the presenter's bill directly; DEFAULT is its mode once the till has been read.
        assertTrue(idleUntil(() -> presenter.mBill != null && BillViewMode.getMode(presenter.mBill) == BillViewMode.DEFAULT));
        // The left footer button opens the choice of split method.
        bill.findViewById(R.id.left_footer_btn).performClick();
        assertEquals(SplitMethodChoiceActivity.class.getName(), nextStarted(bill).getComponent().getClassName());
    }

    @Test
    public void chooseToSplitEquallyBetweenGuests() {
        // Table 10 is bill 510 on the server.
        await(new PayAtTableBillInteractor().joinTable(PayAtTableTestHost.VENUE, "10"));
        SplitMethodChoiceActivity split = start(SplitMethodChoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplitMethodChoiceActivity.class));
        ((NumberPicker) split.findViewById(R.id.split_equally_guests_picker)).setValue(3);
        split.findViewById(R.id.split_equally_button).performClick();
        // A next page is launched, and the server's bill then shows an equal split between 3
        // confirmed guests.
        assertNotNull(nextStarted(split));
        assertEquals("equal", PayAtTableRoutes.last.billState(510).get("splitType").getAsString());
        assertEquals(3, PayAtTableRoutes.last.billState(510).get("confirmedGuests").getAsInt());
    }

    @Test
    public void tipWithAMessageToTheWaiterThenRate() {
        await(new PayAtTableBillInteractor().joinTable(PayAtTableTestHost.VENUE, "11"));
        // Paying what remains gives the tip page a payment to work on.
        new PayAtTablePaymentInteractor().setupPayRemaining();
        PayAtTableTipActivity tip = start(PayAtTableTipActivity.class,
                PayAtTableTipActivity.getTipActivityIntent(new ArrayList<>()).setClass(RuntimeEnvironment.getApplication(), PayAtTableTipActivity.class));
        // the tip options arrive with the payment and the venue's service charge
        TextView next = tip.findViewById(R.id.continue_button);
        // The continue label moves off plain continue once the tip options have arrived.
        assertTrue(idleUntil(() -> !next.getText().toString().equals(tip.getString(R.string.fp_patui_continue))));
        ((EditText) tip.findViewById(R.id.waiter_message)).setText("No onions next time");
        tip.findViewById(R.id.continue_button).performClick();
        // Continuing with a message leads to the rating page and posts the message to the server.
        Intent rating = nextStarted(tip);
        assertEquals(PayAtTableRatingActivity.class.getName(), rating.getComponent().getClassName());
        assertTrue(idleUntil(() -> PayAtTableRoutes.last.waiterMessages().toString().contains("No onions")));

        PayAtTableRatingActivity rate = start(PayAtTableRatingActivity.class, rating);
        // Continue is pressed without choosing a rating, and a next page must still start.
        rate.findViewById(R.id.continue_button).performClick();
        assertNotNull(nextStarted(rate));
    }

    @Test
    public void afterPayingLeaveFeedbackThenGoBackToTheOpenBill() {
        await(new PayAtTableBillInteractor().joinTable(PayAtTableTestHost.VENUE, "14"));
        // The success page opens for payment pat-513-1, with table 14's bill joined.
        PayAtTableSuccessActivity success = start(PayAtTableSuccessActivity.class,
                PayAtTableSuccessActivity.getIntent("pat-513-1").setClass(RuntimeEnvironment.getApplication(), PayAtTableSuccessActivity.class));
        // Thumbs-down comes first, then the feedback text goes through the presenter, and the
        // server records it as a waiter message.
        success.findViewById(R.id.galvibex_framework_thumbs_down).performClick();
        success.getPresenter().userWantsToLeaveFeedBack("The card machine was slow");
        assertTrue(idleUntil(() -> PayAtTableRoutes.last.waiterMessages().toString().contains("card machine was slow")));
        TextView thanks = success.findViewById(R.id.tv_recommend);
        // The recommend label switches to the thanks-for-feedback text.
        assertTrue(idleUntil(() -> thanks.getText().toString().equals(success.getString(R.string.fp_patui_thanks_feedback))));
        success.findViewById(R.id.galvibex_framework_success_finish_btn).performClick();
        // Finishing returns to the bill page.
        assertEquals(PayAtTableHomeActivityFullSimpleVouchers.class.getName(), nextStarted(success).getComponent().getClassName());
    }

    @Test
    public void payAShareThenWhatIsLeftWithTheSavedCardAndTheDuplicateIsAsked() {
        // The ordered location update is awaited first; andThen gives the completable a value for
        // await.
        await(new BusinessInteractor().requestOrderedLocationUpdate().andThen(rx.Observable.just(true)));
        PayAtTableBillInteractor bill = new PayAtTableBillInteractor();
        await(bill.joinTable(PayAtTableTestHost.VENUE, "17"));
        await(bill.setSplitType(new SplitTypeBody().withSplitType("equal").withConfirmedGuests(2)));
        // Built with a kept controller, so the bill page can be paused, stopped and restarted.
        ActivityController<PayAtTableHomeActivityFullSimpleVouchers> home = Robolectric.buildActivity(PayAtTableHomeActivityFullSimpleVouchers.class,
                new Intent(RuntimeEnvironment.getApplication(), PayAtTableHomeActivityFullSimpleVouchers.class)).setup();
        TextView pay = home.get().findViewById(R.id.left_footer_btn);
        // Split equally between 2, the footer shows the 13.20 share once the bill has loaded.
        assertTrue(idleUntil(() -> pay.getText().toString().contains("13.20")));
        pay.performClick();
        assertTrue(answeredPayingWithTheSavedCard(home, PaymentSuccessfulDialog.class));
        // back on the bill page, which follows the payment: what is left is the other share
        home.restart().resume();
        assertTrue(pay.getText().toString(), idleUntil(() -> pay.getText().toString()
                .startsWith(home.get().getString(R.string.bill_pay_remaining_btn)) && pay.getText().toString().contains("13.20")));
        pay.performClick();
        // Paying 13.20 again is met with the duplicate question instead of a second success.
        assertTrue(answeredPayingWithTheSavedCard(home, PaymentDuplicateDialog.class));
    }

    /**
     * The confirmation page opens over the bill page, which stops behind it (so the app stays in the foreground); it
     * shows the saved card it picked; with its CVC typed, Pay gets the answer given.
     */
    private static boolean answeredPayingWithTheSavedCard(ActivityController<?> billPage, Class<? extends Dialog> answer) {
        // Pausing before the new page starts and stopping afterwards follows the order in which
        // Android hands one activity over to the next.
        billPage.pause();
        PayAtTableConfirmationActivity confirm = start(PayAtTableConfirmationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayAtTableConfirmationActivity.class));
        billPage.stop();
        CvcView card = confirm.findViewById(R.id.cvc);
        // The saved card the page picked ends in 0002.
        assertTrue(idleUntil(() -> shows(card, "**** 0002")));
        ((EditText) card.getChildAt(1)).setText("123");
        // With the CVC typed into the card view's second child, Pay is pressed.
        confirm.findViewById(R.id.galvibex_framework_confirm_payment).performClick();
        // True once the latest dialog is of the expected type and showing; any other dialog keeps
        // the wait going until 10 s pass.
        return idleUntil(() -> answer.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addAVoucherFromTheBill() {
        // Table 15 is bill 514.
        await(new PayAtTableBillInteractor().joinTable(PayAtTableTestHost.VENUE, "15"));
        // The voucher dialog is told to take its bill from the pay-at-table source.
        SimpleVouchersDialogActivity dialog = start(SimpleVouchersDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimpleVouchersDialogActivity.class)
                        .putExtra(SimpleVouchersDialogActivity.EXTRA_SOURCE, SimpleVouchersPayAtTableUiModuleSetupController.SOURCE));
        ListView offered = dialog.findViewById(uk.co.galvibex.simplevouchers.R.id.simple_vouchers_list);
        // Both of the provider's vouchers are listed.
        assertTrue(idleUntil(() -> offered.getAdapter().getCount() == 2));
        // Row 0 is TENOFF. Choosing it closes the dialog and leaves a discount of 10.0 on the
        // server.
        shadowOf(offered).performItemClick(0);
        assertTrue(idleUntil(dialog::isFinishing));
        assertEquals(10.0, PayAtTableRoutes.last.billState(514).get("discount").getAsDouble(), 0.001);
    }

    /** Whether one of the list's rows, as its adapter draws it, shows the text. */
    private static boolean rowsShow(android.widget.ListView list, String text) {
        // Each row is asked for with no view to reuse, so every row is drawn, visible or not.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the view tree depth first, true at the first TextView whose text contains the
     * string.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theBillShowsLiveWhoClaimedAnItem() {
        PayAtTableBillInteractor bill = new PayAtTableBillInteractor();
        await(bill.joinTable(PayAtTableTestHost.VENUE, "16"));
        // Bill 515 is split by items before the page opens.
        await(bill.setSplitType(new SplitTypeBody().withSplitType("items")));
        Activity home = start(PayAtTableHomeActivityFullSimpleVouchers.class,
                new Intent(RuntimeEnvironment.getApplication(), PayAtTableHomeActivityFullSimpleVouchers.class));
        TextView live = home.findViewById(R.id.bill_realtime_status);
        // The claim waits until the page reports the live connection, so the broadcast is not sent
        // before the page listens.
        assertTrue(live.getText().toString(), idleUntil(() -> live.getText().toString().equals(home.getString(R.string.fp_patui_realtime_connected))));
        // Item 2 of bill 515 is claimed for user 1002.
        SocketIoServer.claim(515, 2, 1002);
        android.widget.ListView list = home.findViewById(R.id.bill_home_list_view);
        assertTrue(idleUntil(() -> rowsShow(list, "Grace Hopper")));   // only a claimed row shows the whole name
    }
}
