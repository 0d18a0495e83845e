/*
 * Checks three bill-screen rules under Robolectric: the home presenter flags an equal-split share
 * that adds up to more than the bill leaves, the percentage tip picker clamps a typed custom tip,
 * and the bill header swaps its loading section for its empty one. The presenter test uses a proxy
 * view that only records method names, so its assertions read the order of view calls rather than
 * a drawn screen.
 */
package uk.co.galvibex.payattableui;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.classes.ClassTipOption;
import uk.co.galvibex.core.utils.GsonUtil;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.payattable.PayAtTableTestHost;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattableui.bill.models.BillViewMode;
import uk.co.galvibex.payattableui.bill.models.BillViewStateModel;
import uk.co.galvibex.payattableui.bill.mvp.presenters.PayAtTableHomePresenterImpl;
import uk.co.galvibex.payattableui.bill.mvp.views.PayAtTableHomeView;
import uk.co.galvibex.payattableui.bill.ui.BillHeaderLayout;
import uk.co.galvibex.payattableui.di.PayAtTableUiInjector;
import uk.co.galvibex.payattableui.widgets.PercentageTipPicker;
import uk.co.galvibex.payattableui.widgets.TipAndWaiterMessageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bill page's overpay check, its header's sections and the custom tip's cap.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAtTableUiRulesTest {

    /** £45.00 left to pay, split equally: £22.51 a seat, so two seats come to a penny more than what is left. */
    private static final String BILL = "{\"billId\":1,\"billStatusId\":2,\"isOpen\":true,\"total\":40.0,\"outstanding\":40.0,"
            + "\"tips\":0,\"serviceCharge\":5.0,\"outstandingServiceCharge\":5.0,\"servicePaidAsTip\":0,\"discount\":0,"
            + "\"outstandingDiscount\":0,\"payments\":[],\"nonFlytPayments\":[],\"created\":0,\"vat\":0,\"checkNumbers\":[],"
            + "\"guests\":2,\"confirmedGuests\":2,\"splitType\":\"equal\",\"users\":[],\"billType\":\"table\",\"items\":[],"
            + "\"equalSplitValues\":[{\"each\":22.51,\"serviceCharge\":2.5,\"discount\":0}],\"vouchers\":[],"
            + "\"allowedSplitType\":{\"items\":true,\"equal\":true}}";

    /**
     * Runs before each test, so the host is set up with the Robolectric application before any
     * injector lookup or view construction below.
     */
    @Before
    public void setUp() {
        PayAtTableTestHost.setUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        PayAtTableTestHost.tearDown();
    }

    /**
     * Every seat belongs to user 1001, the id given to presenter.mUser, and seats differ only by
     * the hash seatHash makes of the seat number, so seat(1) and seat(2) together are one user
     * taking two seats.
     */
    private static PayAtTableUser seat(int seat) {
        return PayAtTableUser.create(1001, "Ada", "#000000", null, false, PayAtTableUser.seatHash(1001, seat), "unpaid");
    }

    @Test
    public void aShareAPennyOverWhatIsLeftIsAnOverpayment() {
        List<String> calls = new ArrayList<>();
        // The handler logs each view call by name and returns null, which suits void methods; a
        // view method with a primitive return type would throw NullPointerException through it.
        PayAtTableHomeView view = (PayAtTableHomeView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PayAtTableHomeView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        // The test writes the presenter's mUser and reads mPriceModel from another package, so
        // those fields must stay public.
        PayAtTableHomePresenterImpl presenter = PayAtTableUiInjector.getInstance().getPayAtTableUiComponent().getHomePresenter();
        presenter.attachView(view);
        presenter.mUser = GsonUtil.getGSON().fromJson("{\"userId\":1001}", User.class);
        presenter.processNewBill(PayAtTableBill.create(GsonUtil.getGSON().fromJson(BILL, Bill.class)));

        // One seat of the two-guest bill comes to 2251 pence, the bill's "each" of 22.51, and must
        // not count as overpaying.
        presenter.processSplitEquallyUsers(PayAtTableUsers.create(Arrays.asList(seat(1)), 2));
        assertFalse(presenter.mPriceModel.isOverPaying());
        assertEquals(2251, presenter.mPriceModel.getCurrentlyPaying().getPriceAsPennie());
        // The hide call is expected second to last, so exactly one further view call follows it in
        // this update; adding or moving a trailing call in the presenter changes the name found
        // here.
        assertEquals("hideOverPayWarning", calls.get(calls.size() - 2));

        // Two seats come to 2 × 2251 = 4502 pence, which must now count as overpaying; contains
        // lets the show call sit anywhere in the log.
        presenter.processSplitEquallyUsers(PayAtTableUsers.create(Arrays.asList(seat(1), seat(2)), 2));
        assertTrue(presenter.mPriceModel.isOverPaying());
        assertTrue(calls.contains("showOverPayWarning"));
    }

    @Test
    public void aCustomTipIsCappedAt250Pounds() {
        List<ClassTipOption> selected = new ArrayList<>();
        PercentageTipPicker picker = new PercentageTipPicker(RuntimeEnvironment.getApplication());
        // The listener must be set before any text is entered, or selected stays empty and
        // get(size - 1) throws IndexOutOfBoundsException.
        picker.setOnTipSelectedListener(new TipAndWaiterMessageView.OnTipSelectedListener() {
            @Override
            public void OnTipSelected(ClassTipOption tipOption) {
                selected.add(tipOption);
            }

            @Override
            public void onAdditionalTipButtonClicked() {
            }
        });
        ((android.widget.EditText) picker.findViewById(R.id.amount_including_tip)).setText("+£300.00");
        // Typing £300.00 must report 25000 pence, the cap, not 30000.
        assertEquals(25000, selected.get(selected.size() - 1).getTip().getAmount().getPriceAsPennie());
        ((android.widget.EditText) picker.findViewById(R.id.amount_including_tip)).setText("+£12.50");
        // An amount under the cap, £12.50, passes through as 1250 pence.
        assertEquals(1250, selected.get(selected.size() - 1).getTip().getAmount().getPriceAsPennie());
        assertEquals(2, selected.get(selected.size() - 1).getTip().getType());
    }

    @Test
    public void aBillFoundEmptyOnceLoadedNoLongerShowsLoading() {
        BillHeaderLayout header = new BillHeaderLayout(RuntimeEnvironment.getApplication());
        // LOADING goes first so the checks prove that moving to EMPTY hides a loading section that
        // was shown, and that the header's fields read below are public, as they are read from
        // another package.
        header.setupState(new BillViewStateModel(BillViewMode.LOADING));
        header.setupState(new BillViewStateModel(BillViewMode.EMPTY));
        assertEquals(View.VISIBLE, header.mNoItemsLayout.getVisibility());
        assertEquals(View.GONE, header.mLoadingItemsLayout.getVisibility());
    }
}
