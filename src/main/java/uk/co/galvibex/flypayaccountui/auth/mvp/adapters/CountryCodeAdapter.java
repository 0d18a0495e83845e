/*
 * Country list for the country code picker, with its own filter. It keeps two copies of the given
 * list. The full copy is what the filter searches and is never changed. The shown copy is the
 * ArrayAdapter's backing list and is refilled with each filter result. Each row shows the country
 * name and its code with a plus sign.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.flypayaccountui.R;

/**
 * Country list of the country code picker; the filter matches the country name or the dialling
 * code.
 */
public class CountryCodeAdapter extends ArrayAdapter<CountryCode> {

    private final List<CountryCode> mAllCountries;
    private final List<CountryCode> mShown;
    private final int mLayout;

    public CountryCodeAdapter(Context context, int layout, List<CountryCode> countryCodes) {
        // Both lists are copies, so filtering never alters the caller's list.
        this(context, layout, new ArrayList<>(countryCodes), new ArrayList<>(countryCodes));
    }

    private CountryCodeAdapter(Context context, int layout, List<CountryCode> all, List<CountryCode> shown) {
        // The shown list is handed to ArrayAdapter itself, so clearing and refilling mShown
        // changes what getCount and getItem return.
        super(context, layout, shown);
        mLayout = layout;
        mAllCountries = all;
        mShown = shown;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Recycled rows are reused. New rows are inflated without being attached to the parent,
        // because the list attaches them itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
        CountryCode countryCode = getItem(position);
        ((TextView) view.findViewById(R.id.country_name_tv)).setText(countryCode.getCountryName());
        ((TextView) view.findViewById(R.id.country_code_tv)).setText("+" + countryCode.getCountryCode());
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is trimmed, lower-cased and stripped of plus signs. "+44" finds codes
                // starting with 44, "king" finds names containing it, and an empty or null query
                // matches every country.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT).replace("+", "");
                List<CountryCode> matches = new ArrayList<>();
                for (CountryCode countryCode : mAllCountries) {
                    if (query.isEmpty()
                            || countryCode.getCountryName().toLowerCase(Locale.ROOT).contains(query)
                            || String.valueOf(countryCode.getCountryCode()).startsWith(query)) {
                        matches.add(countryCode);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering has finished on a worker thread.
                // This is the only place the shown list changes.
                mShown.clear();
                mShown.addAll((List<CountryCode>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
