/*
 * Gives read-only access to a venue's tip options and service charge options, held in two private
 * fields.
 */
package uk.co.galvibex.payattable.models.response;

import uk.co.galvibex.core.services.models.local.BaseServiceData;
import uk.co.galvibex.core.tip.models.TipOptions;
import uk.co.galvibex.payattable.models.local.ServiceChargeOptions;

/**
 * A venue's pay-at-table settings: its tip options and service charge.
 */
public class PayAtTableServiceData extends BaseServiceData {

    /**
     * The id of the pay-at-table service in a location's services.
     */
    public static final String SERVICE_ID = "pay_at_table";

    /**
     * Nothing in this class assigns these fields, so they stay null unless reflection fills them.
     */
    private TipOptions tipOptions;

    private ServiceChargeOptions serviceChargeOptions;

    public TipOptions tipOptions() {
        return tipOptions;
    }

    public ServiceChargeOptions serviceChargeOptions() {
        return serviceChargeOptions;
    }
}
