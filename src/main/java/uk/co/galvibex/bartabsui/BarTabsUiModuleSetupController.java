/*
 * Connects the bar-tab screens to the framework's routing and JSON parsing. init registers each
 * BAR_TABS_* route id with its activity class on the shared RouteController, so names used
 * elsewhere, such as BAR_TABS_HOME from the create screen, open these screens.
 * getTypeAdapterFactory gives the framework a BarTabsTypeAdapterFactory for the bar-tab models.
 * BarTabsUiComponent builds this controller through a module factory and passes in the framework
 * interface.
 */
package uk.co.galvibex.bartabsui;

import android.app.Application;

import com.google.gson.TypeAdapterFactory;

import uk.co.galvibex.bartabs.BarTabsTypeAdapterFactory;
import uk.co.galvibex.bartabsui.closed.mvp.activities.BarTabsClosedActivity;
import uk.co.galvibex.bartabsui.create.mvp.activities.BarTabsCreateTabActivity;
import uk.co.galvibex.bartabsui.home.mvp.activities.BarTabsHomeActivity;
import uk.co.galvibex.bartabsui.increase.mvp.activities.BarTabsIncreaseActivity;
import uk.co.galvibex.bartabsui.increasesuccess.mvp.activities.BarTabsIncreaseSuccessActivity;
import uk.co.galvibex.bartabsui.join.mvp.activities.BarTabsJoinActivity;
import uk.co.galvibex.bartabsui.preauth.mvp.activites.BarTabsPreAuthActivity;
import uk.co.galvibex.bartabsui.rounds.mvp.activities.BarTabsRoundsActivity;
import uk.co.galvibex.bartabsui.secret.mvp.activities.BarTabsSecretActivity;
import uk.co.galvibex.bartabsui.settle.mvp.activities.BarTabsSettleActivity;
import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.RouteController;
import uk.co.galvibex.core.core.RouteControllerManager;

/**
 * Joins the bar-tab module to the framework: the BAR_TABS_* routes and the Gson adapters of the
 * bar-tab models.
 */
public class BarTabsUiModuleSetupController extends ModuleSetupController {

    private final GalvibexFrameworkInterface mFrameworkInterface;

    public BarTabsUiModuleSetupController(GalvibexFrameworkInterface frameworkInterface) {
        mFrameworkInterface = frameworkInterface;
    }

    @Override
    public void init(Application application) {
        // Every bar-tab screen is registered here against its route id. A new screen needs an
        // entry here and also an inject method in BarTabsUiComponent, which gives the activity its
        // presenter.
        RouteController routes = RouteControllerManager.getRouteControllerInstance();
        routes.registerExternalPage(RouteController.ROUTE_IDS.BAR_TABS_CREATE_TAB, BarTabsCreateTabActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.BAR_TABS_JOIN_TAB, BarTabsJoinActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.BAR_TABS_PRE_AUTH, BarTabsPreAuthActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.BAR_TABS_HOME, BarTabsHomeActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.BAR_TABS_SECRET, BarTabsSecretActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.BAR_TABS_ROUNDS, BarTabsRoundsActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.BAR_TABS_INCREASE, BarTabsIncreaseActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.BAR_TABS_INCREASE_SUCCESS, BarTabsIncreaseSuccessActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.BAR_TABS_SETTLE, BarTabsSettleActivity.class);
        routes.registerExternalPage(RouteController.ROUTE_IDS.BAR_TABS_CLOSED, BarTabsClosedActivity.class);
    }

    /**
     * Returns a new BarTabsTypeAdapterFactory on each call rather than a shared instance.
     */
    @Override
    public TypeAdapterFactory getTypeAdapterFactory() {
        return new BarTabsTypeAdapterFactory();
    }
}
