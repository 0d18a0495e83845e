/*
 * Drives the app end to end under Robolectric. Each test starts the main page, logs a consumer in
 * through the SDK and waits until the framework's SSO user token matches that consumer. It then
 * follows a deep link, a home tile or a route to a framework screen and asserts on the intent that
 * was started or on the server state kept by PayAtTableRoutes and AccountRoutes. The app does not
 * launch screens itself here: each test takes the next started intent from the shadow and builds
 * that activity by hand. Anything that waits on a network reply or on posted UI work goes through
 * waitFor, which polls a condition and idles the main looper between checks.
 */
package com.vallera.podifi.android.client.whitelabel.lib.galvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.galvibex.payattable.PayAtTableTestHost.await;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.Offer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import co.uk.galvibex.simplevoucherspayattableui.SimpleVouchersPayAtTableUiModuleSetupController;
import host.StubServers;
import stubs.galvibex.AccountRoutes;
import stubs.galvibex.PayAtTableRoutes;
import uk.co.galvibex.bartabs.BarTabsInjector;
import uk.co.galvibex.bartabs.models.body.JoinTabBody;
import uk.co.galvibex.bartabsui.home.mvp.activities.BarTabsHomeActivity;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOInteractor;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.RouteController;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.coreui.payments.dialogs.PaymentSuccessfulDialog;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.TermsAndConditionsDialogActivity;
import uk.co.galvibex.orderui.completed.mvp.activities.OrderCompletedActivity;
import uk.co.galvibex.orderui.confirmation.mvp.acitivities.OrderConfirmationActivity;
import uk.co.galvibex.orderui.menu.mvp.activities.OrderMenuActivity;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTablePaymentInteractor;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBody;
import uk.co.galvibex.payattable.models.body.SplitTypeBody;
import uk.co.galvibex.payattableui.success.mvp.activities.PayAtTableSuccessActivity;
import uk.co.galvibex.payattableui.tablenumber.mvp.activities.TableNumberActivity;
import uk.co.galvibex.simplevouchers.SimpleVouchersInjector;
import uk.co.galvibex.simplevouchers.managers.SimpleVouchersManager;
import uk.co.galvibex.simplevouchers.models.SimpleVoucher;
import uk.co.galvibex.wallet.managers.WalletInteractor;
import uk.co.galvibex.wallet.models.local.AddCardBody;

/**
 * The Galvibex jobs as the app runs them: Ada logs in to the app (and so to Galvibex), then opens
 * pay at table or bar tab through the app's links, or ordering by its route; the venues and tabs
 * come from the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class GalvibexJobsTest {

    /**
     * Set in startApp before every test; the tests reach the SDK, the current consumer and the
     * displayable cache through it.
     */
    private WhiteLabelApplication app;
    /**
     * Controller of the main page last built by loggedIn, kept so newTermsPage can drive that
     * page's lifecycle after the login.
     */
    private ActivityController<WhiteLabelMainActivity> mainPage;

    /**
     * Runs before every test. The servers start first so the app's first requests find them, then
     * location is made available so the venue list gets a position unless a test denies the
     * permissions again.
     */
    @Before
    public void startApp() {
        StubServers.startAll();
        app = (WhiteLabelApplication) RuntimeEnvironment.getApplication();
        // Granted by default here; tests that need the path without a position call
        // denyPermissions before loggedIn.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The network provider has to be enabled for simulateLocation in venuesIntent to deliver a
        // position to the app.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @Test
    public void payAtTableListsTheVenuesNearTheDevice() {
        WhiteLabelMainActivity main = loggedIn();
        // At this position two venues are in range, in the order checked below; other tests use
        // another latitude to get only one.
        GalvibexLocationActivity venues = venuesFor(main, "payattable", 51.54385, -0.1027);
        // The adapter fills only after the venue reply, so the count is polled rather than read at
        // once.
        waitFor(() -> venues.adapter.getItemCount() == 2);
        // The companion list is shared across screens, which is why the test without location
        // permission clears it before building its own list.
        assertEquals("The Local Arms", GalvibexLocationActivity.Companion.getList().get(0).getName());
        assertEquals("The Crown", GalvibexLocationActivity.Companion.getList().get(1).getName());
        // the app's own success page (it passes sharing results on) ends the payment
        assertEquals(GalvibexPayAtTableSuccessActivity.class,
                RouteControllerManager.getRouteControllerInstance().getActivityClass(RouteController.ROUTE_IDS.PAY_AT_TABLE_SUCCESS));
    }

    @Test
    public void afterPayingAtTheTableTheAppsSuccessPageTakesFeedback() {
        // The table is joined before the success page is built, so the page opens with a bill
        // already joined.
        loggedIn();
        atTable("18");
        // setClass retargets the framework's intent to the app's subclass while keeping the extras
        // that getIntent put in.
        GalvibexPayAtTableSuccessActivity success = Robolectric.buildActivity(GalvibexPayAtTableSuccessActivity.class,
                PayAtTableSuccessActivity.getIntent("pat-paid").setClass(app, GalvibexPayAtTableSuccessActivity.class)).setup().get();
        success.findViewById(R.id.galvibex_framework_thumbs_down).performClick();
        // The thumbs-down dialog's form is the first child of its content view; child 1 is the
        // text field and child 2 the send button, so a change to the dialog layout moves these
        // indexes.
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("The veggie burger came cold");
        form.getChildAt(2).performClick();
        TextView thanks = success.findViewById(R.id.tv_recommend);
        // The thanks text appears only once the server has accepted the feedback; contentEquals
        // also matches a styled CharSequence.
        waitFor(() -> success.getString(R.string.fp_patui_thanks_feedback).contentEquals(thanks.getText()));
        // PayAtTableRoutes.last is the handler that saw the latest request, and the typed text has
        // to reach it as a waiter message.
        assertTrue(PayAtTableRoutes.last.waiterMessages().toString().contains("veggie burger came cold"));
    }

    @Test
    public void theVoucherOfAnOfferInTheWalletComesOffTheBill() {
        loggedIn();
        // the promotion code puts the burger offer, with the code as its voucher, in Ada's wallet
        app.getSdk().postPromotionCode(message -> app.executeSyncWallet(), "WELCOME10");
        // executeSyncWallet runs in the promotion callback, so the wallet cache shows the offer
        // only after that sync; the poll waits for an offer carrying the promotion code.
        waitFor(() -> app.getDisplayableCache().getMyStuff().stream()
                .anyMatch(item -> item.isOffer() && "WELCOME10".equals(((Offer) item.getObject()).getCode())));
        atTable("18");
        // The voucher manager is looked up by the pay-at-table UI module's source, the same one
        // its screens use.
        SimpleVouchersManager vouchers = SimpleVouchersInjector.getInstance()
                .getSimpleVouchersManager(SimpleVouchersPayAtTableUiModuleSetupController.SOURCE);
        List<SimpleVoucher> offered = new ArrayList<>();
        // The subscription is not waited on, so the vouchers land in offered asynchronously and
        // are polled for below.
        vouchers.getSimpleRewards().subscribe(offered::addAll);
        waitFor(() -> !offered.isEmpty());
        // findFirst().get() throws if no offered voucher carries the promotion code, which fails
        // the test at this point.
        vouchers.applySimpleRewardToBill(517, offered.stream().filter(v -> "WELCOME10".equals(v.voucherCode())).findFirst().get()).subscribe();
        // A discount of 5.0 in bill 517's server state shows the voucher reached the bill.
        waitFor(() -> PayAtTableRoutes.last.billState(517).get("discount").getAsDouble() == 5.0);
    }

    @Test
    public void theOnlyVenueNearTheDeviceOpensAtOnce() {
        WhiteLabelMainActivity main = loggedIn();
        // At this latitude only one venue is in range, so the list starts the table number page by
        // itself.
        GalvibexLocationActivity venues = venuesFor(main, "payattable", 51.5520, -0.1027);
        Intent table = started(venues);
        assertEquals(TableNumberActivity.class.getName(), table.getComponent().getClassName());
        // The venue id travels as an int extra; the default -1 comes back only if the extra is
        // missing.
        assertEquals(13, table.getIntExtra(TableNumberActivity.LOCATION_INTENT_KEY, -1));
    }

    @Test
    public void backFromTheOnlyVenueStaysOnItsList() {
        WhiteLabelMainActivity main = loggedIn();
        // The controller is kept, not just the activity, so the test can stop and restart the same
        // list.
        ActivityController<GalvibexLocationActivity> venues = Robolectric.buildActivity(GalvibexLocationActivity.class,
                venuesIntent(main, "payattable", 51.5520, -0.1027)).setup();
        assertEquals(TableNumberActivity.class.getName(), started(venues.get()).getComponent().getClassName());
        // Pausing and stopping stands for the user leaving to the table number page.
        venues.pause().stop();
        // Emptying the adapter lets the wait below tell a fresh reload apart from the old
        // contents.
        venues.get().adapter.updateAll(new ArrayList<>());
        // back from the table number page: the list shows the venue again and does not reopen it
        venues.restart().resume();
        // One-slot array so the lambda can record an intent it takes from the shadow.
        Intent[] again = new Intent[1];
        // Ends as soon as the list reloads to one venue or another activity starts; the assert
        // then requires that nothing was started, so the single venue was not reopened.
        waitFor(() -> venues.get().adapter.getItemCount() == 1
                || (again[0] = shadowOf(venues.get()).getNextStartedActivity()) != null);
        assertNull(again[0]);
    }

    @Test
    public void aConsumerNewToGalvibexAddsACardAndPaysAShareAtATable() {
        // Built directly rather than through loggedIn because this consumer registers instead of
        // logging in; mainPage is not set by this test.
        WhiteLabelMainActivity main = Robolectric.buildActivity(WhiteLabelMainActivity.class).setup().get();
        // Registration is sent only once the app's configuration has loaded.
        waitFor(() -> app.getDisplayableCache().hasConfiguration());
        // registered as the register page does it; the platform's user token signs the new consumer on to Galvibex
        app.getSdk().registerConsumer(message -> { }, new Consumer.Builder().setUserName("kim@mail.example")
                .setPassword("Kim-pass-5!").setEmail("kim@mail.example").setFirstName("Kim").build());
        waitFor(() -> app.getConsumer() != null);
        app.loginCompleted();
        String token = "user-" + app.getConsumer().getUserKey();
        // The token is polled until it has the form "user-" plus the new consumer's user key,
        // which shows the sign-in to the framework has finished.
        waitFor(() -> token.equals(galvibexUserToken()));
        // pay at table opens The Local Arms, the only venue near; the diner joins table 7, adds a card and pays half
        TableNumberActivity join = Robolectric.buildActivity(TableNumberActivity.class,
                started(venuesFor(main, "payattable", 51.5355, -0.1027))).setup().get();
        ((EditText) join.findViewById(uk.co.galvibex.payattableui.R.id.join_number_input)).setText("7");
        // Joining table 7 starts the next page; the following started call only drains that
        // intent, and the page itself is never built.
        join.findViewById(uk.co.galvibex.payattableui.R.id.join_button).performClick();
        started(join);
        // await blocks on the framework's observable; the card added here is reused in the payment
        // body.
        CreditCard card = await(new WalletInteractor().addCreditCard(AddCardBody.create("4000056655665556", "11", "31", "Kim's", true, join)));
        // An equal split with two confirmed guests makes one share half of the bill.
        await(new PayAtTableBillInteractor().setSplitType(new SplitTypeBody().withSplitType("equal").withConfirmedGuests(2)));
        PayAtTablePaymentInteractor payment = new PayAtTablePaymentInteractor();
        // Called before getPayment, so the payment it returns is set up as a partial one.
        payment.setupPayPartially();
        PayAtTablePaymentBody share = PayAtTablePaymentBody.create(await(payment.getPayment()), card, false, "123", new PaymentContext(join));
        assertEquals(PaymentResult.PAYMENT_STATUS.SUCCESS, await(payment.makePayment(share)).status());
        JsonObject bill = PayAtTableRoutes.last.billState(502);
        // Paying one of two equal shares leaves 30.0 outstanding, so the bill came to 60.0.
        assertEquals(30.0, bill.get("outstanding").getAsDouble(), 0.001);
        // The payment's userId has to be the server id behind the consumer's token, which ties the
        // payment to the new consumer.
        assertEquals((int) AccountRoutes.userIdOfToken(token), bill.getAsJsonArray("payments").get(0).getAsJsonObject().get("userId").getAsInt());
    }

    @Test
    public void withoutLocationPermissionEveryVenueIsListed() {
        // Denied after startApp granted them, so the link opens the list without a position.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WhiteLabelMainActivity main = loggedIn();
        main.handleDeepLinkForward(Uri.parse("https://podifi.example/app/payattable"));
        Intent list = started(main);
        // No LOCATION_KEY extra means the list is started without a position.
        assertNull(list.getParcelableExtra("LOCATION_KEY"));
        GalvibexLocationActivity.Companion.getList().clear();   // venues an earlier screen kept
        // Built after the clear, so the count below comes from a fresh fetch and not from venues
        // kept in the shared list.
        GalvibexLocationActivity venues = Robolectric.buildActivity(GalvibexLocationActivity.class, list).setup().get();
        waitFor(() -> venues.adapter.getItemCount() == 2);
    }

    @Test
    public void barTabWithoutATabOffersCreateOrJoin() {
        WhiteLabelMainActivity main = loggedIn();
        main.handleDeepLinkForward(Uri.parse("https://podifi.example/app/bartab"));
        // With no open tab, the bar tab link shows a list dialog; the first AlertDialog among the
        // shown dialogs is taken.
        AlertDialog choice = awaitValue(() -> (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof AlertDialog).findFirst().orElse(null));
        ListView items = choice.getListView();
        // Two choices are offered, with starting a new tab first.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Start a new tab", items.getAdapter().getItem(0));
    }

    @Test
    public void theHomeTilesOpenPayAtTableAndBarTab() {
        // Without location permission the venue list opens at once.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WhiteLabelMainActivity main = loggedIn();
        // tile finds a tile by its hero image key, read from the tag set on each tile view.
        tile(main, "hero-payattable").performClick();
        // Draining the venue list intent here means the bar tab tile's result is the only new
        // thing to check.
        assertEquals(GalvibexLocationActivity.class.getName(), started(main).getComponent().getClassName());
        tile(main, "hero-bartab").performClick();
        AlertDialog choice = awaitValue(() -> (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof AlertDialog).findFirst().orElse(null));
        assertEquals("Start a new tab", choice.getListView().getAdapter().getItem(0));
    }

    @Test
    public void barTabWithAnOpenTabGoesBackToIt() throws Exception {
        WhiteLabelMainActivity main = loggedIn();
        // Another user, 1002, opens a tab at venue 11 over HTTP; its secret is what joining needs.
        String secret = GalvibexStandIns.tabOpenedBy(1002, 11).get("secret").getAsString();
        // The logged-in consumer joins that tab, blocking until the first reply, so the link below
        // finds an open tab.
        BarTabsInjector.getInstance().getBarTabsComponent().getBarTabsManager()
                .userWantsJoinTab(JoinTabBody.create(11, secret, 1)).toBlocking().first();
        main.handleDeepLinkForward(Uri.parse("https://podifi.example/app/bartab"));
        // With a tab open the link goes straight to the bar tab home, with no choice dialog.
        assertEquals(BarTabsHomeActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void aFreeOrderOpenedByItsRouteGetsItsNumber() {
        WhiteLabelMainActivity main = loggedIn();           // no venue list opened: Corner Kitchen is not cached yet
        // The route controller starts the menu from main with the order-and-collect intent for 12;
        // the test then builds the menu from the intent it started.
        RouteControllerManager.getRouteControllerInstance().moveToPage(RouteController.ROUTE_IDS.ORDER_REST_MENU, main,
                OrderMenuActivity.createOrderAndCollectIntent(12));
        OrderMenuActivity menu = Robolectric.buildActivity(OrderMenuActivity.class, started(main)).setup().get();
        RecyclerView items = menu.findViewById(R.id.recyclerview_menu);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        items.scrollToPosition(items.getAdapter().getItemCount() - 1);              // tap water is in the last rows
        // find matches only a TextView that is shown, so this waits until scrolling has bound the
        // row.
        View water = awaitValue(() -> find(items, "Tap water"));
        while (!water.hasOnClickListeners()) water = (View) water.getParent();
        // The click goes to the nearest ancestor with a listener, found by walking up from the
        // text view.
        water.performClick();
        View placeOrder = menu.findViewById(R.id.place_order_button);
        waitFor(placeOrder::hasOnClickListeners);                                    // once the basket is priced
        placeOrder.performClick();
        OrderConfirmationActivity confirmation = Robolectric.buildActivity(OrderConfirmationActivity.class, started(menu)).setup().get();
        TextView slot = confirmation.findViewById(R.id.time_entry);
        // The collection slot shows as HH:MM only once the slots have loaded.
        waitFor(() -> slot.getText().toString().matches("\\d\\d:\\d\\d"));
        confirmation.findViewById(R.id.order_confirm_pay_btn).performClick();
        // Waits for the framework's payment success dialog, then dismisses it before taking the
        // completed page's intent.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentSuccessfulDialog);
        ShadowDialog.getLatestDialog().dismiss();
        OrderCompletedActivity completed = Robolectric.buildActivity(OrderCompletedActivity.class, started(confirmation)).setup().get();
        TextView number = completed.findViewById(R.id.order_number_value);
        // The order number is all digits once the completed page has loaded the order.
        waitFor(() -> number.getText().toString().matches("\\d+"));
    }

    @Test
    public void loggingOutOfTheAppLogsOutOfGalvibex() {
        WhiteLabelMainActivity main = loggedIn();
        // Opens the profile page, which holds the logout button; idle lets the fragment
        // transaction run.
        main.getNavigator().onMyAccountUpdateProfileClicked();
        idle();
        main.findViewById(R.id.fragment_register_logout_button).performClick();
        idle();
        // The confirm label comes from the theme strings, so the button is found by its text
        // rather than by an id.
        String yes = TextUtils.getThemeString(app, R.string.EE_MY_ACCOUNT_LOGOUT_CONFIRMATION_YES);
        // viewWithText looks in a showing dialog first, then on the page.
        awaitValue(() -> viewWithText(main, yes)).performClick();
        // Logging out of the app has to clear the framework's user token as well.
        waitFor(() -> galvibexUserToken() == null);
        assertNull(app.getConsumer());
    }

    @Test
    public void newTermsOpenTheTermsPageOverTheApp() {
        TermsAndConditionsDialogActivity terms = newTermsPage();
        terms.findViewById(uk.co.galvibex.flypayaccountui.R.id.dialog_t_and_c_ok_btn).performClick();
        // Accepting writes termsAccepted back to user 1001 in the account routes' state.
        waitFor(() -> AccountRoutes.current.user(1001).get("termsAccepted").getAsBoolean());
    }

    @Test
    public void decliningNewTermsStartsTheSplashScreen() {
        TermsAndConditionsDialogActivity terms = newTermsPage();
        terms.findViewById(uk.co.galvibex.flypayaccountui.R.id.dialog_t_and_c_cancel_btn).performClick();
        // AccountRoutes.current keeps user 1001 across tests, so the false set by newTermsPage has
        // to be undone here.
        AccountRoutes.current.user(1001).addProperty("termsAccepted", true); // as the other tests expect
        assertEquals(SplashScreenActivity.class.getName(), started(terms).getComponent().getClassName());
    }

    /** Ada's terms are new to her: the app comes to the foreground and opens the terms page over itself. */
    private TermsAndConditionsDialogActivity newTermsPage() {
        // Set before login, so the check when the app comes to the foreground sees the terms as
        // not accepted.
        AccountRoutes.current.user(1001).addProperty("termsAccepted", false);
        WhiteLabelMainActivity main = loggedIn();
        // the framework checks the terms when the app comes to the foreground with its user
        mainPage.pause().stop().start().resume();
        // The terms page is started from the main page, and started takes that intent off the
        // shadow's queue.
        Intent terms = started(main);
        assertEquals(TermsAndConditionsDialogActivity.class.getName(), terms.getComponent().getClassName());
        return Robolectric.buildActivity(TermsAndConditionsDialogActivity.class, terms).setup().get();
    }

    /** The app started on its main page, Ada logged in as the login page does it, and known to Galvibex. */
    private WhiteLabelMainActivity loggedIn() {
        // Each call builds a fresh main page and replaces mainPage.
        mainPage = Robolectric.buildActivity(WhiteLabelMainActivity.class).setup();
        WhiteLabelMainActivity main = mainPage.get();
        // The login is sent only once the app has its configuration.
        waitFor(() -> app.getDisplayableCache().hasConfiguration());
        Consumer ada = new Consumer.Builder().setUserName("ada@mail.example").setPassword("ada-pass").build();
        // The callback is ignored; success is read from app.getConsumer() instead.
        app.getSdk().loginConsumer(message -> { }, ada);
        waitFor(() -> app.getConsumer() != null);
        // onLoginComplete is the login page's hand-off, and it leads to the framework sign-in
        // polled below.
        main.getNavigator().onLoginComplete();
        // user-1001 is the token form for account user 1001, the id that the terms tests change.
        waitFor(() -> "user-1001".equals(galvibexUserToken()));
        return main;
    }

    /** Ada joins the venue's table, as its table number page does. */
    private static void atTable(String table) {
        // One-slot array so the subscriber lambda can flag the first bill.
        boolean[] joined = new boolean[1];
        // Joins at venue 11. There is no error handler, so a failed join shows only as the wait
        // timing out.
        new PayAtTableBillInteractor().joinTable(11, table).subscribe(bill -> joined[0] = true);
        waitFor(() -> joined[0]);
    }

    /** Opens the app link, gives the device a position, and starts the venue list the app asks for. */
    private GalvibexLocationActivity venuesFor(WhiteLabelMainActivity main, String screen, double lat, double lng) {
        return Robolectric.buildActivity(GalvibexLocationActivity.class, venuesIntent(main, screen, lat, lng)).setup().get();
    }

    /** As venuesFor, but only the intent the app starts the venue list with. */
    private Intent venuesIntent(WhiteLabelMainActivity main, String screen, double lat, double lng) {
        // The link makes the main page ask for a position first; idle runs that request before the
        // location arrives.
        main.handleDeepLinkForward(Uri.parse("https://podifi.example/app/" + screen));
        idle();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Simulated after the request, so the listener receives it and the app starts the list
        // with it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Intent list = started(main);
        assertEquals(GalvibexLocationActivity.class.getName(), list.getComponent().getClassName());
        return list;
    }

    /** The home tile of a hero image, scrolled to. */
    private static View tile(WhiteLabelMainActivity main, String key) {
        // The grid is polled because the home fragment may not have attached it yet.
        RecyclerView grid = awaitValue(() -> main.findViewById(R.id.fragment_heroimages_grid));
        return awaitValue(() -> {
            // Each position is scrolled to and the looper idled so its view holder is bound;
            // positions still unbound give null and are skipped.
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                grid.scrollToPosition(i);
                idle();
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
                // The cast expects every tile's tag to be its HeroImage and throws
                // ClassCastException for any other tag.
                if (holder != null && key.equals(((HeroImage) holder.itemView.getTag()).getHeroImageKey())) return holder.itemView;
            }
            // Null makes awaitValue repeat the whole scan on its next poll.
            return null;
        });
    }

    /** A view showing the text, on the page or in the dialog in front of it. */
    private static View viewWithText(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog is searched; when the latest dialog is dismissed, the page itself
        // is searched.
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return found != null ? found : find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // Depth-first search; a matching TextView also has to be shown, so hidden copies of the
        // text are passed over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String galvibexUserToken() {
        // Blocks on the first SSO token emission; null means no user is signed in to the
        // framework.
        return new SSOInteractor().getSSOTokens().toBlocking().first().getUserToken();
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls take started
        // activities in order.
        return awaitValue(() -> shadowOf(activity).getNextStartedActivity());
    }

    private static <T> T awaitValue(Supplier<T> value) {
        Object[] got = new Object[1];
        // The supplier is called once per poll and its last non-null value is kept; got only ever
        // holds what the supplier returned, which is why the cast holds.
        waitFor(() -> (got[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) got[0];
        return t;
    }

    private static void waitFor(BooleanSupplier condition) {
        // A 20-second deadline, checked only after the condition fails, so a condition already
        // true returns without idling.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Idling runs posted main-thread work between checks, and the sleep gives background
            // threads time to reply.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private static void idle() {
        // Runs every task that is due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
