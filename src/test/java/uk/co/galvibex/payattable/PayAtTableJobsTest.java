/*
 * Runs the pay-at-table flows through the module's interactors, not its screens, against the HTTP
 * and realtime servers that PayAtTableTestHost starts and stops around each test. Tests join
 * seeded tables or checks and then use the bill ids that belong to them. Each test drives bill,
 * split, voucher, tip and payment calls and checks both the emitted models and the server's
 * recorded bill state through PayAtTableRoutes.last. The pay helper makes a card payment,
 * completes a 3-D Secure dialog if one appears, and returns the single PaymentResult.
 */
package uk.co.galvibex.payattable;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rx.observers.TestSubscriber;
import stubs.galvibex.PayAtTableRoutes;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.serviceReview.interactors.ServiceReviewInteractor;
import uk.co.galvibex.core.serviceReview.models.body.StarRatingBody;
import uk.co.galvibex.core.serviceReview.models.body.WaiterMessageBody;
import uk.co.galvibex.core.utils.GsonUtil;
import uk.co.galvibex.core.pages.ui.dialogs.GalvibexD3SDialog;
import uk.co.galvibex.payattable.PayAtTableInjector;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.managers.PayAtTableManager;
import uk.co.galvibex.payattable.interactors.PayAtTablePaymentInteractor;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBody;
import uk.co.galvibex.payattable.models.body.PayAtTableTipBody;
import uk.co.galvibex.payattable.models.body.SplitTypeBody;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;
import uk.co.galvibex.simplevouchers.BillObservableSource;
import uk.co.galvibex.simplevouchers.SimpleVouchersInjector;
import uk.co.galvibex.simplevouchers.SimpleVouchersModuleSetupController;
import uk.co.galvibex.simplevouchers.managers.SimpleVouchersManager;
import uk.co.galvibex.simplevouchers.models.SimpleVoucher;
import uk.co.galvibex.payattable.models.response.PayAtTableServiceData;
import co.uk.galvibex.simplevoucherspayattableui.PayAtTableBillObservableProducer;
import stubs.realtime.SocketIoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.galvibex.payattable.PayAtTableTestHost.await;
import static uk.co.galvibex.payattable.PayAtTableTestHost.idleUntil;

/**
 * The pay-at-table jobs, driven through the module's interactors against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAtTableJobsTest {

    /**
     * Created fresh for each test, after the host is set up.
     */
    private PayAtTableBillInteractor mBill;
    private PayAtTablePaymentInteractor mPayment;

    @Before
    public void setUp() {
        // The host is set up before the interactors below are created.
        PayAtTableTestHost.setUp(RuntimeEnvironment.getApplication());
        mBill = new PayAtTableBillInteractor();
        mPayment = new PayAtTablePaymentInteractor();
    }

    @After
    public void tearDown() {
        // Stops the host after each test so the next one starts again.
        PayAtTableTestHost.tearDown();
    }

    private static JsonObject serverBill(int billId) {
        // Reads the server's JSON state for the bill from the most recent routes instance.
        return PayAtTableRoutes.last.billState(billId);
    }

    private PaymentResult pay(PayAtTablePayment payment, boolean confirmDuplicate) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The card carries only a cardId.
        CreditCard card = GsonUtil.getGSON().fromJson("{\"cardId\":77}", CreditCard.class);
        TestSubscriber<PaymentResult> result = new TestSubscriber<>();
        // Passes the duplicate flag, the CVC 123, and a PaymentContext built on a plain activity.
        mPayment.makePayment(PayAtTablePaymentBody.create(payment, card, confirmDuplicate, "123", new PaymentContext(activity)))
                .subscribe(result);
        // Stops waiting as soon as the payment emits a result, fails, or shows a 3-D Secure
        // dialog.
        idleUntil(() -> !result.getOnNextEvents().isEmpty() || !result.getOnErrorEvents().isEmpty()
                || ShadowDialog.getLatestDialog() instanceof GalvibexD3SDialog);
        // If no result has come yet but the dialog is up, completes the authorisation with a fixed
        // PaRes and waits again for a result.
        if (result.getOnNextEvents().isEmpty() && ShadowDialog.getLatestDialog() instanceof GalvibexD3SDialog) {
            // the 3-D Secure step: the issuer's page completes
            ((GalvibexD3SDialog) ShadowDialog.getLatestDialog()).onAuthorizationCompleted("pares-from-issuer");
            idleUntil(() -> !result.getOnNextEvents().isEmpty() || !result.getOnErrorEvents().isEmpty());
        }
        // A refused payment comes back as a result with a status, not as an error, so any error
        // here fails the test.
        result.assertNoErrors();
        return result.getOnNextEvents().get(0);
    }

    @Test
    public void joinByTableNumberOrCheckNumber() {
        PayAtTableBill byTable = await(mBill.joinTable(PayAtTableTestHost.VENUE, "12"));
        // Table 12 leads to bill 501, and diner 1001 is on it.
        assertEquals(501, byTable.billId().intValue());
        assertTrue(byTable.billUsers().getUserForId(1001) != null);
        PayAtTableBill byCheck = await(mBill.joinCheck(PayAtTableTestHost.VENUE, "C502"));
        assertEquals(502, byCheck.billId().intValue());
        assertTrue(mBill.hasBill());
    }

    @Test
    public void aBillVersionThatArrivesAfterLeavingIsDropped() {
        PayAtTableBill joined = await(mBill.joinTable(PayAtTableTestHost.VENUE, "12"));
        PayAtTableManager manager = PayAtTableInjector.getInstance().getPayAtTableComponent().getPayAtTableManager();
        // Builds a fetch of the bill that is fed through the controller's onBill, but nothing runs
        // until it is subscribed after leaving.
        rx.Observable<PayAtTableBill> late = manager.mBillManager.getBill(joined.billId())
                .flatMap(version -> manager.mController.onBill(version));
        await(mBill.leaveBill());
        TestSubscriber<PayAtTableBill> result = new TestSubscriber<>();
        late.subscribe(result);
        result.awaitTerminalEvent();
        result.assertNoErrors();
        // The stream completes with no value and no error, so the late version is dropped quietly.
        result.assertNoValues();
    }

    @Test
    public void theLiveBillFollowsChangesOthersMake() throws Exception {
        await(mBill.joinTable(PayAtTableTestHost.VENUE, "6"));
        List<PayAtTableBill> seen = new ArrayList<>();
        mBill.subscribeToBill().subscribe(seen::add);
        // Waits until the app has joined the bill's presence channel, so the server's change event
        // can reach it.
        assertTrue(idleUntil(() -> stubs.realtime.PusherServer.memberCount("presence-bill-506") > 0));
        // another diner applies a voucher: the server's event makes the app fetch the new bill
        PayAtTableTestHost.call(1002, "POST", "/v1/bills/506/vouchers", "{\"name\":\"£10 off\",\"code\":\"TENOFF\",\"provider\":\"loyalty\"}");
        // A discount of 10.0 matches the voucher applied by diner 1002.
        assertTrue(idleUntil(() -> !seen.isEmpty() && seen.get(seen.size() - 1).bill().discount() == 10.0));
    }

    @Test
    public void splitEquallyThenByItemWithAnotherDinerClaimingLive() {
        await(mBill.joinTable(PayAtTableTestHost.VENUE, "5"));
        // An equal split needs the number of confirmed guests, here 2.
        PayAtTableBill equal = await(mBill.setSplitType(new SplitTypeBody().withSplitType("equal").withConfirmedGuests(2)));
        assertEquals("equal", equal.bill().splitType());
        PayAtTableBill byItem = await(mBill.setSplitType(new SplitTypeBody().withSplitType("items")));
        assertEquals("items", byItem.bill().splitType());

        List<RealTimeSplittingState> states = new ArrayList<>();
        PayAtTableInjector.getInstance().getPayAtTableComponent().getPayAtTableRealTimeSplittingInteractor()
                .subscribeSplittingState().subscribe(states::add);
        // Waits for the first splitting state before any claim is made.
        idleUntil(() -> !states.isEmpty());
        // the other diner's claim is broadcast to the bill's room; the app's socket may join it only after the first state
        boolean seen = false;
        // Up to three times, diner 1002 claims item 2 on bill 505, and each try checks whether the
        // latest state shows 1002 as that item's first user.
        for (int attempt = 0; attempt < 3 && !seen; attempt++) {
            SocketIoServer.claim(505, 2, 1002);
            seen = idleUntil(() -> !states.isEmpty()
                    && Integer.valueOf(1002).equals(states.get(states.size() - 1).getItemForId(2).getFirstUserId()));
        }
        assertTrue(seen);
    }

    @Test
    public void vouchersApplyRetryAndDelete() {
        await(mBill.joinTable(PayAtTableTestHost.VENUE, "4"));
        // Registers the pay-at-table bill producer under its service id, so the vouchers manager
        // built below can reach the bill.
        SimpleVouchersModuleSetupController.getInstance().getObservableMap()
                .put(PayAtTableServiceData.SERVICE_ID, new PayAtTableBillObservableProducer());
        SimpleVouchersManager vouchers = SimpleVouchersInjector.getInstance()
                .getSimpleVouchersManager(BillObservableSource.create(PayAtTableServiceData.class));
        List<SimpleVoucher> offered = await(vouchers.getSimpleRewards());
        // £5 off fails the first time, then the retry applies it; deleting gives the discount back
        await(vouchers.applySimpleRewardToBill(504, offered.get(1)).andThen(rx.Observable.just(true)));
        // Reads the id the server gave the voucher, which the retry and the delete both need.
        int voucherId = serverBill(504).getAsJsonArray("vouchers").get(0).getAsJsonObject().get("voucherId").getAsInt();
        assertEquals("failed", serverBill(504).getAsJsonArray("vouchers").get(0).getAsJsonObject().get("status").getAsString());
        await(vouchers.retryApplyVoucherToBill(504, voucherId).andThen(rx.Observable.just(true)));
        // After the retry the server applies the 5.0 discount.
        assertEquals(5.0, serverBill(504).get("discount").getAsDouble(), 0.001);
        await(vouchers.deleteVoucherFromBill(voucherId, 504).andThen(rx.Observable.just(true)));
        assertEquals(0.0, serverBill(504).get("discount").getAsDouble(), 0.001);
        // A fresh bill from the server shows no vouchers left.
        assertEquals(0, await(mBill.getFreshBill()).bill().vouchers().size());
    }

    @Test
    public void tipWaiterMessageAndRating() {
        await(mBill.joinTable(PayAtTableTestHost.VENUE, "3"));
        // Sets the payment to cover the rest of the bill; getPayment then emits it.
        mPayment.setupPayRemaining();
        await(mPayment.getPayment());
        mPayment.changeTip(PayAtTableTipBody.create(new ClassMoney(5.0)));
        PayAtTablePayment payment = await(mPayment.getPayment());
        // The 4500 pence outstanding plus the 500 pence tip gives 5000.
        assertEquals(4500 + 500, payment.amountToPayIncludingTip().getPriceAsPennie());
        // defaultIfEmpty(null) gives await a value from calls that complete without emitting.
        await(mBill.leaveWaiterMessage(new WaiterMessageBody("Lovely, thanks!")).defaultIfEmpty(null));
        await(new ServiceReviewInteractor().leaveStarRating(503, new StarRatingBody(5)).defaultIfEmpty(null));
        assertTrue(PayAtTableRoutes.last.waiterMessages().toString().contains("Lovely, thanks!"));
        assertTrue(PayAtTableRoutes.last.ratings().stream()
                .anyMatch(r -> r.get("billId").getAsInt() == 503 && r.get("rating").getAsInt() == 5));
    }

    @Test
    public void payWithSavedCardThrough3dsThenDuplicateIsAsked() {
        await(mBill.joinTable(PayAtTableTestHost.VENUE, "8"));
        await(mBill.setSplitType(new SplitTypeBody().withSplitType("equal").withConfirmedGuests(2)));
        mPayment.setupPayPartially();
        PayAtTablePayment half = await(mPayment.getPayment());
        // An equal split between 2 guests makes one share 3000 pence.
        assertEquals(3000, half.getAmount().getPriceAsPennie());

        // £30 + £25 tip is above the 3-D Secure threshold of the stand-in
        PaymentResult paid = pay(half.withTip(PayAtTableTipBody.create(new ClassMoney(25.0))), false);
        // The error code is used as the assertion message, so a failure shows why the payment
        // failed.
        assertEquals("" + paid.errorCode(), PaymentResult.PAYMENT_STATUS.SUCCESS, paid.status());
        // The tip does not reduce the outstanding amount: 60.00 minus the 30.00 share leaves
        // 30.00.
        assertEquals(30.0, serverBill(507).get("outstanding").getAsDouble(), 0.001);

        // paying the same again is asked about first
        assertEquals(PaymentResult.PAYMENT_STATUS.POSSIBLE_DUPLICATE, pay(half, false).status());
        // With confirmDuplicate set, the same payment goes through and the bill closes.
        assertEquals(PaymentResult.PAYMENT_STATUS.SUCCESS, pay(half, true).status());
        assertFalse(serverBill(507).get("isOpen").getAsBoolean());
    }

    @Test
    public void aPaymentSplitAWayTheBillNoLongerUsesIsRefused409015() throws Exception {
        // the till is read after the join: its fetch and its refresh bring the bill in afresh
        List<PayAtTableBill> fresh = new ArrayList<>();
        // Subscribed before joining, so the fresh bills from the join are caught; the wait below
        // expects at least two of them.
        mBill.subscribeToBill().filter(PayAtTableBill::freshBill).subscribe(fresh::add);
        await(mBill.joinTable(PayAtTableTestHost.VENUE, "13"));
        assertTrue(idleUntil(() -> fresh.size() >= 2));
        await(mBill.setSplitType(new SplitTypeBody().withSplitType("equal").withConfirmedGuests(2)));
        mPayment.setupPayPartially();
        PayAtTablePayment share = await(mPayment.getPayment());
        // meanwhile another diner splits the bill by item
        PayAtTableTestHost.call(1002, "PUT", "/v1/bills/512/split", "{\"splitType\":\"items\"}");
        // The payment was set up as an equal share, so it is refused once another diner has
        // switched the bill to splitting by item.
        PaymentResult refused = pay(share, false);
        assertEquals(PaymentResult.PAYMENT_STATUS.PAYMENT_FAILED, refused.status());
        assertEquals(409015, refused.errorCode().intValue());
    }
}
