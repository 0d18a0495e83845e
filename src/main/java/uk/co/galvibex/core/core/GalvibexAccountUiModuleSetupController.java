/*
 * Setup controller for the account pages module. The host's map of route ids to activity classes
 * is copied at construction and registered on the shared route controller when the framework calls
 * init. The same object serves as the AccountUiNavigator, opening the terms dialog and the sign-up
 * page by route id, so those pages resolve only after init has registered them.
 */
package uk.co.galvibex.core.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

import uk.co.galvibex.core.ModuleSetupController;

/**
 * Setup of the account pages module: registers the account pages the host hands over (route id
 * to activity class) and navigates to them for the other pages.
 */
public class GalvibexAccountUiModuleSetupController extends ModuleSetupController implements AccountUiNavigator {

    private final Map<String, Class<?>> mPages;

    public GalvibexAccountUiModuleSetupController(Map<String, Class<?>> pages) {
        // Copied so later changes to the caller's map have no effect; registration follows that
        // map's iteration order.
        mPages = new LinkedHashMap<>(pages);
    }

    @Override
    public void init(Application application) {
        RouteController routeController = RouteControllerManager.getRouteControllerInstance();
        for (Map.Entry<String, Class<?>> page : mPages.entrySet()) {
            routeController.registerExternalPage(page.getKey(), page.getValue());
        }
    }

    public AccountUiNavigator getAccountUiNavigator() {
        return this;
    }

    @Override
    public void openTermsAndCons(Activity activity, int requestCode, Intent intent) {
        RouteControllerManager.getRouteControllerInstance().moveToPage(RouteController.ROUTE_IDS.TERMS_AND_CONS_DIALOG,
                activity, requestCode, null, intent);
    }

    @Override
    public void openSignUpScreen(Activity activity) {
        RouteControllerManager.getRouteControllerInstance().moveToPage(RouteController.ROUTE_IDS.SIGN_UP, activity);
    }
}
