/*
 * Tests the ordering rules below the screens: item prices built from portions and modifier
 * choices, how required modifiers keep their pick counts, when upsells are offered, and how the
 * menu and confirmation presenters handle a basket limit, overlapping changes and payment with or
 * without a card. Menus are parsed from the server's seed order.json with the module's own Gson
 * adapter factories, so the rules run on the same data the server hands the screens. The presenter
 * tests attach recording proxy views and wait until the expected view call names appear.
 */
package uk.co.galvibex.orderui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;

import org.robolectric.Robolectric;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.user.managers.SelectCardInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.order.managers.BasketInteractor;
import uk.co.galvibex.order.managers.OrderMenuInteractor;
import uk.co.galvibex.order.managers.OrderPaymentInteractor;
import uk.co.galvibex.order.managers.SlotsInteractor;
import uk.co.galvibex.order.managers.UpsellsInteractor;
import uk.co.galvibex.order.models.local.BasketResult;
import uk.co.galvibex.order.utils.OrderErrorStringUtil;
import uk.co.galvibex.orderui.confirmation.mvp.presenters.OrderConfirmationPresenterImpl;
import uk.co.galvibex.orderui.confirmation.mvp.views.OrderConfirmationView;
import uk.co.galvibex.orderui.menu.mvp.presenters.OrderMenuPresenterImpl;
import uk.co.galvibex.orderui.menu.mvp.viewmodels.BasketStatusViewModel;
import uk.co.galvibex.orderui.menu.mvp.views.OrderMenuView;
import uk.co.galvibex.walletui.ChooseCardHelper;
import stubs.galvibex.GalvibexServer;
import uk.co.galvibex.core.core.api.models.CoreTypeAdapterFactory;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.utils.RxSubjectFactory;
import uk.co.galvibex.order.OrderModuleOptions;
import uk.co.galvibex.order.OrderTypeAdapterFactory;
import uk.co.galvibex.order.datastores.OrderMemoryStore;
import uk.co.galvibex.order.managers.OrderManager;
import uk.co.galvibex.order.managers.OrderMenuRefreshHandler;
import uk.co.galvibex.order.models.local.BasketItemBuilder;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.BasketModifier;
import uk.co.galvibex.order.models.local.LocationMenuParams;
import uk.co.galvibex.order.models.response.IngredientResponse;
import uk.co.galvibex.order.models.response.OrderCategoryResponse;
import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.order.models.response.OrderMenuResponse;
import uk.co.galvibex.order.models.response.OrderMenusResponse;
import uk.co.galvibex.order.models.response.UpsellResponse;

/** The ordering rules: item prices, required choices, upsell triggers (menus from the stand-in's data). */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * Shared by menus(), so every parse uses both the core and the order adapter factories.
     */
    static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(CoreTypeAdapterFactory.create())
            .registerTypeAdapterFactory(new OrderTypeAdapterFactory()).create();

    static OrderMenusResponse menus() {
        // Wraps the seed's menus in the envelope that OrderMenusResponse expects: order type 1
        // named for collection, with 101 and 102 listed in menusAvailable.
        JsonObject json = new JsonObject();
        JsonObject type = new JsonObject();
        type.addProperty("id", 1);
        type.addProperty("name", "Order and collect");
        json.add("orderType", type);
        json.add("menus", GalvibexServer.seed("order.json").getAsJsonArray("menus"));
        JsonArray available = new JsonArray();
        available.add(101);
        available.add(102);
        json.add("menusAvailable", available);
        // Parses afresh on every call, so each item fetched below is a new object and builders in
        // one test never share state with another.
        return GSON.fromJson(json, OrderMenusResponse.class);
    }

    static OrderItemResponse item(int id) {
        // Searches all menus and categories in order, returns the first item with the id tagged
        // with its category's id, and fails the test at once for an unknown id.
        for (OrderMenuResponse menu : menus().menus())
            for (OrderCategoryResponse category : menu.categories())
                for (OrderItemResponse item : category.items())
                    if (item.id() == id) return item.withCategoryId(category.id());
        throw new AssertionError("no item " + id);
    }

    static IngredientResponse option(BasketModifier modifier, String name) {
        // Returns the first pick option with exactly this name; if none matches, the test fails.
        for (IngredientResponse option : modifier.modifier().pickOptions()) if (option.name().equals(name)) return option;
        throw new AssertionError("no option " + name);
    }

    @Test
    public void itemPriceComesFromPortionAndChoices() {
        // Item 1001, built with its default portion and choices, starts at 850 pence.
        BasketItemBuilder burger = BasketItemImmutable.create(item(1001)).builder();
        assertEquals(850, burger.priceOfSelectedPortionIncludingChoices().getPriceAsPennie());
        BasketModifier salad = burger.modifiers().get(0), extras = burger.modifiers().get(1);
        salad.selectOption(option(salad, "Lettuce"));        // taken out: -0.20
        extras.selectOption(option(extras, "Bacon"));        // added: +1.50
        // 850 - 20 + 150 = 980; build() turns the builder's choices into a BasketItemImmutable
        // that prices the same.
        assertEquals(980, burger.build().priceOfSelectedPortionIncludingChoices().getPriceAsPennie());
        burger.selectPortion(item(1001).portions().get(1)); // a new portion starts from its defaults
        // Switching portion drops the lettuce and bacon changes, so 1100 is the second portion's
        // price alone.
        assertEquals(1100, burger.priceOfSelectedPortionIncludingChoices().getPriceAsPennie());

        BasketItemBuilder lunch = BasketItemImmutable.create(item(1003)).builder();
        BasketModifier main = lunch.modifiers().get(0);
        main.selectOption(option(main, "Pie"));               // +1.00, and its own side group
        // Choosing Pie exposes its own required group through requiredSelectedModifiers, where the
        // side is picked.
        BasketModifier side = main.requiredSelectedModifiers().get(0);
        side.selectOption(option(side, "Mash"));              // +0.50 inside the set menu
        // 1350 = 1200 base + 100 for the pie + 50 for the mash, matching the 13.50 the screen test
        // expects.
        assertEquals(1350, lunch.priceOfSelectedPortionIncludingChoices().getPriceAsPennie());
    }

    @Test
    public void requiredModifierKeepsOneChoice() {
        // Item 1002 has a required cooking modifier, first among its required ones.
        BasketItemBuilder steak = BasketItemImmutable.create(item(1002)).builder();
        BasketModifier cooking = steak.requiredDisplayModifiers().get(0);
        assertEquals("Medium", cooking.choices().get(0).name());      // the default pick
        assertFalse(cooking.removeOption(option(cooking, "Medium"))); // pickAtLeast 1
        cooking.selectOption(option(cooking, "Well done"));            // pickAtMost 1 evicts Medium
        assertEquals(Collections.singletonList(option(cooking, "Well done")), cooking.choices());
        // 1200 + 50 for Well done = 1250, with Medium no longer counted.
        assertEquals(1250, steak.priceOfSelectedPortionIncludingChoices().getPriceAsPennie());
        assertTrue(BasketItemImmutable.create(item(1001)).requiredDisplayModifiers().isEmpty());   // only optional modifiers
    }

    @Test
    public void upsellIsOfferedOnlyWhileItsTriggerIsAbsent() {
        // The menu goes straight into a memory store under id 12 and order type 1, and the
        // manager's web store argument is null, so upsells are read from this stored menu.
        OrderMemoryStore store = new OrderMemoryStore(new RxSubjectFactory());
        store.storeLocationMenu(LocationMenuParams.create(12, 1), menus());
        OrderManager manager = new OrderManager(null, null, null, store, null, new OrderMenuRefreshHandler(),
                new RxBus(), OrderModuleOptions.DEFAULT);   // a bus of its own: its manager has no disk store to clear at a later logout
        List<BasketItemImmutable> items = new ArrayList<>();
        items.add(BasketItemImmutable.create(item(1001)));
        // A basket holding only item 1001 has no drink, so upsell 5001 is the first one offered.
        BasketModel noDrink = BasketModel.create(12, 1, null).withItems(items);
        List<UpsellResponse> upsells = manager.getAvailableUpsells(noDrink).toBlocking().value();
        assertEquals(5001, (int) upsells.get(0).id());
        items.add(BasketItemImmutable.create(item(1004)));               // a drink (category 13)
        // Adding item 1004 meets the trigger, and the same call now returns no upsells.
        assertTrue(manager.getAvailableUpsells(noDrink.withItems(items)).toBlocking().value().isEmpty());
        // Resolving upsell 5001's first action against the stored menu yields exactly one item to
        // offer.
        assertEquals(1, manager.getItemsForUpsell(LocationMenuParams.create(12, 1), upsells.get(0)).toBlocking().value()
                .upsellFacade().actionsFacade().get(0).upsellToFacade().get(0).items().size());
    }

    @Test
    public void basketBeyondTheVenuesMaximumIsRefused() {
        // start brings up the servers and the framework that the interactors inside the presenter
        // rely on.
        OrderTestSupport.start(false);
        // Ten copies of item 1004 fill the basket to the venue's maximum before the presenter sees
        // it.
        List<BasketItemImmutable> ten = new ArrayList<>(Collections.nCopies(10, BasketItemImmutable.create(item(1004))));
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        OrderMenuPresenterImpl presenter = new OrderMenuPresenterImpl(12, 1, null, true, null,
                BasketModel.create(12, 1, null).withItems(ten), new OrderMenuInteractor(), new BasketInteractor(),
                new BusinessInteractor(), new UpsellsInteractor(), new OrderErrorStringUtil(), new UserInteractor());
        presenter.attachView(OrderTestSupport.recorder(OrderMenuView.class, calls));
        presenter.addBasketItem(BasketItemImmutable.create(item(1006)));             // an 11th item
        // The refusal is visible only as a view call, recorded by name.
        OrderTestSupport.waitFor(() -> calls.contains("showExceededOrderSize"));
        // The presenter's basket still has ten items, so the 11th was not kept.
        assertEquals(10, ((BasketStatusViewModel) presenter.getBasketParcelable()).basket().items().size());
    }

    @Test
    public void secondChangeBeforeTheFirstIsPricedKeepsBoth() {
        OrderTestSupport.start(false);
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        OrderMenuPresenterImpl presenter = new OrderMenuPresenterImpl(12, 1, null, true, null,
                BasketModel.create(12, 1, null), new OrderMenuInteractor(), new BasketInteractor(),
                new BusinessInteractor(), new UpsellsInteractor(), new OrderErrorStringUtil(), new UserInteractor());
        presenter.attachView(OrderTestSupport.recorder(OrderMenuView.class, calls));
        presenter.addBasketItem(BasketItemImmutable.create(item(1004)));
        presenter.addBasketItem(BasketItemImmutable.create(item(1006)));             // before the first price is back
        // The wait stops at the first updateBasket, and by then both items must be in the basket,
        // so a price reply for the first add cannot drop the second.
        OrderTestSupport.waitFor(() -> calls.contains("updateBasket"));
        assertEquals(2, ((BasketStatusViewModel) presenter.getBasketParcelable()).basket().items().size());
    }

    @Test
    public void onlyAFreeOrderGoesAheadWithoutACard() {
        OrderTestSupport.start(false);                                              // Ada has no saved card
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> paid = Collections.synchronizedList(new ArrayList<>());
        // The paid item is priced and then paid with no card; the warning is checked straight
        // away, without waitFor, so it must be shown on the calling thread.
        confirmation(OrderJobsTest.priced(1, null, 1004), paid).makePayment("", false, new PaymentContext(activity));
        assertTrue(paid.contains("showNoCardSelectedWarning"));
        List<String> free = Collections.synchronizedList(new ArrayList<>());
        // Item 1006 makes the free order, which is expected to go through without a card.
        OrderConfirmationPresenterImpl water = confirmation(OrderJobsTest.priced(1, null, 1006), free);
        // makePayment is called only after the slots arrive, so the order has a collection time.
        water.onViewReady();
        OrderTestSupport.waitFor(() -> free.contains("setSlotsData"));              // a collection slot is chosen
        water.makePayment("", false, new PaymentContext(activity));
        OrderTestSupport.waitFor(() -> free.contains("showPaymentSuccessDialog"));
        // Neither card prompt may have been shown at any point for the free order.
        assertFalse(free.contains("setUpUIToAddACard") || free.contains("showNoCardSelectedWarning"));
    }

    private static OrderConfirmationPresenterImpl confirmation(BasketResult priced, List<String> calls) {
        // The same SelectCardInteractor goes to both the presenter and ChooseCardHelper, so they
        // share one card selection.
        SelectCardInteractor cards = new SelectCardInteractor();
        OrderConfirmationPresenterImpl presenter = new OrderConfirmationPresenterImpl(new BusinessInteractor(), cards,
                new SlotsInteractor(), new BasketInteractor(), new OrderPaymentInteractor(), priced.basket(),
                priced.response().order(), new ChooseCardHelper(cards));
        presenter.attachView(OrderTestSupport.recorder(OrderConfirmationView.class, calls));
        return presenter;
    }
}
