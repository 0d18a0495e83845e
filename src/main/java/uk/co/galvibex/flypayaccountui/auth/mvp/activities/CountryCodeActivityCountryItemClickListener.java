/*
 * Hands the country the user picks from a list back to the country code activity through
 * userSelectedCountry.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;
import android.widget.AdapterView;

import uk.co.galvibex.core.classes.CountryCode;

final class CountryCodeActivityCountryItemClickListener implements AdapterView.OnItemClickListener {

    private final CountryCodeActivity countryCodeActivity;

    CountryCodeActivityCountryItemClickListener(final CountryCodeActivity countryCodeActivity){
        this.countryCodeActivity = countryCodeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the list's adapter at the clicked position and cast, so the adapter
        // must hold CountryCode items or this throws ClassCastException.
        this.countryCodeActivity.userSelectedCountry((CountryCode) parent.getAdapter().getItem(position));
    }
}
