/*
 * Shows locations in a swipe-to-refresh RecyclerView and serves as the view half of an MVP pair
 * with LocationListPresenterImpl. newInstance stores the filter flag and service ids as arguments,
 * and createPresenter reads them back to build the presenter. onStart asks the presenter to start
 * pushing data and onStop asks it to pause; in between, the presenter calls updateLocations and
 * updateUserLocation, which forward to the adapter. A pull gesture calls refreshLayout, and the
 * outcome comes back through locationsRefreshed and failedToRefreshLocations.
 */
package uk.co.galvibex.coreui.locations.list;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.devicelocation.managers.DeviceLocationInteractor;
import uk.co.galvibex.core.mvp.MvpBaseFragment;
import uk.co.galvibex.coreui.R;
import uk.co.galvibex.coreui.locations.LocationsFragmentCallback;

public class LocationListFragment extends MvpBaseFragment<LocationListView, LocationListPresenter> implements LocationListView {

    private LocationsListRecyclerAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;

    public LocationListFragment() {
    }

    /**
     * servicesIds may be null; the presenter turns it into an empty array, so filter=true with no
     * ids shows an empty list.
     */
    public static LocationListFragment newInstance(boolean filter, @Nullable String[] servicesIds) {
        LocationListFragment fragment = new LocationListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("filter", filter);
        bundle.putStringArray("servicesIds", servicesIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void failedToRefreshLocations() {
        Toast.makeText(
                this.getContext(),
                this.getString(R.string.locations_fragment_list_failed_to_refresh),
                Toast.LENGTH_SHORT
        ).show();
    }

    public int getLayoutId() {
        return R.layout.fp_coreui_locations_fragment_locations_list;
    }

    /**
     * The presenter calls this on both success and failure, so the spinner stops either way.
     */
    public void locationsRefreshed() {
        this.mRefreshLayout.setRefreshing(false);
    }

    /**
     * The view is created before onStart, so the adapter exists by the time the presenter first
     * pushes data.
     */
    public void onStart() {
        super.onStart();
        this.getPresenter().onViewReady();
    }

    /**
     * The presenter disposes its location subscription before the fragment finishes stopping; this
     * needs onStart to have run first.
     */
    public void onStop() {
        this.getPresenter().onViewPaused();
        super.onStop();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.listview);
        listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The adapter starts with its own empty list and mutates it in place. The parent fragment
        // is cast to LocationsFragmentCallback, so this fragment must sit inside a parent
        // implementing it or a ClassCastException follows.
        this.mAdapter = new LocationsListRecyclerAdapter(new ArrayList(), (LocationsFragmentCallback) this.getParentFragment());
        listView.setAdapter((RecyclerView.Adapter) this.mAdapter);
        // A pull-to-refresh gesture only starts the request; the spinner is stopped later by
        // locationsRefreshed.
        this.mRefreshLayout.setOnRefreshListener(() -> LocationListFragment.this.getPresenter().refreshLayout());
    }

    public void updateLocations(List<LocationEntity> locationEntities) {
        this.mAdapter.updateLocations(locationEntities);
    }

    @Override
    public void updateUserLocation(@Nullable Location userLocation) {
        this.mAdapter.updateUserLocation(userLocation);
    }

    @NonNull
    @Override
    public LocationListPresenter createPresenter() {
        BusinessInteractor businessInteractor = new BusinessInteractor();
        DeviceLocationInteractor deviceLocationInteractor = new DeviceLocationInteractor();
        // Arguments exist only when the fragment was built through newInstance; with the bare
        // constructor, getArguments() is null and this line throws.
        boolean filterLocations = this.getArguments().getBoolean("filter");
        String[] serviceId = this.getArguments().getStringArray("servicesIds");
        return new LocationListPresenterImpl(businessInteractor, deviceLocationInteractor, filterLocations, serviceId);
    }

    @NonNull
    @Override
    public LocationListView getMvpView() {
        return this;
    }
}
