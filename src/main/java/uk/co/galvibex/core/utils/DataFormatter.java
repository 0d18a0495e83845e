/*
 * Formatting helpers with no state. A mobile number is reduced to its digits and regrouped by
 * country, and a bill's owner name is chosen for display.
 */
package uk.co.galvibex.core.utils;

/**
 * Text formatting for forms and bills.
 */
public class DataFormatter {

    /**
     * Compared with the caller's countryCodeId to choose UK grouping.
     */
    public static final int UK_COUNTRY_CODE_ID = 221;

    private DataFormatter() {
    }

    /**
     * Groups a mobile number's digits as typed: UK numbers as "07700 900123", others in threes.
     */
    public static String formatGapedMobileNumber(String number, int countryCodeId) {
        if (number == null) {
            return "";
        }
        // Spaces, "+" and all other non-digits are dropped first, so formatting already grouped
        // text gives the same result.
        String digits = number.replaceAll("[^0-9]", "");
        StringBuilder builder = new StringBuilder();
        if (countryCodeId == UK_COUNTRY_CODE_ID) {
            // UK grouping: "07700900123" splits after 5 digits into "07700 900123". Without the
            // leading 0, "7700900123" splits after 4 into "7700 900123". Math.min keeps a short
            // number whole.
            int split = digits.startsWith("0") ? 5 : 4;
            builder.append(digits.substring(0, Math.min(split, digits.length())));
            if (digits.length() > split) {
                builder.append(' ').append(digits.substring(split));
            }
        } else {
            // Other countries: "12345678" becomes "123 456 78".
            for (int i = 0; i < digits.length(); i++) {
                if (i > 0 && i % 3 == 0) {
                    builder.append(' ');
                }
                builder.append(digits.charAt(i));
            }
        }
        return builder.toString();
    }

    /**
     * "You" for the current user, else the user's name (or "Guest" when the bill has none).
     */
    public static String getBillDisplayName(String name, Object userId, Object currentUserId) {
        // Only equals decides, so ids of different boxed types, such as Integer and Long, don't
        // match. A null userId is never the current user.
        if (userId != null && userId.equals(currentUserId)) {
            return "You";
        }
        return name != null && !name.isEmpty() ? name : "Guest";
    }
}
