/*
 * Drives each bar-tab flow through real presenters, interactors or activities against the local
 * servers: create, join, home, realtime rounds, trust increase, limit increase, settle and close,
 * and restore. BarTabsTestHost supplies the setup, the blocking await on observables, raw HTTP
 * calls, and recorder views. A recorder is given a calls list and a map of answers keyed by method
 * name, so tests poll waitForCall for the navigation they expect. Actions by another user, such as
 * 1002 joining or a round served at the bar, go through BarTabsTestHost.call and addRound.
 */
package uk.co.galvibex.bartabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.galvibex.bartabs.BarTabsTestHost.AUTH_VENUE;
import static uk.co.galvibex.bartabs.BarTabsTestHost.TRUST_VENUE;
import static uk.co.galvibex.bartabs.BarTabsTestHost.await;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabs.models.local.GetTabWithSecretResponse;
import uk.co.galvibex.bartabs.models.local.JoinTab;
import uk.co.galvibex.bartabsui.closed.models.ClosedViewModel;
import uk.co.galvibex.bartabsui.closed.mvp.activities.BarTabsClosedActivity;
import uk.co.galvibex.bartabsui.create.mvp.activities.BarTabsCreateTabActivity;
import uk.co.galvibex.bartabsui.closed.mvp.presenters.BarTabsClosedPresenterImpl;
import uk.co.galvibex.bartabsui.closed.mvp.views.BarTabsClosedView;
import uk.co.galvibex.bartabsui.home.helpers.BarTabsHomeDialogHelper;
import uk.co.galvibex.bartabsui.home.mvp.activities.BarTabsHomeActivity;
import uk.co.galvibex.bartabsui.home.mvp.presenters.BarTabsHomePresenterImpl;
import uk.co.galvibex.bartabsui.home.mvp.views.BarTabsHomeView;
import uk.co.galvibex.bartabsui.increase.mvp.presenters.BarTabsIncreasePresentersImp;
import uk.co.galvibex.bartabsui.increase.mvp.views.BarTabsIncreaseView;
import uk.co.galvibex.bartabsui.join.mvp.presenters.BarTabsJoinTabPresenterImpl;
import uk.co.galvibex.bartabsui.join.mvp.views.BarTabsJoinTabView;
import uk.co.galvibex.bartabsui.preauth.mvp.presenters.BarTabsPreAuthPresenterImpl;
import uk.co.galvibex.bartabsui.preauth.mvp.views.BarTabsPreAuthView;
import uk.co.galvibex.bartabsui.secret.mvp.presenters.BarTabsSecretPresenterImpl;
import uk.co.galvibex.bartabsui.settle.mvp.presenters.BarTabsSettlePresenterImpl;
import uk.co.galvibex.bartabsui.settle.mvp.views.BarTabsSettleView;
import uk.co.galvibex.bartabsui.secret.mvp.views.BarTabsSecretView;
import uk.co.galvibex.bartabsui.viewControllers.TabPaymentDialogPresenter;
import uk.co.galvibex.core.CoreTestFramework;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.payments.managers.PaymentInteractor;
import uk.co.galvibex.core.services.interactors.ServicesInteractor;
import uk.co.galvibex.core.user.managers.SelectCardInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.walletui.ChooseCardHelper;
import uk.co.galvibex.bartabs.models.local.CreateTab;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.local.PaymentResult;

/** One short run of each bar-tab job against the Galvibex stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BarTabsJobsTest {

    /**
     * Run once after every test in the class, to release the schedulers that BarTabsTestHost took
     * over.
     */
    @AfterClass
    public static void tearDownClass() {
        BarTabsTestHost.releaseSchedulers();
    }

    @Before
    public void setUp() {
        // A fresh host and framework state for each test.
        BarTabsTestHost.setUp(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens a tab at AUTH_VENUE with card 7 and CVC 123, with the given amount as its limit. It
     * fails the test unless the payment succeeds, then returns the tab as the interactor has
     * stored it.
     */
    private Tab createTab(double limit) {
        CreateTab createTab = CreateTab.builder()
                .setLocationId(AUTH_VENUE)
                .setTabName("Ada's tab")
                .setCardId(7)
                .setConfirmDuplicate(false)
                .setCvc("123")
                .setLimitAmount(new ClassMoney(limit))
                .setPaymentContext(BarTabsTestHost.paymentContext())
                .build();
        PaymentResult result = await(new BarTabsPaymentInteractor().createTabAndMakePayment(createTab));
        assertTrue(result.isSuccess());
        return await(new BarTabsInteractor().getTab());
    }

    @Test
    public void createTabOnItsPagePreAuthorisesTheChosenLimit() throws Exception {
        // the venues the app keeps, from which the page takes the default card
        CoreTestFramework.awaitOnMain(new BusinessInteractor().requestOrderedLocationUpdate().toObservable());
        // setClass ties the page's own start intent to the activity class inside the test
        // application.
        ActivityController<BarTabsCreateTabActivity> page = Robolectric.buildActivity(BarTabsCreateTabActivity.class,
                BarTabsCreateTabActivity.getStartPageIntent(AUTH_VENUE).setClass(RuntimeEnvironment.getApplication(), BarTabsCreateTabActivity.class)).setup();
        RadioGroup limits = page.get().findViewById(uk.co.galvibex.bartabsui.R.id.create_tab_limits);
        // Waits up to 100 rounds of 50 ms for the three limit buttons to appear.
        for (int i = 0; i < 100 && limits.getChildCount() < 3; i++) {
            BarTabsTestHost.idle(50);
        }
        // back from looking at the cards, the page sets its limits up again
        int shown = limits.getChildAt(0).getId();
        // This lifecycle run is what returning to the page does. The loop then waits until the
        // buttons are rebuilt, which shows as a new first-child id, and number three again.
        page.pause().stop().restart().start().resume();
        for (int i = 0; i < 100 && (limits.getChildCount() < 3 || limits.getChildAt(0).getId() == shown); i++) {
            BarTabsTestHost.idle(50);
        }
        assertEquals(3, limits.getChildCount());
        // The third button shows 20.0 in the currency format.
        assertEquals(new ClassMoney(20.0).getPriceAsStringCurrency(), ((TextView) limits.getChildAt(2)).getText().toString());
        // The CVC input is the second child of the tab_cvc container.
        EditText cvc = (EditText) ((ViewGroup) page.get().findViewById(uk.co.galvibex.bartabsui.R.id.tab_cvc)).getChildAt(1);
        // A two-digit CVC must be refused in a dialog before any payment is sent.
        cvc.setText("12");
        page.get().findViewById(uk.co.galvibex.bartabsui.R.id.start_tab_button).performClick();
        assertTrue(dialogSays(R.string.fp_bartabs_payment_invalid_cvc_m));
        // the limit is chosen once the page has settled (a late answer sets the limits up again)
        limits.check(limits.getChildAt(2).getId());
        cvc.setText("123");
        page.get().findViewById(uk.co.galvibex.bartabsui.R.id.start_tab_button).performClick();
        // The page finishes once the tab is created; the wait is up to 5 seconds.
        for (int i = 0; i < 100 && !page.get().isFinishing(); i++) {
            BarTabsTestHost.idle(50);
        }
        Tab tab = await(new BarTabsInteractor().getTab());
        assertEquals("Ada's tab", tab.name());
        // User 1001, the one on this device, has the chosen third limit of 20.0 authorised.
        assertEquals(20.0, tab.getUser(1001).values().authed(), 0.001);
        assertEquals(20.0, tab.preauth().get(1), 0.001);

        // a friend joins the new tab with its secret from their own phone
        BarTabsTestHost.call(1002, "POST", "/v1/tabs/join",
                "{\"businessLocationId\":" + AUTH_VENUE + ",\"secret\":\"" + tab.secret() + "\",\"round\":1}");
        await(new BarTabsInteractor().refreshTab());
        // After a refresh, the new joiner shows in the preauth state.
        assertEquals("preauth", await(new BarTabsInteractor().getTab()).getUser(1002).state());
    }

    @Test
    public void joinTabWithItsSecretThenPreAuthorise() throws Exception {
        // User 1002 opens the tab; this device's user, 1001 in the assertions below, joins it.
        JsonObject theirTab = BarTabsTestHost.tabOpenedBy(1002, AUTH_VENUE);
        List<String> calls = new ArrayList<>();
        // The interactor comes from the injector, so the presenter shares the app's stored join
        // state.
        BarTabsJoinTabPresenterImpl join = new BarTabsJoinTabPresenterImpl(
                BarTabsInjector.getInstance().getBarTabsComponent().getBarTabsJoinTabInteractor());
        join.attachView(held(BarTabsTestHost.recorder(BarTabsJoinTabView.class, calls, new HashMap<>())));
        join.setup(AUTH_VENUE);

        join.userWantsToJoinTab(theirTab.get("secret").getAsString());
        // A valid secret should lead straight on to the pre-authorisation page.
        assertTrue(BarTabsTestHost.waitForCall(calls, "goToBarTabPreAuth"));

        BarTabsPreAuthPresenterImpl preAuth = new BarTabsPreAuthPresenterImpl(new BarTabsInteractor(), new UserInteractor(),
                new BarTabsPaymentInteractor(), new TabPaymentDialogPresenter(), new PaymentInteractor(), new ServicesInteractor(),
                Injector.getInstance().getAuthComponent().getAPIRequestAuthScheme(), cardChosen());
        Map<String, Object> paying = payingView();
        // The first attempt uses a CVC that is too short.
        paying.put("getCvc", "12");
        preAuth.attachView(held(BarTabsTestHost.recorder(BarTabsPreAuthView.class, calls, paying)));
        preAuth.setup(AUTH_VENUE);
        preAuth.onViewReady();
        // Waits for the amount to be shown before the user asks to authorise.
        assertTrue(BarTabsTestHost.waitForCall(calls, "updateAuthAmount"));
        preAuth.userWantToAuthTab();
        assertTrue(dialogSays(R.string.fp_bartabs_payment_invalid_cvc_m));
        paying.put("getCvc", "123");
        preAuth.userWantToAuthTab();
        // The second attempt, with a valid CVC, authorises and returns to the tab home.
        assertTrue(BarTabsTestHost.waitForCall(calls, "goToBarTabsHome"));
        Tab tab = await(new BarTabsInteractor().getTab());
        // The stored tab must show 50.0 authorised for user 1001, with that user now active.
        assertEquals(50.0, tab.getUser(1001).values().authed(), 0.001);
        assertEquals("active", tab.getUser(1001).state());
        // Two tab users: the opener, 1002, and this device's user.
        assertEquals(2, await(users().subscribeToTabUsers().first()).size());
    }

    @Test
    public void tabHomeShowsRoundsUsersTipAndSecret() throws Exception {
        // A 50.0 tab with one 18.0 round added at the bar.
        Tab tab = createTab(50.0);
        BarTabsTestHost.addRound(tab.billTabId(), 18.0);
        List<String> calls = new ArrayList<>();
        BarTabsHomePresenterImpl home = home(calls);

        // Refreshing pulls in the round that was added on the server.
        home.requestRefreshTab();
        // Acts as the user confirming the tip dialog, through the callback that the presenter gave
        // to the recorded dialog helper.
        dialogs().userWantsToAddATip(AddTipBody.create(12.5, false));
        assertTrue(BarTabsTestHost.waitForCall(calls, "addTipFinished"));
        home.userWantsToOpenTabSecretPage();
        assertTrue(BarTabsTestHost.waitForCall(calls, "goToTabNumber"));
        home.userWantsToViewRounds();

        // the tip reaches the stored tab with the tab's next update, which may come after addTipFinished
        tab = await(new BarTabsInteractor().getTab());
        // Polls up to 50 times, every 100 ms, until a tip shows for user 1001.
        for (int i = 0; i < 50 && tab.getUser(1001).values().toPayTip() == 0; i++) {
            Thread.sleep(100);
            tab = await(new BarTabsInteractor().getTab());
        }
        assertEquals(1, tab.rounds().size());
        // 2.25 is 12.5 percent of the 18.0 round.
        assertEquals(2.25, tab.getUser(1001).values().toPayTip(), 0.001);
        // containsAll, because these calls may arrive more than once and in any order.
        assertTrue(calls.containsAll(Arrays.asList("updateTab", "updateTabUsers", "updateCurrentUser", "goToViewRounds")));
        BarTabsSecretPresenterImpl secret = new BarTabsSecretPresenterImpl(users(), new BarTabsInteractor());
        secret.attachView(held(BarTabsTestHost.recorder(BarTabsSecretView.class, calls, new HashMap<>())));
        secret.onViewReady();
        // The secret page shows the secret, then hiding it goes back to the tab home.
        assertTrue(BarTabsTestHost.waitForCall(calls, "updateSecret"));
        secret.userWantsToHideSecret();
        assertTrue(BarTabsTestHost.waitForCall(calls, "goToBarTabsHome"));
    }

    @Test
    public void aRoundServedAtTheBarReachesTheTabThroughBillTabChanged() throws Exception {
        Tab tab = createTab(50.0);
        // The presence channel name is built from the bill tab id; the loop waits until the app
        // has joined it.
        String channel = "presence-bill-tab-" + tab.billTabId();
        for (int i = 0; i < 100 && stubs.realtime.PusherServer.memberCount(channel) == 0; i++) {
            BarTabsTestHost.idle(100);
        }

        // The round is added only once a member is on the channel, so the change event has a
        // subscriber.
        BarTabsTestHost.addRound(tab.billTabId(), 9.0);
        BarTabsInteractor interactor = new BarTabsInteractor();
        // getTab is read without refreshTab, so only the pushed change can bring the round into
        // the stored tab.
        for (int i = 0; i < 100 && await(interactor.getTab()).rounds().isEmpty(); i++) {
            BarTabsTestHost.idle(100);
        }

        assertEquals(1, await(interactor.getTab()).rounds().size());
    }

    @Test
    public void trustTabIncreaseAsksTheUserToPayWhatTheyOwe() throws Exception {
        // User 1002 opens a tab at the trust venue, and this device fetches it by secret and then
        // joins with a 150.0 limit on card 7.
        JsonObject theirTab = BarTabsTestHost.tabOpenedBy(1002, TRUST_VENUE);
        await(BarTabsInjector.getInstance().getBarTabsComponent().getBarTabsJoinTabInteractor()
                .userWantsGetTabWithSecret(TRUST_VENUE, theirTab.get("secret").getAsString()));
        JoinTab joinTab = JoinTab.create("123", 7, false, BarTabsTestHost.paymentContext(), null, new ClassMoney(150.0));
        assertTrue(await(new BarTabsPaymentInteractor().joinTabAndMakePayment(joinTab)).isSuccess());
        List<String> calls = new ArrayList<>();
        BarTabsHomePresenterImpl home = home(calls);

        home.userWantsToIncreaseTabLimit();
        // On a trust tab, asking to increase first shows a warning; only agreeing opens the
        // increase page.
        assertTrue(BarTabsTestHost.waitForCall(calls, "showIncreaseTrustTabWarning"));
        dialogs().onUserAgreedTrustTabIncrease();
        assertTrue(BarTabsTestHost.waitForCall(calls, "goToTabIncrease"));

        await(new BarTabsInteractor().refreshTab());
        // After a refresh, this device's user is in the increase state.
        assertEquals("increase", await(users().getCurrentTabUser()).state());
    }

    @Test
    public void increaseTheLimitAuthorisesTheNewOne() {
        createTab(20.0);
        List<String> calls = new ArrayList<>();
        Map<String, Object> answers = payingView();
        // The view answers that the third limit is selected.
        answers.put("getSelectedLimitIndex", 2);
        BarTabsIncreasePresentersImp increase = new BarTabsIncreasePresentersImp(new SelectCardInteractor(),
                new BarTabsInteractor(), users(), new BarTabsPaymentInteractor(), new TabPaymentDialogPresenter(),
                new PaymentInteractor(), new ServicesInteractor());
        increase.attachView(held(BarTabsTestHost.recorder(BarTabsIncreaseView.class, calls, answers)));
        increase.onViewReady();
        // Waits for the view update, so the limits exist before the increase is asked for.
        assertTrue(BarTabsTestHost.waitForCall(calls, "updateView"));
        answers.put("getCvc", "12");
        increase.userWantsToIncreaseLimit();
        // A two-digit CVC is refused before any payment.
        assertTrue(dialogSays(R.string.fp_bartabs_payment_invalid_cvc_m));

        answers.put("getCvc", "123");
        increase.userWantsToIncreaseLimit();

        assertTrue(BarTabsTestHost.waitForCall(calls, "goToIncreaseSuccess"));
        // The selected limit index 2 should leave 100.0 authorised for user 1001.
        assertEquals(100.0, await(new BarTabsInteractor().getTab()).getUser(1001).values().authed(), 0.001);
    }

    @Test
    public void settleThenSeeTheClosedTabAndSendFeedback() throws Exception {
        Tab tab = createTab(50.0);
        // A 50.0 tab with a 24.0 round, so the settle amount below is known.
        BarTabsTestHost.addRound(tab.billTabId(), 24.0);
        List<String> calls = new ArrayList<>();
        // The presenter registers the dialog callback that dialogs() reads next; the presenter
        // itself is not kept.
        home(calls);
        // Closing from the dialog should open the settle page.
        dialogs().userWantsToCloseTab();
        assertTrue(BarTabsTestHost.waitForCall(calls, "goToSettle"));

        BarTabsSettlePresenterImpl settle = new BarTabsSettlePresenterImpl(new BarTabsInteractor(), users(),
                new BarTabsPaymentInteractor(), new TabPaymentDialogPresenter(), new PaymentInteractor(), cardChosen());
        Map<String, Object> paying = payingView();
        paying.put("getCvc", "12");
        settle.attachView(held(BarTabsTestHost.recorder(BarTabsSettleView.class, calls, paying)));
        settle.onViewReady();
        assertTrue(BarTabsTestHost.waitForCall(calls, "updateView"));
        settle.userWantsToSettleTab();
        assertTrue(dialogSays(R.string.fp_bartabs_payment_invalid_cvc_m));
        paying.put("getCvc", "123");
        settle.userWantsToSettleTab();
        assertTrue(BarTabsTestHost.waitForCall(calls, "tabPaymentSuccess"));
        // The last payment recorded on the server is the full 24.0 round.
        assertEquals(24.0, lastPaymentAmount(tab.billTabId()), 0.001);
        // the home opened the settle page alone; the closed page comes once the user has paid
        assertEquals(1, Collections.frequency(calls, "goToSettle"));
        assertFalse(calls.contains("goToTabClosed"));

        // Cleared so that waitForCall below cannot match the updateView that settling recorded.
        calls.clear();
        BarTabsClosedPresenterImpl closed = new BarTabsClosedPresenterImpl(new BarTabsInteractor(), users());
        closed.attachView(held(BarTabsTestHost.recorder(BarTabsClosedView.class, calls, new HashMap<>())));
        closed.onViewReady();
        assertTrue(BarTabsTestHost.waitForCall(calls, "updateView"));
        // LAST_ARGS keeps the latest arguments of each recorded method; the closed view is told
        // that the tab was left by a close.
        assertEquals("close", ((ClosedViewModel) BarTabsTestHost.LAST_ARGS.get("updateView")[0]).leaveType());
        closed.sendNegativeFeedback("Slow service");
        assertTrue(BarTabsTestHost.waitForCall(calls, "showFeedbackSuccessfulDialog"));
        // Reads back the feedback that the server stored for this tab.
        JsonObject feedback = BarTabsTestHost.call(1001, "GET", "/stub/tabs/" + tab.billTabId() + "/feedback", null);
        assertEquals("Slow service", feedback.getAsJsonArray("feedback").get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void closedTabPageHidesFeedbackWhenTheHostTakesNone() {
        // Re-initialises the framework with a host whose only change is that sending feedback is
        // not available.
        GalvibexFramework.init(RuntimeEnvironment.getApplication(), new BarTabsTestHost() {
            @Override
            public boolean isSendFeedbackAvailable() {
                return false;
            }
        });

        // The activity is built without an intent; the host setting alone decides what it shows.
        BarTabsClosedActivity page = Robolectric.buildActivity(BarTabsClosedActivity.class).setup().get();

        // The whole feedback block must be GONE, not merely empty.
        assertEquals(View.GONE, page.findViewById(uk.co.galvibex.bartabsui.R.id.feedback_container).getVisibility());
    }

    @Test
    public void openTabIsRestoredOnTheNextStart() {
        Tab tab = createTab(50.0);

        // Setting up again acts as a new app start; the open tab must be found again from what was
        // stored.
        BarTabsTestHost.setUp(RuntimeEnvironment.getApplication());
        assertTrue(await(new BarTabsInteractor().hasActiveBarTab()));
        BarTabsHomeActivity home = Robolectric.buildActivity(BarTabsHomeActivity.class).setup().get();
        TextView remaining = home.findViewById(uk.co.galvibex.bartabsui.R.id.group_remaining);
        // Waits until the remaining amount is filled in.
        for (int i = 0; i < 100 && remaining.getText().length() == 0; i++) {
            BarTabsTestHost.idle(50);
        }

        // The remaining amount must be that of the tab created above, and the title must be the
        // venue's name.
        assertEquals(tab.getRemaining().getPriceAsStringCurrency(), remaining.getText().toString());
        assertEquals("The Local Arms", ((TextView) home.findViewById(uk.co.galvibex.bartabsui.R.id.title)).getText().toString());
    }

    /** The tab home as its activity sets it up: a view and the dialog helper. */
    private BarTabsHomePresenterImpl home(List<String> calls) {
        // The same order the activity uses: attach the view, hand over the dialog helper, then
        // onViewReady.
        BarTabsHomePresenterImpl home = new BarTabsHomePresenterImpl(new BarTabsInteractor(), users());
        home.attachView(held(BarTabsTestHost.recorder(BarTabsHomeView.class, calls, new HashMap<>())));
        // The recorded dialog helper keeps the callback passed to setCallback, which dialogs()
        // reads.
        home.setup(BarTabsTestHost.recorder(BarTabsHomeDialogHelper.class, calls, new HashMap<>()));
        home.onViewReady();
        return home;
    }

    private static BarTabsHomeDialogHelper.Callback dialogs() {
        // Takes the first argument of the last setCallback call, so home must have run first;
        // otherwise the lookup returns null.
        return (BarTabsHomeDialogHelper.Callback) BarTabsTestHost.LAST_ARGS.get("setCallback")[0];
    }

    /** The card the user picked (the wallet chooser's part). */
    private static ChooseCardHelper cardChosen() {
        // Card id 7 is the same card that createTab and the join use.
        ChooseCardHelper cards = new ChooseCardHelper(new SelectCardInteractor());
        cards.setSelectedCard(Injector.getInstance().getAuthComponent().getGson().fromJson(
                "{\"cardId\":7,\"last4Digits\":\"4242\",\"gateways\":{\"barclaycardsmartpays\":false}}", CreditCard.class), false);
        return cards;
    }

    /** What a paying screen answers: its activity and the CVC typed. */
    private static Map<String, Object> payingView() {
        Map<String, Object> answers = new HashMap<>();
        // A real FragmentActivity, so payment dialogs have an activity to show in; dialogSays
        // finds them through ShadowDialog.
        answers.put("getActivity", Robolectric.buildActivity(FragmentActivity.class).setup().get());
        answers.put("getCvc", "123");
        return answers;
    }

    /** Waits (running the main looper) until the last dialog shown says the text. */
    private static boolean dialogSays(int text) {
        ArrayList<View> found = new ArrayList<>();
        // Up to 200 rounds of 50 ms. Each round runs the main looper and then searches only the
        // latest dialog, and only if it is showing.
        for (int i = 0; i < 200 && found.isEmpty(); i++) {
            BarTabsTestHost.idle(50);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(found,
                        RuntimeEnvironment.getApplication().getString(text), View.FIND_VIEWS_WITH_TEXT);
            }
        }
        return !found.isEmpty();
    }

    private static double lastPaymentAmount(int billTabId) throws Exception {
        JsonArray payments = BarTabsTestHost.call(1001, "GET", "/stub/tabs/" + billTabId + "/payments", null).getAsJsonArray("payments");
        // Reads the last payment on the list; an empty list makes get throw.
        return payments.get(payments.size() - 1).getAsJsonObject().get("amount").getAsDouble();
    }

    /** Presenters hold their view weakly: the test keeps it. */
    private final List<Object> views = new ArrayList<>();

    /**
     * Stores the view in views and returns it unchanged.
     */
    private <T> T held(T view) {
        views.add(view);
        return view;
    }

    private static BarTabsUsersInteractor users() {
        // The users interactor comes from the injector, so every presenter shares the same tab
        // user state.
        return BarTabsInjector.getInstance().getBarTabsComponent().getBarTabsUsersInteractor();
    }
}
