/*
 * Presents a RedemptionResultResource as an SDK RedemptionResult. The action is passed through
 * unchanged, while wallet items are converted to SDK objects each time they are read.
 */
package com.vallera.podifi.android.lib.resource.core

import com.vallera.podifi.android.lib.common.util.ResourceUtils
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource
import com.vallera.podifi.android.sdk.model.Action
import com.vallera.podifi.android.sdk.model.RedemptionResult

class RedemptionResultClientAdapter (private val redemptionResultResource: RedemptionResultResource):
        RedemptionResult {
    override val action: Action? get() {
        return redemptionResultResource.action
    }

    /**
     * Each read maps the list again. An OfferDeliveryResource goes to convertToOffer, and any
     * other item goes to convertToScheme, with items that are not LoyaltySchemeBalanceResource
     * cast to null.
     */
    override val wallet: List<Any> get() {
        return redemptionResultResource.wallet
                .map {
                    if (it is OfferDeliveryResource) {
                        ResourceUtils.convertToOffer(it) as Any
                    } else {
                        ResourceUtils.convertToScheme(it as? LoyaltySchemeBalanceResource) as Any
                    }
                }
    }
}
