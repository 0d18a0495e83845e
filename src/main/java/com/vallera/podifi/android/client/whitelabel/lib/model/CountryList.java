package com.vallera.podifi.android.client.whitelabel.lib.model;

/**
 * The countries offered for phone numbers, with their ISO codes and calling prefixes.
 */
public class CountryList {

    public final Country[] allCountries = {
            new Country("Australia", "AU", "+61"),
            new Country("Austria", "AT", "+43"),
            new Country("Belgium", "BE", "+32"),
            new Country("Canada", "CA", "+1"),
            new Country("Denmark", "DK", "+45"),
            new Country("Finland", "FI", "+358"),
            new Country("France", "FR", "+33"),
            new Country("Germany", "DE", "+49"),
            new Country("Greece", "GR", "+30"),
            new Country("Ireland", "IE", "+353"),
            new Country("Italy", "IT", "+39"),
            new Country("Netherlands", "NL", "+31"),
            new Country("New Zealand", "NZ", "+64"),
            new Country("Norway", "NO", "+47"),
            new Country("Poland", "PL", "+48"),
            new Country("Portugal", "PT", "+351"),
            new Country("Spain", "ES", "+34"),
            new Country("Sweden", "SE", "+46"),
            new Country("Switzerland", "CH", "+41"),
            new Country("United Kingdom", "GB", "+44"),
            new Country("United States", "US", "+1"),
    };
}
