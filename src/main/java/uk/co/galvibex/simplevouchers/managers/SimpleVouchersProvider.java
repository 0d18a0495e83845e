/*
 * Two-way contract with the host app: the module asks it for vouchers for a bill through a
 * callback, and it reports voucher state changes back to it.
 */
package uk.co.galvibex.simplevouchers.managers;

import java.util.List;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.simplevouchers.models.SimpleVoucher;

/**
 * The host app's source of vouchers (e.g. its loyalty scheme): which vouchers the user can apply
 * to a bill, and what became of those applied.
 */
public interface SimpleVouchersProvider {

    interface SimpleVouchersRequest {
        void onSuccess(List<SimpleVoucher> vouchers);

        void onFail();
    }

    /**
     * The answer arrives through the request object, not as a return value.
     */
    void getSimpleVouchers(Bill bill, SimpleVouchersRequest request);

    /**
     * Here billId is a primitive int, while the web store and service use Integer ids.
     */
    void onSimpleVouchersStateChange(int billId, List<Voucher> vouchers);
}
