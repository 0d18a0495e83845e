/*
 * Callbacks the presenter uses to drive the location list screen: list and user-position updates,
 * plus the signals that a refresh has finished or failed.
 */
package uk.co.galvibex.coreui.locations.list;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.mvp.view.MvpView;

public interface LocationListView extends MvpView {
    void failedToRefreshLocations();

    void locationsRefreshed();

    /**
     * Receives the complete list to show, replacing whatever was shown before.
     */
    void updateLocations(@NonNull List<LocationEntity> list);

    void updateUserLocation(@Nullable Location location);
}
