/*
 * Fills one inflated resource card with an offer, loyalty scheme, site or other displayable: text,
 * distance, expiry, header image, action buttons and the save/delete floating button. Static
 * factories check the fragment and displayable, build a populator, run the private populate pass
 * and hand the populator back so callers can chain further setters. The populate pass resets the
 * holder, sizes the image from the screen width and the configured aspect ratio, and resolves the
 * nearest cached site. It then fills the views and finally sets up the opt-in button. Only the
 * fragment is held weakly; the application and view holder are held strongly for the populator's
 * lifetime.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseApiHandlingFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.sdk.model.Address;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Site;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class PodifiResourceDisplayableViewPopulator {

	/**
	 * Views of the card being filled; every setter writes into these.
	 */
	private final PodifiResourceDisplayableViewHolder viewHolder;
	/**
	 * Taken once at construction from the fragment's activity and used for themed strings, the
	 * displayable cache, location and accessibility.
	 */
	private final WhiteLabelApplication application;
	/**
	 * Held weakly so a populator kept by a list row does not keep a finished fragment alive;
	 * callers of get() must handle null.
	 */
	private final WeakReference<Fragment> fragmentWeakRef;
	/**
	 * The item used by setupOptinButton; populate receives the same object as a parameter.
	 */
	private final PodifiResourceDisplayable displayable;

	/**
	 * Reached only through get(), after checkFragment has confirmed the activity is non-null, so
	 * the cast and getApplication call here have an activity to work on.
	 */
	private PodifiResourceDisplayableViewPopulator(PodifiResourceDisplayableViewHolder viewHolder, PodifiResourceDisplayable displayable, Fragment fragment) {
		this.viewHolder = viewHolder;
		this.fragmentWeakRef = new WeakReference<>(fragment);
		this.application = (WhiteLabelApplication) fragment.getActivity().getApplication();
		this.displayable = displayable;
	}

	public PodifiResourceDisplayableViewHolder getViewHolder() {
		return viewHolder;
	}

	/**
	 * isAssignableFrom makes this true for BaseApiHandlingFragment and any subclass of it.
	 */
	private static boolean checkBaseApiHandlingFragment(Fragment fragment) {
		return BaseApiHandlingFragment.class.isAssignableFrom(fragment.getClass());
	}

	/**
	 * Passes only for a BaseFragment subclass that is still attached to an activity; otherwise it
	 * logs the class and which check failed, and returns false.
	 */
	private static boolean checkFragment(Fragment fragment) {
		boolean
			isBaseFragment = BaseFragment.class.isAssignableFrom(fragment.getClass()),
			isFragmentActivityNull = fragment.getActivity() == null,
			valid = isBaseFragment && !isFragmentActivityNull;

		if (!valid) {
			Timber.w("Cannot initialize podifi resource displayable view populator, isBaseFragment: " + isBaseFragment +
				" fragmentClass: " + fragment.getClass().getName() + " isFragmentActivityNull:" + isFragmentActivityNull);
		}

		return valid;
	}


	/**
	 * Returns something like "1.2 km" by joining the formatted distance and the unit with a space,
	 * or null when LocationUtils gives no distance, which the callers use to hide the view.
	 */
	private String distanceStr(WhiteLabelApplication application, Location location) {
		String distance = LocationUtils.distanceToLocation(application, location);
		return (distance != null) ? distance + " " + LocationUtils.distanceUnit(application) : null;
	}

	/**
	 * Returns null when the fragment check fails or the displayable is null, and the public
	 * populate entry points pass that null on to their callers.
	 */
	private static PodifiResourceDisplayableViewPopulator get(PodifiResourceDisplayableViewHolder viewHolder, PodifiResourceDisplayable displayable, Fragment fragment) {
		if (checkFragment(fragment) && displayable != null) {
			return new PodifiResourceDisplayableViewPopulator(viewHolder, displayable, fragment);
		} else {
			return null;
		}
	}

	/**
	 * Builds the address line from the configured field ids in order, skipping unknown ids and
	 * null values. Example: ids {"site.name","site.address.city"} with name "Mall" and city
	 * "Leeds" give "Mall, Leeds". A separator is added after every field that is not at the last
	 * index. Any exception, such as a null site or address, is logged and yields an empty string.
	 */
	private String getCustomisedCardFieldText(Site site, String[] cardFieldIds) {

		int lastIndex = cardFieldIds.length - 1;
		StringBuilder cardContentDisplay = new StringBuilder();

		//Log the exception but fail safely without crashing
		try {
			for (int i = 0; i < cardFieldIds.length; i++) {

				switch (cardFieldIds[i]) {
					case "site.name":
						if (site.getName() != null) {
							cardContentDisplay.append(site.getName());
							cardContentDisplay.append((i == lastIndex) ? "" : ", ");
						}
						break;
					case "site.address.addressline1":
						if (site.getAddress().getAddressLineOne() != null) {
							cardContentDisplay.append(site.getAddress().getAddressLineOne());
							cardContentDisplay.append((i == lastIndex) ? "" : ", ");
						}
						break;
					case "site.address.addressline2":
						if (site.getAddress().getAddressLineTwo() != null) {
							cardContentDisplay.append(site.getAddress().getAddressLineTwo());
							cardContentDisplay.append((i == lastIndex) ? "" : ", ");
						}
						break;
					case "site.address.city":
						if (site.getAddress().getCity() != null) {
							cardContentDisplay.append(site.getAddress().getCity());
							cardContentDisplay.append((i == lastIndex) ? "" : ", ");
						}
						break;
					case "site.address.postcode":
						if (site.getAddress().getPostCode() != null) {
							cardContentDisplay.append(site.getAddress().getPostCode());
							cardContentDisplay.append((i == lastIndex) ? "" : ", ");
						}
						break;
					default:
						break;
				}
			}

			return cardContentDisplay.toString();
		} catch (Exception e) {
			Timber.d("Exception caught while getting customised card field text: " + e);
		}

		return "";
	}

	/**
	 * Returns null for a date already past, the themed "today" string when under one day remains,
	 * and "N day(s) left" for 1 to 7 whole days. Beyond that it returns a short date. Example: 3.5
	 * days gives 3 days, so "3 " plus the plural string. Since whole days come from integer
	 * division, anything under 8 days still counts as 7.
	 */
	private static String getExpiryDateString(Context context, Date date) {

		long millisUntilExpiry = date.getTime() - new Date().getTime();

		if (millisUntilExpiry >= 0) {
			// 86400000 ms = one day
			if (millisUntilExpiry >= 86400000L) {
				if ((millisUntilExpiry / 86400000L) <= 7) {

					final String
						dayExpiry = TextUtils.getThemeString(context, R.string.EE_VALIDITY_DAY_LEFT),
						daysExpiry = TextUtils.getThemeString(context, R.string.EE_VALIDITY_DAYS_LEFT);

					int daysUntilUntilExpiry = (int) (millisUntilExpiry / 86400000L);

					// Only exactly one whole day takes the singular string.
					return daysUntilUntilExpiry + " " + ((daysUntilUntilExpiry == 1) ? dayExpiry : daysExpiry);
				} else {
					return TextUtils.getShortDateString(date);
				}
			} else {
				return TextUtils.getThemeString(context, R.string.EE_VALIDITY_TODAY);
			}
		} else {
			return null;
		}
	}

	/**
	 * Inflates the card layout without attaching it to the parent, leaving the parent to add the
	 * view itself.
	 */
	public static PodifiResourceDisplayableViewHolder holder(LayoutInflater inflater, ViewGroup viewGroup) {
		return PodifiResourceDisplayableViewHolder.get(inflater.inflate(R.layout.card_resource, viewGroup, false));
	}

	/**
	 * Sizes the image with position as the index for its width rule; see setImageHeight.
	 */
	public static PodifiResourceDisplayableViewPopulator populate(PodifiResourceDisplayableViewHolder viewHolder, PodifiResourceDisplayable displayable, Fragment fragment, int position) {
		PodifiResourceDisplayableViewPopulator item = get(viewHolder, displayable, fragment);
		return (item != null) ? item.populate(displayable, position, false) : null;
	}

	/**
	 * Passes isSiteDetails true, so the image uses the full screen width and the distance is
	 * measured to the nearest or display site.
	 */
	public static PodifiResourceDisplayableViewPopulator populateSiteDetailsOfferCard(PodifiResourceDisplayableViewHolder viewHolder, PodifiResourceDisplayable displayable, Fragment fragment) {
		PodifiResourceDisplayableViewPopulator populator = get(viewHolder, displayable, fragment);
		return (populator != null) ? populator.populate(displayable, 0, true) : null;
	}

	/**
	 * Shows or hides the content container together with its text view, so a null content
	 * collapses the whole block.
	 */
	public PodifiResourceDisplayableViewPopulator setContent(String content) {
		int vis = content != null ? View.VISIBLE : View.GONE;
		viewHolder.textViewContentContainer.setVisibility(vis);
		viewHolder.textViewContent.setVisibility(vis);
		viewHolder.textViewContent.setText(content);
		return this;
	}

	/**
	 * A non-null text is set and expanded with animation; when the expansion ends, the text is
	 * announced if spoken feedback is on. A null text only collapses the view and leaves its old
	 * text in place.
	 */
	public void setSupportContent(String content) {

		if (content != null) {
			viewHolder.textViewContentSupport.setVisibility(View.VISIBLE);
			viewHolder.textViewContentSupport.setText(content);

			AnimationUtils.expand(viewHolder.textViewContentSupport, new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (application.getAccessibilityHelper().isSpokenFeedbackEnabled()) {
						application.getAccessibilityHelper().announce(viewHolder.textViewContentSupport);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else {
			Animation.AnimationListener listener = new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			};

			AnimationUtils.collapse(viewHolder.textViewContentSupport, listener);
		}
	}

	/**
	 * Names the card's image for the shared-element transition into the detail page.
	 */
	public void setTransitionName(String transitionName) {
		androidx.core.view.ViewCompat.setTransitionName(viewHolder.imageView, transitionName);
	}

	/**
	 * Null hides the title; the text is still passed to setText.
	 */
	public PodifiResourceDisplayableViewPopulator setTitle(String title) {
		viewHolder.textViewTitle.setVisibility((title != null) ? View.VISIBLE : View.GONE);
		viewHolder.textViewTitle.setText(title);
		return this;
	}

	public void setTitleAddress(String address) {
		viewHolder.textViewTitleAddress.setVisibility((address != null) ? View.VISIBLE : View.GONE);
		viewHolder.textViewTitleAddress.setText(address);
	}

	/**
	 * Distance and unit come from distanceStr; without a distance the view is gone.
	 */
	public void setTitleAddressDistance(Location location) {
		String distanceStr = distanceStr(application, location);
		viewHolder.textViewTitleAddressDistance.setVisibility((distanceStr != null) ? View.VISIBLE : View.GONE);
		viewHolder.textViewTitleAddressDistance.setText(distanceStr);
	}


	/**
	 * The action container is shared by all four buttons, so its visibility follows whichever
	 * setAction call ran last. A later call with null text therefore hides buttons shown earlier.
	 */
	private void setAction(Button button, String text, View.OnTouchListener listener) {
		final int vis = (text != null) ? View.VISIBLE : View.GONE;
		viewHolder.actionContainer.setVisibility(vis);
		button.setVisibility(vis);
		button.setText(text);
		button.setOnTouchListener(listener);
	}

	/**
	 * Unlike the touch-listener overload, this one also sets the card's corner radius to 0.
	 */
	private void setAction(Button button, String text, View.OnClickListener listener) {
		final int vis = (text != null) ? View.VISIBLE : View.GONE;
		viewHolder.actionContainer.setVisibility(vis);
		viewHolder.cardView.setRadius(0);
		button.setVisibility(vis);
		button.setText(text);
		button.setOnClickListener(listener);
	}

	/**
	 * The text must be non-null, since equals is called on it. When it is the themed "select"
	 * title, the button is re-anchored to the horizontal centre by clearing left and start
	 * alignment and the start margin.
	 */
	private void setAction1(String text, View.OnTouchListener listener) {
		setAction(viewHolder.action1, text, listener);
		if (text.equals(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_SELECT))) {
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) viewHolder.action1
				.getLayoutParams();
			relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
			relativeParams.setMarginStart(0);
			viewHolder.action1.setLayoutParams(relativeParams);
			viewHolder.action1.requestLayout();
		}
	}

	/**
	 * Same centring rule as the touch version, applied after the click-listener overload of
	 * setAction.
	 */
	private void setAction1(String text, View.OnClickListener listener) {
		setAction(viewHolder.action1, text, listener);
		if (text.equals(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_SELECT))) {
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) viewHolder.action1
				.getLayoutParams();
			relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
			relativeParams.setMarginStart(0);
			viewHolder.action1.setLayoutParams(relativeParams);
			viewHolder.action1.requestLayout();
		}
	}

	private void setAction2(String text, View.OnTouchListener listener) {
		setAction(viewHolder.action2, text, listener);
	}

	private void setAction2(String text, View.OnClickListener listener) {
		setAction(viewHolder.action2, text, listener);
	}

	private void setAction4(String text, View.OnTouchListener listener) {
		setAction(viewHolder.action4, text, listener);
	}

	private void setAction4(String text, View.OnClickListener listener) {
		setAction(viewHolder.action4, text, listener);
	}

	/**
	 * Public and chainable, unlike the other numbered action setters, which are only reached
	 * through the select and site helpers.
	 */
	public PodifiResourceDisplayableViewPopulator setAction3(String text, View.OnTouchListener listener) {
		setAction(viewHolder.action3, text, listener);
		return this;
	}

	public PodifiResourceDisplayableViewPopulator setAction3(String text, View.OnClickListener listener) {
		setAction(viewHolder.action3, text, listener);
		return this;
	}

	/**
	 * Uses action1 with the themed "select" text, which triggers the centring branch in
	 * setAction1.
	 */
	public PodifiResourceDisplayableViewPopulator setSelectAction(View.OnTouchListener listener) {
		setAction1(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_SELECT), listener);
		return this;
	}

	public PodifiResourceDisplayableViewPopulator setSelectAction(View.OnClickListener listener) {
		setAction1(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_SELECT), listener);
		return this;
	}

	/**
	 * Sets navigate, call and 360-view on buttons 1, 2 and 4. Button 4 runs last, so its
	 * visibility decides the shared container's.
	 */
	public PodifiResourceDisplayableViewPopulator setSiteActions(View.OnTouchListener action1Listener, View.OnTouchListener action2Listener, View.OnTouchListener listener) {
		setAction1(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_NAVIGATE), action1Listener);
		setAction2(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_CALL), action2Listener);
		setAction4(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_360_VIEW), listener);
		return this;
	}

	/**
	 * Without a call listener, button 2 is left as it is rather than hidden.
	 */
	public PodifiResourceDisplayableViewPopulator setSiteActions(View.OnTouchListener action1Listener, View.OnTouchListener listener) {
		setAction1(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_NAVIGATE), action1Listener);
		setAction4(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_360_VIEW), listener);
		return this;
	}

	public PodifiResourceDisplayableViewPopulator setSiteActions(View.OnClickListener action1Listener, View.OnClickListener listener) {
		setAction1(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_NAVIGATE), action1Listener);
		setAction4(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_360_VIEW), listener);
		return this;
	}

	public PodifiResourceDisplayableViewPopulator setSiteActions(View.OnClickListener action1Listener, View.OnClickListener action2Listener, View.OnClickListener listener) {
		setAction1(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_NAVIGATE), action1Listener);
		setAction2(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_CALL), action2Listener);
		setAction4(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_360_VIEW), listener);
		return this;
	}

	public void setFabContentOnClickListener(View.OnClickListener listener) {
		viewHolder.fab_content.setOnClickListener(listener);
	}

	/**
	 * A null listener is ignored, so any listener set earlier on the holder stays in place.
	 */
	public PodifiResourceDisplayableViewPopulator setOnClickListener(View.OnClickListener listener) {
		if (listener != null) {
			viewHolder.setOnClickListener(listener);
		}
		return this;
	}

	public PodifiResourceDisplayableViewPopulator setSubtitle(String text) {
		viewHolder.textViewSubtitle.setVisibility((text != null) ? View.VISIBLE : View.GONE);
		viewHolder.textViewSubtitle.setText(text);
		return this;
	}

	public PodifiResourceDisplayableViewPopulator hideContent() {
		viewHolder.textViewContentContainer.setVisibility(View.GONE);
		return this;
	}

	public PodifiResourceDisplayableViewPopulator hideFabContent() {
		viewHolder.fab_content.hide();
		return this;
	}

	/**
	 * Also hides the stamp counter, which sits over the header image.
	 */
	public PodifiResourceDisplayableViewPopulator hideHeaderImage() {
		viewHolder.imageView.setVisibility(View.GONE);
		viewHolder.stampCounterContainer.setVisibility(View.GONE);
		return this;
	}

	/**
	 * Joins the non-blank parts with single spaces and trims no part. Example: "1 High St", "  ",
	 * "York", "YO1" gives "1 High St York YO1", because the whitespace-only second line is
	 * skipped.
	 */
	private static String getFullAddressStr(Address address) {
		StringBuilder addressBuilder = new StringBuilder();

		String addressLineOne = address.getAddressLineOne();
		if (addressLineOne != null && addressLineOne.trim().length() > 0) {
			addressBuilder.append(addressLineOne);
		}

		String addressLineTwo = address.getAddressLineTwo();
		if (addressLineTwo != null && addressLineTwo.trim().length() > 0) {
			if (addressBuilder.length() > 0) {
				addressBuilder.append(" ");
			}
			addressBuilder.append(addressLineTwo);
		}

		String cityName = address.getCity();
		if (cityName != null && cityName.trim().length() > 0) {
			if (addressBuilder.length() > 0) {
				addressBuilder.append(" ");
			}
			addressBuilder.append(cityName);
		}
		String postCode = address.getPostCode();
		if (postCode != null && postCode.trim().length() > 0) {
			if (addressBuilder.length() > 0) {
				addressBuilder.append(" ");
			}
			addressBuilder.append(postCode);
		}

		return addressBuilder.toString();
	}

	/**
	 * Returns an empty string when the site or its address is null, so callers can set the text
	 * directly.
	 */
	public static String getFullAddressStr(Site site) {
		if (site == null || site.getAddress() == null) {
			return "";
		}
		return getFullAddressStr(site.getAddress());
	}

	/**
	 * Runs once per bind. It resets the holder, restores image and content visibility, sizes the
	 * image and picks the nearest cached site to the last known location. A site set on the
	 * displayable overrides that pick. Each kind of displayable then supplies its own name,
	 * description, image, address and expiry before the shared view setup.
	 */
	private PodifiResourceDisplayableViewPopulator populate(PodifiResourceDisplayable displayable, int position, boolean isSiteDetails) {
		String
			distance,
			name = null,
			description = "",
			imageUrl = null,
			cardAddress = "",
			timeToExpiryString = null;

		//only attempt to show date to expiry if it is valid... Do not show otherwise
		Date date;

		// reset runs first because a recycled holder may still show a previous item's visibility
		// and text.
		viewHolder.reset();

		viewHolder.imageView.setVisibility(View.VISIBLE);
		viewHolder.textViewContentContainer.setVisibility(View.VISIBLE);
		viewHolder.imageView.setBackgroundColor(ThemeHolder.Companion.get(viewHolder.imageView.getContext()).color(ThemeHolder.ThemeColor.cardBase));

		final Fragment fragment = fragmentWeakRef.get();

		// Needs the fragment read above, which may already be null; setImageHeight then falls back
		// to the full screen width.
		setImageHeight(isSiteDetails, position, fragment);
		List<Site> siteList = application.getDisplayableCache().getSites();
		final List<PodifiResourceDisplayable> nearest = displayable.getNearestSites(1, siteList, application.getLastKnownLocation());
		Site nearestSite = null;
		if (!nearest.isEmpty()) {
			nearestSite = nearest.get(0).getSite();
		}

		if (displayable.getDisplaySite() != null) {
			nearestSite = displayable.getDisplaySite();
		}

		// The nearest or display site's distance is used only on the site-details card; list cards
		// measure to the displayable's own location.
		distance = isSiteDetails && nearestSite != null
			? distanceStr(application, nearestSite.getLocation())
			: distanceStr(application, displayable.getLocation());

		if (displayable.isOffer()) {
			final Offer offer = (Offer) displayable.getObject();
			imageUrl = offer.getImageUri();
			name = displayable.getName();

			cardAddress = nearestSite != null
				? getCustomisedCardFieldText(nearestSite, application.getResources().getStringArray(R.array.CardAddressFields))
				: "";

			description = offer.getDescription();
			date = offer.getEnd();

			// Past end dates give null from getExpiryDateString, so no validity is shown.
			timeToExpiryString = date != null ? getExpiryDateString(application, date) : null;

		} else if (displayable.isLoyaltyScheme()) {
			LoyaltyScheme loyaltyScheme = (LoyaltyScheme) displayable.getObject();
			imageUrl = loyaltyScheme.getCardImageUrl();
			description = loyaltyScheme.getDescription();

			// Saved schemes get their opt-in button here only while the fragment is still added.
			if (displayable.isSaved() && fragment != null && fragment.isAdded()) {
				Timber.d("Setting up opt in for saved item");
				setupOptinButton(fragment);
				Timber.d("Set up opt in for saved item");
			}

			cardAddress = getCustomisedCardFieldText(nearestSite, application.getResources().getStringArray((R.array.CardAddressFields)));
			name = displayable.getName();
			date = loyaltyScheme.getEnd();
			Date expiry = loyaltyScheme.getExpiryDate();

			//prefer the scheme's 'end' date, fall back to the expiry date
			if (date != null) {
				timeToExpiryString = getExpiryDateString(application, date);
			} else if (expiry != null) {
				timeToExpiryString = getExpiryDateString(application, expiry);
			}
		} else if (displayable.isSite()) {

			// Site cards take their image and address line from the resolved site rather than from
			// the displayable.
			imageUrl = nearestSite.getImageUrl();
			cardAddress = getCustomisedCardFieldText(nearestSite, application.getResources().getStringArray((R.array.CardAddressFields)));

		} else {
			// Any other kind shows only a name.
			name = displayable.getName();
		}

		try {
			//Display the appropriate image based on the url
			if (imageUrl != null && !imageUrl.equals("")) {
				// GIFs are loaded with the application context and need no live fragment. Other
				// images are loaded through the fragment and are skipped once the fragment has
				// been released.
				if (TextUtils.urlContainsGif(imageUrl)) {
					ImageUtils.loadAsGif(viewHolder.imageView.getContext().getApplicationContext(),
						ImageUtils.urlWithHeader(application.getDeviceUserAgent(),
							ImageUrl.scaleFullWidth(imageUrl)), viewHolder.imageView);
				} else if (fragment != null) {
					ImageUtils.loadImage(fragment, ImageUtils.urlWithHeader(application.getDeviceUserAgent(), ImageUrl.
							scaleFullWidth(imageUrl)), viewHolder.imageView
					);
					Timber.v("DEBUG: GOT HERE");
				}
			}
		} catch (Exception e) {
			Timber.w(e, "Exception thrown while trying to load displayable image");
		}

		int cardBaseColor = ThemeHolder.Companion.get(viewHolder.cardView.getContext()).color(ThemeHolder.ThemeColor.cardBase);
		// A card base colour with alpha below 255 counts as a transparent image background.
		boolean hasTransparentImageBackground = Color.alpha(cardBaseColor) < 255;

		// With an aspect ratio of 1.0 or less the content block is anchored to the bottom of the
		// image, overlaying it. The card then keeps its elevation even when its base colour is
		// transparent.
		if (application.getDisplayableCache().getConfiguration().getAspectRatio() <= 1.0) {
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) viewHolder.contentContainer
				.getLayoutParams();
			relativeParams.removeRule(RelativeLayout.BELOW);
			relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.card_resource_iv);
			viewHolder.contentContainer.setLayoutParams(relativeParams);
			hasTransparentImageBackground = false;
		}
		if (hasTransparentImageBackground) {
			viewHolder.cardView.setCardElevation(0);
		}

		// Each call sets the text and hides the view when the value is null; whether empty strings
		// also hide depends on ViewUtils.
		ViewUtils.setTextContentAndVisibility(viewHolder.textViewTitle, name);
		ViewUtils.setTextContentAndVisibility(viewHolder.textViewSubtitle, description);
		ViewUtils.setTextContentAndVisibility(viewHolder.textViewContent, cardAddress);

		ViewUtils.setTextContentAndVisibility(viewHolder.textViewContentDistance, distance);
		ViewUtils.setTextContentAndVisibility(viewHolder.textViewValidity, timeToExpiryString);
		// The title validity view keeps its current text and is shown only when an expiry string
		// exists.
		ViewUtils.setTextContentAndVisibility(viewHolder.textViewTitleValidity, timeToExpiryString != null ? viewHolder.textViewTitleValidity.getText().toString() : null);


		// Sites never get the opt-in button. Saved loyalty schemes may reach setupOptinButton a
		// second time here; each run begins by hiding the button, so this later run settles its
		// state.
		if (!this.displayable.isSite() && fragment != null && fragment.isAdded()) {
			setupOptinButton(fragment);
		}
		return this;
	}

	/**
	 * Returns the default display's size in pixels as a Point.
	 */
	private Point getScreenSize() {
		WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}

	/**
	 * Height is width divided by the configured aspect ratio. Example: a 1080 px wide screen with
	 * ratio 1.5 gives 720 px. Full screen width is used for details cards, position 0 or a missing
	 * fragment. Otherwise twice a dimension read from the fragment's resources is subtracted.
	 */
	private void setImageHeight(boolean viewPagerDetails, int position, Fragment fragment) {
		Point screenSize = getScreenSize();
		int screenWidthPixels = screenSize.x,
			width = (int) (viewPagerDetails || position == 0 || fragment == null ? screenWidthPixels :
				screenWidthPixels - fragment.getResources().getDimension(position) * 2);

		double aspectHeight = width / application.getDisplayableCache().getConfiguration().getAspectRatio();
		Timber.d("AspectPixelsHeight: " + aspectHeight);

		ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();

		// The height is written into the existing params object; when there are no params, the
		// height is left alone.
		if (layoutParams != null) {
			layoutParams.height = (int) aspectHeight;
		}
	}

	/**
	 * Starts from a hidden button, a hidden stamp counter and no content description. A saved
	 * points scheme gets a points counter, and any other saved scheme that is not a surprise gets
	 * a stamp counter. Failing both, with direct opt-in enabled, a save or delete button is shown;
	 * otherwise the button is visible only for saved items.
	 */
	private void setupOptinButton(final Fragment fragment) {

		boolean isPointsScheme;
		boolean isStampScheme;
		View.OnClickListener favoriteClickListener;
		int iconResId;
		final boolean directOptInEnabled = viewHolder.itemView.getResources().getBoolean(R.bool.directOptinButton);

		Timber.d("Setting up opt-in for: " + displayable + "directOptInEnabled: " + directOptInEnabled);

		viewHolder.fab_content.hide();
		viewHolder.stampCounterContainer.setVisibility(View.GONE);
		viewHolder.fab_content.setContentDescription(null);

		// A points scheme also meets the stamp condition unless it is a surprise scheme, so the
		// points check must come first.
		isPointsScheme = displayable.isLoyaltyScheme() && displayable.isSaved() && displayable.getObject(LoyaltyScheme.class).getType() == LoyaltyScheme.Type.POINT;
		isStampScheme = displayable.isLoyaltyScheme() && displayable.isSaved() && ((LoyaltyScheme) displayable.getObject()).getCollectionType() != LoyaltySchemeCollectionType.SURPRISE;

		if (isPointsScheme) {
			setupPointsCountIcon(displayable.getObject(LoyaltyScheme.class));
			application.getAccessibilityHelper().setupSaveDeleteContentDescription(viewHolder.pointCounterIcon, displayable, application.getConsumer() != null);

		} else if (isStampScheme) {
			setupStampCounterIcon(displayable.getObject(LoyaltyScheme.class));
			application.getAccessibilityHelper().setupSaveDeleteContentDescription(viewHolder.stampCounterContainer, displayable, application.getConsumer() != null);

		} else if (directOptInEnabled) {

			final boolean
				isOffer = displayable.isOffer(),
				isOfferReward = isOffer && ((Offer) displayable.getObject()).isRewardOffer(),
				isLoyaltySurprise = !isOfferReward && displayable.isLoyaltyScheme() && displayable.isSaved() && displayable.getObject(LoyaltyScheme.class).getCollectionType() == LoyaltySchemeCollectionType.SURPRISE;

			// Save and delete run through BaseApiHandlingFragment; any other fragment type leaves
			// the button hidden.
			if (checkBaseApiHandlingFragment(fragment)) {

				BaseApiHandlingFragment baseFragment = (BaseApiHandlingFragment) fragment;

				// Saved items get a delete listener and unsaved ones a save listener; both hold
				// the fragment weakly.
				favoriteClickListener = displayable.isSaved()
					? new PodifiResourceDisplayableViewPopulator.DeleteClickListener(baseFragment, displayable)
					: new PodifiResourceDisplayableViewPopulator.SaveClickListener(baseFragment, displayable);

				if (displayable.isLoyaltyScheme() && displayable.isSaved()) {
					if (displayable.getObject(LoyaltyScheme.class).getCollectionType() == LoyaltySchemeCollectionType.SURPRISE) {
						ImageUtils.loadImage(fragment, R.drawable.ic_loyalty_white_48dp, viewHolder.fab_content);
					} else {
						setupStampCounterIcon(displayable.getObject(LoyaltyScheme.class));
						viewHolder.fab_content.hide();
					}
				} else {
					viewHolder.fab_content.show();

					if (displayable.isLoyaltyScheme()) {
						iconResId = R.drawable.ic_favorite_border_white_48dp;
						application.getAccessibilityHelper().setupSaveDeleteContentDescription(viewHolder.fab_content, displayable, application.getConsumer() != null);

						ImageUtils.loadImage(fragment, iconResId, viewHolder.fab_content);
					} else if (displayable.isOffer()) {

						// Reward offers get the loyalty icon and no save/delete description; other
						// offers show a filled or outlined heart depending on whether they are
						// saved.
						if (displayable.getObject(Offer.class).isRewardOffer()) {
							iconResId = R.drawable.ic_loyalty_white_48dp;
						} else {
							application.getAccessibilityHelper().setupSaveDeleteContentDescription(viewHolder.fab_content, displayable, application.getConsumer() != null);
							iconResId = displayable.isSaved() ? R.drawable.ic_favorite_white_48dp :
								R.drawable.ic_favorite_border_white_48dp;
						}

						ImageUtils.loadImage(fragment, iconResId, viewHolder.fab_content);
					} else {
						Timber.w("Condition check failed... cannot choose proper fab icon");
					}
				}

				// Adverts never show the button. Every other item is shown with the listener
				// chosen above, even when the icon could not be chosen.
				if (displayable.isAdvert()) {
					viewHolder.fab_content.setVisibility(View.GONE);
				} else {
					viewHolder.fab_content.setVisibility(View.VISIBLE);
					viewHolder.fab_content.show();
					viewHolder.fab_content.setOnClickListener(favoriteClickListener);
				}


			} else {
				viewHolder.fab_content.hide();
			}
		} else {
			Timber.d("Displayable is saved:" + displayable.isSaved());
			viewHolder.fab_content.setVisibility(displayable.isSaved() ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * Passes only the scheme's points total to the holder's counter.
	 */
	private void setupPointsCountIcon(LoyaltyScheme scheme) {

		int pointsTotal = scheme.getLoyaltyPoints().getPointsTotal();

		viewHolder.setPointsCount(pointsTotal);
	}

	/**
	 * The calculator derives the points validated in the current round and the total to display,
	 * and the holder's stamp counter renders both.
	 */
	private void setupStampCounterIcon(LoyaltyScheme scheme) {

		Timber.d("Balance points: %s", scheme.getLoyaltyPoints());

		LoyaltyRewardTierValidationCalculator calculator = LoyaltyRewardTierValidationCalculator.get(scheme);


		viewHolder.setStampCounter(calculator.getTotalPointsValidatedPerRound(), calculator.getTotalPointsToShow());

	}

	/**
	 * On click, asks the fragment to issue (save) the item. It does nothing when the fragment has
	 * been garbage-collected or the item is null.
	 */
	public static class SaveClickListener implements View.OnClickListener {

		private final PodifiResourceDisplayable item;
		private final WeakReference<BaseApiHandlingFragment> fragmentRef;

		public SaveClickListener(final BaseApiHandlingFragment fragment, final PodifiResourceDisplayable item) {
			this.item = item;
			this.fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void onClick(final View v) {
			final BaseApiHandlingFragment fragment = fragmentRef.get();
			if (fragment != null && item != null) {
				fragment.executeIssue(item);
			}
		}
	}

	/**
	 * On click, asks the fragment to delete the saved item, with the same weak-reference and null
	 * checks as SaveClickListener.
	 */
	public static class DeleteClickListener implements View.OnClickListener {

		private final PodifiResourceDisplayable item;
		private final WeakReference<BaseApiHandlingFragment> fragmentRef;


		public DeleteClickListener(final BaseApiHandlingFragment fragment, final PodifiResourceDisplayable item) {
			this.item = item;
			this.fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void onClick(final View v) {
			final BaseApiHandlingFragment fragment = fragmentRef.get();
			if (fragment != null && item != null) {
				fragment.executeDelete(item);
			}
		}
	}
}
