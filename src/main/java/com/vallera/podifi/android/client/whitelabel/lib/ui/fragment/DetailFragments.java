/*
 * Picks the detail page for one displayable from its kind and, for loyalty schemes, from the
 * scheme type, so whoever fills the swiping pager gets the right page from one call and needs no
 * branching of its own.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;

/**
 * Builds the detail page of one displayable for the swiping detail pager: points schemes get the
 * points page, other schemes the stamp page, offers the offer page (with their wallet transaction)
 * and sites the site page.
 */
public final class DetailFragments {

    /**
     * Holds only a static factory and is never instantiated.
     */
    private DetailFragments() {
    }

    public static Fragment newFragment(PodifiResourceDisplayable displayable, String transitionName,
                                       DisplayAttributes displayAttributes) {
        if (displayable.isLoyaltyScheme()) {
            // Only a POINT scheme gets the points page; every other type, and a null type, falls
            // through to the stamp page below.
            if (displayable.getObject(LoyaltyScheme.class).getType() == LoyaltyScheme.Type.POINT) {
                return PointsLoyaltyDetailFragment.newInstance(displayable, transitionName, displayAttributes);
            }
            return LoyaltyDetailFragment.newInstance(displayable, transitionName, displayAttributes);
        } else if (displayable.isOffer()) {
            // The offer's own transaction id is read from the offer and passed on, so the offer
            // page opens with its wallet transaction.
            return OfferDetailFragment.newInstance(displayable, displayable.getObject(Offer.class).getTransactionId(),
                    transitionName, displayAttributes);
        } else {
            // Anything that is neither a scheme nor an offer is built as a site page with the same
            // fixed null and false arguments every time, and the transitionName is not passed to
            // it.
            return SiteDetailFragment.newInstance(displayable, null, false, false, displayAttributes);
        }
    }
}
