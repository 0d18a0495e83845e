/*
 * Filters site lists without changing the input. The result is a new list, so editing it leaves
 * the caller's list alone.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.model.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * Site list helpers.
 */
public final class SiteUtils {

    private SiteUtils() {
    }

    /**
     * The sites that are not hidden, in the same order; an empty list for null.
     */
    public static List<Site> visibleSites(List<Site> sites) {
        List<Site> visible = new ArrayList<>();
        if (sites != null) {
            for (Site site : sites) {
                // Null entries are dropped along with hidden sites, so callers need no null checks
                // on the result.
                if (site != null && !site.isHidden()) {
                    visible.add(site);
                }
            }
        }
        return visible;
    }
}
