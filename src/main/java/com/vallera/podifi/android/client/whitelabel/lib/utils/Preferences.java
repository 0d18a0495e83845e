/*
 * Keeps the app's settings, session flags, login state, wallet counters, last map and device
 * positions and beacon timestamps in one private SharedPreferences file, read and written through
 * the stored Context. Each setter opens an editor and writes asynchronously with apply(), and each
 * getter gives a fixed default when its key is absent. The app configuration is kept as a JSON
 * string made with the shared ObjectMapper and rebuilt into an AppConfiguration on read. Locations
 * are kept as two floats, and beacon dwell data as one timestamp per site key.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.fasterxml.jackson.core.type.TypeReference;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppConfiguration;
import com.vallera.podifi.android.sdk.model.Beacon;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Wrapper class that is used for managing all of the SharedPreferences data.
 * Used for settings, session data, previously shown dialogues and warnings.
 */
public class Preferences {
    /**
     * Name of the SharedPreferences file; changing it points every getter at an empty file, so all
     * saved values fall back to their defaults.
     */
    private static final String PREFERENCES_NAME = "Preferences";

    /**
     * Stored by constant name through setExternalLoginType, so renaming a constant makes values
     * saved earlier read back as None.
     */
    public enum ExternalLoginType {
        FacebookLogin,
        GoogleLogin,
        None;

        /**
         * valueOf throws for null and for any unknown name, and the catch turns both into None;
         * getExternalLoginType therefore returns None when nothing has been saved.
         */
        public static ExternalLoginType fromString(String value) {
            try {
                return ExternalLoginType.valueOf(value);
            } catch (Exception ex) {
                return ExternalLoginType.None;
            }
        }
    }

    private SharedPreferences preferences;
    /**
     * Kept for reading bundled boolean resources and for building AppConfiguration from the stored
     * JSON.
     */
    private Context context;

    /**
     * Most keys are prefixed with the fully qualified class name, so moving or renaming this class
     * changes every prefixed key and strands the values already saved under the old names.
     */
    private static final String KEY_MAP_LAST_LAT = Preferences.class.getName() + ".mapLastLat";
    private static final String KEY_MAP_LAST_LON = Preferences.class.getName() + ".mapLastLon";
    private static final String KEY_MAP_LAST_SITE = Preferences.class.getName() + ".mapLastSite";
    private static final String KEY_BEACON_NOTIFICATIONS_ON = Preferences.class.getName() + ".beaconNotificationsEnabled";
    private static final String KEY_APP_CONFIGURATION = Preferences.class.getName() + ".appConfiguration";
    private static final String KEY_LAST_DETAIL_KEY = Preferences.class.getName() + ".lastDetailKey";
    private static final String KEY_SHOWN_LAST_WELCOME_IMAGE_SHOWN = Preferences.class.getName() + ".lastWelcomeImageShown";
    private static final String KEY_SHOWN_PERMISSIONS_RATIONALE_FIRST_TIME = Preferences.class.getName() + ".hasShownPermissionsRationaleFirstTime";
    private static final String KEY_TOTAL_WALLET_COUNT = Preferences.class.getName() + ".totalWalletCount";
    private static final String KEY_LAST_WALLET_COUNT = Preferences.class.getName() + ".lastWalletCount";
    private static final String KEY_UNREAD_WALLET_COUNT_PUSH_ENABLED = Preferences.class.getName() + ".unreadWalletCountPushEnabled";
    private static final String KEY_UNREAD_WALLET_COUNT_PUSH_DISABLED = Preferences.class.getName() + ".unreadWalletCountPushDisabled";
    private static final String KEY_LAST_CHANNEL_KEY = Preferences.class.getName() + ".lastChannelKey";
    private static final String KEY_LAST_KNOWN_LOCATION_LAT = Preferences.class.getName() + ".lastKnownLocationLat";
    private static final String KEY_LAST_KNOWN_LOCATION_LON = Preferences.class.getName() + ".lastKnownLocationLon";
    /**
     * Only a prefix: the full key is this plus the beacon's site key, giving one stored timestamp
     * per site.
     */
    private static final String KEY_GEOFENCE_DWELL_PREFIX = Preferences.class.getName() + ".fenceDwellPrefix";
    private static final String KEY_FACEBOOK_REGISTRATION = Preferences.class.getName() + ".facebookRegistration";
    private static final String KEY_FACEBOOK_TOKEN = Preferences.class.getName() + ".facebookToken";
    private static final String KEY_FACEBOOK_USER = Preferences.class.getName() + ".facebookUser";
    private static final String KEY_GOOGLE_REGISTRATION = Preferences.class.getName() + ".googleRegistration";
    private static final String KEY_GOOGLE_USER = Preferences.class.getName() + ".googleUser";
    private static final String KEY_SCREEN_BRIGHTNESS_ADJUSTMENT_ALLOWED =
            Preferences.class.getName() + ".screenBrightnessAdjustmentAllowed";
    private static final String KEY_EMAIL = Preferences.class.getName() + ".email";
    private static final String KEY_VERSION_NOTIFIED_UPDATE = Preferences.class.getName() + ".lastVersionNotifiedUpdate";
    private static final String KEY_LOGIN_TYPE = Preferences.class.getName() + ".externalLoginType";
    private static final String KEY_WALLET_SYNC_TIME = Preferences.class.getName() + ".walletSyncDate";
    private static final String KEY_WALLET_SYNC_SUCCESS = Preferences.class.getName() + ".walletSyncSuccess";
    private static final String KEY_MEMBERSHIP_CARD_NOT_FROM_ORIENTATION_CHANGE = Preferences.class.getName() + ".membershipCardNotFromOrientationChange";

    /**
     * These plain keys and KEY_FIRST_RUN carry no class-name prefix, so they keep their values
     * even if the class moves.
     */
    private static final String PUSH_ENABLED = "PUSH_ENABLED";
    private static final String BROWSE_TAB = "BROWSE_TAB";

    private static final String KEY_FIRST_RUN = "firstRun";

    public Preferences(final Context context) {
        super();

        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
        this.context = context;
    }

    /**
     * Resets only beacon notifications to on and removes the last welcome image and last map site;
     * login flags, tokens, email and wallet counters are left as they are.
     */
    public void clearAfterLogout() {
        setBeaconNotificationsEnabled(true);
        setLastWelcomeImageShown(null);
        setMapLastSite(null);
    }

    /**
     * After removal, getDwellTimeForBeacon returns -1 for this site until setDwellTimeForBeacon is
     * called again.
     */
    public void clearDwellTimeForBeacon(final Beacon beacon) {
        final String key = KEY_GEOFENCE_DWELL_PREFIX + beacon.getSiteKey();
        preferences.edit().remove(key).apply();
    }

    public void clearFacebookToken() {
        preferences.edit().remove(KEY_FACEBOOK_TOKEN).apply();
    }

    public void clearInTheMiddleOfFacebookRegistration() {
        preferences.edit().remove(KEY_FACEBOOK_REGISTRATION).apply();
    }

    public void clearInTheMiddleOfGoogleRegistration() {
        preferences.edit().remove(KEY_GOOGLE_REGISTRATION).apply();
    }

    /**
     * Returns null when nothing is stored, and also when the JSON cannot be parsed or
     * AppConfiguration.get throws; the exception is logged and not rethrown, so callers must
     * handle null.
     */
    public AppConfiguration getAppConfiguration() {
        AppConfiguration appConfiguration = null;
        final String rawConfiguration = preferences.getString(KEY_APP_CONFIGURATION, null);

        if (rawConfiguration != null) {
            try {
                // The empty anonymous subclass keeps the generic type at runtime, so Jackson
                // builds a HashMap<String, Object> and not a raw map.
                final TypeReference<HashMap<String, Object>> typeRef = new TypeReference<HashMap<String, Object>>() {
                };
                final HashMap<String, Object> configurationObject = ObjectMapperUtils.INSTANCE.getMapper().readValue(rawConfiguration, typeRef);

                appConfiguration = AppConfiguration.get(context, configurationObject);
            } catch (final Exception ex) {
                Timber.e(ex, "Could not deserialize appconfiguration!");
            }
        }

        return appConfiguration;
    }

    public boolean getBeaconNotifictionsEnabled() {
        return preferences.getBoolean(KEY_BEACON_NOTIFICATIONS_ON, true);
    }

    /**
     * Returns whole minutes since setDwellTimeForBeacon stored a time, or -1 if none is stored.
     * Example: a timestamp 450000 ms old gives 450000 / 60000 = 7, because integer division
     * truncates the half minute.
     */
    public long getDwellTimeForBeacon(final Beacon beacon) {
        final String key = KEY_GEOFENCE_DWELL_PREFIX + beacon.getSiteKey();
        final long lastDetected = preferences.getLong(key, -1);
        final long now = System.currentTimeMillis();
        if (lastDetected > 0) {
            return (now - lastDetected) / (60 * 1000);
        }

        return lastDetected;
    }

    /**
     * Defaults to an empty string, not null, unlike the other string getters.
     */
    public String getEmail() {
        return preferences.getString(KEY_EMAIL, "");
    }

    public ExternalLoginType getExternalLoginType() {
        return ExternalLoginType.fromString(preferences.getString(KEY_LOGIN_TYPE, null));
    }

    public String getFacebookToken() {
        return preferences.getString(KEY_FACEBOOK_TOKEN, null);
    }

    public String getLastChannelKey() {
        return preferences.getString(KEY_LAST_CHANNEL_KEY, null);
    }

    /**
     * A stored latitude or longitude of exactly zero is treated as unset and returns null, the
     * same as when nothing was ever saved; BigDecimal compareTo ignores scale, so any zero
     * matches.
     */
    public Location getLastKnownLocation() {
        final float latitude = preferences.getFloat(KEY_LAST_KNOWN_LOCATION_LAT, 0.0f);
        final float longitude = preferences.getFloat(KEY_LAST_KNOWN_LOCATION_LON, 0.0f);
        if (BigDecimal.valueOf(latitude).compareTo(BigDecimal.ZERO) == 0 || BigDecimal.valueOf(longitude).compareTo(BigDecimal.ZERO) == 0) {
            return null;
        }
        // The provider name is just this class's simple name, which marks the Location as read
        // from storage.
        final Location lastKnownLocation = new Location(Preferences.class.getSimpleName());
        lastKnownLocation.setLatitude(latitude);
        lastKnownLocation.setLongitude(longitude);
        return lastKnownLocation;
    }

    public int getLastWalletCount() {
        return preferences.getInt(KEY_LAST_WALLET_COUNT, 0);
    }

    /**
     * -1 is the "never synced" marker; any stored time from setWalletSyncSuccess is at least zero
     * and becomes a Date.
     */
    public Date getLastWalletSyncDate() {
        final long time = preferences.getLong(KEY_WALLET_SYNC_TIME, -1);
        if (time > -1) {
            return new Date(time);
        } else {
            return null;
        }
    }

    public String getLastWelcomeImageShown() {
        return preferences.getString(KEY_SHOWN_LAST_WELCOME_IMAGE_SHOWN, null);
    }

    public Location getMapLastLocation() {
        final float latitude = preferences.getFloat(KEY_MAP_LAST_LAT, 0.0f);
        final float longitude = preferences.getFloat(KEY_MAP_LAST_LON, 0.0f);
        if (BigDecimal.valueOf(latitude).compareTo(BigDecimal.ZERO) == 0 || BigDecimal.valueOf(longitude).compareTo(BigDecimal.ZERO) == 0) {
            return null;
        }
        final Location mapLastLocation = new Location(Preferences.class.getSimpleName());
        mapLastLocation.setLatitude(latitude);
        mapLastLocation.setLongitude(longitude);
        return mapLastLocation;
    }

    public String getMapLastSite() {
        return preferences.getString(KEY_MAP_LAST_SITE, null);
    }

    public boolean getMembershipCardNotFromOrientationChange() {
        return preferences.getBoolean(KEY_MEMBERSHIP_CARD_NOT_FROM_ORIENTATION_CHANGE, false);
    }

    /**
     * Defaults to true, so brightness changes are allowed until
     * setScreenBrightnessAdjustmentAllowed(false) is stored.
     */
    public boolean getScreenBrightnessAdjustmentAllowed() {
        return preferences.getBoolean(KEY_SCREEN_BRIGHTNESS_ADJUSTMENT_ALLOWED, true);
    }

    public String getSelectedBrowseTab() {
        return preferences.getString(BROWSE_TAB, null);
    }

    public String getSelectedDetailView() {
        return preferences.getString(KEY_LAST_DETAIL_KEY, null);
    }

    public int getTotalWalletCount() {
        return preferences.getInt(KEY_TOTAL_WALLET_COUNT, 0);
    }

    public int getUnreadWalletCountPushDisabled() {
        return preferences.getInt(KEY_UNREAD_WALLET_COUNT_PUSH_DISABLED, 0);
    }

    public int getUnreadWalletCountPushEnabled() {
        return preferences.getInt(KEY_UNREAD_WALLET_COUNT_PUSH_ENABLED, 0);
    }

    public String getUpdateAvailableNotifiedVersion() {
        return preferences.getString(KEY_VERSION_NOTIFIED_UPDATE, null);
    }

    public boolean hasShownPermissionsRationaleFirstTime() {
        return preferences.getBoolean(KEY_SHOWN_PERMISSIONS_RATIONALE_FIRST_TIME, false);
    }

    /**
     * Read from bundled resources, not from the preferences file, so no setter here can change
     * this value at runtime.
     */
    public boolean isEnforcingLoginOnStartup() {
        return context.getResources().getBoolean(R.bool.enforce_login_on_startup);
    }

    public boolean isFeatureSaveToPayAllowed() {
        return context.getResources().getBoolean(R.bool.save_to_pay_feature_allowed);
    }

    /**
     * True only after setFirstRunDone has been called; a fresh install reads false.
     */
    public boolean isFirstRunDone() {
        boolean firstRun = preferences.getBoolean(KEY_FIRST_RUN, false);

        return firstRun;
    }

    public boolean isInTheMiddleOfFacebookRegistration() {
        return preferences.getBoolean(KEY_FACEBOOK_REGISTRATION, false);
    }

    public boolean isInTheMiddleOfGoogleRegistration() {
        return preferences.getBoolean(KEY_GOOGLE_REGISTRATION, false);
    }

    public boolean isLoggedInFromFacebook() {
        return preferences.getBoolean(KEY_FACEBOOK_USER, false);
    }

    public boolean isLoggedInFromGoogle() {
        return preferences.getBoolean(KEY_GOOGLE_USER, false);
    }

    /**
     * Push counts as enabled until setPushEnabled(false) is stored.
     */
    public boolean isPushEnabled() {
        return preferences.getBoolean(PUSH_ENABLED, true);
    }

    /**
     * Reads true before any sync has run; only setWalletSyncFailed stores false.
     */
    public boolean isWalletSyncSuccess() {
        return preferences.getBoolean(KEY_WALLET_SYNC_SUCCESS, true);
    }

    /**
     * An empty configuration map removes the key, so getAppConfiguration returns null afterwards.
     * If serialization throws, the error is logged and the JSON stored earlier stays unchanged.
     */
    public void setAppConfiguration(final AppConfiguration appConfiguration) {
        final Map<String, Object> map = appConfiguration.getConfiguration().asMap();
        if (map.isEmpty()) {
            preferences.edit().remove(KEY_APP_CONFIGURATION).apply();
        } else {
            try {
                final String configurationAsString = ObjectMapperUtils.INSTANCE.getMapper().writeValueAsString(map);
                preferences.edit().putString(KEY_APP_CONFIGURATION, configurationAsString).apply();
            } catch (final Exception ex) {
                Timber.e(ex, "Could not serialize appconfiguration!");
            }
        }
    }

    public void setBeaconNotificationsEnabled(final boolean beaconNotificationsEnabled) {
        preferences.edit().putBoolean(KEY_BEACON_NOTIFICATIONS_ON, beaconNotificationsEnabled).apply();
    }

    /**
     * Stores the current wall-clock time in milliseconds; getDwellTimeForBeacon measures minutes
     * from this value, so calling it again restarts the count.
     */
    public void setDwellTimeForBeacon(final Beacon beacon) {
        final long now = System.currentTimeMillis();
        final String key = KEY_GEOFENCE_DWELL_PREFIX + beacon.getSiteKey();
        preferences.edit().putLong(key, now).apply();
    }

    public void setEmail(final String email) {
        preferences.edit().putString(KEY_EMAIL, email).apply();
    }

    /**
     * Uses name(), which is the string ExternalLoginType.fromString parses back.
     */
    public void setExternalLoginType(final ExternalLoginType type) {
        preferences.edit().putString(KEY_LOGIN_TYPE, type.name()).apply();
    }

    public void setFacebookToken(final String token) {
        preferences.edit().putString(KEY_FACEBOOK_TOKEN, token).apply();
    }

    public void setFirstRunDone() {
        preferences.edit().putBoolean(KEY_FIRST_RUN, true).apply();
    }

    public void setHasShownPermissionsRationaleFirstTime() {
        preferences.edit().putBoolean(KEY_SHOWN_PERMISSIONS_RATIONALE_FIRST_TIME, true).apply();
    }

    public void setInTheMiddleOfFacebookRegistration(final boolean middleOfRegistration) {
        preferences.edit().putBoolean(KEY_FACEBOOK_REGISTRATION, middleOfRegistration).apply();
    }

    public void setInTheMiddleOfGoogleRegistration(final boolean middleOfRegistration) {
        preferences.edit().putBoolean(KEY_GOOGLE_REGISTRATION, middleOfRegistration).apply();
    }

    public void setLastChannelKey(final String channelKey) {
        preferences.edit().putString(KEY_LAST_CHANNEL_KEY, channelKey).apply();
    }

    /**
     * A null location is ignored and the earlier value kept. Both coordinates go through one
     * editor, so they are applied together; the casts keep only float precision, about seven
     * significant digits.
     */
    public void setLastKnownLocation(final Location lastKnownLocation) {
        if (lastKnownLocation != null) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(KEY_LAST_KNOWN_LOCATION_LAT, (float) lastKnownLocation.getLatitude());
            editor.putFloat(KEY_LAST_KNOWN_LOCATION_LON, (float) lastKnownLocation.getLongitude());
            editor.apply();
        }
    }

    public void setLastWalletCount(final int lastWalletCount) {
        preferences.edit().putInt(KEY_LAST_WALLET_COUNT, lastWalletCount).apply();
    }

    /**
     * Passing null removes the key, so getLastWelcomeImageShown returns null again;
     * clearAfterLogout relies on this.
     */
    public void setLastWelcomeImageShown(final String lastWelcomeImageShown) {
        preferences.edit().putString(KEY_SHOWN_LAST_WELCOME_IMAGE_SHOWN, lastWelcomeImageShown).apply();
    }

    public void setLoggedInFromFacebook(final boolean loggedIn) {
        preferences.edit().putBoolean(KEY_FACEBOOK_USER, loggedIn).apply();
    }

    public void setLoggedInFromGoogle(final boolean loggedIn) {
        preferences.edit().putBoolean(KEY_GOOGLE_USER, loggedIn).apply();
    }

    /**
     * Same storage rules as setLastKnownLocation: null is ignored, both floats are written
     * together, and a zero coordinate later reads back as no location.
     */
    public void setMapLastLocation(final Location mapLastLocation) {
        if (mapLastLocation != null) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(KEY_MAP_LAST_LAT, (float) mapLastLocation.getLatitude());
            editor.putFloat(KEY_MAP_LAST_LON, (float) mapLastLocation.getLongitude());
            editor.apply();
        }
    }

    /**
     * Passing null removes the key; clearAfterLogout uses this to forget the last site.
     */
    public void setMapLastSite(final String mapLastSite) {
        preferences.edit().putString(KEY_MAP_LAST_SITE, mapLastSite).apply();
    }

    public void setMembershipCardNotFromOrientationChange(final boolean newValue) {
        preferences.edit().putBoolean(KEY_MEMBERSHIP_CARD_NOT_FROM_ORIENTATION_CHANGE, newValue).apply();
    }

    public void setPushEnabled(final boolean enabled) {
        preferences.edit().putBoolean(PUSH_ENABLED, enabled).apply();
    }

    public void setScreenBrightnessAdjustmentAllowed(final boolean screenBrightnessAdjustmentAllowed) {
        preferences.edit().putBoolean(KEY_SCREEN_BRIGHTNESS_ADJUSTMENT_ALLOWED, screenBrightnessAdjustmentAllowed).apply();
    }

    /**
     * Stores under the unprefixed BROWSE_TAB key, and null removes it, so getSelectedBrowseTab
     * returns null.
     */
    public void setSelectedBrowseTab(final String addedToWalletTagName) {
        if (addedToWalletTagName != null) {
            preferences.edit().putString(BROWSE_TAB, addedToWalletTagName).apply();
        } else {
            preferences.edit().remove(BROWSE_TAB).apply();
        }
    }

    /**
     * Null removes the saved detail key, so getSelectedDetailView returns null afterwards.
     */
    public void setSelectedDetailView(final String detailKey) {
        if (detailKey != null) {
            preferences.edit().putString(KEY_LAST_DETAIL_KEY, detailKey).apply();
        } else {
            preferences.edit().remove(KEY_LAST_DETAIL_KEY).apply();
        }
    }

    public void setTotalWalletCount(final int totalWalletCount) {
        preferences.edit().putInt(KEY_TOTAL_WALLET_COUNT, totalWalletCount).apply();
    }

    public void setUnreadWalletCountPushDisabled(final int unreadWalletCount) {
        preferences.edit().putInt(KEY_UNREAD_WALLET_COUNT_PUSH_DISABLED, unreadWalletCount).apply();
    }

    public void setUnreadWalletCountPushEnabled(final int unreadWalletCount) {
        preferences.edit().putInt(KEY_UNREAD_WALLET_COUNT_PUSH_ENABLED, unreadWalletCount).apply();
    }

    public void setUpdateAvailableNotifiedVersion(final String versionValue) {
        preferences.edit().putString(KEY_VERSION_NOTIFIED_UPDATE, versionValue).apply();
    }

    /**
     * Only clears the success flag and leaves the last sync time alone, so getLastWalletSyncDate
     * still reports the last successful sync.
     */
    public void setWalletSyncFailed() {
        preferences.edit().putBoolean(KEY_WALLET_SYNC_SUCCESS, false).apply();
    }

    /**
     * The time and the success flag share one editor, so a single apply stores both together.
     */
    public void setWalletSyncSuccess() {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_WALLET_SYNC_TIME, new Date().getTime());
        editor.putBoolean(KEY_WALLET_SYNC_SUCCESS, true);
        editor.apply();
    }
}
