/*
 * Shows sites as clustered map markers, with a slide-up panel holding a SiteDetailFragment for the
 * chosen site and a floating search view that opens a SearchResultsFragment over the map. Site
 * data flows from the displayable cache: its observer posts a message to GenerateMarkersHandler,
 * which calls generateMarkers to rebuild the ClusterManager items on the main looper. Map setup
 * runs from onActivityCreated through initMap and, once the map is ready, onHandleMapReady, which
 * wires the cluster manager, the camera listeners and handleMapLoaded for the first camera
 * position. TouchableWrapper, the root view, sees every touch first and drags the panel between
 * hidden, anchored and expanded positions. The anchored position comes from
 * onSiteDetailDescriptionHeightObtained. The flags showingSiteFullScreen, hidingSlidingPanel and
 * searchResultsExpanded, plus the last-site and last-location preferences, tie these paths
 * together across onResume, onBackPressed and onStop.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.ClusterableSite;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.MapViewInfoWindowAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BundleUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ConfigurationUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.model.Site;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * A fragment whose arguments come from the newInstance and newPickUpSiteInstance factories. In
 * pickup mode a tap on the anchored panel picks the site instead of expanding it, and the chosen
 * site is not recorded as the last map site.
 */
public class SiteLocatorFragment extends BaseFragment {
  /**
   * Duration in milliseconds of the panel, search panel, fab and search view animations;
   * anchorSlidingPanel uses 200 instead.
   */
  private static final int ANIMATION_SPEED = 300;
  private static final String SEARCH_PANEL_FRAGMENT_TAG = "searchPanelFragmentTag";
  /**
   * Argument keys are prefixed with the class name, except FAVOURITE_SITE_KEY, which is stored as
   * a bare string.
   */
  private static final String KEY_PICK_UP_SITE = SiteLocatorFragment.class.getName() + ".pickUpSite";
  private static final String KEY_USE_LAST_SAVED_LOCATION = SiteLocatorFragment.class.getName() + ".useSavedLocation";
  private static final String KEY_SAVED_MARKER_SITE_KEY = SiteLocatorFragment.class.getName() + ".savedMarkerSiteKey";
  private static final String FAVOURITE_SITE_KEY = "favouriteSiteKey";
  private static final String KEY_DISPLAYATTRIBUTES = SiteLocatorFragment.class.getName() + ".displayAttributes";
  /**
   * Fallback map centre used by handleMapLoaded when the start-state dimen resources give no value
   * and there is neither a saved nor a device location.
   */
  private static final float DEFAULT_START_LAT = 0f;
  private static final float DEFAULT_START_LON = 0f;
  /**
   * Zoom used by showSiteOnMap, unless the fragment_sitelocator_map_search_zoom resource overrides
   * it.
   */
  private static final float DEFAULT_SEARCH_ZOOM = 14f;
  /**
   * The only message code GenerateMarkersHandler is sent; generateMarkers removes all pending
   * copies of it.
   */
  private static final int MESSAGE_WHAT_GENERATE_MARKERS = 1;
  /*
   * Height of the bottom menu
   */
  private static final int BOTTOM_MENU_HEIGHT = 56;
  /**
   * Set by showSiteDetail when the expand animation ends, cleared at the end of hideSlidingPanel;
   * while true, a drag in TouchableWrapper can swipe the panel closed and back collapses the panel
   * to its anchor.
   */
  private boolean showingSiteFullScreen;
  private Display display;
  private DisplayMetrics displayMetrics;
  /**
   * Holds a GenerateMarkersHandler bound to the main looper, so marker regeneration runs on the UI
   * thread even when the cache notifies from elsewhere.
   */
  private Handler backgroundHandler;
  private ImageView siteDetailBackdrop;
  private FloatingActionButton fab;
  private MapView mapView;
  /**
   * Whether the map should be centered to the saved map location or not
   */
  private boolean useLastSavedLocation;
  private FrameLayout slidePanelContainer;
  private GoogleMap map;
  private SiteDetailFragment siteDetailFragment;
  /**
   * Y of the panel top when only the site description shows, computed in
   * onSiteDetailDescriptionHeightObtained as screen height minus description height minus status
   * bar height.
   */
  private float anchor;
  /**
   * The description height, used as the top margin of the save button container so the container
   * sits just below the description in the anchored state.
   */
  private float buttonY;
  private Site currentSlidingPanelSite;
  /**
   * Drag tracking for the panel: the start Y is reset on each ACTION_DOWN and also set to the
   * anchor, and the old Y is updated on each move to compute per-event deltas.
   */
  private float slidePanelContainerStartY;
  private float slidePanelContainerOldY;
  private TouchableWrapper wrapper;
  /**
   * While true, TouchableWrapper returns false for move events without dispatching them, and the
   * next ACTION_UP resets it to false.
   */
  private boolean interceptTouch;
  /**
   * Stops a second hide from starting while a hide animation runs; cleared in that animation's end
   * listener.
   */
  private boolean hidingSlidingPanel;
  /**
   * Set when a swipe-down starts a hide, so further move events in the same drag don't start
   * another; cleared with hidingSlidingPanel.
   */
  private boolean swipeHidingSlidingPanel;
  /**
   * Created in onHandleMapReady, so it is null until the map is ready and again after
   * onDestroyView.
   */
  private ClusterManager<ClusterableSite> clusterManager;
  private View closeBtn;
  private ClusterableSiteClusterRenderer clusterRenderer;
  private FloatingSearchView floatingSearchView;
  private FrameLayout slidingSearchPanelContainer;
  /**
   * Guards searchedSiteList, which the results fragment replaces through searchResultsUpdated and
   * which item clicks index into.
   */
  private final Object searchedSitesLock = new Object();
  /**
   * Registered in onResume and removed in onPause; it only posts a message, so the marker rebuild
   * happens later on the handler's looper.
   */
  private final DisplayableCache.DisplayableCacheObserver dispCacheObserver = new DisplayableCache.DisplayableCacheObserverAdapter() {
    @Override
    public void onSitesUpdated() {
      Timber.d("onSitesUpdated()");
      backgroundHandler.sendMessage(backgroundHandler.obtainMessage(MESSAGE_WHAT_GENERATE_MARKERS));
    }
  };
  /**
   * The items currently given to the cluster manager; rebuilt in generateMarkers, extended by
   * showSiteOnMap for searched sites missing from it, and scanned by getClusterableSite for key
   * lookups.
   */
  private final Set<ClusterableSite> clusterableSites = new HashSet<ClusterableSite>();
  private boolean searchResultsExpanded;
  /**
   * Forwards each new query to the search results fragment found by tag; does nothing when the
   * fragment is absent or not added, e.g. before the search panel was first expanded.
   */
  private final FloatingSearchView.OnQueryChangeListener searchListener = (oldQuery, newQuery) -> {
    if (isAdded()) {
      final SearchResultsFragment fragment = (SearchResultsFragment) getChildFragmentManager().findFragmentByTag(
          SEARCH_PANEL_FRAGMENT_TAG);

      if (fragment != null && fragment.isAdded()) {
        fragment.onQueryTextChanged(newQuery);
      }
    }
  };
  /**
   * Mirror of the results fragment's current list, so a clicked position maps to the same Site the
   * fragment shows.
   */
  private final List<Site> searchedSiteList = new ArrayList<>();
  /**
   * Set only in full-screen mode in onViewCreated; otherwise it stays 0, which drops the status
   * bar terms from the panel offset arithmetic.
   */
  private int statusBarHeight;
  /**
   * Non-null only while the panel is expanded; TouchableWrapper requires it, with its first item
   * fully visible, before a downward swipe closes the panel.
   */
  private LinearLayoutManager recyclerViewLayoutManager;

  /**
   * Expand the search results panel.
   */
  private void expandSearchResultsPanel() {

    // Repeat calls are ignored until the hide animation's end listener resets
    // searchResultsExpanded.
    if (!this.searchResultsExpanded) {
      this.searchResultsExpanded = true;

      if (this.slidingSearchPanelContainer != null) {
        this.floatingSearchView.getBottom();

        // The container starts GONE at Y 0 from initSlidingSearchPanelContainer, or at the screen
        // bottom after an earlier hide, and slides up to cover the layout from the top.
        this.slidingSearchPanelContainer.setVisibility(View.VISIBLE);
        // A fresh results fragment is attached on each expand; hideSearchResultsPanel removes it
        // again when its animation ends.
        initSearchResultsFragment();

        this.slidingSearchPanelContainer.animate().y(0)
            .setDuration(ANIMATION_SPEED)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The fab is hidden only after the panel has covered the map, so it doesn't vanish
                // before the slide finishes.
                if (fab != null) {
                  fab.setVisibility(View.GONE);
                }
              }
            });

        this.wrapper.ignoreTouches = false;

        // In full-screen mode the close button is hidden while results are shown;
        // hideSearchResultsPanel makes it visible again.
        if (getIsFullScreen() && closeBtn != null) {
          closeBtn.setVisibility(View.GONE);
        }
      }
      else {
        Timber.d("Expanding search panel - slidingSearchPanelContainer is null, cannot expand!");
      }
    }
  }

  /**
   * Replaces all cluster items with the given sites; GenerateMarkersHandler passes it a copy of
   * the cache's list, so later cache changes don't alter the list mid-loop.
   */
  private synchronized void generateMarkers(List<Site> sites) {
    Timber.d("generateMarkers() sites:%s", sites.size());

    if (isAdded()) {
      // Removing queued regenerate messages collapses a burst of cache updates, plus the delayed
      // message from onResume, into this one rebuild.
      backgroundHandler.removeMessages(MESSAGE_WHAT_GENERATE_MARKERS);
      Timber.d("Cluster marker collection size: %s", clusterManager.getMarkerCollection().getMarkers().size());

      final MapView currentMapView = this.mapView;

      if (currentMapView != null) {
        // The rebuild runs in the map-ready callback, so it waits for the map when called early;
        // clearing first lets removed sites disappear from the map.
        currentMapView.getMapAsync(map -> {
          clusterManager.clearItems();
          clusterableSites.clear();

          for (Site site : sites) {
            final ClusterableSite clusterableSite = ClusterableSite.get(site);

            // Sites with no ClusterableSite or no position are logged and skipped, so they get no
            // marker.
            if (clusterableSite != null && clusterableSite.getPosition() != null) {
              clusterableSites.add(clusterableSite);
            } else {
              Timber.d("Not adding site:" + site + " with location:" + site.getLocation());
            }
          }

          clusterManager.addItems(clusterableSites);
          clusterManager.cluster();
        });
      }
    }

    // The saved marker key written by showSiteDetail is read and logged here, then removed so it
    // is consumed once.
    final String lastSavedSiteKey = getArguments().getString(KEY_SAVED_MARKER_SITE_KEY);
    Timber.d("Last saved marker site key:" + lastSavedSiteKey);

    if (lastSavedSiteKey != null) {
      // Consume the saved key
      getArguments().remove(KEY_SAVED_MARKER_SITE_KEY);
    }
  }

  /**
   * @param siteKey
   * @return ClusterableSite with siteKey or null if not found
   */
  private ClusterableSite getClusterableSite(String siteKey) {
    // Linear scan over clusterableSites; siteKey must not be null, and null is returned when no
    // item's site has that key.
    ClusterableSite clusterableSite = null;
    for (ClusterableSite m : clusterableSites) {
      if (siteKey.equals(m.getSite().getSiteKey())) {
        clusterableSite = m;
        break;
      }
    }
    return clusterableSite;
  }

  private CharSequence highlightText(String query) {
    return query;
  }

  private String getFavouriteSiteKey() {
    // Null when the fragment has no arguments or is not a pickup instance created with a site key.
    return BundleUtils.nullSafe(getArguments()).getString(FAVOURITE_SITE_KEY);
  }

  private boolean getIsFullScreen() {
    // displayAttributes is assigned in onCreate from the arguments, or a default instance when
    // they hold none.
    return displayAttributes.isFullScreen();
  }

  /**
   * Picks the first camera view: a square around a centre point, sized so nearby sites fit. It can
   * run twice per map, from the map-loaded callback and from the first global layout in
   * onHandleMapReady.
   */
  private void handleMapLoaded(GoogleMap map) {
    //Map can be null
    if (map == null) {
      Timber.w("Not handling map loaded as map is null");
      return;
    }

    Timber.d("handleMapLoaded(GoogleMap map) using last saved loc:%s", useLastSavedLocation);

    Location savedLocation;

    // The saved camera target is used only when the arguments asked for it; showSiteDetail sets
    // that flag, and onResume reads it into useLastSavedLocation.
    savedLocation = useLastSavedLocation && getApp() != null ? getApp().getPreferences().getMapLastLocation() : null;

    // If there is no saved location - try to get user location

    if (savedLocation == null) {
      if (getApp() != null) {
          savedLocation = getApp().getLastKnownLocation();
      }

      // If not able to get user location - use build time configured values

      if (savedLocation == null) {
        Timber.d("Cannot get user location, using build time values");
        savedLocation = new Location(SiteLocatorFragment.class.getSimpleName());
        savedLocation.setLatitude(ConfigurationUtils.getResFloat(getAct(), R.dimen.fragment_sitelocator_map_startstate_targetlat, DEFAULT_START_LAT));
        savedLocation.setLongitude(ConfigurationUtils.getResFloat(getAct(), R.dimen.fragment_sitelocator_map_startstate_targetlon, DEFAULT_START_LON));
      }
    }

      //Zoom the map to the 5th site in the list, or the last one if there are fewer
      if (getApp() != null) {
        double distance;
        final LatLngBounds.Builder builder;
        final LatLng savedLatLng;
        final double searchRadius;

        // The configured search radius is in kilometres; multiplying by 1000 gives metres, e.g. a
        // radius of 5 gives a 5000 m default half-width.
        searchRadius = getApp().getDisplayableCache().getConfiguration().getSearchRadius();
        Timber.d("Radius is:%s", searchRadius);
        distance = searchRadius * 1000d;
        savedLatLng = new LatLng(savedLocation.getLatitude(), savedLocation.getLongitude());
        builder = LatLngBounds.builder();

        final List<Site> sites = getApp().getDisplayableCache().getSites();
        Site site = null;

        if (!sites.isEmpty()) {
          final int siteCount = sites.size();

          // The fifth cached site (index 4) sets the extent, or the last site when there are
          // fewer; with 3 sites, sites.get(2) is used. A site without a location leaves the
          // radius-based distance in place.
          if (siteCount >= 5) {
            site = sites.get(4);
          }
          else if (siteCount > 0) {
            site = sites.get(siteCount - 1);
          }

          //Ignore all cases where location is null
          if (site != null && site.getLocation() != null) {
            final Location siteLocation = site.getLocation();
            Timber.d("Site:" + site.getName() + " location is:" + siteLocation);
            Timber.d("Distance from:" + savedLocation + " to:" + siteLocation);
            // distanceTo gives metres, the same unit as the radius fallback, so either value feeds
            // computeOffset unchanged.
            distance = savedLocation.distanceTo(siteLocation);
            Timber.d("Distance in metres to 5th site:%s", distance);
          }
        }

        // Offsets the centre by the distance north, east, south and west (headings 0, 90, 180 and
        // 270 degrees), giving bounds that reach that far in each direction.
        builder
            .include(SphericalUtil.computeOffset(savedLatLng, distance, 0))
            .include(SphericalUtil.computeOffset(savedLatLng, distance, 90))
            .include(SphericalUtil.computeOffset(savedLatLng, distance, 180))
            .include(SphericalUtil.computeOffset(savedLatLng, distance, 270));
        builder.build();

        Timber.d("MapWidth:%s", mapView.getWidth());
        Timber.d("MapHeight:%s", mapView.getHeight());

        // The camera moves here only when no site is about to be shown: in normal mode no
        // last-selected site, in pickup mode no favourite key; otherwise showSiteOnMap positions
        // the camera.
        if ((getApp().getPreferences().getMapLastSite() == null && !isPickupSiteInstance()) || (isPickupSiteInstance() && getFavouriteSiteKey() == null)) {

          // newLatLngBounds with padding 0 needs the map to have a size, so a failure such as
          // calling it before layout is caught and logged instead of crashing.
          try {
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
            Timber.d("Camera update >>>");
            map.animateCamera(update);
          }
          catch (Exception e) {
            Timber.d("Exception caught while trying to animate camera");
          }
        }
      }
  }

  /**
   * Slides the search results container down to the screen height; the state is reset only when
   * the animation ends.
   */
  private void hideSearchResultsPanel() {
    Timber.d("Hiding search results panel");

    if (this.slidingSearchPanelContainer != null) {
      /**
       * Hide the search results panel - to the bottom.
       */

      this.slidingSearchPanelContainer.animate().y(this.displayMetrics.heightPixels)
          .setDuration(ANIMATION_SPEED)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);

              if (slidingSearchPanelContainer != null) {
                slidingSearchPanelContainer.setVisibility(View.GONE);
              }

              if (fab != null) {
                fab.setVisibility(View.VISIBLE);
              }

              // searchResultsExpanded is reset only here, at animation end, so an expand requested
              // mid-slide is ignored.
              searchResultsExpanded = false;

              // The fragment transaction is wrapped because committing after the host state is
              // saved throws, which can happen when the animation ends during a pause.
              try {
                removeSearchResultsFragment();
              }
              catch (Exception e) {
                Timber.e(e, "Exception caught while removing search fragment from fragment manager");
              }
            }
          });

      if (getIsFullScreen() && this.closeBtn != null) {
        this.closeBtn.setVisibility(View.VISIBLE);
      }

      this.wrapper.ignoreTouches = false;
    }
  }

  /**
   * Find the site last selected on the map and unmark it
   */
  private void hideSelectedSite() {
    // The preference is cleared only when the marker is found; if the site is currently drawn
    // inside a cluster, getMarker returns null and the key stays set.
    final String siteKey = getApp().getPreferences().getMapLastSite();

    if (siteKey != null) {
      ClusterableSite cs = getClusterableSite(siteKey);
      if (cs != null) {
        final Marker m = clusterRenderer.getMarker(cs);
        if (m != null) {
          unselect(m);
          getApp().getPreferences().setMapLastSite(null);
        }
      }
    }
  }

  /**
   * Moves the panel one step down: from expanded back to the anchored position, or from anchored
   * off the bottom of the screen, which also deselects the site. The work runs in the map-ready
   * callback.
   */
  private void hideSlidingPanel() {
    Timber.d("Hiding sliding panel!");

    this.mapView.getMapAsync(new OnMapReadyCallback() {
      @Override
      public void onMapReady(final GoogleMap map) {
        // hidingSlidingPanel blocks a second hide while one is animating; it is reset in the slide
        // animation's end listener.
        if (siteDetailFragment != null && !hidingSlidingPanel) {
          // Don't attempt to stop already animating panel
          hidingSlidingPanel = true;
          siteDetailFragment.getCloseImageButton().setOnClickListener(null);
          siteDetailFragment.siteImage.setOnClickListener(null);
          siteDetailFragment.getCloseImageButton().setVisibility(View.GONE);
          fab.setClickable(true);

          // By default the panel goes to the screen height, fully off screen, which the end
          // listener treats as dismissal.
          int dest = displayMetrics.heightPixels;

          // From the expanded state the target matches the anchored Y that anchorSlidingPanel
          // uses. In full-screen mode that is anchor - (56 - statusBarHeight), e.g. anchor 1540
          // with a 60 px status bar gives 1544; otherwise anchor minus the save container height.
          if (showingSiteFullScreen) {
            if (getIsFullScreen()) {
              dest = (int) anchor + statusBarHeight - BOTTOM_MENU_HEIGHT;
            } else {
              dest = (int) anchor - siteDetailFragment.getSaveContainer().getHeight();
            }

            // Puts the detail list back into its compact form and rebinds item 0 so its layout
            // follows the new format.
            siteDetailFragment.showSlidingFormat = true;
            if (siteDetailFragment.recyclerView.getAdapter() != null && siteDetailFragment.recyclerView.getAdapter().getItemCount() > 1) {
              siteDetailFragment.recyclerView.getAdapter().notifyItemChanged(0);
            }

            // Fades the search view back in; expandSlidingPanel set it GONE, and it becomes
            // VISIBLE when the fade ends.
            final AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(ANIMATION_SPEED);
            animation.setFillAfter(false);
            animation.setAnimationListener(new Animation.AnimationListener() {
              public void onAnimationStart(Animation animation) {
              }

              @Override
              public void onAnimationEnd(Animation animation) {
                floatingSearchView.setVisibility(View.VISIBLE);
              }

              @Override
              public void onAnimationRepeat(Animation animation) {
              }
            });
            floatingSearchView.startAnimation(animation);
          }
          else if (!getIsFullScreen()) {
            getAct().showBottomMenu();
          }

          // Always set to false, even if that's not clear from the name of the method
          siteDetailFragment.setSlidingFormatExpanded(false);
          // The target is copied into a final local so the end listener can tell dismissal (screen
          // height) from a return to the anchor.
          final int targetHeight = dest;
          slidePanelContainer.animate().y(dest)
              .setDuration(ANIMATION_SPEED)
              .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                  super.onAnimationEnd(animation);

                  if (slidePanelContainer != null) {
                    // Only a full dismissal hides the container, drops the current site and
                    // unmarks its marker; a collapse to the anchor keeps them.
                    if (targetHeight == displayMetrics.heightPixels) {
                      slidePanelContainer.setVisibility(View.GONE);

                      currentSlidingPanelSite = null;

                      hideSelectedSite();
                    }
                  }

                  if (wrapper != null) {
                    wrapper.ignoreTouches = false;
                  }

                  hidingSlidingPanel = false;
                  swipeHidingSlidingPanel = false;

                  /**
                   * Reset scroll position
                   */

                  final RecyclerView recyclerView = siteDetailFragment.getRecyclerView();

                  if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                  }

                  final View siteDetailFragmentView = siteDetailFragment.getView();

                  if (siteDetailFragmentView != null) {
                    final NestedScrollView nestedScrollView = (NestedScrollView) siteDetailFragmentView.findViewById(R.id.nested_scroll);

                    if (nestedScrollView != null) {
                      nestedScrollView.scrollTo(0, 0);
                    }
                  }
                }
              });

          // This runs right after the animation starts. It restores the anchored layout, with the
          // save container back under the description and scrolling disabled, fades the fab in,
          // and clears the layout manager so the swipe-to-close check in TouchableWrapper stops
          // applying.
          if (showingSiteFullScreen) {
            siteDetailFragment.getRecyclerView().setOnTouchListener(null);
            final RelativeLayout.LayoutParams saveContainerLP = (RelativeLayout.LayoutParams) siteDetailFragment.getSaveContainer().getLayoutParams();
            saveContainerLP.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            saveContainerLP.topMargin = (int) buttonY;
            siteDetailFragment.getSaveContainer().setLayoutParams(saveContainerLP);
            siteDetailFragment.disableScroll();

            final AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(ANIMATION_SPEED);
            animation.setFillAfter(true);
            fab.setAlpha(1f);
            fab.startAnimation(animation);
            siteDetailFragment.getSaveContainer().startAnimation(animation);
            recyclerViewLayoutManager = null;

            showingSiteFullScreen = false;
          }
        }
      }
    });
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initMap(final Bundle savedInstanceState) {
    // The panel is parked at Y = screen height, fully below the screen, until a site is set and
    // anchored; a full-screen minimum height lets it cover the map when expanded.
    this.slidePanelContainer.setMinimumHeight(this.displayMetrics.heightPixels);
    this.slidePanelContainer.setY(this.displayMetrics.heightPixels);
    this.searchResultsExpanded = false;

    ClusterManager.OnClusterItemInfoWindowClickListener<ClusterableSite> infoWindowClickListener = item -> {
      Timber.d("Cluster item info window clicked!");
      showSiteDetail(item.getSite());
    };

    MapViewInfoWindowAdapter infoWindowAdapter = new MapViewInfoWindowAdapter(getAct().getLayoutInflater());

    // Stores the camera target as the last map location only while no site is selected, so
    // handleMapLoaded can later restore the free-browsing view. It reads the map field, which is
    // assigned before onHandleMapReady registers this listener.
    GoogleMap.OnCameraIdleListener cameraIdleListener = () -> {
      CameraPosition camPos = map.getCameraPosition();
      Location l = new Location(SiteLocatorFragment.class.getSimpleName() + "");
      l.setLatitude(camPos.target.latitude);
      l.setLongitude(camPos.target.longitude);

      if (getApp() != null && getApp().getPreferences().getMapLastSite() == null) {
        getApp().getPreferences().setMapLastLocation(l);
      }
    };

    Timber.d("map view:%s", mapView);

    if (this.mapView != null) {
      // MapView needs its lifecycle calls forwarded; the matching onResume, onPause,
      // onSaveInstanceState, onLowMemory and onDestroy calls are in the fragment's lifecycle
      // methods.
      this.mapView.onCreate(savedInstanceState);

      //Map isn't immediately available. Notification will be done asynchronously
      //once the map has initialized
      MapsInitializer.initialize(getApp());

      this.mapView.setClickable(false);

      this.mapView.getMapAsync(googleMap -> {
        map = googleMap;

        // If the map becomes ready before the activity is available, setup is retried once after
        // 1000 ms; onHandleMapReady returns early if the activity is still missing.
        if (getAct() != null) {
          onHandleMapReady(googleMap, infoWindowClickListener, infoWindowAdapter, cameraIdleListener);
        }
        else {
          new Handler(Looper.getMainLooper()).postDelayed(() -> onHandleMapReady(googleMap, infoWindowClickListener, infoWindowAdapter, cameraIdleListener), 1000);
        }
      });
    }

    // Requests a site search with no argument as soon as map setup has been started.
    getApp().executeSearchForSites(null);
  }

  private void initSearchResultsFragment() {
    Timber.d("Showing search results panel");

    try {
      final SearchResultsFragment searchResultsFragment;
      final FragmentTransaction transaction;

      Timber.d("Setting up SearchResultsFragment");
      Timber.d("Search panel Y:" + this.slidingSearchPanelContainer.getY() + " height:" + this.slidingSearchPanelContainer.getHeight());
      // The fragment is added under SEARCH_PANEL_FRAGMENT_TAG so searchListener and
      // removeSearchResultsFragment can find it; it gets a new listener that feeds
      // searchedSiteList.
      searchResultsFragment = SearchResultsFragment.newInstance(getIsFullScreen());
      searchResultsFragment.setSearchFilterResultListener(newSearchResultsFragmentListener());

      transaction = getChildFragmentManager().beginTransaction();
      transaction.replace(R.id.fragment_sitelocator_search_panel, searchResultsFragment, SEARCH_PANEL_FRAGMENT_TAG);
      transaction.commit();
    }
    catch (Exception e) {
      Timber.e(e, "Could not set up search results sliding panel");
    }
  }

  private void initSlidingSearchPanelContainer(final View layout) {
    // The container starts hidden at the top-left and fills its parent, so when shown it covers
    // the whole layout.
    this.slidingSearchPanelContainer = (FrameLayout) layout.findViewById(R.id.fragment_sitelocator_search_panel);
    this.slidingSearchPanelContainer.setVisibility(View.GONE);
    this.slidingSearchPanelContainer.setX(0);
    this.slidingSearchPanelContainer.setY(0);
    final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    this.slidingSearchPanelContainer.setLayoutParams(lp);
  }

  private boolean isPickupSiteInstance() {
    // False when there are no arguments; only newPickUpSiteInstance sets the flag.
    return BundleUtils.nullSafe(getArguments()).getBoolean(KEY_PICK_UP_SITE, false);
  }

  /**
   * Show Favourite or Pickup site on map
   * @return instance of SiteLocatorFragment
   */
  public static SiteLocatorFragment newPickUpSiteInstance(boolean useLastSavedLocation, final String siteKey) {
    // Starts from the normal factory, so the arguments also hold the saved-location flag and
    // default display attributes, then adds the pickup flag and the site key used as the favourite
    // key.
    final SiteLocatorFragment instance = newInstance(useLastSavedLocation);
    Bundle args = instance.getArguments();

    if (args == null) {
      args = new Bundle();
      instance.setArguments(args);
    }

    args.putBoolean(KEY_PICK_UP_SITE, true);
    args.putString(FAVOURITE_SITE_KEY, siteKey);

    return instance;
  }

  public static SiteLocatorFragment newInstance() {
    return newInstance(false);
  }

  /**
   * Uses a default DisplayAttributes, which is not in full-screen mode unless its defaults say
   * otherwise.
   */
  public static SiteLocatorFragment newInstance(boolean useLastSavedLocation) {
    return newInstance(useLastSavedLocation, DisplayAttributes.newInstance());
  }

  public static SiteLocatorFragment newInstance(boolean useLastSavedLocation, final DisplayAttributes displayAttributes) {
    final SiteLocatorFragment instance = new SiteLocatorFragment();
    final Bundle bundle = new Bundle();
    bundle.putBoolean(KEY_USE_LAST_SAVED_LOCATION, useLastSavedLocation);
    // The saved marker key starts as null; showSiteDetail later writes a real key, and
    // generateMarkers consumes it.
    bundle.putString(KEY_SAVED_MARKER_SITE_KEY, null);
    bundle.putParcelable(KEY_DISPLAYATTRIBUTES, displayAttributes);
    instance.setArguments(bundle);

    return instance;
  }

  private SearchResultsFragment.SearchResultsFragmentListener newSearchResultsFragmentListener() {
    return new SearchResultsFragment.SearchResultsFragmentListener() {

      /* Search results panel callbacks */

      @Override
      public void searchResultItemClicked(int position) {
        Site selectedSite = null;

        //Hide keyboard
        hideKeyboard();

        synchronized (searchedSitesLock) {

          // Positions outside the current list leave selectedSite null; showSiteOnMap then only
          // logs an error.
          if (position > -1 && position < searchedSiteList.size()) {
            selectedSite = searchedSiteList.get(position);
          }
        }

        // The query listener is detached while clearing so that clearing doesn't send an empty
        // query to the results fragment that is being removed, then it is restored.
        floatingSearchView.setOnQueryChangeListener(null);
        floatingSearchView.clearQuery();
        floatingSearchView.clearSearchFocus();
        floatingSearchView.setOnQueryChangeListener(searchListener);
        // The panel hides first, then the chosen site goes into the slide-up panel and the camera
        // moves to it.
        hideSearchResultsPanel();

        // Set sliding panel properties here

        setSiteToSlidingPanel(selectedSite);
        showSiteOnMap(selectedSite);

        final AccessibilityHelper accessibilityHelper = getApp().getAccessibilityHelper();

        // With spoken feedback on, the slide-up panel is announced so the screen reader reports
        // the newly shown site.
        if (accessibilityHelper.isSpokenFeedbackEnabled()) {
          accessibilityHelper.announce(slidePanelContainer);
        }
      }

      @Override
      public void searchResultsUpdated(final List<Site> sites) {
        synchronized (searchedSitesLock) {
          // The list is replaced wholesale under the lock, keeping positions aligned with the
          // fragment's latest results.
          searchedSiteList.clear();
          searchedSiteList.addAll(sites);
        }
      }
    };
  }

  /**
   * Wires the cluster manager and every map listener once the map exists; it returns early without
   * an activity, because the cluster manager and renderer need a context.
   */
  private void onHandleMapReady(final GoogleMap googleMap, ClusterManager.OnClusterItemInfoWindowClickListener<ClusterableSite> infoWindowClickListener, final GoogleMap.InfoWindowAdapter infoWindowAdapter, final GoogleMap.OnCameraIdleListener cameraIdleListener) {
    final WhiteLabelMainActivity activity = getAct();

    if (activity == null) {
      Timber.w("Not handling map ready as activity missing");
      return;
    }

    this.map = googleMap;
    this.clusterManager = new ClusterManager<>(activity, googleMap);
    this.clusterRenderer = new ClusterableSiteClusterRenderer(getActivity(), googleMap, clusterManager);
    this.clusterManager.setRenderer(this.clusterRenderer);
    this.clusterManager.setOnClusterItemInfoWindowClickListener(infoWindowClickListener);
    // Returning true stops the map's default marker behaviour, so the camera moves only through
    // the animation in onClusterItemClicked.
    this.clusterManager.setOnClusterItemClickListener(new SiteLocatorFragmentClusterItemClickListener(this, googleMap));
    // Info window clicks go to the cluster manager, which calls the item listener that opens the
    // site detail.
    this.map.setOnInfoWindowClickListener(this.clusterManager);

    // Using the marker manager as the map's adapter lets the marker collection's own adapter, set
    // below, render item info windows.
    this.map.setInfoWindowAdapter(this.clusterManager.getMarkerManager());

    // Disable indoor map
    this.map.setIndoorEnabled(false);

    this.clusterManager.getMarkerCollection().setInfoWindowAdapter(infoWindowAdapter);

    this.map.setOnMapLoadedCallback(() -> handleMapLoaded(googleMap));

    /**
     * In some edge cases the map won't call setOnMapLoadedCallback so we need to call handleMapLoaded(map);
     * However sometimes we also need to wait for mapView.getViewTreeObserver() to setup & re-call handleMapLoaded(map);
     */

    if (this.mapView != null && this.mapView.getViewTreeObserver().isAlive()) {
      // The layout listener removes itself after the first layout and calls handleMapLoaded,
      // covering the case where the map-loaded callback doesn't fire.
      this.mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressLint("NewApi")
        @Override
        public void onGlobalLayout() {
          Timber.d("onGlobalLayout()");

          final FrameLayout currentMapView = mapView;

          if (currentMapView != null) {
            currentMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            handleMapLoaded(googleMap);
          }
        }
      });
    }

    this.map.setOnMarkerClickListener(this.clusterManager);

    // A map holds only one idle listener, so this delegate fans each idle event out to the cluster
    // manager, which re-clusters for the new zoom, and to the listener that saves the last
    // location.
    CameraChangeDelegatingListener cameraChangeDelegatingListener = new CameraChangeDelegatingListener();
    cameraChangeDelegatingListener.add(clusterManager);
    cameraChangeDelegatingListener.add(cameraIdleListener);
    googleMap.setOnCameraIdleListener(cameraChangeDelegatingListener);

    // The location layer is shown only with location permission; its built-in button is disabled
    // because the fab recentres the camera instead.
    setMyLocationEnabled(googleMap);

    googleMap.setBuildingsEnabled(true);
    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
    // Tapping the map background while the panel is visible hides it one step, as the back button
    // does.
    googleMap.setOnMapClickListener(latLng -> {

      if (slidePanelContainer.getVisibility() == View.VISIBLE && siteDetailFragment != null) {
        hideSlidingPanel();
      }

    });
  }

  /**
   * Does nothing when no results fragment is attached under the search tag.
   */
  private void removeSearchResultsFragment() {
    final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    final SearchResultsFragment fragment = (SearchResultsFragment) getChildFragmentManager().findFragmentByTag(SEARCH_PANEL_FRAGMENT_TAG);

    if (fragment != null) {
      transaction.remove(fragment);
      transaction.commit();
    }
  }

  /**
   * Marks the item's marker green and all other item markers with the default icon. When the item
   * is drawn inside a cluster, the renderer returns no marker and nothing changes.
   */
  private void setMarkerStateForClusterableSite(ClusterableSite clusterableSite) {

    Marker clusterMarker = clusterRenderer.getMarker(clusterableSite);

    if (clusterMarker != null) {

      Collection<Marker> markerCollection = clusterManager.getMarkerCollection().getMarkers();

      for (Marker m : markerCollection) {

        if (m != null) {

          if (m.getId().equals(clusterMarker.getId())) {
            select(m);

            // In normal mode the selection is saved as the last map site, which drives back
            // handling, marker re-selection in the renderer and restoring in onResume; pickup
            // selections are not saved.
            if (!isPickupSiteInstance()) {
              getApp().getPreferences().setMapLastSite(clusterableSite.getSite().getSiteKey());
            }
          }
          else {
            unselect(m);
          }
        }
      }
    }
  }

  private void setMyLocationEnabled(GoogleMap map) {

    // Enabling the location layer without permission throws a SecurityException, so it is skipped
    // when permission is missing.
    if (getApp().getPermissionUtils().hasLocationPermissions()) {
      map.setMyLocationEnabled(true);
    }
  }

  /**
   * Records the site and replaces the panel's detail fragment with a new one; the panel stays at
   * its current Y until onSiteDetailDescriptionHeightObtained anchors it.
   */
  private void setSiteToSlidingPanel(Site site) {
    this.currentSlidingPanelSite = site;

    try {
      Timber.d("Set site to sliding panel:%s", site);

      slidePanelContainer.setVisibility(View.VISIBLE);

      Timber.d("Slide panel Y:" + slidePanelContainer.getY() + " height:" + slidePanelContainer.getHeight());

      // The fourth argument passes pickup mode to the detail fragment, and displayAttributes
      // passes the full-screen setting.
      this.siteDetailFragment = SiteDetailFragment.newInstance(PodifiResourceDisplayable.newInstance(site), null, true, isPickupSiteInstance(), displayAttributes);

      final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      transaction.replace(R.id.fragment_sitelocator_slideuppanel, siteDetailFragment);
      transaction.commit();
    }
    catch (Exception e) {
      Timber.e(e, "Could not set site to sliding panel");
    }
  }

  /**
   * Called when the expand animation ends. It marks the panel as expanded and records in the
   * arguments that the next resume should restore the saved camera location and this site's marker
   * key.
   */
  private void showSiteDetail(final Site site) {
    Timber.d("Showing site detail now!");

    try {

      if (site != null) {
        /**
         * Move the panel off screen
         */

        slidePanelContainer.setY(this.displayMetrics.heightPixels);

        showingSiteFullScreen = true;

        BundleUtils.nullSafe(getArguments()).putBoolean(KEY_USE_LAST_SAVED_LOCATION, true);
        BundleUtils.nullSafe(getArguments()).putString(KEY_SAVED_MARKER_SITE_KEY, site.getSiteKey());
      } else {
        Timber.e("Selected site is somehow null!");
      }
    }
    catch (Exception e) {
      Timber.e("Caught exception when showing site detail - this is possibly related to APPM-4584 and should not normally happen");
    }
  }

  private void showSiteOnMap(final Site site) {
    Timber.d("Showing site on map:%s", site);

    // Site, location and key must all be present; otherwise only an error is logged.
    if (site != null && site.getLocation() != null && site.getSiteKey() != null) {
      final Location location = site.getLocation();
      final String siteKey = site.getSiteKey();
      final float zoom = ConfigurationUtils.getResFloat(getAct(), R.dimen.fragment_sitelocator_map_search_zoom, DEFAULT_SEARCH_ZOOM);
      // Centres on the site at the search zoom with no tilt or bearing.
      final CameraUpdate camUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), zoom, 0.0f, 0.0f));
      Timber.d("Camera update >>>");

      this.mapView.getMapAsync(new OnMapReadyCallback() {
        public void onMapReady(GoogleMap map) {
          map.animateCamera(camUpdate);
        }
      });

      ClusterableSite clusterableSite = getClusterableSite(siteKey);

      // A search result may be missing from the cached sites; it is added as a cluster item so it
      // gets a marker, and cluster() re-renders.
      if (clusterableSite == null) {
        Timber.d("Search found a site that does not exist in our clusters site list!!! Adding it in...");
        clusterableSite = ClusterableSite.get(site);

        if (clusterableSite != null) {
          clusterableSites.add(clusterableSite);
          clusterManager.addItem(clusterableSite);
          clusterManager.cluster();
        }
      }

      if (clusterableSite != null) {
        setMarkerStateForClusterableSite(clusterableSite);
      }
    }
    else {
      Timber.e("Cannot show site on map as site is null or location is null or site key is null!");
    }
  }

  /**
   * Slides the panel up so the description and the save buttons sit at the bottom of the screen.
   * The current Y is compared exactly, via BigDecimal values, against the anchor, and the
   * animation is skipped only when they are equal.
   */
  public void anchorSlidingPanel(final float anchor) {
    Timber.d("Anchoring sliding panel now to anchorY: " + anchor + " ui thread:" + ViewUtils.isOnUiThread());

    final BigDecimal compareY = BigDecimal.valueOf(slidePanelContainer.getY());
    final BigDecimal toY = BigDecimal.valueOf(anchor);

    if (compareY.compareTo(toY) != 0) {
      getAct().hideBottomMenu();
      siteDetailFragment.disableScroll();

      // The save container is placed below the description using buttonY as its top margin,
      // undoing the bottom alignment set by expandSlidingPanel.
      final RelativeLayout.LayoutParams saveContainerLP = (RelativeLayout.LayoutParams) siteDetailFragment.getSaveContainer().getLayoutParams();
      saveContainerLP.removeRule(RelativeLayout.ALIGN_BOTTOM);
      saveContainerLP.topMargin = (int) buttonY;
      siteDetailFragment.getSaveContainer().setLayoutParams(saveContainerLP);
      final double saveButtonContainerHeight;

      // In full-screen mode a fixed offset of 56 minus the status bar height is used; otherwise
      // the measured save container height, e.g. anchor 1540 with a 150 px container targets Y
      // 1390.
      if (getIsFullScreen()) {
        saveButtonContainerHeight = BOTTOM_MENU_HEIGHT - statusBarHeight;
      }
      else {
        saveButtonContainerHeight = siteDetailFragment.getSaveContainer().getHeight();
      }

      final double animateToY = (anchor - saveButtonContainerHeight);

      slidePanelContainer.animate().y((float) animateToY)
          .setDuration(200)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);

              // Setting Y again at the end keeps the final position exact after the animation.
              if (slidePanelContainer != null) {
                slidePanelContainer.setY((float) animateToY);
              }
            }
          });
    }
    else {
      Timber.d("Already anchored");
    }
  }

  public void clickFullScreenCloseButton() {
    // Leaves full-window mode before popping, so the previous screen is not left in it.
    ViewUtils.disableFullWindow(getAct());
    getAct().getSupportFragmentManager().popBackStackImmediate();
  }

  /**
   * Expands the panel to cover the screen from Y 0. The expanded state becomes active only when
   * showSiteDetail runs at the animation end.
   */
  public void expandSlidingPanel() {

    if (this.showingSiteFullScreen) {
      /**
       * Just push the panel to the top as it is already fullscreen
       */

      slidePanelContainer.setY(0);
    }
    else {
      // In the expanded state the close button and the site image both act like back, which
      // collapses the panel to its anchor through onBackPressed.
      siteDetailFragment.getCloseImageButton().setVisibility(View.VISIBLE);
      siteDetailFragment.getCloseImageButton().setOnClickListener(null);
      siteDetailFragment.getCloseImageButton().setOnClickListener(v -> onBackPressed());
      siteDetailFragment.siteImage.setOnClickListener(null);
      siteDetailFragment.siteImage.setOnClickListener(v -> onBackPressed());
      // The fab is made unclickable because it is faded out behind the expanded panel;
      // hideSlidingPanel makes it clickable again.
      fab.setClickable(false);

      final RelativeLayout.LayoutParams saveContainerLP = (RelativeLayout.LayoutParams) siteDetailFragment.getSaveContainer().getLayoutParams();
      saveContainerLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

      if (currentSlidingPanelSite != null) {
        final float height;

        height = 0;
        Timber.d("Expanding sliding panel to: %s", height);
        final AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(ANIMATION_SPEED);
        animation.setFillAfter(true);
        fab.startAnimation(animation);

        slidePanelContainer.animate().y(height)
            .setDuration(ANIMATION_SPEED)
            .withEndAction(() -> siteDetailFragment.enableScroll())
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // showSiteDetail is called before the Y is set to 0, because it parks the panel at
                // the screen height, and the next line must win.
                showSiteDetail(currentSlidingPanelSite);

                if (slidePanelContainer != null) {
                  slidePanelContainer.setY(height);
                  slidePanelContainer.setVisibility(View.VISIBLE);
                }
              }
            });

        // Switches the detail list to its expanded format and rebinds item 0; hideSlidingPanel
        // reverses this.
        siteDetailFragment.showSlidingFormat = false;
        if (siteDetailFragment.recyclerView.getAdapter() != null && siteDetailFragment.recyclerView.getAdapter().getItemCount() > 1) {
          siteDetailFragment.recyclerView.getAdapter().notifyItemChanged(0);
        }

        final AlphaAnimation searchAnimation = new AlphaAnimation(1, 0);
        searchAnimation.setDuration(ANIMATION_SPEED);
        searchAnimation.setFillAfter(false);
        searchAnimation.setAnimationListener(new Animation.AnimationListener() {
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            floatingSearchView.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });
        floatingSearchView.startAnimation(searchAnimation);
        siteDetailFragment.setSlidingFormatExpanded(true);
        // A fresh layout manager is kept in a field so TouchableWrapper can check whether the
        // first item is fully visible before allowing swipe-to-close.
        recyclerViewLayoutManager = new LinearLayoutManager(siteDetailFragment.recyclerView.getContext());
        siteDetailFragment.recyclerView.setLayoutManager(recyclerViewLayoutManager);
      }
      else {
        Timber.d("Expanding panel, but current sliding panel site is somehow null, cannot expand!");
      }
    }
  }

  /**
   * A tapped site marker: the site goes into the sliding panel, its marker is selected and the map
   * moves to it.
   */
  void onClusterItemClicked(GoogleMap googleMap, ClusterableSite clusterableSite) {
    Timber.d("Cluster item clicked:%s", clusterableSite);
    setSiteToSlidingPanel(clusterableSite.getSite());
    setMarkerStateForClusterableSite(clusterableSite);
    // newLatLng keeps the current zoom and only recentres on the site.
    googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(clusterableSite.getSite().getLocation().getLatitude(), clusterableSite.getSite().getLocation().getLongitude())));
  }

  @Override
  public String getActionBarTitle() {
    return getThemeString(R.string.EE_EDIT_ACCOUNT_SEARCH_PLACEHOLDER);
  }

  @Override
  public Integer getStatusBarColor() {
    return ThemeHolder.Companion.get(getContext()).color(ThemeHolder.ThemeColor.statusBarColor);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onViewCreated, so the panel and map view fields initMap uses are already set; the
    // saved state is forwarded to MapView.onCreate.
    initMap(savedInstanceState);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Screen metrics taken here set the off-screen Y and the swipe threshold; without a window
    // manager they stay zero and display stays null.
    final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    this.displayMetrics = new DisplayMetrics();
    Display display = null;

    if (windowManager != null) {
      display = windowManager.getDefaultDisplay();
      display.getMetrics(this.displayMetrics);
    }

    this.display = display;
  }

  @Override
  public boolean onBackPressed() {
    // Back is handled one step at a time: first the site panel, then the search results, then a
    // registration in progress, and only then the default behaviour. Returning true means the
    // press was consumed.
    if (showingSiteFullScreen || getApp().getPreferences().getMapLastSite() != null) {
      hideSlidingPanel();
      return true;
    } else {
      // Clearing the last site here, outside pickup mode, stops a stale selection from being
      // restored or re-highlighted.
      if (!isPickupSiteInstance()) {
        getApp().getPreferences().setMapLastSite(null);
      }

      if (this.searchResultsExpanded) {
        hideSearchResultsPanel();
        floatingSearchView.clearFocus();

        return true;
      } else if (getApp().getPreferences().isInTheMiddleOfFacebookRegistration() || getApp().getPreferences().isInTheMiddleOfGoogleRegistration() || RegisterFragment.shouldRestoreFragmentState()) {
        getNavigator(SiteLocatorFragmentNavigator.class).onSiteBackPressed();
        return true;
      } else {
        return super.onBackPressed();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Timber.d("OnCreate()");
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // The handler must exist before onResume posts the delayed marker message and before the cache
    // observer fires.
    backgroundHandler = new GenerateMarkersHandler(this);
    // Display attributes come from the arguments, with a default instance when none were stored.
    displayAttributes = BundleUtils.withDefault(BundleUtils.nullSafe(getArguments()).getParcelable(KEY_DISPLAYATTRIBUTES), DisplayAttributes.newInstance());
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Timber.d("OnCreateView()");
    final View view = inflater.inflate(R.layout.fragment_sitelocator, container, false);

    // The wrapper becomes the fragment's root view, so its dispatchTouchEvent sees every touch
    // before the map and the panel.
    this.wrapper = new TouchableWrapper(getAct());
    this.wrapper.setFragment(this);

    Timber.d("Adding touchable wrapper view now ");
    this.wrapper.addView(view);

    this.mapView = view.findViewById(R.id.fragment_sitelocator_mapview);
    this.slidePanelContainer = view.findViewById(R.id.fragment_sitelocator_slideuppanel);
    this.slidePanelContainer.setBackgroundColor(ThemeHolder.Companion.get(getContext()).color(ThemeHolder.ThemeColor.cardBase));

    view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
      @Override
      public void onWindowFocusChanged(boolean hasFocus) {

        // When the window loses focus with the panel expanded, the fab is made fully transparent,
        // so it doesn't reappear behind the expanded panel.
        if (!hasFocus) {

          if (showingSiteFullScreen) {
            fab.setAlpha(0f);
          }
        }
      }
    });

    return this.wrapper;
  }

  /*
   * Called when the Fragment's view has been detached.
   */
  @Override
  public void onDestroyView() {
    // References are released so the view tree and map can be collected; MapView.onDestroy ends
    // its lifecycle. The cache observer is removed earlier, in onPause.
    super.onDestroyView();
    searchedSiteList.clear();
    slidePanelContainer = null;

    if (clusterManager != null) {
      clusterManager.clearItems();
      clusterManager = null;
    }

    clusterRenderer = null;

    if (mapView != null) {
      mapView.removeAllViews();
      mapView.onDestroy();
      mapView = null;
    }

    map = null;

    siteDetailBackdrop = null;

    fab = null;

    wrapper = null;

    if (floatingSearchView != null) {
      floatingSearchView.setOnQueryChangeListener(null);
      floatingSearchView.setOnFocusChangeListener((View.OnFocusChangeListener) null);
      final View floatSearchBack = floatingSearchView.findViewById(R.id.left_action);
      if (floatSearchBack != null) {
        floatSearchBack.setOnClickListener(null);
      }
      floatingSearchView = null;
    }

    slidingSearchPanelContainer = null;
    recyclerViewLayoutManager = null;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // The display is dropped with the context it came from; displayMetrics is kept.
    this.display = null;
  }

  @Override
  public void onLowMemory() {
    Timber.d("OnLowMemory()");
    super.onLowMemory();

    if (this.mapView != null) {
      Timber.d("mapView onLowMemory()");
      // MapView requires the low-memory callback to be forwarded to it.
      this.mapView.onLowMemory();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    Timber.d("OnPause()");

    // Removing the observer stops marker rebuilds while paused; onResume re-registers it and
    // schedules a rebuild itself.
    getApp().getDisplayableCache().removeObserver(this.dispCacheObserver);

    if (this.mapView != null) {
      Timber.d("mapView onPause()");
      this.mapView.onPause();
    }

    hideKeyboard();
  }

  @Override
  public void onResume() {
    super.onResume();
    Timber.d("onResume()");
    showNoConnectionError();
    Timber.d("Nav bar size:%s", ViewUtils.getNavigationBarSize(getAct()));
    // Re-registers before requesting sites, so the update from a new search is observed.
    getApp().getDisplayableCache().addObserver(this.dispCacheObserver);

    // Read on every resume, because showSiteDetail may have changed the argument since creation.
    this.useLastSavedLocation = BundleUtils.nullSafe(getArguments()).getBoolean(KEY_USE_LAST_SAVED_LOCATION, false);

    Timber.d("useLastSavedLocation:%s", this.useLastSavedLocation);

    Timber.d("OnResume()");

    if (mapView != null) {
      Timber.d("mapView onResume()");
      mapView.onResume();
    }

    if (getIsFullScreen()) {
      ViewUtils.enableFullWindow(getAct());
    }
    else {
      ViewUtils.disableFullWindow(getAct());
    }

    List<Site> sites = getApp().getDisplayableCache().getSites();

    // With an empty cache a search is requested; otherwise markers are rebuilt after 1000 ms, and
    // generateMarkers removes any duplicate messages posted in the meantime.
    if (sites.isEmpty()) {
      getApp().executeSearchForSites(null);
    } else {
      backgroundHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_GENERATE_MARKERS, 1000);
    }

    String selectedSiteKey;
    Site selectedSite = null;

    // In normal mode the last map site is restored, but onStop clears that preference, so it
    // survives only a pause; in pickup mode the favourite key is used instead.
    if (!isPickupSiteInstance()) {
      selectedSiteKey = getApp().getPreferences().getMapLastSite();
    } else {

      if (getFavouriteSiteKey() != null) {
        selectedSiteKey = getFavouriteSiteKey();
      } else {
        selectedSiteKey = null;
      }
    }

    if (selectedSiteKey != null) {

      // The key is looked up only among cached sites; a key that is not cached restores nothing.
      for (Site site : sites) {
        if (site.getSiteKey().equals(selectedSiteKey)) {
          selectedSite = site;
          break;
        }
      }

      final Site theSelectedSite = selectedSite;

      if (selectedSite != null) {
        /**
         * Show the selected site after a short delay
         */

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
          @Override
          public void run() {
            showSiteOnMap(theSelectedSite);
            setSiteToSlidingPanel(theSelectedSite);
          }
        }, 100);
      }
    }
    else if (this.currentSlidingPanelSite != null) {

      if (!this.showingSiteFullScreen) {
        Timber.d("Current sliding panel site is not null, showing site on map");
        setSiteToSlidingPanel(this.currentSlidingPanelSite);
      }
      else {

        if (this.siteDetailFragment != null) {
          this.siteDetailFragment.recyclerView.enableScroll();
          getAct().hideBottomMenu();
        }
      }
    }

    setHasOptionsMenu(true);
    getAct().getActionBarHelper().setToggle(this.toolbar, false);
    getAct().supportInvalidateOptionsMenu();
    // The search query and focus are cleared on each resume, so the results panel doesn't reopen
    // with stale text.
    floatingSearchView.clearQuery();
    floatingSearchView.clearSearchFocus();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Timber.d("OnSaveInstanceState()");
    super.onSaveInstanceState(outState);

    if (this.mapView != null) {
      Timber.d("mapView onSaveInstanceState()");
      // Forwards state to MapView so it can restore the camera and its own state in onCreate.
      this.mapView.onSaveInstanceState(outState);
    }
  }

  /**
   * Called when the site detail description height is obtained. Used to anchor the sliding panel.
   *
   * @param height - height in pixels
   */
  public void onSiteDetailDescriptionHeightObtained(final float height) {
    Timber.d("onSiteDetailDescription height obtained: %s", height);

    if (this.currentSlidingPanelSite != null) {
      final Context context = getContext();
      int top = 0;

      // The status bar height is subtracted only on displays without a notch, e.g. a 2000 px
      // screen, a 400 px description and a 60 px status bar give an anchor of 1540.
      if (context != null && !ViewUtils.hasNotch(getAct())) {
        top = ViewUtils.getStatusBarHeight(context);
      }

      this.anchor = (this.displayMetrics.heightPixels - height - top);
      // The drag start is aligned with the anchor, so TouchableWrapper's ±50 px expand and hide
      // thresholds are measured from it until the next ACTION_DOWN.
      this.slidePanelContainerStartY = anchor;
      buttonY = height;

      Timber.d("Anchroing sliding panel to: " + height + " site:" + this.currentSlidingPanelSite);
      // Ignored when no site is in the panel, since a height report without a site would anchor an
      // empty panel.
      anchorSlidingPanel(this.anchor);
    }
    else {
      Timber.d("Ignoring as sliding panel site is null");
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Clearing the last site on stop means a later resume in normal mode doesn't reselect it.
    getApp().getPreferences().setMapLastSite(null);
  }

  @Override
  public void onSwipeRefresh() {
    Timber.d("Refresh not supported or handled in site view!");
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Timber.d("onViewCreated()");
    this.setSwipeRefreshEnabled(false);

    this.floatingSearchView = (FloatingSearchView) view.findViewById(R.id.search_view);
    this.floatingSearchView.setOnQueryChangeListener(this.searchListener);
    // Gaining focus opens the results panel; losing focus does nothing here, and the panel closes
    // through back handling or the back arrow.
    this.floatingSearchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
      @Override
      public void onFocus() {
        expandSearchResultsPanel();
      }

      @Override
      public void onFocusCleared() {
      }
    });

    final View floatSearchBack = this.floatingSearchView.findViewById(R.id.left_action);

    // The back arrow toggles focus: when focused it clears the text and hides the results,
    // otherwise it focuses the search and so opens the results.
    floatSearchBack.setOnClickListener(v -> {
      // Back arrow in the floating search view is pressed
      if (floatingSearchView.isSearchBarFocused()) {
        floatingSearchView.setSearchFocused(false);
        floatingSearchView.setSearchText(null);
        hideSearchResultsPanel();
      }
      else {
        floatingSearchView.setSearchFocused(true);
      }
    });

    this.floatingSearchView.setDimBackground(false);
    this.fab = view.findViewById(R.id.fab);

    // The fab recentres on the last known device location at zoom 12.8; with no location the
    // camera stays put.
    this.fab.setOnClickListener(v -> mapView.getMapAsync(map -> {
      Location location = getApp().getLastKnownLocation();
      if (location != null) {
        map.animateCamera(CameraUpdateFactory.newCameraPosition(
            new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))
                .zoom(12.8f)
                .build()));
      }
    }));

    this.siteDetailBackdrop = view.findViewById(R.id.fragment_sitelocator_detailbackdrop);
    this.siteDetailBackdrop.setVisibility(View.GONE);

    if (getApp() != null) {
      ViewGroup.LayoutParams params = siteDetailBackdrop.getLayoutParams();
      // The backdrop height follows the configured aspect ratio of the screen width; it is skipped
      // when no display was found in onAttach.
      if (params != null && display != null) {
        params.height = (int) ViewUtils.aspectHeightForRatio(getApp().getDisplayableCache().getConfiguration().getAspectRatio(), display);
      }
    }

    setActionToggleState(toolbar, shouldShowActionBarToggleHomeAsUp());
    initSlidingSearchPanelContainer(view);

    // In full-screen mode the search view is moved down below the status bar, and the panel's
    // height shrinks by the bottom menu height and the status bar height.
    if (getIsFullScreen()) {
      final Context context = getContext();

      if (context != null) {
        statusBarHeight = ViewUtils.getStatusBarHeight(context);
      }

      final RelativeLayout.LayoutParams floatingSearchViewLP = (RelativeLayout.LayoutParams) this.floatingSearchView.getLayoutParams();
      floatingSearchViewLP.topMargin += statusBarHeight;
      this.floatingSearchView.setLayoutParams(floatingSearchViewLP);

      final CoordinatorLayout.LayoutParams slidePanelContainerLP = (CoordinatorLayout.LayoutParams) this.slidePanelContainer.getLayoutParams();
      slidePanelContainerLP.height -= BOTTOM_MENU_HEIGHT;
      slidePanelContainerLP.height -= statusBarHeight;
      this.slidePanelContainer.setLayoutParams(slidePanelContainerLP);

      this.closeBtn = view.findViewById(R.id.close_btn);
      this.closeBtn.setVisibility(View.VISIBLE);
      this.closeBtn.setOnClickListener(v -> clickFullScreenCloseButton());

    }
  }

  @Override
  public boolean shouldShowActionBarToggleHomeAsUp() {
    return false;
  }

  public void select(Marker m) {
    // A green default pin marks the selected site; unselect restores the default pin.
    m.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
  }

  public void unselect(Marker m) {
    m.setIcon(BitmapDescriptorFactory.defaultMarker());
  }

  /**
   * Callbacks to the host; in this class onSitePicked is called for a tapped pickup panel, and
   * onSiteBackPressed for back during a social or restorable registration.
   */
  public interface SiteLocatorFragmentNavigator {
    void onSiteLocatorSiteDetailClicked(final Site site, boolean showNavigate);
    void onSiteLocatorNavigateToSiteClicked(final Site site);
    void onSitePicked(final Site site);
    void onSiteBackPressed();
  }

  /**
   * Holds a weak reference to the fragment and regenerates its markers when a message is received.
   */
  public static class GenerateMarkersHandler extends Handler {
    /**
     * A weak reference, so queued messages don't keep a destroyed fragment alive; a cleared
     * reference makes messages no-ops.
     */
    private final WeakReference<SiteLocatorFragment> siteLocatorFragmentRef;

    public GenerateMarkersHandler(SiteLocatorFragment fragment) {
      super(Looper.getMainLooper());
      siteLocatorFragmentRef = new WeakReference<>(fragment);
    }

    public void handleMessage(@NonNull Message msg) {
      try {
        SiteLocatorFragment fragment = siteLocatorFragmentRef.get();
        if (fragment != null) {
          WhiteLabelApplication app = fragment.getApp();
          if (app != null) {
            // Passes a copy of the cache's site list, so generateMarkers iterates a snapshot. Any
            // exception from the rebuild is logged and not rethrown.
            fragment.generateMarkers(new ArrayList<>(app.getDisplayableCache().getSites()));
          }
        }
      } catch (Exception e) {
        Timber.e(e,"Got exception when generating markers:");
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  public class TouchableWrapper extends FrameLayout {
    /**
     * Tap tolerance in pixels: an up within 3 px of the down on both axes counts as a tap.
     */
    private static final int RADIUS = 3;
    /**
     * Set by setFragment right after construction; dispatchTouchEvent reads it without a null
     * check, so it must be set before the first touch.
     */
    private WeakReference<SiteLocatorFragment> fragmentRef;
    /**
     * Recorded on ACTION_DOWN with the status bar height added, and reduced by it again on
     * ACTION_UP before the tap distance is measured.
     */
    private Point touchDown;
    private boolean ignoreTouches = false;

    public TouchableWrapper(Context context) {
      super(context);
    }

    public TouchableWrapper(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public TouchableWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TouchableWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Watches each event to drive the slide-up panel and detect taps, but still dispatches it to
     * children, so map gestures keep working; only a move while interceptTouch is set returns
     * false without dispatching.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
      SiteLocatorFragment fragment = this.fragmentRef.get();
      final FrameLayout slidingView = SiteLocatorFragment.this.slidePanelContainer;
      final FloatingSearchView searchView = SiteLocatorFragment.this.floatingSearchView;
      boolean isOverSearchView = false;

      if (searchView != null) {
        final Rect hit = new Rect();
        searchView.getHitRect(hit);

        isOverSearchView = hit.contains((int) event.getX(), (int) event.getY());
      }

      if (fragment != null) {

        // Touching anywhere outside the search view clears its focus.
        if (!isOverSearchView && searchView != null && searchView.hasFocus()) {
          searchView.clearFocus();
        }

        if (slidingView != null) {
          final Rect hitRect = new Rect();

          slidingView.getHitRect(hitRect);

          switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

              // While expanded, a downward drag of more than an eighth of the screen height closes
              // the panel if the list is scrolled to its first item, e.g. 250 px on a 2000 px
              // screen.
              if (SiteLocatorFragment.this.showingSiteFullScreen) {
                final float distDragged = event.getY() - touchDown.y;
                final float swipeThreshold = SiteLocatorFragment.this.displayMetrics.heightPixels / 8f;

                if (distDragged > swipeThreshold
                    && !SiteLocatorFragment.this.hidingSlidingPanel
                    && !SiteLocatorFragment.this.swipeHidingSlidingPanel
                    && SiteLocatorFragment.this.recyclerViewLayoutManager != null
                    && SiteLocatorFragment.this.recyclerViewLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                  SiteLocatorFragment.this.swipeHidingSlidingPanel = true;
                  SiteLocatorFragment.this.hideSlidingPanel();
                }

                return super.dispatchTouchEvent(event);
              }

              if (SiteLocatorFragment.this.interceptTouch) {
                return false;
              }
              else if (hitRect.contains((int) event.getX(), (int) event.getY()) && !isPickupSiteInstance()) {
                final float oldY = fragment.slidePanelContainerOldY;
                final float newY = event.getY();
                final float yDiff = Math.abs(oldY - newY);
                final float newSlidingViewY = slidingView.getY();

                if (newY < oldY) {
                  slidingView.setY((BigDecimal.valueOf(newSlidingViewY).subtract(BigDecimal.valueOf(yDiff))).floatValue());
                }
                else {
                  slidingView.setY((BigDecimal.valueOf(newSlidingViewY).add(BigDecimal.valueOf(yDiff))).floatValue());
                }

                slidingView.invalidate();

                fragment.slidePanelContainerOldY = newY;
                final float oldStartY = fragment.slidePanelContainerStartY;

                // Moving more than 50 px above the drag start expands the panel, more than 50 px
                // below hides it, and anything in between snaps it back to the anchor.
                if (newY < (oldStartY - 50)) {
                  Timber.d("Expanding sliding panel now!!!");
                  this.ignoreTouches = true;
                  fragment.expandSlidingPanel();
                }
                else if (newY > (oldStartY + 50)) {
                  Timber.d("Hiding sliding panel now!!!");
                  this.ignoreTouches = true;
                  fragment.hideSlidingPanel();
                }
                else {
                  anchorSlidingPanel(anchor);
                }
              }

              break;

            case MotionEvent.ACTION_DOWN:
              Timber.d("Map is touched DOWN");
              // The down point is stored with the status bar height added; the panel drag fields
              // are set from the raw event Y.
              touchDown = new Point((int) event.getX(), (int) event.getY() + ViewUtils.getStatusBarHeight(getContext()));
              fragment.slidePanelContainerOldY = event.getY();
              fragment.slidePanelContainerStartY = event.getY();

              break;

            case MotionEvent.ACTION_UP:
              Timber.d("Map is touched UP");

              if (SiteLocatorFragment.this.interceptTouch) {
                SiteLocatorFragment.this.interceptTouch = false;
              }
              else {
                // The status bar offset is removed before the distances are measured, so a still
                // finger yields differences near zero.
                touchDown.y -= ViewUtils.getStatusBarHeight(getContext());
                final float xDiff = Math.abs(touchDown.x - event.getX());
                final float yDiff = Math.abs(touchDown.y - event.getY());

                Timber.d("xDiff:" + xDiff + " yDiff:" + yDiff);

                if (xDiff < RADIUS && yDiff < RADIUS) {
                final Rect mapViewHitRect = new Rect();
                final FrameLayout currentMapView = SiteLocatorFragment.this.mapView;

                if (currentMapView != null) {
                  currentMapView.getHitRect(mapViewHitRect);
                }

                final Rect fabHitRect = new Rect();
                final ImageButton fab = fragment.fab;

                if (fab != null) {
                  fab.getHitRect(fabHitRect);
                }

                final Rect saveButtonsRect = new Rect();

                // The save container's global rect is shifted up by the status bar height to match
                // this view's coordinates; taps there are left to the buttons.
                if (SiteLocatorFragment.this.siteDetailFragment != null && SiteLocatorFragment.this.siteDetailFragment.getSaveContainer() != null) {
                  SiteLocatorFragment.this.siteDetailFragment.getSaveContainer().getGlobalVisibleRect(saveButtonsRect);
                }

                saveButtonsRect.top -= ViewUtils.getStatusBarHeight(getContext());
                saveButtonsRect.bottom -= ViewUtils.getStatusBarHeight(getContext());

                // Taps on the fab or the save buttons are only logged; their own click listeners
                // handle them.
                if (fabHitRect.contains((int) event.getX(), (int) event.getY())) {
                  Timber.d("Clicked main floating action button");
                }
                else if (saveButtonsRect.contains((int) event.getX(), (int) event.getY())) {
                  Timber.d("Navigate/call buttons");
                }
                else {

                    if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                      Timber.d("Clicked slide up panel!");

                      // In pickup mode a tap on the panel picks its site through the navigator, or
                      // hides the panel when no site is set; otherwise the tap expands the panel.
                      if (isPickupSiteInstance()) {

                        if (SiteLocatorFragment.this.currentSlidingPanelSite != null) {
                          final WhiteLabelMainActivity act = getAct();

                          if (act != null) {
                            act.getNavigator().onSitePicked(SiteLocatorFragment.this.currentSlidingPanelSite);
                          }
                        }
                        else {
                          fragment.hideSlidingPanel();
                        }
                      }
                      else {
                        fragment.expandSlidingPanel();
                      }
                    }
                    else if (mapViewHitRect.contains((int) event.getX(), (int) event.getY())) {
                      Timber.d("Clicked map!");
                      /**
                       * Not handled here as we don't want all the map touches to come through!
                       */
                    }
                  }
                }
                else {
                  Timber.d("Touch out of focus, not handling separately");
                }
              }
              break;
          }
        } else {
          Timber.d("No reference to site locator fragment or ignoring touches");
        }
      }

      return super.dispatchTouchEvent(event);
    }

    public void setFragment(SiteLocatorFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }
  }

  public class CameraChangeDelegatingListener implements GoogleMap.OnCameraIdleListener {
    /**
     * Copy-on-write, so iterating in onCameraIdle is not disturbed by an add during dispatch;
     * addIfAbsent stops a listener from being called twice.
     */
    private final CopyOnWriteArrayList<GoogleMap.OnCameraIdleListener> cameraChangeListeners = new CopyOnWriteArrayList<GoogleMap.OnCameraIdleListener>();

    private CameraChangeDelegatingListener() {

    }

    public void add(GoogleMap.OnCameraIdleListener listener) {
      this.cameraChangeListeners.addIfAbsent(listener);
    }

    public void onCameraIdle() {
      for (GoogleMap.OnCameraIdleListener listener : this.cameraChangeListeners) {
        listener.onCameraIdle();
      }
    }
  }

  public class ClusterableSiteClusterRenderer extends DefaultClusterRenderer<ClusterableSite> {
    public ClusterableSiteClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterableSite> clusterManager) {
      super(context, map, clusterManager);
    }

    @Override
    public void onBeforeClusterItemRendered(ClusterableSite clusterableSite, MarkerOptions markerOptions) {
      super.onBeforeClusterItemRendered(clusterableSite, markerOptions);

      if (isAdded()) {
        final Site site = clusterableSite.getSite();
        final Location location = site.getLocation();
        final String name = site.getName();

        if (location != null) {
          markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
          markerOptions.title(name);
          markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
        }
      }
    }

    @Override
    public void onClusterItemRendered(ClusterableSite clusterableSite, Marker marker) {
      super.onClusterItemRendered(clusterableSite, marker);

      WhiteLabelApplication app = getApp();
      if ( app != null && getApp().getPreferences() != null) {
        String mapLastSite = getApp().getPreferences().getMapLastSite();

        if ( mapLastSite != null && clusterableSite.getSite() != null && !isPickupSiteInstance()) {
          if (clusterableSite.getSite().getSiteKey().equals(mapLastSite)) {
            select(marker);
          }
        } else if (getFavouriteSiteKey() != null && clusterableSite.getSite() != null) {
          if (clusterableSite.getSite().getSiteKey().equals(getFavouriteSiteKey())) {
            select(marker);
          }
        }
      }
    }
  }
}
