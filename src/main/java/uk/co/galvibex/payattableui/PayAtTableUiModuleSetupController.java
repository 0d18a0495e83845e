/*
 * Plugs the pay-at-table screens into the app at start-up. init maps seven route ids to their
 * activity classes on the shared route controller, covering table number entry, home, split method
 * choice, tip, rating, confirmation and success. getTypeAdapterFactory hands this module's Gson
 * adapters to whatever builds the Gson instance. Other code moves between these screens by route
 * id rather than by class, so whichever class is registered under an id is the one opened.
 */
package uk.co.galvibex.payattableui;

import android.app.Application;

import com.google.gson.TypeAdapterFactory;

import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.core.RouteController;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.payattable.PayAtTableTypeAdapterFactory;
import uk.co.galvibex.payattableui.bill.mvp.activities.PayAtTableHomeActivity;
import uk.co.galvibex.payattableui.confirmation.mvp.activities.PayAtTableConfirmationActivity;
import uk.co.galvibex.payattableui.rating.mvp.activities.PayAtTableRatingActivity;
import uk.co.galvibex.payattableui.splitmethodchoice.mvp.activities.SplitMethodChoiceActivity;
import uk.co.galvibex.payattableui.success.mvp.activities.PayAtTableSuccessActivity;
import uk.co.galvibex.payattableui.tablenumber.mvp.activities.TableNumberActivity;
import uk.co.galvibex.payattableui.tip.mvp.activities.PayAtTableTipActivity;

/**
 * Pay at table: registers its pages with the route controller and its models with Gson. Modules
 * set up after this one (the vouchers one, the host app) may register their own class for a page.
 */
public class PayAtTableUiModuleSetupController extends ModuleSetupController {

    @Override
    public void init(Application application) {
        RouteController routes = RouteControllerManager.getRouteControllerInstance();
        // For example, the home activity calls moveToPage("PAY_AT_TABLE_TIP", ...), which opens
        // whatever class is registered under that id, not necessarily PayAtTableTipActivity.
        routes.registerExternalPage(RouteController.ROUTE_IDS.TABLE_NUMBER_ENTRY, TableNumberActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.PAY_AT_TABLE_HOME, PayAtTableHomeActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.PAY_AT_TABLE_SPLIT_BILL, SplitMethodChoiceActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.PAY_AT_TABLE_TIP, PayAtTableTipActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.PAY_AT_TABLE_RATING, PayAtTableRatingActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.PAY_AT_TABLE_CONFIRMATION, PayAtTableConfirmationActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.PAY_AT_TABLE_SUCCESS, PayAtTableSuccessActivity.class);
    }

    @Override
    public TypeAdapterFactory getTypeAdapterFactory() {
        // Builds a new factory on each call; where it is registered is up to the caller.
        return PayAtTableTypeAdapterFactory.create();
    }
}
