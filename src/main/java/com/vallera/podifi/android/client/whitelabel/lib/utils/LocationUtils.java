/*
 * Static helpers that turn Android Location objects into display values and back. Distances come
 * from Location.distanceTo in meters and are converted to kilometres or miles by the app's metric
 * boolean resource. They are then formatted as text with two decimals, and the unit labels follow
 * the same flag. A comparator and sortByLocation order displayable offers and loyalty schemes
 * nearest first, and fall back to the newest date when distance cannot decide. Other helpers parse
 * "lat,lng" strings, check the location setting and the age of a fix, and build debug text.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class LocationUtils {

	/**
	 * Example: 1500 meters gives 1.5.
	 */
	public static double metersToKilometers(double meters) {
		return (meters * 0.001);
	}

	/**
	 * Uses 0.00062137 miles per meter, so 1609 meters gives about 1.0 mile.
	 */
	public static double metersToMiles(double meters) {
		return (meters * 0.00062137);
	}

	/**
	 * Measures from the application's last known location, in the unit chosen by the
	 * system_of_measurement_metric resource; a null locationObj gives null.
	 */
	public static String distanceToLocation(final WhiteLabelApplication app,
			final Location locationObj) {
		String distance = null;
		if (locationObj != null) {
			distance = distanceToLocation(app.getLastKnownLocation(),
					locationObj, app.getResources().getBoolean(
							R.bool.system_of_measurement_metric));
		}
		return distance;
	}

	/**
	 * Returns null only when loc is null; when currentLoc is null the distance stays 0 and the
	 * result is "0.00".
	 */
	public static String distanceToLocation(final Location currentLoc,
			final Location loc, final boolean metric) {
		String distanceString = null;
		if (loc != null) {
			double distanceDouble = 0;
			if (currentLoc != null) {

				double distanceInMeters = currentLoc.distanceTo(loc);

				if (metric) {
					distanceDouble = metersToKilometers(distanceInMeters);
				} else {
					distanceDouble = metersToMiles(distanceInMeters);
				}
			}
			// Distances at or below 0.012 units show as "0.00"; for example 15 meters metric is
			// 0.015 km and prints "0.02", while 10 meters is 0.010 km and prints "0.00".
			if (distanceDouble > 0.012) {
				DecimalFormat usFormat = new DecimalFormat();
				usFormat.setMaximumFractionDigits(2);
				usFormat.setMinimumFractionDigits(0);
				usFormat.setGroupingUsed(false);
				// Locale.ENGLISH keeps a dot as the decimal separator on any device locale, so
				// 3.456 always prints as "3.46".
				distanceString = String	.format(Locale.ENGLISH, "%.2f", distanceDouble);
			} else {
				distanceString = "0.00";
			}
		} else {
			Timber.d("Cannot find distance to location as loc is null!");
		}
		return distanceString;
	}

	/**
	 * Reads the secure LOCATION_MODE setting, where any non-zero mode counts as enabled; a null
	 * context or a missing setting yields false.
	 */
	public static boolean isLocationEnabled(Context context) {
		if (context != null) {
			try {
				return Settings.Secure.getInt(context.getContentResolver(),
						Settings.Secure.LOCATION_MODE) != 0;
			} catch (Settings.SettingNotFoundException e) {
				Timber.w(e, "Could not find setting in isLocationEnabled");
				return false;
			}
		}
		return false;
	}

	/**
	 * Full unit label from the theme strings, chosen by the same metric flag that drives the
	 * distance conversion.
	 */
	public static String distanceUnit(final Context ctx) {
		return ctx.getResources().getBoolean(R.bool.system_of_measurement_metric) ?
				TextUtils.getThemeString(ctx, R.string.EE_UNIT_KILOMETRES) :
				TextUtils.getThemeString(ctx, R.string.EE_UNIT_MILES);
	}

	/**
	 * The metric branch reuses the kilometres label from distanceUnit; only miles has a short
	 * form.
	 */
	public static String shortDistanceUnit(final Context ctx) {
		return ctx.getResources().getBoolean(R.bool.system_of_measurement_metric) ?
				TextUtils.getThemeString(ctx, R.string.EE_UNIT_KILOMETRES) : TextUtils.getThemeString(ctx, R.string.EE_UNIT_MILES_SHORT);
	}

	/**
	 * True when the fix time plus timeoutMilis is still later than now; with a 60000 ms timeout, a
	 * fix 30000 ms old passes and one 90000 ms old fails. A null location gives false.
	 */
	public static boolean isLocationTimely(final int timeoutMilis, final Location location) {
		boolean b = location != null && ((location.getTime() + timeoutMilis) > System.currentTimeMillis());
		Timber.d("Location timely:" + b);
		return b;
	}

	/**
	 * Parses text such as "51.5,-0.12"; input of three characters or fewer, a part count other
	 * than two, or an unparsable number returns null, and parse errors are logged, not thrown.
	 */
	public static Location fromString(final String locStr) {
		Location location = null;
		if (locStr != null && locStr.length() > 3) {
			try {
				String[] locArr = locStr.split(",");
				if (locArr != null && locArr.length == 2) {
					String latStr = locArr[0];
					String lngStr = locArr[1];

					double latitude = Double.parseDouble(latStr);
					double longitude = Double.parseDouble(lngStr);

					// The provider string is this class's simple name; time and accuracy keep
					// their defaults.
					location = new Location(LocationUtils.class.getSimpleName());
					location.setLatitude(latitude);
					location.setLongitude(longitude);
				}
			} catch (Exception ex) {
				Timber.e(ex, "Exception when getting location from str: " + locStr);
			}
		}

		return location;
	}

	public static String latitudeString(final double latitude) {
		return String.valueOf(latitude);
	}

	public static String longitudeString(final double longitude) {
		return String.valueOf(longitude);
	}

	/**
	 * Orders items by straight-line distance from a fixed current location, nearest first, and
	 * puts items without a location after those with one.
	 */
	public static class PodifiResourceDisplayableLocationComparator implements Comparator<PodifiResourceDisplayable> {

		private final Location currentLocation;

		public PodifiResourceDisplayableLocationComparator(final Location currentLocation) {
			this.currentLocation = currentLocation;
		}

		public int compare(final PodifiResourceDisplayable lhs,
				final PodifiResourceDisplayable rhs) {

			Location loc1 = lhs.getLocation();
			Location loc2 = rhs.getLocation();

			// If both item locations are null or no current location was given, distance is
			// skipped and the date order below decides.
			if (loc1 != null || loc2 != null) {
				if (currentLocation != null) {

					if (loc1 == null) {
						Timber.d("Location is null for an item:" + lhs.getName());
						// A positive result puts lhs, which has no location, after rhs.
						return 1;
					} else if (loc2 == null) {
						Timber.d("Location is null for an item:" + rhs.getName());
						return -1;
					} else {
						float distanceToLhs = currentLocation.distanceTo(loc1);
						float distanceToRhs = currentLocation.distanceTo(loc2);

						if (distanceToLhs < distanceToRhs) {
							return -1;
						} else if (distanceToLhs > distanceToRhs) {
							return 1;
						} //we need to sort by created now since the distance is same
					}
				}
			}

			//both item locations are null, the current location is null or the distances are equal,
			// so fall back to sorting by the created date
			int comparison = createdSort(lhs, rhs);
			return comparison;
		}

		/**
		 * Takes publishedOn for offers and stateChangedOn for loyalty schemes; other item kinds
		 * have no date.
		 */
		private int createdSort(final PodifiResourceDisplayable concreteLHS,	final PodifiResourceDisplayable concreteRHS) {
			final Date lhsDate;

			if (concreteLHS.isOffer()) {
				lhsDate = ((Offer)concreteLHS.getObject()).getPublishedOn();
			} else if (concreteLHS.isLoyaltyScheme()) {
				lhsDate = ((LoyaltyScheme)concreteLHS.getObject()).getStateChangedOn();
			} else {
				lhsDate = null;
			}

			final Date rhsDate;

			if (concreteRHS.isOffer()) {
				rhsDate = ((Offer)concreteRHS.getObject()).getPublishedOn();
			} else {
				if (concreteRHS.isLoyaltyScheme()) {
					LoyaltyScheme ls = (LoyaltyScheme)concreteRHS.getObject();
					rhsDate = ls.getStateChangedOn();
					Timber.v("State changed on for :" + ls.getName() + " date:" + ls.getStateChangedOn());
				} else {
					rhsDate = null;
				}
			}

			if (lhsDate != null && rhsDate != null) {
				// If lhs is later than rhs, rhs.compareTo(lhs) is negative, so lhs sorts first.
				return rhsDate.compareTo(lhsDate);	  //reverse as this is descending
			}

			//
			// At this point, if dateA or dateB is NULL, for our purposes they're equal, and this
			// is truly a tie.
			//
			return 0;
		}
	}

	/**
	 * Debug text with coordinates, the fix time as a Date, accuracy and provider, or "(null)" for
	 * a null location.
	 */
	public static String toString(final Location location) {

		if (location == null) {
			return "(null)";
		}

		return new StringBuilder()
				.append("[Location: (")
				.append(location.getLatitude())
				.append(",")
				.append(location.getLongitude())
				.append(") @")
				.append(new Date(location.getTime()))
				.append(" acc:").append(location.getAccuracy())
				.append(" from:").append(location.getProvider())
				.append("]")
				.toString();
	}

	/**
	 * Sorts the given list in place, nearest first; with a null current location the list keeps
	 * its order.
	 */
	public static void sortByLocation(final List<PodifiResourceDisplayable> podRes,
			final Location currentLocation) {

		Timber.d("Sorting by location, current location:" + currentLocation);

		if (currentLocation != null) {

			Collections.sort(podRes, new PodifiResourceDisplayableLocationComparator(currentLocation));

		}

		Timber.d("Sorted by location, current location:" + currentLocation);
	}
}
