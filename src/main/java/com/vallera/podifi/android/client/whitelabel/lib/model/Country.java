/*
 * Immutable country record whose flag emoji is computed from the two-letter code.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model;

public class Country {
    public final String countryName;
    public final String alpha2;
    public final String callingPrefix;
    public final String flag;

    public Country(String countryName, String alpha2, String phonePrefix) {
        this.countryName = countryName;
        this.alpha2 = alpha2;
        this.callingPrefix = phonePrefix;
        this.flag = flag(alpha2);
    }

    /**
     * Maps each uppercase letter to its Unicode regional indicator. For "GB", 'G' gives
     * 71−65+0x1F1E6 = 0x1F1EC and 'B' gives 0x1F1E7, a pair rendered as a flag. Lowercase letters
     * fall outside that range.
     */
    private String flag(String countryCode) {
        final int FLAG_OFFSET = 0x1F1E6;
        final int ASCII_A = 65;
        StringBuilder stringBuilder = new StringBuilder();

        for (char value: countryCode.toCharArray()){
            stringBuilder.appendCodePoint(value - ASCII_A + FLAG_OFFSET);
        }
        return stringBuilder.toString();
    }
}
