/*
 * Turns raw SDK item lists into PodifiResourceDisplayable lists, and can drop what the wallet
 * already holds. newInstanceWithoutSaved builds on newInstance, and unsavedOffers builds on
 * newInstanceWithoutSaved, so the wallet comparison lives in one place. Each call returns a new
 * list that belongs to the caller.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps lists of SDK items (offers, loyalty schemes, sites) as displayables.
 */
public final class PodifiResourceDisplayables {

    private PodifiResourceDisplayables() {
    }

    /**
     * One displayable per supported item, in order; unsupported or null items are left out.
     */
    public static List<PodifiResourceDisplayable> newInstance(List<?> items) {
        List<PodifiResourceDisplayable> result = new ArrayList<>();
        // A null list gives an empty result, never null.
        if (items != null) {
            for (Object item : items) {
                PodifiResourceDisplayable displayable = PodifiResourceDisplayable.newInstance(item);
                if (displayable != null) {
                    result.add(displayable);
                }
            }
        }
        return result;
    }

    /**
     * Like newInstance, but leaves out every item already in the wallet (My Stuff).
     */
    public static List<PodifiResourceDisplayable> newInstanceWithoutSaved(List<?> items, WhiteLabelApplication app) {
        // The wallet is read once per call. A null wallet counts as empty, so every supported item
        // is kept.
        List<PodifiResourceDisplayable> wallet = app.getDisplayableCache().getMyStuff();
        List<PodifiResourceDisplayable> result = new ArrayList<>();
        for (PodifiResourceDisplayable displayable : newInstance(items)) {
            if (!isInWallet(displayable, wallet)) {
                result.add(displayable);
            }
        }
        return result;
    }

    /**
     * The number of offers in the list that are not in the wallet.
     */
    public static int unsavedOffers(List<?> items, WhiteLabelApplication app) {
        int count = 0;
        // Saved offers are not counted. With offers A, B and C and only B in the wallet, the
        // result is 2, and items that are not offers never count.
        for (PodifiResourceDisplayable displayable : newInstanceWithoutSaved(items, app)) {
            if (displayable.isOffer()) {
                count++;
            }
        }
        return count;
    }

    private static boolean isInWallet(PodifiResourceDisplayable displayable, List<PodifiResourceDisplayable> wallet) {
        if (wallet != null) {
            // The scan walks a copy, so changes made to the cached wallet list after the copy do
            // not affect the loop.
            for (PodifiResourceDisplayable saved : new ArrayList<>(wallet)) {
                // Matching uses isSameInWallet, not equals, and stops at the first hit. Null
                // wallet entries are skipped.
                if (saved != null && displayable.isSameInWallet(saved)) {
                    return true;
                }
            }
        }
        return false;
    }
}
