/*
 * Derives values from an SDK Consumer without changing it: a display name from its name parts, and
 * a rebuilt consumer whose attributes include or omit the favourite site key under ATTRIBUTE_SITE.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import androidx.annotation.Nullable;

import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers over the SDK consumer.
 */
public final class ConsumerUtils {

    /**
     * The consumer attribute that holds the key of the favourite (home) site.
     */
    public static final String ATTRIBUTE_SITE = "site";

    private ConsumerUtils() {
    }

    /**
     * First and last name joined by a space, leaving out a missing part; null when both are
     * missing.
     */
    @Nullable
    public static String getFullName(Consumer consumer) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmptyOrNull(consumer.getFirstName())) {
            // Each part is trimmed. For example, a first name " Ann " and a null last name give
            // "Ann". The separating space is added only when a first name was already written.
            builder.append(consumer.getFirstName().trim());
        }
        if (!TextUtils.isEmptyOrNull(consumer.getLastName())) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(consumer.getLastName().trim());
        }
        return builder.length() > 0 ? builder.toString() : null;
    }

    /**
     * A copy of the consumer whose favourite site is the given one; a null site clears it.
     */
    public static Consumer updateSite(Consumer consumer, @Nullable Site site) {
        // The attributes are copied into a new map, so the given consumer's map is not modified
        // here. A null map starts empty.
        Map<String, String> attributes = new HashMap<>();
        if (consumer.getAttributes() != null) {
            attributes.putAll(consumer.getAttributes());
        }
        if (site != null) {
            attributes.put(ATTRIBUTE_SITE, site.getSiteKey());
        } else {
            // Removing a key that is absent changes nothing, so clearing a consumer that has no
            // site is harmless.
            attributes.remove(ATTRIBUTE_SITE);
        }
        return new Consumer.Builder(consumer).setAttributes(attributes).build();
    }
}
