/*
 * Looks up countries from CountryList by two-letter code and reads the SIM's country code from the
 * device's telephony service.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class CountryCodeHelper {

    /**
     * Held weakly so the helper does not keep a Context alive; the SIM lookup returns null once
     * the Context is collected.
     */
    private final WeakReference<Context> contextRef;
    private final Country[] allCountries;

    public CountryCodeHelper(Context context) {
        allCountries = (new CountryList()).allCountries;
        contextRef = new WeakReference<>(context);
    }

    /**
     * Linear, case-insensitive scan that returns the first match; a null or unknown code gives
     * null.
     */
    @Nullable
    public Country getCountryByCode(String code) {
        for (Country country : allCountries) {
            if (country.alpha2.equalsIgnoreCase(code)) {
                return country;
            }
        }
        return null;
    }

    @Nullable
    public String getCountryCodeFromSim() {
        Context context = contextRef.get();
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String userCountry = tm.getSimCountryIso();
                if (userCountry != null) {
                    // Upper-cased, e.g. "gb" becomes "GB"; getCountryByCode ignores case anyway.
                    return userCountry.toUpperCase();
                }
            }
        }
        return null;
    }

    @Nullable
    public String getCountryFlagByCode(String code) {
        Country country = getCountryByCode(code);
        return country != null
                ? country.flag
                : null;
    }
}
