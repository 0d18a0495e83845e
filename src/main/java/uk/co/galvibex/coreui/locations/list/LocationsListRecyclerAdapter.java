/*
 * RecyclerView adapter that shows one row per location with its title, short address and open
 * state, plus its distance in miles when a distance can be computed. It keeps a mutable list,
 * which updateLocations replaces wholesale, and a user Location set by updateUserLocation; both
 * changes trigger a full rebind. Tapping a row's detail area or distance area reports that
 * location's id to the callback. The first row always carries the nearest label, whatever its
 * distance.
 */
package uk.co.galvibex.coreui.locations.list;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.business.utils.AddressUtils;
import uk.co.galvibex.core.business.utils.AvailabilityUtils;
import uk.co.galvibex.core.business.utils.LocationUtils;
import uk.co.galvibex.core.utils.Utils;
import uk.co.galvibex.coreui.R;
import uk.co.galvibex.coreui.locations.LocationsFragmentCallback;

public class LocationsListRecyclerAdapter extends RecyclerView.Adapter<LocationsListRecyclerAdapter.ViewHolder> {

    /**
     * This is the list passed to the constructor, mutated in place, so the caller's list changes
     * with it.
     */
    private final List<LocationEntity> mLocationEntities;
    private LocationsFragmentCallback mCallback;
    private Location mUserLocation;

    public LocationsListRecyclerAdapter(List<LocationEntity> locationEntities, LocationsFragmentCallback callback) {
        this.mLocationEntities = locationEntities;
        this.mCallback = callback;
    }

    public int getItemCount() {
        return this.mLocationEntities.size();
    }

    public void updateLocations(List<LocationEntity> newLocations) {
        this.mLocationEntities.clear();
        this.mLocationEntities.addAll(newLocations);
        this.notifyDataSetChanged();
    }

    /**
     * The location may be null. It applies to every row at the next bind.
     */
    public void updateUserLocation(Location location) {
        this.mUserLocation = location;
        this.notifyDataSetChanged();
    }

    public void onBindViewHolder(LocationsListRecyclerAdapter.ViewHolder holder, int position) {
        final LocationEntity entity = this.mLocationEntities.get(position);
        // The title joins the business name and location name, for example "Acme - High Street".
        holder.title.setText(entity.getBusinessName() + " - " + entity.getName());
        holder.entry.setText(AddressUtils.getFormattedAddressSingleLineShort(entity.getAddress()));
        holder.detailContainer.setOnClickListener(v -> LocationsListRecyclerAdapter.this.mCallback.onLocationSelected(entity.getId()));
        if (AvailabilityUtils.getInstance().isOpen(entity.getOpeningHours())) {
            holder.offlineText.setText("Open");
        } else {
            holder.offlineText.setText("Out of hours");
        }

        // Only position 0 gets the label. The else branch resets it, because recycled holders may
        // still show it from an earlier bind.
        if (position == 0) {
            holder.nearestLabel.setVisibility(View.VISIBLE);
        } else {
            holder.nearestLabel.setVisibility(View.GONE);
        }

        // A negative distance from LocationUtils is treated as unknown and hides the whole
        // distance area for this row.
        final float distance = LocationUtils.distanceTo(entity, this.mUserLocation);
        if (distance < 0.0F) {
            holder.anchorContainer.setVisibility(View.GONE);
        } else {
            // The click listener is set only on this branch. A recycled holder hidden by the
            // branch above keeps its old listener, but the container is gone so it cannot be
            // tapped.
            holder.anchorContainer.setOnClickListener(v -> LocationsListRecyclerAdapter.this.mCallback.onLocationSelected(entity.getId()));
            holder.anchorContainer.setVisibility(View.VISIBLE);
            final double mtm = Utils.convertMetersToMiles(distance);
            // Formatting depends on the distance in miles. Over 1000 uses a fixed string. Under 10
            // passes the raw double to the format, for example 3.7. Anything else from 10 to 1000
            // is rounded to a whole number, so 42.6 shows as 43.
            if (mtm > 1000.0) {
                holder.anchor.setText(R.string.locations_fragment_item_anchor_over_thousands);
            } else if (mtm < 10) {
                holder.anchor.setText(holder.anchor.getResources().getString(R.string.locations_fragment_item_anchor_under_tens, mtm));
            } else {
                holder.anchor.setText(holder.anchor.getResources().getString(R.string.locations_fragment_item_anchor_tens, Math.round(mtm)));
            }
        }
    }

    public LocationsListRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fp_coreui_locations_fragment_list_item, parent, false);
        return new LocationsListRecyclerAdapter.ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView anchor;
        public View detailContainer;
        public TextView title;
        public TextView entry;
        public TextView offlineText;
        public TextView closingTime;
        public RelativeLayout phoneAnchor;
        public RelativeLayout anchorContainer;
        public TextView nearestLabel;

        /**
         * Looks up each child view once per holder, so binding avoids repeated findViewById calls;
         * every cast assumes the item layout uses matching view types.
         */
        public ViewHolder(View v) {
            super(v);
            this.anchor = (TextView) v.findViewById(R.id.location_list_item_anchor);
            this.detailContainer = v.findViewById(R.id.location_list_item_detail_container);
            this.title = (TextView) v.findViewById(R.id.location_list_item_text_title);
            this.entry = (TextView) v.findViewById(R.id.location_list_item_text_entry);
            this.offlineText = (TextView) v.findViewById(R.id.location_list_item_text_loc_offline);
            this.closingTime = (TextView) v.findViewById(R.id.location_list_item_text_closing_time);
            this.phoneAnchor = (RelativeLayout) v.findViewById(R.id.location_list_item_anchor_phone);
            this.anchorContainer = (RelativeLayout) v.findViewById(R.id.location_list_item_anchor_container);
            this.nearestLabel = (TextView) v.findViewById(R.id.location_list_item_label_nearest);
        }
    }
}
