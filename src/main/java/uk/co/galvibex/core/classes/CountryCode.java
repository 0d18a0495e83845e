/*
 * Fixed table of countries with their API ids and calling codes, built once in a static block and
 * never changed afterwards. Lookups scan that table by id and fall back to a new United Kingdom
 * instance. Equality and hashing use the id alone, so a fallback equals the table's own United
 * Kingdom entry. For the same reason, Canada and the United States stay distinct though both have
 * calling code "1".
 */
package uk.co.galvibex.core.classes;

import java.util.ArrayList;
import java.util.List;

/**
 * A country's telephone prefix. The ids are the ones the API uses for phone numbers; 221 is the
 * United Kingdom, the default.
 */
public class CountryCode {

    public static final int UNITED_KINGDOM_ID = 221;

    /**
     * Filled only by the static block below. Its insertion order is the order getCountryCodes
     * returns, so a new entry goes in at its id's place.
     */
    private static final ArrayList<CountryCode> COUNTRY_CODES = new ArrayList<>();

    static {
        List<CountryCode> codes = COUNTRY_CODES;
        codes.add(new CountryCode(13, "61", "Australia"));
        codes.add(new CountryCode(14, "43", "Austria"));
        codes.add(new CountryCode(21, "32", "Belgium"));
        codes.add(new CountryCode(38, "1", "Canada"));
        codes.add(new CountryCode(57, "45", "Denmark"));
        codes.add(new CountryCode(73, "358", "Finland"));
        codes.add(new CountryCode(74, "33", "France"));
        codes.add(new CountryCode(81, "49", "Germany"));
        codes.add(new CountryCode(84, "30", "Greece"));
        codes.add(new CountryCode(103, "353", "Ireland"));
        codes.add(new CountryCode(106, "39", "Italy"));
        codes.add(new CountryCode(151, "31", "Netherlands"));
        codes.add(new CountryCode(160, "47", "Norway"));
        codes.add(new CountryCode(171, "48", "Poland"));
        codes.add(new CountryCode(172, "351", "Portugal"));
        codes.add(new CountryCode(199, "34", "Spain"));
        codes.add(new CountryCode(205, "46", "Sweden"));
        codes.add(new CountryCode(206, "41", "Switzerland"));
        codes.add(new CountryCode(UNITED_KINGDOM_ID, "44", "United Kingdom"));
        codes.add(new CountryCode(222, "1", "United States"));
    }

    private int countryCodeId;
    private String countryCode;
    private String countryName;

    /**
     * The default country, the United Kingdom.
     */
    public CountryCode() {
        // Must carry the same values as the table's United Kingdom entry, since unknown ids fall
        // back to this constructor.
        this(UNITED_KINGDOM_ID, "44", "United Kingdom");
    }

    private CountryCode(int countryCodeId, String countryCode, String countryName) {
        this.countryCodeId = countryCodeId;
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    /**
     * @return a new list of the known countries, in order of id
     */
    public static ArrayList<CountryCode> getCountryCodes() {
        // A copy, so callers may sort or trim their list without changing the table that lookups
        // scan.
        return new ArrayList<>(COUNTRY_CODES);
    }

    /**
     * @return the country with the given id, or the United Kingdom for an unknown id
     */
    public static CountryCode getCountryCodeFromCodeId(int countryCodeId) {
        // Linear scan over twenty entries; an id such as 999 matches none and gets the default.
        for (CountryCode code : COUNTRY_CODES) {
            if (code.countryCodeId == countryCodeId) {
                return code;
            }
        }
        return new CountryCode();
    }

    public int getCountryCodeId() {
        return countryCodeId;
    }

    /**
     * @return the calling code without its "+", e.g. "44" (callers show it as "+44")
     */
    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CountryCode && ((CountryCode) o).countryCodeId == countryCodeId;
    }

    @Override
    public int hashCode() {
        return countryCodeId;
    }

    @Override
    public String toString() {
        // Gives, e.g., "United Kingdom (+44)".
        return countryName + " (+" + countryCode + ")";
    }
}
