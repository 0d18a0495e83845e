/*
 * Runs the location flow against the local API server. The location registry is refreshed, then
 * searched around a fixed point at two radii, and one stored location is read back by id. Before
 * each test the framework is set up and only a client token is stored, so these calls go out
 * without a user token.
 */
package uk.co.galvibex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.local.AutoValue_LatLng;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.business.utils.LocationUtils;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchTest {

    @Before
    public void setUp() {
        CoreTestFramework.setUp(RuntimeEnvironment.getApplication());
        Injector.getInstance().getAuthComponent().getSSOUserAuthenticationManager().setSSOClientToken("client-local-channel");
    }

    @Test
    public void registryUpdateThenSearchFindsTheVenuesNearby() throws Exception {
        BusinessInteractor interactor = new BusinessInteractor();

        // andThen starts the search only after the update completes. Turning the result into an
        // observable lets awaitOnMain wait for its completion.
        List<LocationEntity> found = CoreTestFramework.awaitOnMain(interactor.requestOrderedLocationUpdate()
                .andThen(interactor.searchLocations("%", new AutoValue_LatLng(51.5390, -0.1030), 1000)).toObservable());

        // only the venue within 1 km is found, stored with its address and services
        assertEquals(1, found.size());
        LocationEntity venue = found.get(0);
        assertEquals("The Local Arms", venue.getName());
        assertEquals("1 High Street", venue.getAddress().getLine1());
        assertTrue(LocationUtils.hasService(venue, "pay_at_table"));

        List<Integer> all = new ArrayList<>();
        for (LocationEntity location : CoreTestFramework.awaitOnMain(
                interactor.searchLocations("%", new AutoValue_LatLng(51.5390, -0.1030), 10000).toObservable())) {
            all.add(location.getId());
        }
        assertTrue(all.contains(11) && all.contains(12));
        // This reads a location by id after the searches, checking that location 12 is found by
        // its id with its name stored.
        assertEquals("Corner Kitchen", CoreTestFramework.awaitOnMain(interactor.getLocation(12).toObservable()).getName());
    }
}
