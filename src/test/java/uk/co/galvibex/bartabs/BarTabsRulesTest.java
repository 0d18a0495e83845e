/*
 * Exercises the bar-tab rules under Robolectric against the test host's stub endpoints. It covers
 * how offered increase limits are ordered, what an increase and a settle send, which tab revision
 * is kept, when a closed tab expires, and how two server error codes are handled. Some tests build
 * a BarTabsManager of their own with a frozen clock and push tabs straight in through the payment
 * gateway's callback. Others drive the shared interactors or the home presenter against the host,
 * then read back the recorded payments or the calls made on the recorded view. The calls list and
 * dialogCallback are filled only by the proxy recorders.
 */
package uk.co.galvibex.bartabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static uk.co.galvibex.bartabs.BarTabsTestHost.AUTH_VENUE;
import static uk.co.galvibex.bartabs.BarTabsTestHost.TRUST_VENUE;
import static uk.co.galvibex.bartabs.BarTabsTestHost.await;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import uk.co.galvibex.bartabs.api.BarTabsService;
import uk.co.galvibex.bartabs.datastores.BarTabsController;
import uk.co.galvibex.bartabs.datastores.BarTabsDiskStore;
import uk.co.galvibex.bartabs.datastores.BarTabsMemoryStore;
import uk.co.galvibex.bartabs.datastores.BarTabsWebStore;
import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.managers.BarTabsManager;
import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.bartabs.models.body.BarTabsPaymentBody;
import uk.co.galvibex.bartabs.models.local.IncreaseTab;
import uk.co.galvibex.bartabs.models.local.JoinTab;
import uk.co.galvibex.bartabs.models.local.TabPayment;
import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabs.models.response.BarTabsInfo;
import uk.co.galvibex.bartabs.models.response.BarTabsServiceData;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.bartabs.payments.BarTabsPaymentGateway;
import uk.co.galvibex.bartabs.pusher.BarTabsPusherChannel;
import uk.co.galvibex.bartabsui.home.helpers.BarTabsHomeDialogHelper;
import uk.co.galvibex.bartabsui.home.mvp.presenters.BarTabsHomePresenterImpl;
import uk.co.galvibex.bartabsui.home.mvp.views.BarTabsHomeView;
import uk.co.galvibex.bartabsui.increase.models.IncreaseLimitViewModel;
import uk.co.galvibex.bartabsui.settle.models.SettleViewModel;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.ClassTip;
import uk.co.galvibex.core.core.DataStore;
import uk.co.galvibex.core.di.AuthComponent;
import uk.co.galvibex.core.services.interactors.ServicesInteractor;
import uk.co.galvibex.core.tip.models.TipOptions;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.utils.CalendarFactory;

/** The bar-tab rules: limit ordering, what increases and settles pay, revisions, expiry, 406014, 406011. */
@RunWith(RobolectricTestRunner.class)
public class BarTabsRulesTest {

    /**
     * Names of every method invoked on any recorder proxy, in call order; JUnit 4 builds a fresh
     * instance per test method, so one test never sees another test's calls.
     */
    private final List<String> calls = new ArrayList<>();

    @AfterClass
    public static void tearDownClass() {
        BarTabsTestHost.releaseSchedulers();
    }

    @Before
    public void setUp() {
        // Runs before every test and hands the host the Robolectric application object.
        BarTabsTestHost.setUp(RuntimeEnvironment.getApplication());
    }

    /**
     * Stays null until a recorder sees setCallback, which happens when the presenter's setup
     * passes its callback to the dialog helper proxy; the 406011 test fires a close through it.
     */
    private BarTabsHomeDialogHelper.Callback dialogCallback;
    private BarTabsHomeView view;

    /** Records the calls made on a view or dialog helper (and keeps the dialog callback). */
    private <T> T recorder(Class<T> type) {
        // JDK dynamic proxy over the single interface that returns null for every method, so every
        // method called on it must be void or return a reference type, since a null for a
        // primitive return throws NullPointerException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            // Keeps the first argument so the test can trigger dialog actions itself; the cast
            // assumes setCallback takes that Callback first.
            if (method.getName().equals("setCallback")) {
                dialogCallback = (BarTabsHomeDialogHelper.Callback) args[0];
            }
            return null;
        }));
    }

    /** A manager of its own, with the clock given and the payment gateway's store callback at hand. */
    private BarTabsManager manager(long nowMillis, BarTabsPaymentGateway.BarTabPaymentCallback[] store) {
        AuthComponent auth = Injector.getInstance().getAuthComponent();
        BarTabsWebStore web = new BarTabsWebStore(auth.getWebStoreUtil(), auth.getRetrofit().create(BarTabsService.class));
        BarTabsMemoryStore memory = new BarTabsMemoryStore(new UserInteractor());
        // Stores the callback in store[0] before delegating, so tests can push tabs into this
        // manager as the gateway would; a one-element array is used because the anonymous class
        // can capture only effectively final locals yet the caller needs the value back. The tests
        // use store[0] right after this method returns, so they rely on init having been called
        // while the manager was built.
        BarTabsPaymentGateway gateway = new BarTabsPaymentGateway(web) {
            @Override
            public void init(BarTabPaymentCallback callback) {
                store[0] = callback;
                super.init(callback);
            }
        };
        // Each call returns a new Calendar set to the same nowMillis, so a caller that changes its
        // copy doesn't move the time later callers see.
        CalendarFactory clock = new CalendarFactory() {
            @Override
            public Calendar getInstance() {
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(nowMillis);
                return now;
            }
        };
        return new BarTabsManager(memory, web, new BarTabsDiskStore(DataStore.getInstance()),
                new BarTabsController(memory, new BarTabsPusherChannel()), new UserInteractor(), new ServicesInteractor(),
                clock, auth.getRxBus(), auth.getPaymentManager(), gateway);
    }

    /**
     * Wraps a billTab object in the billTab and pusher envelope and parses it with the app's Gson;
     * tab id 42 would give the channel "bill-tab-42". billTabId must be present and numeric or
     * getAsInt throws.
     */
    private TabAndPusher tabAndPusher(JsonObject billTab) {
        JsonObject json = new JsonObject();
        json.add("billTab", billTab);
        JsonObject pusher = new JsonObject();
        pusher.addProperty("channel", "bill-tab-" + billTab.get("billTabId").getAsInt());
        json.add("pusher", pusher);
        return Injector.getInstance().getAuthComponent().getGson().fromJson(json, TabAndPusher.class);
    }

    /**
     * deepCopy leaves the caller's JSON untouched, so one tab can be fed in several times with
     * only the revision differing; addProperty overwrites any revision already there.
     */
    private JsonObject withRevision(JsonObject billTab, int revision) {
        JsonObject copy = billTab.deepCopy();
        copy.addProperty("revision", revision);
        return copy;
    }

    @Test
    public void increaseOffersTheLimitsLowestFirstUnlessTheTabFixedTheIncrease() throws Exception {
        JsonObject json = BarTabsTestHost.tabOpenedBy(1001, AUTH_VENUE);
        Tab tab = tabAndPusher(json).billTab();
        TabUser user = new TabUser(tab.getUser(1001), true);
        BarTabsServiceData venue = new BarTabsServiceData(new BarTabsInfo() {
            public String tabType() { return "auth"; }
            public com.google.gson.JsonElement trustAmount() { return null; }
            public List<Double> authLimits() { return Arrays.asList(50.0, 20.0, 100.0); }
        }, TipOptions.createDefaultTipOptions());

        // The venue lists its limits out of order as 50, 20, 100, and they must come back lowest
        // first in pence: 20.0 gives 2000, 50.0 gives 5000 and 100.0 gives 10000.
        IncreaseLimitViewModel choose = IncreaseLimitViewModel.create(tab, user, venue, false);
        assertEquals(Arrays.asList(2000, 5000, 10000), Arrays.asList(choose.increaseLimits().get(0).getPriceAsPennie(),
                choose.increaseLimits().get(1).getPriceAsPennie(), choose.increaseLimits().get(2).getPriceAsPennie()));

        // Mutates the same JSON so that the first user, taken here to be 1001, is in the increase
        // state with a fixed increaseAmount of 75.0; choosing is then turned off and the limit is
        // 75.0, which is 7500 pence.
        json.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("state", "increase");
        json.addProperty("increaseAmount", 75.0);
        Tab forced = tabAndPusher(json).billTab();
        IncreaseLimitViewModel fixed = IncreaseLimitViewModel.create(forced, new TabUser(forced.getUser(1001), true), venue, false);
        assertFalse(fixed.allowChooseLimit());
        assertEquals(7500, fixed.limit().getPriceAsPennie());
    }

    @Test
    public void trustIncreasePaysWhatIsOwedWithServiceAndTipThenSettlePaysTheRest() throws Exception {
        JsonObject theirTab = BarTabsTestHost.tabOpenedBy(1002, TRUST_VENUE);
        int id = theirTab.get("billTabId").getAsInt();
        await(BarTabsInjector.getInstance().getBarTabsComponent().getBarTabsJoinTabInteractor()
                .userWantsGetTabWithSecret(TRUST_VENUE, theirTab.get("secret").getAsString()));
        await(new BarTabsPaymentInteractor().joinTabAndMakePayment(
                JoinTab.create("123", 7, false, BarTabsTestHost.paymentContext(), null, new ClassMoney(150.0))));
        // Sets the tip as user 1001 before any round is added, so both the increase and the settle
        // below carry a tip.
        BarTabsTestHost.call(1001, "PUT", "/v1/tabs/" + id + "/tip", "{\"tip\":10.0,\"cashTip\":false}");
        BarTabsTestHost.addRound(id, 60.0);
        BarTabsInteractor interactor = new BarTabsInteractor();
        // The increase comes before the refresh so that getTab returns the tab as the host now
        // holds it, and the view model below is built from that state.
        await(interactor.increaseTrustLimit());
        await(interactor.refreshTab());

        Tab tab = await(interactor.getTab());
        TabUser me = new TabUser(tab.getUser(1001), true);
        // Passes null venue data, so this trust increase path must work from the tab and user
        // alone.
        IncreaseLimitViewModel increase = IncreaseLimitViewModel.create(tab, me, null, false);
        IncreaseTab increaseTab = IncreaseTab.builder()
                .setAmountToPay(increase.payWithoutTip())
                .setServiceToPay(increase.serviceChargeToPay())
                .setTipToPay(new ClassTip(increase.tipToPay(), 0))
                .setConfirmDuplicate(false).setUserPaymentCardId(7).setCvc("123")
                .setPaymentContext(BarTabsTestHost.paymentContext())
                .build();
        assertTrue(await(new BarTabsPaymentInteractor().increaseTabPayment(increaseTab)).isSuccess());
        JsonObject paid = lastPayment(id);
        // In both payments the service and tip expected are each a tenth of the amount: 3.0 on
        // 30.0 here, and 1.0 on 10.0 at the settle.
        assertEquals(30.0, paid.get("amount").getAsDouble(), 0.001);
        assertEquals(3.0, paid.get("service").getAsDouble(), 0.001);
        assertEquals(3.0, paid.get("tip").getAsDouble(), 0.001);

        BarTabsTestHost.addRound(id, 20.0);
        // Closes the tab on the host before refreshing, so the settle view model is built from a
        // closed tab and pays only what remains after the increase.
        BarTabsTestHost.call(1001, "POST", "/v1/tabs/" + id + "/close", "{}");
        await(interactor.refreshTab());
        tab = await(interactor.getTab());
        SettleViewModel settle = SettleViewModel.create(tab, new TabUser(tab.getUser(1001), true));
        BarTabsPaymentBody body = BarTabsPaymentBody.create(settle.tabId(),
                TabPayment.create(settle.payWithoutTip(), settle.tipToPay(), settle.serviceChargeToPay(), false),
                7, false, "123", BarTabsTestHost.paymentContext(), null);
        assertTrue(await(new BarTabsPaymentInteractor().makeTabPayment(body)).isSuccess());
        paid = lastPayment(id);
        assertEquals(10.0, paid.get("amount").getAsDouble(), 0.001);
        assertEquals(1.0, paid.get("service").getAsDouble(), 0.001);
        assertEquals(1.0, paid.get("tip").getAsDouble(), 0.001);
    }

    /**
     * Returns the newest payment the host recorded for the tab, the last element; an empty list
     * would make get(-1) throw.
     */
    private JsonObject lastPayment(int billTabId) throws Exception {
        JsonArray payments = BarTabsTestHost.call(1001, "GET", "/stub/tabs/" + billTabId + "/payments", null).getAsJsonArray("payments");
        return payments.get(payments.size() - 1).getAsJsonObject();
    }

    @Test
    public void anOlderRevisionNeverReplacesTheTabInMemory() throws Exception {
        BarTabsPaymentGateway.BarTabPaymentCallback[] store = new BarTabsPaymentGateway.BarTabPaymentCallback[1];
        BarTabsManager manager = manager(System.currentTimeMillis(), store);
        JsonObject json = BarTabsTestHost.tabOpenedBy(1001, AUTH_VENUE);

        // Revision 5 is applied, then 4 is dropped as older and the tab stays at 5, while 6
        // replaces it; all three come from the same JSON, so only the revision differs.
        store[0].onNewTab(tabAndPusher(withRevision(json, 5)));
        store[0].onNewTab(tabAndPusher(withRevision(json, 4)));
        assertEquals(Integer.valueOf(5), await(manager.getTab()).revision());
        store[0].onNewTab(tabAndPusher(withRevision(json, 6)));
        assertEquals(Integer.valueOf(6), await(manager.getTab()).revision());
    }

    @Test
    public void aClosedTabExpiresOneDayAfterClosing() throws Exception {
        JsonObject json = BarTabsTestHost.tabOpenedBy(1001, AUTH_VENUE);
        // Treated as epoch seconds: the clocks below are (closed + hours * 3600) * 1000
        // milliseconds, so 23 hours after closing the tab is still live and 25 hours after it has
        // expired.
        long closed = 1_800_000_000L;
        json.addProperty("closed", closed);
        BarTabsPaymentGateway.BarTabPaymentCallback[] store = new BarTabsPaymentGateway.BarTabPaymentCallback[1];

        BarTabsManager nearlyADay = manager((closed + 23 * 3600) * 1000, store);
        store[0].onNewTab(tabAndPusher(json));
        assertTrue(await(nearlyADay.hasBarTabWhichHasNotExpired()));

        // A second manager's construction overwrites store[0], so the next onNewTab reaches
        // overADay rather than nearlyADay.
        BarTabsManager overADay = manager((closed + 25 * 3600) * 1000, store);
        store[0].onNewTab(tabAndPusher(json));
        assertFalse(await(overADay.hasBarTabWhichHasNotExpired()));
    }

    @Test
    public void secretNeedsAnIncreaseFirstOn406014() throws Exception {
        JsonObject tab = BarTabsTestHost.tabOpenedBy(1001, AUTH_VENUE);
        BarTabsPaymentGateway.BarTabPaymentCallback[] store = new BarTabsPaymentGateway.BarTabPaymentCallback[1];
        BarTabsManager manager = manager(System.currentTimeMillis(), store);
        store[0].onNewTab(tabAndPusher(tab));
        // The round of 50.0 is added on the host after the tab is stored locally, and the secret
        // request must then report that an increase is needed first.
        BarTabsTestHost.addRound(tab.get("billTabId").getAsInt(), 50.0);

        assertTrue(await(manager.requestPermissionToShowTabSecret()).needToIncrease());
    }

    @Test
    public void aFailedCloseStillLetsTheNextRefreshIn() throws Exception {
        JsonObject tab = BarTabsTestHost.tabOpenedBy(1001, AUTH_VENUE);
        BarTabsPaymentGateway.BarTabPaymentCallback[] store = new BarTabsPaymentGateway.BarTabPaymentCallback[1];
        BarTabsManager manager = manager(System.currentTimeMillis(), store);
        store[0].onNewTab(tabAndPusher(tab));
        // Closes the tab on the host first, so the manager's own close request fails; the
        // exception is caught so the test can go on.
        BarTabsTestHost.call(1001, "POST", "/v1/tabs/" + tab.get("billTabId").getAsInt() + "/close", "{}");
        try {
            await(manager.closeTab());
        } catch (RuntimeException alreadyClosed) {
            // 406011: the close request fails
        }

        // The refresh after the failed close must still replace the tab, which is why the closed
        // field is expected to be set.
        await(manager.getFreshTab());

        assertNotNull(await(manager.getTab()).closed());
    }

    @Test
    public void closingATabClosedElsewhereLeadsToTheClosedTabOn406011() throws Exception {
        JsonObject tab = BarTabsTestHost.tabOpenedBy(1001, AUTH_VENUE);
        // Joins through the secret so the shared interactors hold this tab before it is closed on
        // the host.
        await(BarTabsInjector.getInstance().getBarTabsComponent().getBarTabsJoinTabInteractor()
                .userWantsGetTabWithSecret(AUTH_VENUE, tab.get("secret").getAsString()));
        BarTabsTestHost.call(1001, "POST", "/v1/tabs/" + tab.get("billTabId").getAsInt() + "/close", "{}");
        view = recorder(BarTabsHomeView.class);
        BarTabsHomePresenterImpl presenter = new BarTabsHomePresenterImpl(new BarTabsInteractor(),
                BarTabsInjector.getInstance().getBarTabsComponent().getBarTabsUsersInteractor());
        presenter.attachView(view);
        // setup hands the presenter the dialog helper proxy, and dialogCallback is set when the
        // presenter registers its callback on it; it must be set before the close is fired.
        presenter.setup(recorder(BarTabsHomeDialogHelper.class));
        presenter.onViewReady();

        dialogCallback.userWantsToCloseTab();
        // Polls up to 100 times, idling between tries, and stops as soon as goToTabClosed has been
        // recorded; the test then also requires that no error message was shown.
        for (int i = 0; i < 100 && !calls.contains("goToTabClosed"); i++) {
            BarTabsTestHost.idle(100);
        }

        assertTrue(calls.contains("goToTabClosed"));
        assertFalse(calls.contains("showErrorMsg"));
    }
}
