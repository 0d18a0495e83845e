package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.vallera.podifi.android.client.whitelabel.lib.R;

import timber.log.Timber;

/**
 * A {@link GoogleMap.InfoWindowAdapter} implementation that is used to display
 * a custom layout as the marker's info window.
 *
 */

public class MapViewInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
{
    /**
     * Inflater for the custom info window layout
     */
    private final LayoutInflater inflater;


    /**
     * Constructor
     *
     * @param inflater inflater for the custom info window layout
     */
    public MapViewInfoWindowAdapter(LayoutInflater inflater)
    {
        this.inflater = inflater;
    }

    /**
     * A non-null view here replaces the whole info window, so getInfoContents is not used for
     * these markers.
     */
    @Override
    public View getInfoWindow(Marker marker)
    {
        Timber.d("Getting info window...");
        // A new view is inflated on every call with no parent, showing only the marker title.
        View v = inflater.inflate(R.layout.fragment_sitelocator_infowindow, null);
        TextView titleText = (TextView) v.findViewById(R.id.fragment_sitelocator_infowindow_title);
        titleText.setText(marker.getTitle());
        return v;
    }

    @Override
    public View getInfoContents(Marker marker)
    {
        return null;
    }
}
