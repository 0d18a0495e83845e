/*
 * Checks the pay-at-table money rules on one fixed bill, parsed from BILL with only its split type
 * changed. Payments are built directly by the PayAtTablePayment factories from the user, the seats
 * and the real-time splitting state. Amounts are compared in pennies. UserStateEnforcer is checked
 * for when a diner part-way through paying is sent back. PayAtTableMemoryStore is checked for
 * which bill version it keeps and what a new subscriber receives.
 */
package uk.co.galvibex.payattable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.utils.GsonUtil;
import uk.co.galvibex.core.utils.RxSubjectFactory;
import uk.co.galvibex.payattable.controllers.UserStateEnforcer;
import uk.co.galvibex.payattable.datastores.PayAtTableMemoryStore;
import uk.co.galvibex.payattable.models.body.PayAtTableSplitItemBody;
import uk.co.galvibex.payattable.models.body.PayAtTableTipBody;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingStateItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What each diner pays in each split method, with service charge and tip, and the bill the store keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAtTableRulesTest {

    /** £40 of items, £5 service, £10 discount: £35 to pay; an equal share of 2 is £17.50. */
    private static final String BILL = "{\"billId\":1,\"billStatusId\":2,\"isOpen\":true,\"total\":40.0,\"outstanding\":40.0,"
            + "\"tips\":0,\"serviceCharge\":5.0,\"outstandingServiceCharge\":5.0,\"servicePaidAsTip\":0,\"discount\":10.0,"
            + "\"outstandingDiscount\":10.0,\"payments\":[],\"nonFlytPayments\":[],\"created\":0,\"vat\":0,\"checkNumbers\":[],"
            + "\"guests\":2,\"confirmedGuests\":2,\"splitType\":\"%s\",\"users\":[],\"billType\":\"table\","
            + "\"equalSplitValues\":[{\"each\":17.5,\"serviceCharge\":2.5,\"discount\":5.0}],\"vouchers\":[],"
            + "\"allowedSplitType\":{\"items\":true,\"equal\":true},\"items\":["
            + "{\"itemId\":1,\"price\":12.0,\"priceSold\":12.0,\"splitValue\":{\"price\":13.5,\"serviceCharge\":1.5,\"discount\":0}},"
            + "{\"itemId\":2,\"price\":28.0,\"priceSold\":28.0,\"splitValue\":{\"price\":31.5,\"serviceCharge\":3.5,\"discount\":0}}]}";

    /**
     * User 1001, the same user the host signs in, parsed from JSON with only its id set.
     */
    private User mUser;

    @Before
    public void setUp() {
        // Initialises the framework and signs user 1001 in before each test.
        PayAtTableTestHost.setUp(RuntimeEnvironment.getApplication());
        mUser = GsonUtil.getGSON().fromJson("{\"userId\":1001}", User.class);
    }

    @After
    public void tearDown() {
        PayAtTableTestHost.tearDown();
    }

    /**
     * Fills the split type into BILL's %s placeholder, so every bill here differs only in
     * splitType.
     */
    private static PayAtTableBill bill(String splitType) {
        return PayAtTableBill.create(GsonUtil.getGSON().fromJson(String.format(BILL, splitType), Bill.class));
    }

    /**
     * One seat row for the user. The seat is identified by seatHash of user and seat number, and
     * status is a word such as paid or unpaid.
     */
    private static PayAtTableUser seat(int userId, int seat, String status) {
        return PayAtTableUser.create(userId, "u" + userId, "#000000", null, false, PayAtTableUser.seatHash(userId, seat), status);
    }

    @Test
    public void splitEquallyPaysTheUnpaidSeatsTheUserHolds() {
        // User 1001 holds seat 1 (paid) and seat 2 (unpaid); user 1002 holds seat 1 (unpaid).
        PayAtTableUsers seats = PayAtTableUsers.create(Arrays.asList(seat(1001, 1, "paid"), seat(1001, 2, "unpaid"),
                seat(1002, 1, "unpaid")), 2);
        PayAtTablePayment payment = PayAtTablePayment.createPayPartially(mUser, bill("equal"), seats, RealTimeSplittingState.create());
        // The user's one unpaid seat gives one equal share: £17.50, with £2.50 service from
        // equalSplitValues.
        assertEquals(1750, payment.getAmount().getPriceAsPennie());
        assertEquals(250, payment.getServiceToPay().getPriceAsPennie());
        assertEquals("equal", payment.splitOptionBody().type());
        // splitBetween is expected to be 3, the number of seat rows listed, though create was
        // given 2. payFor counts only the user's unpaid seat, not the paid one.
        assertEquals(3, payment.splitOptionBody().splitBetween().intValue());
        assertEquals(1, payment.splitOptionBody().payFor().intValue());
    }

    @Test
    public void splitByItemPaysTheItemsTheUserClaimed() {
        PayAtTableBill bill = bill("items");
        // Item 1 is claimed by user 1002 and item 2 by user 1001.
        RealTimeSplittingState state = RealTimeSplittingState.createFromItems(Arrays.asList(
                RealTimeSplittingStateItem.create(bill.items().get(0), Arrays.asList(false), Arrays.asList(1002), false),
                RealTimeSplittingStateItem.create(bill.items().get(1), Arrays.asList(false), Arrays.asList(1001), false)));
        PayAtTablePayment payment = PayAtTablePayment.createPayPartially(mUser, bill, PayAtTableUsers.create(), state);
        // Only item 2 counts. Its split value of £31.50 is the £28 price plus £3.50 service,
        // giving 3150 pence.
        assertEquals(3150, payment.getAmount().getPriceAsPennie());
        List<PayAtTableSplitItemBody> items = payment.splitOptionBody().items();
        // The split body lists just the user's claimed item, by its bill item id 2.
        assertEquals(1, items.size());
        assertEquals(2, items.get(0).billItemId().intValue());
    }

    @Test
    public void unsplitPaysWhatIsLeftWithServiceLessDiscount() {
        PayAtTablePayment payment = PayAtTablePayment.createPayPartially(mUser, bill("unsplit"), PayAtTableUsers.create(),
                RealTimeSplittingState.create());
        // £40 total plus £5 service less £10 discount is £35, or 3500 pence. totalExcludingTip
        // matches, and service is the full 500.
        assertEquals(3500, payment.getAmount().getPriceAsPennie());
        assertEquals(3500, payment.paymentAmountsBody().totalExcludingTip().intValue());
        assertEquals(500, payment.paymentAmountsBody().service().intValue());
        assertEquals("unsplit", payment.splitOptionBody().type());
    }

    @Test
    public void aTipIsChargedOnTopButACashTipIsNot() {
        // createPayRemaining needs only the bill, and on this unsplit bill it comes to the same
        // 3500.
        PayAtTablePayment payment = PayAtTablePayment.createPayRemaining(bill("unsplit"));
        PayAtTablePayment tipped = payment.withTip(PayAtTableTipBody.create(new ClassMoney(4.25)));
        // 3500 plus the 425 tip gives 3925.
        assertEquals(3925, tipped.amountToPayIncludingTip().getPriceAsPennie());
        assertEquals(425, tipped.paymentAmountsBody().tip().intValue());
        // A cash tip adds nothing to the card amount and sends a tip of 0, but the payment still
        // records it as a cash tip.
        PayAtTablePayment cash = payment.withTip(PayAtTableTipBody.createCash());
        assertEquals(3500, cash.amountToPayIncludingTip().getPriceAsPennie());
        assertEquals(0, cash.paymentAmountsBody().tip().intValue());
        assertTrue(cash.tip().cashTip());
    }

    @Test
    public void aPayingUserIsKickedBackOnlyWhenTheBillNoLongerFitsTheirPayment() {
        UserStateEnforcer enforcer = new UserStateEnforcer();
        PayAtTableBill equal = bill("equal");
        PayAtTablePayment share = PayAtTablePayment.createPayPartially(mUser, equal,
                PayAtTableUsers.create(Arrays.asList(seat(1001, 1, "unpaid")), 2), RealTimeSplittingState.create());
        // With no payment in progress the diner is not sent back, even though the split changes
        // from equal to items.
        assertFalse(enforcer.checkIfUserShouldBeKickedBack(mUser, null, equal, bill("items")));
        // A payment made for an equal share is sent back once the bill is split by items.
        assertTrue(enforcer.checkIfUserShouldBeKickedBack(mUser, share, equal, bill("items")));
        // £25 outstanding still covers the £17.50 share, so the diner stays. At £15 it no longer
        // does, and they are sent back.
        PayAtTableBill almostPaid = PayAtTableBill.create(GsonUtil.getGSON().fromJson(
                String.format(BILL, "equal").replace("\"outstanding\":40.0", "\"outstanding\":25.0"), Bill.class));
        assertFalse(enforcer.checkIfUserShouldBeKickedBack(mUser, share, equal, almostPaid));
        PayAtTableBill paidByOthers = PayAtTableBill.create(GsonUtil.getGSON().fromJson(
                String.format(BILL, "equal").replace("\"outstanding\":40.0", "\"outstanding\":15.0"), Bill.class));
        assertTrue(enforcer.checkIfUserShouldBeKickedBack(mUser, share, equal, paidByOthers));
    }

    @Test
    public void aBillVersionFetchedWhileTheTillWasReadKeepsTheTillsReading() {
        PayAtTableMemoryStore store = new PayAtTableMemoryStore(new RxSubjectFactory());
        // This version carries fetchedFromPos.
        store.store(bill("items").withFetchedFromPos(true));
        // fetched before the till was read, stored after it
        assertTrue(store.store(bill("items").withFreshBill(true)).toBlocking().first().fetchedFromPos());
    }

    @Test
    public void aLeftBillIsNoLongerFollowed() {
        PayAtTableMemoryStore store = new PayAtTableMemoryStore(new RxSubjectFactory());
        store.store(bill("items"));
        // Invalidating drops the stored bill, so a new subscriber is given nothing until the next
        // store.
        store.invalidate();
        List<PayAtTableBill> seen = new ArrayList<>();
        store.subscribeToBill().subscribe(seen::add);
        assertTrue(seen.isEmpty());
        // The next stored bill reaches the subscriber as its first value.
        store.store(bill("equal"));
        assertEquals("equal", seen.get(0).bill().splitType());
    }
}
