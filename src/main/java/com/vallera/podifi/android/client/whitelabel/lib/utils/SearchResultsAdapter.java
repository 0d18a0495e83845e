/*
 * Binds a list of Site objects to rows that show the site's name, a short address and its distance
 * from the user. Rows are inflated from a list layout and given small side margins. Tapping a row
 * sends the row's position to the listener of the SearchResultsFragment, which is reached through
 * a weak reference. setSites swaps in a new list and redraws every row. The context passed in must
 * be a WhiteLabelMainActivity, because binding casts it to that class to reach the application and
 * the distance unit.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SearchResultsFragment;
import com.vallera.podifi.android.sdk.model.Site;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays {@link Site} data in SearchResultViewHolders
 * <p>
 * using a {@link com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SearchResultsFragment} [ModelData connection],
 * a {@link com.vallera.podifi.android.client.whitelabel.lib.utils.SearchResultsAdapter.SearchResultViewHolder}
 * [View Lookups] and the
 * {@link com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity} provide the context
 *
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.SearchResultViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private List<Site> sites;
    /**
     * Held weakly so the adapter does not keep the fragment from being collected; the click
     * handler checks for null before using it.
     */
    private final WeakReference<SearchResultsFragment> fragmentRef;

    public SearchResultsAdapter(Context context, List<Site> sites, SearchResultsFragment fragment) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sites = sites;
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public int getItemCount() {
        // sites must not be null, since size() is called on it directly.
        return sites.size();
    }

    public void setSites(List<Site> sites) {
        // The list reference is stored as given, and notifyDataSetChanged makes the RecyclerView
        // rebind every visible row from it.
        this.sites = sites;
        notifyDataSetChanged();
    }

    // Recycler View Methods =====================================================================

    @Override
    public void onBindViewHolder(SearchResultsAdapter.SearchResultViewHolder holder, final int position) {
        Site site = sites.get(position);

        String siteName = site.getName();
        // Address rules: "1 High St" with "Leeds" gives "1 High St, Leeds"; a city alone gives
        // "Leeds"; a first line with no city, or no address at all, leaves the empty string.
        String address = "";

        if (site.getAddress() != null) {
            if ((site.getAddress().getAddressLineOne() != null) && (site.getAddress().getCity() != null)) {
                address = site.getAddress().getAddressLineOne() + ", " + site.getAddress().getCity();
            }
            else if (site.getAddress().getCity() != null) {
                address = site.getAddress().getCity();
            }
        }

        holder.siteName.setText(siteName);
        holder.siteAddress.setText(address);

        // Throws ClassCastException during binding if the adapter was built with any other kind of
        // Context.
        final WhiteLabelMainActivity mainActivity = (WhiteLabelMainActivity) context;

        String distance = LocationUtils.distanceToLocation(mainActivity.getWhiteLabelApplication(), site.getLocation());

        // A null distance is shown as "0" followed by the unit, so the row always has a number.
        holder.siteDistance.setText((distance != null ? distance : "0") + " " +
                LocationUtils.distanceUnit(mainActivity));

        // A new listener replaces the old one on each bind, so a recycled holder reports the
        // position of its latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchResultsFragment fragment = fragmentRef.get();

                if (fragment != null) {
                    fragment.getListener().searchResultItemClicked(position);
                }
            }
        });
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dialog_list_site_item, parent, false);

        // Inflating with the parent but without attaching gives the view layout params made by the
        // RecyclerView, so this cast holds.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        // The same small margin is applied on both sides, so each row is inset evenly from the
        // list edges.
        layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_very_small);
        layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_very_small);

        view.setLayoutParams(layoutParams);

        return new SearchResultViewHolder(view);
    }

    /** Holder class used by Recycler View classes*/
    public static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public TextView siteName;
        public TextView siteAddress;
        public TextView siteDistance;

        public SearchResultViewHolder(View view) {
            super(view);

            siteName = view.findViewById(R.id.search_item_venue_name);
            siteAddress = view.findViewById(R.id.search_item_venue_address);
            siteDistance = view.findViewById(R.id.search_item_venue_distance);
        }
    }
}
