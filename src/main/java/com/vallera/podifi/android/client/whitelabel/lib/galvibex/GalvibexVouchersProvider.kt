package com.vallera.podifi.android.client.whitelabel.lib.galvibex

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.sdk.model.Offer
import timber.log.Timber
import uk.co.galvibex.core.bill.models.Bill
import uk.co.galvibex.core.bill.models.Voucher
import uk.co.galvibex.simplevouchers.managers.SimpleVouchersProvider
import uk.co.galvibex.simplevouchers.models.SimpleVoucher

/**
 * The app's vouchers for a Galvibex bill: the offers in the consumer's wallet that carry a code,
 * under the voucher provider the configuration names (galvibexSimpleVouchersProviderCode).
 */
class GalvibexVouchersProvider(private val app: WhiteLabelApplication) : SimpleVouchersProvider {

    override fun getSimpleVouchers(bill: Bill, request: SimpleVouchersProvider.SimpleVouchersRequest) {
        val provider = app.getDisplayableCache().getConfiguration().galvibexSimpleVouchersProviderCode
        val vouchers = app.getDisplayableCache().getMyStuff()
                .filter { it.isOffer() }
                .map { it.getObject() as Offer }
                .filter { !it.code.isNullOrEmpty() }
                .map { SimpleVoucher.create(it.code, it.name, it.description, true, provider) }
        request.onSuccess(vouchers)
    }

    override fun onSimpleVouchersStateChange(billId: Int, vouchers: List<Voucher>) {
        Timber.d("Vouchers of this user on bill %s: %s", billId, vouchers.size)
    }
}
