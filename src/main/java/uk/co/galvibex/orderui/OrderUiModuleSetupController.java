/*
 * Supplies the ModuleSetupController hooks: init maps each ordering route id to its activity on
 * the shared RouteController, and getTypeAdapterFactory supplies the Gson factory for order
 * models.
 */
package uk.co.galvibex.orderui;

import android.app.Application;

import com.google.gson.TypeAdapterFactory;

import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.core.RouteController;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.order.OrderTypeAdapterFactory;
import uk.co.galvibex.orderui.completed.mvp.activities.OrderCompletedActivity;
import uk.co.galvibex.orderui.confirmation.mvp.acitivities.OrderConfirmationActivity;
import uk.co.galvibex.orderui.menu.mvp.activities.OrderMenuActivity;

/**
 * Sets up ordering: its three pages (menu, confirmation, completed) under their routes, and the
 * Gson adapters of its models.
 */
public class OrderUiModuleSetupController extends ModuleSetupController {

    @Override
    public void init(Application application) {
        // Pages are registered on the instance that RouteControllerManager hands out, not on a new
        // controller.
        RouteController routeController = RouteControllerManager.getRouteControllerInstance();
        // ORDER_REST_MENU opens the menu page, ORDER_CONFIRMATION the confirmation page and
        // ORDER_COMPLETED the completed page.
        routeController.registerExternalPage(RouteController.ROUTE_IDS.ORDER_REST_MENU, OrderMenuActivity.class);
        routeController.registerExternalPage(RouteController.ROUTE_IDS.ORDER_CONFIRMATION, OrderConfirmationActivity.class);
        routeController.registerExternalPage(RouteController.ROUTE_IDS.ORDER_COMPLETED, OrderCompletedActivity.class);
    }

    @Override
    public TypeAdapterFactory getTypeAdapterFactory() {
        // Returns a new factory on every call.
        return new OrderTypeAdapterFactory();
    }
}
