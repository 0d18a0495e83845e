/*
 * What the order-completed presenter drives: the venue together with the device's location for
 * distance, which may be null, and the map of the venue.
 */
package uk.co.galvibex.orderui.completed.mvp.views;

import android.app.Activity;
import android.location.Location;

import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.mvp.view.MvpView;

public interface OrderCompletedView extends MvpView {

    Activity getActivity();

    void setLocation(Location deviceLocation, LocationEntity location);

    void updateMap(LocationEntity location);
}
