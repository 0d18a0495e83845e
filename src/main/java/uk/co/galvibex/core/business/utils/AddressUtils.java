/*
 * Formats an Address as a single comma-separated line, in a full or short form, skipping empty
 * parts. A null address gives an empty string.
 */
package uk.co.galvibex.core.business.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.business.models.Address;

/**
 * Address formatting.
 */
public class AddressUtils {

    private AddressUtils() {
    }

    /**
     * Drops null and empty parts before joining, so no doubled or trailing commas appear. For
     * example, "1 High St", an empty line2 and "Leeds" give "1 High St, Leeds"; all parts empty
     * give "".
     */
    private static String join(String... parts) {
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                present.add(part);
            }
        }
        return TextUtils.join(", ", present);
    }

    public static String getFormattedAddressSingleLine(Address address) {
        if (address == null) {
            return "";
        }
        return join(address.getLine1(), address.getLine2(), address.getCity(), address.getPostCode());
    }

    public static String getFormattedAddressSingleLineShort(Address address) {
        if (address == null) {
            return "";
        }
        return join(address.getLine1(), address.getCity());
    }
}
