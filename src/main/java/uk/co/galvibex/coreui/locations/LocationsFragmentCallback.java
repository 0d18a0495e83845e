/*
 * Implemented by the host to receive the chosen location's id.
 */
package uk.co.galvibex.coreui.locations;

/**
 * Host of the locations list: told which location was chosen.
 */
public interface LocationsFragmentCallback {

    void onLocationSelected(int locationId);
}
