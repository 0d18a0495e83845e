/*
 * Fills a SiteDisplayViewHolder from a PodifiResourceDisplayable with title, address, distance and
 * image. Callers inflate a holder with holder() and then call the static populate(). That method
 * returns null, leaving the views as they were, unless the fragment is a BaseFragment with an
 * attached activity and the displayable is non-null. The image view is sized to a third of the
 * screen width, with its height set by the configured aspect ratio. GIF URLs are loaded through
 * the application context, and other images through the fragment. Both requests carry the device
 * user agent.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.sdk.model.Site;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Class responsible for populating views associated with {@link com.vallera.podifi.android.sdk.model.Resource}
 * entities
 * 
 *
 */
public class SiteResourceDisplayableViewPopulator {

  /**
   * Read again at load time; if the fragment has been collected, only GIF images can still load.
   */
  private final WeakReference<Fragment>   fragmentWeakRef;
  private final SiteDisplayViewHolder     viewHolder;
  /**
   * Taken from the fragment's activity once and used for the distance text, the user agent, the
   * aspect ratio and the screen size.
   */
  private final WhiteLabelApplication     application;


  private SiteResourceDisplayableViewPopulator(SiteDisplayViewHolder viewHolder,
                                               Fragment fragment){
    this.viewHolder = viewHolder;
    this.fragmentWeakRef = new WeakReference<>(fragment);
    // getActivity() must be non-null here; get() only calls this constructor after checkFragment
    // has confirmed that.
    this.application = (WhiteLabelApplication)fragment.getActivity().
                                                      getApplication();
  }

  // ------------------------------------------------> Utilities
  private static boolean checkFragment(Fragment fragment){
    // isAssignableFrom is true for BaseFragment itself and for any subclass of it.
    boolean baseFragmentCheck = BaseFragment.class.isAssignableFrom(
                                              fragment.getClass());
    boolean fragmentActivityNull = fragment.getActivity() == null;

    // Both conditions must hold, and the warning records each flag so the log shows which one
    // failed.
    boolean canProceed = baseFragmentCheck && !fragmentActivityNull;

    if(!canProceed){
      Timber.w("Cannot initialize podifi resource displayable view " +
              "populator, isBaseFragment: " +  baseFragmentCheck +
              " fragmentClass: " + fragment.getClass().getName() +
              " isFragmentActivityNull:" + fragmentActivityNull);

    }

    return canProceed;
  }

  private String distanceStr(WhiteLabelApplication application,
                             Location location){

    String distance = LocationUtils.
                                   distanceToLocation(application, location);
    // For a distance "1.2" and unit "km" this gives "1.2 km"; with no distance it returns null,
    // and the TextView then shows empty text.
    return distance != null ? distance + " "
                            + LocationUtils.distanceUnit(application) : null;
  }

  // ----------------------------------------------> Static Initializers
  private static SiteResourceDisplayableViewPopulator get(SiteDisplayViewHolder viewHolder,
                                                          PodifiResourceDisplayable displayable,
                                                          Fragment fragment) {

    // The view holder itself is not checked here; only the fragment and the displayable are.
    if(!checkFragment(fragment) || displayable == null) { return null; }

    return new SiteResourceDisplayableViewPopulator(viewHolder, fragment);
  }

  public static SiteDisplayViewHolder holder(LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot is false so the parent can use the layout params without the view being added
    // to it yet.
    return SiteDisplayViewHolder.get(inflater.inflate(R.layout.site_detail_card, parent, false));
  }

  public static SiteResourceDisplayableViewPopulator populate(SiteDisplayViewHolder viewHolder,
                                                               PodifiResourceDisplayable displayable,
                                                               Fragment fragment, int position) {
    SiteResourceDisplayableViewPopulator populator =
                                                   get(viewHolder, displayable,
                                                            fragment);
    // On null the holder's views keep whatever they showed before, so callers must handle a null
    // return.
    if(populator == null){ return null; }

    return populator.populate(displayable);
  }

  // ---------------------------------------------> Implementation
  /** Screen size for aspect ratio */
  private Point getScreenSize(){
    WindowManager windowManager = (WindowManager)
            application.getSystemService(Context.WINDOW_SERVICE);

    Point size = new Point();
    // getSize fills the point with the display's width and height in pixels.
    windowManager.getDefaultDisplay().getSize(size);

    return size;
  }

  public SiteDisplayViewHolder getViewHolder(){ return viewHolder; }

  public void setOnClickListener(View.OnClickListener listener){
    // Sets the listener on the card's root view, so a tap anywhere on the card triggers it.
    viewHolder.view.setOnClickListener(listener);
  }
  /** Populate view elements
   *  @param displayable
   *
   * @return This {@link SiteResourceDisplayableViewPopulator} instance
  */
  private SiteResourceDisplayableViewPopulator populate(PodifiResourceDisplayable displayable){
    //Set image visibility by default
    viewHolder.imageView.setVisibility(View.VISIBLE);
    //Obtain fragment from weak reference
    Fragment fragment = fragmentWeakRef.get();
    //Set image aspect ratio
    setImageHeight();

    // The display site, when set, replaces this site for every field below.
    Site site = displayable.getSite();

    //Prefer the display site when present
    if(displayable.getDisplaySite() != null){ site = displayable.getDisplaySite(); }

    String imageUrl = site.getImageUrl();
    //Title string
    String title = site.getName();
    //Distance string
    String distanceStr = distanceStr(application, site.getLocation());
    //Site address
    String siteAddress = "";
    //Build address string
    if(!TextUtils.isEmptyOrNull(site.getAddress().getAddressLineOne())){
      // Empty parts are skipped: "1 High St", "Leeds" and "LS1" give "1 High St, Leeds, LS1", and
      // a missing postcode gives "1 High St, Leeds".
      siteAddress += site.getAddress().getAddressLineOne();
    }

    if(!TextUtils.isEmptyOrNull(site.getAddress().getCity())){
      siteAddress += ", " + site.getAddress().getCity() ;
    }

    if(!TextUtils.isEmptyOrNull(site.getAddress().getPostCode())){
      siteAddress += ", " + site.getAddress().getPostCode();
    }

    //Set text views
    viewHolder.siteTitleText.setText(title);
    viewHolder.siteAddressText.setText(siteAddress);
    // A null distance string clears the distance text.
    viewHolder.siteDistanceText.setText(distanceStr);

    //Load image based on content type, if available
    if(imageUrl != null && !"".equals(imageUrl)) {

      // Any exception from building the URL or starting the load is logged and swallowed, so
      // binding the card still completes.
      try {

        // GIFs are checked first and use the application context, so they load even after the
        // fragment is gone; other images need the fragment.
        if (TextUtils.urlContainsGif(imageUrl)) {

          ImageUtils.loadAsGif(viewHolder.imageView.getContext().
                  getApplicationContext(), ImageUtils.urlWithHeader(application.getDeviceUserAgent(),
                  ImageUrl.scaleFullWidth(imageUrl)), viewHolder.imageView);
        } else if (fragment != null) {

          ImageUtils.loadImage(fragment,
                  ImageUtils.urlWithHeader(application.getDeviceUserAgent(),
                          ImageUrl.scaleFullWidth (imageUrl)), viewHolder.imageView);
        }

      } catch (Exception e) {

        Timber.w(e, "Exception thrown while trying to load displayable image");
      }

    } else {
      // Clears the image so a recycled holder does not keep showing the previous site's picture.
      viewHolder.imageView.setImageDrawable(null);
    }

    return this;
  }

  private void setImageHeight(){
    /**Image aspect ratio dependencies*/
    Point screenSize = getScreenSize();
    // On a 1080-pixel-wide screen with aspect ratio 1.5, the image is 360 wide and 240 high.
    double aspectPixelsW = screenSize.x / 3D;
    double aspectPixelsH = aspectPixelsW / application.getDisplayableCache().
                                                       getConfiguration().
                                                       getAspectRatio();

    Timber.d("AspectPixelsHeight: " + aspectPixelsH);

    ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
    // The params are changed in place, and the int casts cut off fractions, so 333.33 becomes 333.
    if (layoutParams != null) {
      layoutParams.height = (int) aspectPixelsH;
      layoutParams.width = (int) aspectPixelsW;
    }
  }
}
