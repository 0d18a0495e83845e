/*
 * Lists the country codes in a searchable list and returns the one the user taps to the page that
 * opened this one. onCreate builds the adapter, and the options menu's search view filters it as
 * the query changes. A tap reads the item back from the list's adapter and passes it to
 * userSelectedCountry, which pops this page with the country's name, code and id as extras.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.BaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.adapters.CountryCodeAdapter;

public class CountryCodeActivity extends BaseActivity {

    /**
     * Request code the setup page uses to open this picker and checks again in its
     * onActivityResult.
     */
    public static final int REQUEST_COUNTRY_CODE = 4001;

    private CountryCodeAdapter countryCodeAdapter;
    private ListView mCountryCodeListView;
    private SearchView mSearchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.fp_accountui_country_code_title));

        mCountryCodeListView = findViewById(R.id.country_code_listview);

        ArrayList<CountryCode> countryCodes = CountryCode.getCountryCodes();

        countryCodeAdapter = new CountryCodeAdapter(getApplicationContext(),
                R.layout.list_item_country_code,
                countryCodes);

        mCountryCodeListView.setAdapter(countryCodeAdapter);

        mCountryCodeListView.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the item from the adapter bound to the list rather than from the countryCodes
            // list.
            CountryCode selectedCountry = (CountryCode) parent.getAdapter()
                    .getItem(position);
            userSelectedCountry(selectedCountry);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_country_code, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        // Returning false with no action view means the menu is not shown, so search is
        // unavailable.
        if (mSearchView == null) {
            return false;
        }

        // Keeps the search field expanded instead of collapsed to an icon.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setQueryHint(getString(R.string.fp_accountui_country_code_search_hint));

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                countryCodeAdapter.getFilter()
                        .filter(s);
                countryCodeAdapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                countryCodeAdapter.getFilter()
                        .filter(s);
                return false;
            }
        };

        mSearchView.setOnQueryTextListener(queryTextListener);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The setup page reads back only the id extra; the name and code are sent as well.
     */
    public void userSelectedCountry(CountryCode selectedCountry) {
        Intent intent = new Intent();

        intent.putExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_NAME", selectedCountry.getCountryName());
        intent.putExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE", selectedCountry.getCountryCode());
        intent.putExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE_ID", selectedCountry.getCountryCodeId());

        RouteControllerManager.getRouteControllerInstance().popPage(this, intent);
    }
}
