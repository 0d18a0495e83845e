/*
 * Drives the ordering flow through its real activities and dialogs against a stub API server
 * seeded from order.json, for venue 12. Helpers open a menu and wait for its adapter to fill, find
 * and tap items by their visible text through OrderTestSupport, and read the basket total from the
 * sliding panel. Most tests assert on that total text, which the server prices. Some tests replace
 * the menu data through OrderMenuHeadersAdapter.updateData to set up availability cases. priced
 * builds a server-priced basket directly, to feed the confirmation screen.
 */
package uk.co.galvibex.orderui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.galvibex.orderui.OrderTestSupport.find;
import static uk.co.galvibex.orderui.OrderTestSupport.next;
import static uk.co.galvibex.orderui.OrderTestSupport.tap;
import static uk.co.galvibex.orderui.OrderTestSupport.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import stubs.galvibex.GalvibexServer;
import uk.co.galvibex.core.business.utils.AvailabilityUtils;
import uk.co.galvibex.core.utils.TimeManager;
import uk.co.galvibex.coreui.payments.dialogs.PaymentSuccessfulDialog;
import uk.co.galvibex.order.OrderInjector;
import uk.co.galvibex.order.managers.OrderManager;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.BasketResult;
import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.order.models.response.OrderMenuResponse;
import uk.co.galvibex.orderui.completed.mvp.activities.OrderCompletedActivity;
import uk.co.galvibex.orderui.confirmation.mvp.acitivities.OrderConfirmationActivity;
import uk.co.galvibex.orderui.menu.mvp.activities.OrderMenuActivity;
import uk.co.galvibex.orderui.menu.mvp.adapters.OrderMenuAdapter;
import uk.co.galvibex.orderui.menu.mvp.adapters.OrderMenuHeadersAdapter;

/** The ordering jobs, driven through the app's screens against the Galvibex API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Before
    public void setUp() {
        // Starts without the saved card; orderFromTheMenuPaidWithSavedCardGetsItsNumber restarts
        // with true.
        OrderTestSupport.start(false);
    }

    private static OrderMenuActivity menu(Intent intent) {
        // setup brings the activity to the resumed state; the menu loads asynchronously, so the
        // wait below holds until at least one row exists.
        OrderMenuActivity activity = Robolectric.buildActivity(OrderMenuActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_menu);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static List<String> itemNames(OrderMenuActivity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerview_menu);
        // aViewItems holds every adapter row, not only the laid-out ones; rows whose getItem is
        // null are skipped.
        for (Object row : ((OrderMenuAdapter) list.getAdapter()).aViewItems) {
            OrderMenuAdapter.OrderItemView item = (OrderMenuAdapter.OrderItemView) row;
            if (item.getItem() != null) names.add(item.getItem().name());
        }
        return names;
    }

    /**
     * Returns the text exactly as shown, so callers match a formatted amount with contains.
     */
    private static String basketTotal(OrderMenuActivity activity) {
        return ((TextView) activity.findViewById(R.id.sliding_layout_price_basket)).getText().toString();
    }

    /** Scrolls the menu to the item and taps it. */
    private static void tapItem(OrderMenuActivity activity, String item) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_menu);
        List<Object> rows = ((OrderMenuAdapter) list.getAdapter()).aViewItems;
        // find only sees rows the RecyclerView has laid out, so the loop scrolls to the item first
        // and the wait below gives the list time to bind it.
        for (int i = 0; i < rows.size(); i++) {
            OrderItemResponse row = ((OrderMenuAdapter.OrderItemView) rows.get(i)).getItem();
            // The loop does not break, so if a name appears more than once the list scrolls to the
            // last match.
            if (row != null && row.name().equals(item)) list.scrollToPosition(i);
        }
        waitFor(() -> find(list, item) != null);
        tap(list, item);
    }

    private static void addAndWait(OrderMenuActivity activity, String item, String total) {
        tapItem(activity, item);
        // Returns once the basket total shows the expected amount, which comes from the server's
        // pricing.
        waitFor(() -> basketTotal(activity).contains(total));
    }

    private static View dialog(OrderMenuActivity activity, String tag) {
        // Dialog fragments appear asynchronously, so this waits for the tag before reading the
        // dialog window's decor view, which is then searched.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** A basket priced by the stand-in, the way the menu hands it to the confirmation page. */
    static BasketResult priced(int orderTypeId, String table, int... itemIds) {
        // Wraps each OrderRulesTest.item id in a basket for venue 12 with the given order type and
        // table, then blocks until the server's priced result arrives.
        OrderManager manager = OrderInjector.getInstance().getOrderComponent().orderManager();
        List<BasketItemImmutable> items = new ArrayList<>();
        for (int id : itemIds) items.add(BasketItemImmutable.create(OrderRulesTest.item(id)));
        return manager.fetchBasketPrice(BasketModel.create(12, orderTypeId, table).withItems(items)).toBlocking().first();
    }

    @Test
    public void opensVenueMenuForItsOrderType() {
        // The collection menu has both items, while the table-7 menu lacks Flat white, so the menu
        // shown depends on the order type.
        List<String> collect = itemNames(menu(OrderMenuActivity.createOrderAndCollectIntent(12)));
        assertTrue(collect.contains("Cheeseburger") && collect.contains("Flat white"));
        List<String> table = itemNames(menu(OrderMenuActivity.createOrderAtTableIntent(12, "7")));
        assertTrue(table.contains("Cheeseburger") && !table.contains("Flat white"));
    }

    @Test
    public void itemOfAMenuClosedForNowSaysWhenTheMenuOpens() {
        OrderMenuActivity activity = menu(OrderMenuActivity.createOrderAndCollectIntent(12));
        // Uses the app's adjusted clock so the hours match what the app compares against.
        GregorianCalendar now = new GregorianCalendar();
        now.setTimeInMillis(TimeManager.getInstance().getAdjustedTimeStampMillis());
        // The menu opens two hours ahead and closes three hours ahead, wrapped with % 24; at hour
        // 23 that gives open 01:00 and close 02:00.
        String open = String.format("%02d:00", (now.get(Calendar.HOUR_OF_DAY) + 2) % 24);
        String close = String.format("%02d:00", (now.get(Calendar.HOUR_OF_DAY) + 3) % 24);
        JsonArray day = new JsonArray();                                           // later today, every day
        day.add(JsonParser.parseString("{\"open\":\"" + open + "\",\"close\":\"" + close + "\"}"));
        JsonObject regular = new JsonObject();
        // The same window is set for every weekday, so whatever day the test runs on is covered.
        for (AvailabilityUtils.DayOfWeek weekday : AvailabilityUtils.DayOfWeek.values()) regular.add(weekday.getName(), day);
        // deepCopy leaves the seed's JSON untouched for other tests.
        JsonArray menus = GalvibexServer.seed("order.json").getAsJsonArray("menus").deepCopy();
        for (JsonElement menu : menus) menu.getAsJsonObject().getAsJsonObject("availability").add("regular", regular);
        // The edited menus are pushed straight into the adapter, parsed with the test Gson, and
        // are not served by the server.
        RecyclerView list = activity.findViewById(R.id.recyclerview_menu);
        ((OrderMenuHeadersAdapter) list.getAdapter()).updateData(OrderRulesTest.GSON.fromJson(menus,
                new TypeToken<List<OrderMenuResponse>>() { }.getType()));
        // Tapping an item outside its menu's hours shows an alert with the opening window instead
        // of adding the item.
        tapItem(activity, "Cheeseburger");
        assertEquals("Cheeseburger is available from " + open + " to " + close + ".",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void menuThatGivesNoAvailabilityDrawsItsHeaderAndIsOrderable() {
        OrderMenuActivity activity = menu(OrderMenuActivity.createOrderAndCollectIntent(12));
        JsonArray menus = GalvibexServer.seed("order.json").getAsJsonArray("menus").deepCopy();
        // Removes availability from every menu, so the header and ordering must cope with it being
        // absent.
        for (JsonElement menu : menus) menu.getAsJsonObject().remove("availability");
        RecyclerView list = activity.findViewById(R.id.recyclerview_menu);
        ((OrderMenuHeadersAdapter) list.getAdapter()).updateData(OrderRulesTest.GSON.fromJson(menus,
                new TypeToken<List<OrderMenuResponse>>() { }.getType()));
        waitFor(() -> list.getChildCount() > 0);
        // Drawing onto an offscreen 480x800 bitmap makes the list render its decorations,
        // including the header for a menu with no availability.
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));    // draws the sticky header
        // The item can still be ordered, and the total reaches 3.00.
        addAndWait(activity, "Flat white", "3.00");
    }

    @Test
    public void customisesPortionModifiersAndRequiredChoice() {
        OrderMenuActivity activity = menu(OrderMenuActivity.createOrderAndCollectIntent(12));
        // Opens the portion choice; picking Double puts the basket at 11.00.
        tapItem(activity, "Cheeseburger");          // two portions
        View portions = dialog(activity, "REQUIRED_SELECTION_DIALOG");
        tap(portions, "Double");
        portions.findViewById(R.id.custom_add).performClick();
        waitFor(() -> basketTotal(activity).contains("11.00"));
        // The basket row is the parent of the text view that shows the item name.
        View row = (View) find(activity.findViewById(R.id.order_basket_recyclerview), "Cheeseburger").getParent();
        row.findViewById(R.id.basket_item_edit).performClick();                    // edit: add bacon
        View customise = dialog(activity, "CUSTOMISE_ITEM_DIALOG");
        android.widget.ExpandableListView groups = customise.findViewById(R.id.custom_expendable_lv);
        // Climbs from the matched text to the list's direct child, because performItemClick needs
        // that row view and its position.
        View extras = find(groups, "Extras");
        while (extras.getParent() != groups) extras = (View) extras.getParent();
        groups.performItemClick(extras, groups.getPositionForView(extras), 0);      // opens the Extras group
        // The group's children appear only after it expands, so this waits for Bacon before
        // tapping it.
        waitFor(() -> find(customise, "Bacon") != null);
        tap(customise, "Bacon");
        customise.findViewById(R.id.progress_button_done).performClick();
        // Adding bacon moves the line from 11.00 to 12.50, so bacon costs 1.50.
        waitFor(() -> basketTotal(activity).contains("12.50"));
        tapItem(activity, "Steak burger");          // required cooking
        View cooking = dialog(activity, "REQUIRED_SELECTION_DIALOG");
        tap(cooking, "Well done");
        cooking.findViewById(R.id.custom_add).performClick();
        waitFor(() -> basketTotal(activity).contains("25.00"));                     // 12.50 + 12.00 + 0.50
    }

    @Test
    public void customisesASetMenu() {
        OrderMenuActivity activity = menu(OrderMenuActivity.createOrderAndCollectIntent(12));
        tapItem(activity, "Lunch deal");
        View setMenu = dialog(activity, "SET_MENU_ITEM_DIALOG");
        // tap matches the exact visible text, including the ellipsis character.
        tap(setMenu, "Choose…");                                                     // the main course
        tap(setMenu, "Pie");
        setMenu.findViewById(R.id.set_menu_continue_button).performClick();         // the pie needs a side
        View side = dialog(activity, "CUSTOMISE_SET_MENU_MODIFIER_DIALOG");
        tap(side, "Mash");
        side.findViewById(R.id.custom_add).performClick();
        // Waits until the set-menu dialog shows the chosen pie before continuing.
        waitFor(() -> find(setMenu, "Pie") != null);
        setMenu.findViewById(R.id.set_menu_continue_button).performClick();
        waitFor(() -> basketTotal(activity).contains("13.50"));                     // 12.00 + pie 1.00 + mash 0.50
    }

    @Test
    public void addsAndRemovesBasketItemsAtTheServersPrice() {
        OrderMenuActivity activity = menu(OrderMenuActivity.createOrderAtTableIntent(12, "7"));
        addAndWait(activity, "Cola", "3.00");        // 2.50 + table service 0.50
        addAndWait(activity, "Cola", "5.50");
        // After two adds the colas share one row labelled 2 x Cola; deleting from it after
        // confirming takes the total from 5.50 back to 3.00, which leaves one cola.
        View colas = (View) find(activity.findViewById(R.id.order_basket_recyclerview), "2 x Cola").getParent();
        colas.findViewById(R.id.basket_item_delete).performClick();
        // The delete asks for confirmation through an AlertDialog, and the positive button
        // confirms it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> basketTotal(activity).contains("3.00"));
    }

    @Test
    public void acceptedUpsellAddsItsItemsThenTheOrderGoesOn() {
        OrderMenuActivity activity = menu(OrderMenuActivity.createOrderAndCollectIntent(12));
        addAndWait(activity, "Flat white", "3.00");                                 // no drink yet
        // A basket with no drink brings up the upsell dialog when the order is placed.
        activity.findViewById(R.id.place_order_button).performClick();
        View upsell = dialog(activity, "UPSELLS_DIALOG_FRAGMENT_KEY");
        assertNotNull(find(upsell, "Your order has no drink yet."));
        upsell.findViewById(R.id.confirmBtn).performClick();
        View detail = dialog(activity, "UpsellsDetailDialog");
        waitFor(() -> find(detail, "Cola (£2.50)") != null);
        ((View) find(detail, "Cola (£2.50)").getParent()).findViewById(R.id.add).performClick();
        detail.findViewById(R.id.confirmBtn).performClick();
        // The accepted cola adds 2.50 to the 3.00 total, giving 5.50.
        waitFor(() -> basketTotal(activity).contains("5.50"));
        activity.findViewById(R.id.place_order_button).performClick();           // offered once
        // next returns the confirmation activity that the menu started.
        assertNotNull(next(activity, OrderConfirmationActivity.class));
    }

    @Test
    public void confirmsWithSlotOrTable() {
        // Order type 1 with no table gives a collection basket for item 1004; further down, type 2
        // with table 7 gives an at-table basket.
        BasketResult collect = priced(1, null, 1004);
        OrderConfirmationActivity confirmation = Robolectric.buildActivity(OrderConfirmationActivity.class,
                OrderConfirmationActivity.createIntent(collect.basket(), collect.response().order())).setup().get();
        TextView time = confirmation.findViewById(R.id.time_entry);
        // A collection order shows a pickup time as HH:MM once it has loaded.
        waitFor(() -> time.getText().toString().matches("\\d\\d:\\d\\d"));
        BasketResult table = priced(2, "7", 1004);
        OrderConfirmationActivity atTable = Robolectric.buildActivity(OrderConfirmationActivity.class,
                OrderConfirmationActivity.createIntent(table.basket(), table.response().order())).setup().get();
        assertEquals("7", ((TextView) atTable.findViewById(R.id.table_number_entry)).getText().toString());
        // An at-table order shows the table number and hides the time container.
        assertEquals(View.GONE, atTable.findViewById(R.id.time_con).getVisibility());
    }

    @Test
    public void orderFromTheMenuPaidWithSavedCardGetsItsNumber() {
        OrderTestSupport.start(true);                         // Ada saved a Visa before
        OrderMenuActivity menu = menu(OrderMenuActivity.createOrderAndCollectIntent(12));
        addAndWait(menu, "Cola", "2.50");
        menu.findViewById(R.id.place_order_button).performClick();                // a drink: no upsell
        OrderConfirmationActivity confirmation = next(menu, OrderConfirmationActivity.class);
        TextView time = confirmation.findViewById(R.id.time_entry);
        waitFor(() -> time.getText().toString().matches("\\d\\d:\\d\\d"));
        View cvc = confirmation.findViewById(R.id.cvc);
        TextView pay = confirmation.findViewById(R.id.order_confirm_pay_btn);
        waitFor(() -> "Pay".contentEquals(pay.getText()));                          // the saved card is chosen
        // The cvc view is a container, so editText searches it for the EditText inside.
        editText(cvc).setText("123");
        confirmation.findViewById(R.id.order_confirm_pay_btn).performClick();
        // The completed screen is looked for only after this dialog has shown the amount paid and
        // been dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentSuccessfulDialog);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "You paid £2.50"));
        ShadowDialog.getLatestDialog().dismiss();
        OrderCompletedActivity completed = next(confirmation, OrderCompletedActivity.class);
        TextView number = completed.findViewById(R.id.order_number_value);
        // The order number is all digits once it has loaded.
        waitFor(() -> number.getText().toString().matches("\\d+"));
        TextView items = completed.findViewById(R.id.order_items);
        assertTrue(items.getText().toString().contains("1 x Cola"));   // a collated item's name is whole
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null if there is
     * none; a view that is itself an EditText is returned as it is.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
