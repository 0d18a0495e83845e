/*
 * Connects pay-at-table to simple vouchers. Building an instance through createInstance registers
 * a PayAtTableBillObservableProducer in the simple vouchers module's observable map under the
 * pay-at-table service id. init registers the voucher-enabled home activity as the
 * "PAY_AT_TABLE_HOME" page. getTypeAdapterFactory returns null, so no Gson adapters come from this
 * module.
 */
package co.uk.galvibex.simplevoucherspayattableui;

import android.app.Application;

import com.google.gson.TypeAdapterFactory;

import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.services.models.local.BaseServiceData;
import uk.co.galvibex.payattable.models.response.PayAtTableServiceData;
import uk.co.galvibex.simplevouchers.BillObservableSource;
import uk.co.galvibex.simplevouchers.SimpleVouchersModuleSetupController;

public class SimpleVouchersPayAtTableUiModuleSetupController extends ModuleSetupController {

    /**
     * Shared bill source identity, passed as the intent extra to the vouchers dialog and handed to
     * the full voucher list.
     */
    public static final BillObservableSource SOURCE
            = BillObservableSource.create(PayAtTableServiceData.class);


    /**
     * Registration is a side effect of construction, so each createInstance call adds a fresh
     * producer under the same key.
     */
    private SimpleVouchersPayAtTableUiModuleSetupController(SimpleVouchersModuleSetupController simpleVouchersModuleSetupController) {
        // Register the pay-at-table bill producer under the pay-at-table service id
        simpleVouchersModuleSetupController.getObservableMap().put(
                BaseServiceData.getServiceId(PayAtTableServiceData.class), new PayAtTableBillObservableProducer());
    }

    public static SimpleVouchersPayAtTableUiModuleSetupController createInstance(
            SimpleVouchersModuleSetupController simpleVouchersModuleSetupController) {
        return new SimpleVouchersPayAtTableUiModuleSetupController(simpleVouchersModuleSetupController);
    }

    @Override
    public void init(Application application) {
        // Routing to "PAY_AT_TABLE_HOME" then opens the subclass that carries the voucher headers.
        RouteControllerManager.getRouteControllerInstance()
                .registerExternalPage("PAY_AT_TABLE_HOME",
                        PayAtTableHomeActivityFullSimpleVouchers.class);
    }

    @Override
    public TypeAdapterFactory getTypeAdapterFactory() {
        return null;
    }
}
