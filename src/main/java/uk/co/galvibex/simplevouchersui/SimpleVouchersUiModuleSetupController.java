/*
 * When the app starts this module, it registers the vouchers dialog activity with the core router.
 */
package uk.co.galvibex.simplevouchersui;

import android.app.Application;

import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.core.RouteController;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.simplevouchersui.dialog.SimpleVouchersDialogActivity;

/**
 * The vouchers pages: registers the vouchers dialog.
 */
public class SimpleVouchersUiModuleSetupController extends ModuleSetupController {

    @Override
    public void init(Application application) {
        // Binds the SIMPLE_VOUCHERS_DIALOG route id to SimpleVouchersDialogActivity as an external
        // page, so routing to that id opens this activity.
        RouteControllerManager.getRouteControllerInstance().registerExternalPage(
                RouteController.ROUTE_IDS.SIMPLE_VOUCHERS_DIALOG, SimpleVouchersDialogActivity.class);
    }
}
