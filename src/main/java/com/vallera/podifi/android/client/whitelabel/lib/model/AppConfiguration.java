/*
 * Wraps an SDK Configuration and exposes each setting through a typed getter, passing a
 * per-setting default to the underlying lookup. Most getters read one key directly. A few parse
 * JSON held in string values through the shared Jackson mapper: the app switch list and the
 * per-platform version strings. Two getters copy nested maps into string maps. The wrapped
 * Configuration is fixed at construction and is never null, because the constructor substitutes an
 * empty one. A ThemeHolder is created alongside and handed this instance, and override colours are
 * cached after the first request.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model;

import android.content.Context;
import android.location.Location;

import com.fasterxml.jackson.core.type.TypeReference;
import com.vallera.podifi.android.client.whitelabel.lib.utils.LocationUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ObjectMapperUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.sdk.model.Configuration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class AppConfiguration {

    public static final String KEY_LOGIN_AT_STARTUP = "loginAtStartup";
    public static final String KEY_FACEBOOK_LOGIN = "facebookLogin";
    public static final String KEY_GOOGLE_LOGIN = "googleLogin";
    /**
     * Default passed to the lookup for galvibexLocationRadius; the -1 below is the value that
     * switches the radius off.
     */
    private static final int GALVIBEX_LOCATION_RADIUS_DEFAULT = 800;
    private static final int GALVIBEX_LOCATION_RADIUS_DISABLED = -1;

    private final Configuration configuration;
    private final ThemeHolder themeHolder;
    /**
     * Filled lazily by getOverrideColors and reused afterwards; null until that first call.
     */
    private Map<String, String> overrideColors;

    private AppConfiguration(Context context, Configuration configuration) {
        // Falling back to a Configuration built from an empty map lets every getter dereference
        // configuration without a null check.
        this.configuration = configuration != null ? configuration : Configuration.get(Collections.<String, Object>emptyMap());
        // configuration is assigned first, so ThemeHolder already sees it if it reads through this
        // during construction; overrideColors is still null at that point.
        this.themeHolder = new ThemeHolder(context, this);
    }

    /**
     * Copies only the wrapped Configuration, so the argument must be non-null; a new ThemeHolder
     * is built for the given context, and the cached colour map is not carried over.
     */
    public AppConfiguration(Context context, AppConfiguration configuration) {
        this(context, configuration.configuration);
    }

    /**
     * Parses a JSON object keyed by platform and hands the text of its "android" entry to
     * TextUtils.extractVersionString. For example, {"android":"3.2.0","ios":"3.1"} passes "3.2.0",
     * and a missing key passes null. Empty or null input returns null, and a parse IOException is
     * logged and also returns null.
     */
    private String extractAndroidVersionString(String extendedMapString) {
        if (TextUtils.isEmptyOrNull(extendedMapString)) {
            return null;
        }

        try {
            Map deserializedMap = ObjectMapperUtils.INSTANCE.getMapper().readValue(extendedMapString, Map.class);
            String result = deserializedMap.containsKey("android")
                    ? deserializedMap.get("android").toString()
                    : null;

            return TextUtils.extractVersionString(result);

        } catch (IOException e) {
            Timber.e( "Failed to map %s to version", extendedMapString);
            return null;
        }
    }

    /**
     * Returns the raw string stored under "texts" without parsing it.
     */
    public String getAdditionaTextList() {
        return configuration.getString("texts", null);
    }


    /**
     * Builds a fresh list on every call and never returns null. The "appSwitch" value is parsed as
     * a JSON array of AppSwitch. If parsing throws, the error is logged and the list stays empty,
     * because addAll runs only after readValue succeeds.
     */
    public List<AppSwitch> getAppSwitches() {
        String appSwitchList = configuration.getString("appSwitch", null);
        List<AppSwitch> result = new ArrayList<>();
        if (appSwitchList != null && !appSwitchList.isEmpty()) {
            try {

                result.addAll(ObjectMapperUtils.INSTANCE.getMapper().readValue(appSwitchList, new TypeReference<List<AppSwitch>>() {
                }));
            } catch (Exception e) {
                Timber.e(e,"App Switch Failed to convert app switches");
            }
        }

        // remove appswitches with no channel key
        for (int i = result.size() - 1; i >= 0; i--) {
            // Walking from the end means remove(i) shifts only entries already checked, so no
            // entry is skipped.
            if (TextUtils.isEmptyOrNull(result.get(i).getChannelKey())) {
                result.remove(i);
            }
        }

        return result;
    }

    /**
     * The stored value is platform-keyed JSON, and only its android entry is used; the same holds
     * for the minimum version.
     */
    public String getAppVersionCurrent() {
        return extractAndroidVersionString(configuration.getString("appVersionCurrent", null));
    }

    public String getAppVersionMinimum() {
        return extractAndroidVersionString(configuration.getString("appVersionMinimum", null));
    }

    public double getAspectRatio() {
        return configuration.getDouble("aspectRatio", 2.1333);
    }

    public String getBarcodeType() {
        return configuration.getString("barcode", null);
    }

    public int getBeaconBlackoutPeriod() {
        return configuration.getInt("beaconBlackoutPeriod", 0);
    }

    public String getBeaconUuid() {
        return configuration.getString("beaconUuid", null);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public Location getDefaultLocation() {
        return LocationUtils.fromString(configuration.getString("defaultLocation", null));
    }

    /**
     * Reads the key "verifyEmail"; default false.
     */
    public boolean getEmailVerificationEnabled() {
        return configuration.getBoolean("verifyEmail", false);
    }

    public String getFacebookAppId() {
        return configuration.getString("facebookAppId", null);
    }

    public String getGalvibexAppId() {
        return configuration.getString("galvibexAppId", null);
    }

    public int getGalvibexLocationRadius() {
        // A value equal to FLAG_OFFSET-unrelated -1 means disabled; see
        // isGalvibexLocationRadiusEnabled.
        return configuration.getInt("galvibexLocationRadius", GALVIBEX_LOCATION_RADIUS_DEFAULT);
    }

    public String getGalvibexSimpleVouchersProviderCode() {
        return configuration.getString("galvibexSimpleVouchersProviderCode", "EagleEye");
    }

    public boolean getFormatBarcode() {
        return configuration.getBoolean("formatBarcode", false);
    }

    public int getGeofenceLoiteringDelay() {
        return configuration.getInt("geofenceLoiteringDelay", 0);
    }

    public int getGeofenceNotificationResponsiveness() {
        return configuration.getInt("geofenceNotificationResponsiveness", 0);
    }

    public String getGoogleTrackingId() {
        return configuration.getString("googleTrackingId", null);
    }

    public double getHomeScreenBorder() {
        return configuration.getDouble("homeScreenBorder", -1);
    }

    public String getHomeScreenLayout() {
        return configuration.getString("homeScreenLayout", "1fullsize");
    }

    public boolean getIdentityEnabled() {
        return configuration.getBoolean("identityEnabled", false);
    }

    public int getLocationRadius() {
        return configuration.getInt("locationRadius", 0);
    }

    public String getMandatoryFields() {
        return configuration.getString("mandatoryFields", null);
    }

    /**
     * Reads the key "maximumInvitations".
     */
    public int getMaxInvites() {
        return configuration.getInt("maximumInvitations", 0);
    }

    public int getMinimumAge() {
        return configuration.getInt("minimumAge", 0);
    }

    public int getMinimumPasswordStrength() {
        return configuration.getInt("passwordStrength", 0);
    }

    public String getNonEditableFields() {
        return configuration.getString("nonEditableFields", null);
    }

    /**
     * Defaults to 1 rather than 0, unlike most integer settings here.
     */
    public int getNumberOfNearbySites() {
        return configuration.getInt("nearbySites", 1);
    }

    public String getOptinList() {
        return configuration.getString("optIns", null);
    }

    /**
     * The first call copies the "overrideColours" entries into a new map, converting each value
     * with toString. Later calls return that same map instance, so any change a caller makes to it
     * persists. An absent or empty entry yields an empty map, not null.
     */
    public Map<String, String> getOverrideColors() {
        if (overrideColors == null && configuration != null) {
            Map<String, Object> overrideColoursMap = (Map<String, Object>) configuration.asMap().get("overrideColours");

            overrideColors = new HashMap<>();

            if (overrideColoursMap != null && !overrideColoursMap.isEmpty()) {
                for (Map.Entry<String, Object> object : overrideColoursMap.entrySet()) {
                    overrideColors.put(object.getKey(), object.getValue().toString());
                }
            }
        }
        return overrideColors;
    }

    /**
     * Unlike getOverrideColors, this rebuilds the map on every call without caching.
     * String.valueOf turns a null value into the text "null" instead of throwing.
     */
    public Map<String, String> getOverrideTexts() {
        Map<String, Object> overrideTextsRaw = (Map<String, Object>) configuration.asMap().get("overrideText");
        HashMap<String, String> overrideTexts = new HashMap<>();
        if (overrideTextsRaw != null) {
            for (Map.Entry<String, Object> object : overrideTextsRaw.entrySet()) {
                overrideTexts.put(object.getKey(), String.valueOf(object.getValue()));
            }
        }
        return overrideTexts;
    }

    public int getPageSize() {
        return configuration.getInt("pageSize", 20);
    }

    /**
     * The startup page size defaults to 2000, far larger than the 20 used by getPageSize.
     */
    public int getPageSizeAtStartup() {
        return configuration.getInt("pageSizeAtStartup", 2000);
    }

    public boolean getPodsEnabled() {
        return configuration.getBoolean("podsEnabled", false);
    }

    public String getPrivacy() {
        return configuration.getString("privacy", null);
    }

    public String getRegistrationFields() {
        return configuration.getString("registrationFields", null);
    }

    public double getSearchRadius() {
        return configuration.getDouble("searchRadius", 1000);
    }

    /**
     * The key is composed from the index, so index 3 reads "select3"; no range is checked.
     */
    public String getSelectListForNumber(int index) {
        return configuration.getString("select" + index, null);
    }

    public String getShareText() {
        return configuration.getString("shareText", null);
    }

    public boolean getShowLoyalty() {
        return configuration.getBoolean("showLoyalty", false);
    }

    public boolean getShowOffers() {
        return configuration.getBoolean("showOffers", true);
    }

    /**
     * Reads the key "verificationEnabled".
     */
    public boolean getSmsVerificationEnabled() {
        return configuration.getBoolean("verificationEnabled", false);
    }

    public String getTermsAndConditions() {
        return configuration.getString("termsAndConditions", null);
    }

    public ThemeHolder getThemeHolder() {
        return themeHolder;
    }

    public String getTwitterKey() {
        return configuration.getString("twitterKey", null);
    }

    public String getTwitterSecret() {
        return configuration.getString("twitterSecret", null);
    }

    public String getUrbanAirshipAppKey() {
        return configuration.getString("urbanAirshipAppKey", null);
    }

    public String getUrbanAirshipAppSecret() {
        return configuration.getString("urbanAirshipSecret", null);
    }

    /**
     * Reads the key "urbanAirshipGcmSender".
     */
    public String getUrbanAirshipGsmSender() {
        return configuration.getString("urbanAirshipGcmSender", null);
    }

    /**
     * Case-insensitive match on the layout; when no layout is stored, the default "1fullsize"
     * makes this false.
     */
    public boolean isActivityFeedEnabled() {
        return "activityFeed".equalsIgnoreCase(getHomeScreenLayout());
    }

    public boolean isCombinedWallet() {
        return configuration.getBoolean("combinedWallet", false);
    }

    /**
     * Both social-login flags default to true, while loginAtStartup defaults to false; the key
     * constants are public so other code can use the same names.
     */
    public boolean isFacebookLoginEnabled() {
        return configuration.getBoolean(KEY_FACEBOOK_LOGIN, true);
    }

    /**
     * With no stored value the default 800 is returned, so the radius counts as enabled. Only an
     * exact -1 disables it, and any other negative number still counts as enabled.
     */
    public boolean isGalvibexLocationRadiusEnabled() {
        return getGalvibexLocationRadius() != GALVIBEX_LOCATION_RADIUS_DISABLED;
    }

    public boolean isGoogleLoginEnabled() {
        return configuration.getBoolean(KEY_GOOGLE_LOGIN, true);
    }

    public boolean isLoginAtStartup() {
        return configuration.getBoolean(KEY_LOGIN_AT_STARTUP, false);
    }

    public boolean isPassbookEnabled() {
        return configuration.getBoolean("passbookEnabled", false);
    }

    /**
     * Exact, case-sensitive match: "Enhanced", or a missing key with its default "standard", gives
     * false.
     */
    public boolean isRegistrationTemplateEnhanced() {
        return configuration
                .getString("registrationTemplate", "standard")
                .equals("enhanced");
    }

    /**
     * Returns a constant; no configuration key is consulted.
     */
    public boolean isSearchEnabled() {
        return false;
    }

    /**
     * Returns a constant; no configuration key is consulted.
     */
    public boolean shouldAutoExpandDescriptionFields() {
        return true;
    }

    public boolean shouldDdetailViewsAllowNavigationToSiteDetail() {
        return configuration.getBoolean("detailViewsAllowNavigationToSiteDetail", true);
    }

    public boolean shouldDetailViewsShowSiteOpeningTimes() {
        return configuration.getBoolean("detailViewsShowSiteOpeningTimes", true);
    }

    public boolean shouldEnforceAccountUpdate() {
        return configuration.getBoolean("enforceAccountUpdate", false);
    }

    public boolean shouldFetchSitesAtStartup() {
        return configuration.getBoolean("shouldFetchSitesAtStartup", true);
    }

    public boolean showMembershipNo() {
        return configuration.getBoolean("showMembershipNo", false);
    }

    public boolean showMembershipPhoto() {
        return configuration.getBoolean("showMembershipPhoto", false);
    }

    public boolean useFullScreenWebViews() {
        return configuration.getBoolean("fullScreenWebViews", false);
    }

    /**
     * A null Configuration is replaced by Configuration.get(null), and the constructor adds its
     * own empty-map fallback if that call also yields null.
     */
    public static AppConfiguration get(Context context, Configuration configuration) {
        if (configuration != null) {
            return new AppConfiguration(context, configuration);
        }
        return new AppConfiguration(context, Configuration.get(null));
    }

    /**
     * Wraps a raw key-value map through Configuration.get.
     */
    public static AppConfiguration get(Context context, Map<String, Object> rawConfig) {
        return new AppConfiguration(context, Configuration.get(rawConfig));
    }

}
