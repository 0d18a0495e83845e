/*
 * Converts between network resource objects and the SDK's model types, and handles JSON for them.
 * Two adapter classes expose an offer resource, or a delivery resource with its nested offer,
 * through the Offer interface, and the convertToOffer overloads pick the adapter. Consumer and
 * validation data are copied field by field onto resources. Device details are compared with a
 * DeviceResource and written onto it, and the call reports whether anything changed. All serialize
 * and deserialize calls share one lazily built Jackson mapper held in a static field; these
 * methods log failures and return null instead of throwing.
 */
package com.vallera.podifi.android.lib.common.util;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDelivery;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryValidationResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;
import com.vallera.podifi.android.sdk.model.Blackout;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Rating;
import com.vallera.podifi.android.sdk.model.Sex;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

public class ResourceUtils {

    /**
     * Created on the first call of getUTCTimezoneMapper and reused afterwards. getDefaultMapper
     * and getTimezoneMapper return this same instance, so a setting changed on it affects every
     * serialize and deserialize call.
     */
    private static ObjectMapper utcTimezoneMapper;

    /**
     * Presents a delivered offer as an Offer. Per-delivery values (balance, creation time, rating,
     * pass URL, status, transaction id and verification flag) come from the delivery itself; all
     * other values are read from its nested offer on each call. The constructor and most getters
     * dereference getOffer(), so a delivery without a nested offer fails with a
     * NullPointerException.
     */
    public static class OfferDeliveryResourceWrapper implements Offer {
        private final OfferDeliveryResource deliveryResource;
        /**
         * Own copy of the offer's blackouts, filled once at construction, so later edits to the
         * resource's map are not seen here. When the offer has no blackouts this stays an empty
         * map rather than null.
         */
        private final Map<String, Blackout> blackoutsMap;

        public OfferDeliveryResourceWrapper(OfferDeliveryResource resource) {
            super();
            this.deliveryResource = resource;
            this.blackoutsMap = new HashMap<>();
            if (deliveryResource.getOffer().getBlackouts() != null) {
                blackoutsMap.putAll(deliveryResource.getOffer().getBlackouts());
            }
        }

        @Override
        public boolean getAdvert() {
            return deliveryResource.getOffer().getAdvert();
        }

        @Override
        public Double getAmount() {
            return deliveryResource.getOffer().getAmount();
        }

        @Override
        public OfferAvailabilities getAvailability() {
            return deliveryResource.getOffer().getAvailability();
        }

        @Override
        public Double getBalance() {
            return deliveryResource.getBalance();
        }

        @Override
        public Map<String, Blackout> getBlackouts() {
            return this.blackoutsMap;
        }

        @Override
        public String getCode() {
            return deliveryResource.getOffer().getCode();
        }

        @Override
        public Date getCreatedOn() {
            return deliveryResource.getCreatedOn();
        }

        @Override
        public String getCurrencyCode() {
            return deliveryResource.getOffer().getCurrencyCode();
        }

        @Override
        public String getDescription() {
            return deliveryResource.getOffer().getDescription();
        }

        @Override
        public Date getEnd() {
            return deliveryResource.getOffer().getEnd();
        }

        @Override
        public String getImageUri() {
            return deliveryResource.getOffer().getImageUrl();
        }

        /**
         * Parses the offer's location text into a new Location on each call, and returns null when
         * the text is not two comma-separated parts. JsonIgnore keeps this derived value out of
         * JSON written from the wrapper.
         */
        @Override
        @JsonIgnore
        public Location getLocation() {

            return ResourceUtils.getLocation(deliveryResource.getOffer().getLocation());
        }

        /**
         * Built fresh from the offer's location strings on each call and never null; JsonIgnore
         * leaves it out of JSON written from this wrapper.
         */
        @Override
        @JsonIgnore
        public List<Location> getLocations() {
            return ResourceUtils.getLocations(deliveryResource.getOffer().getLocations());
        }

        @Override
        public String getName() {
            return deliveryResource.getOffer().getName();
        }

        @Override
        public String getOfferKey() {
            return deliveryResource.getOffer().getOfferKey();
        }

        @Override
        public Rating getOfferRating() {
            return deliveryResource.getOfferRating();
        }

        @Override
        public String getPassbookUrl() {
            return deliveryResource.getPassbookUrl();
        }

        @Override
        public Date getPublishedOn() {
            return deliveryResource.getOffer().getPublishedOn();
        }

        @Override
        public Site getSite() {
            return deliveryResource.getOffer().getSite();
        }

        @Override
        public List<String> getSiteGroups() {
            return deliveryResource.getOffer().getSiteGroupKeys();
        }

        @Override
        public Date getStart() {
            return deliveryResource.getOffer().getStart();
        }

        @Override
        public OfferStatus getStatus() {
            return deliveryResource.getStatus();
        }

        /**
         * Never returns null: a missing tag list becomes an immutable empty list, while a present
         * list is handed back as the same object.
         */
        @Override
        public List<Tag> getTags() {
            return ResourceUtils.emptyOrList(deliveryResource.getOffer().getTags(),Tag.class);
        }

        @Override
        public TermsAndConditions getTermsAndConditions() {
            return deliveryResource.getOffer().getTermsAndConditions();
        }

        @Override
        public String getTimeZone() {
            return deliveryResource.getOffer().getTimeZone();
        }

        @Override
        public String getTransactionId() {
            return deliveryResource.getTransactionId();
        }

        public String getType() {
            return deliveryResource.getOffer().getType();
        }

        @Override
        public boolean getVerificationRequired() {
            return deliveryResource.getVerificationRequired();
        }

        @Override
        public boolean isGiftCard() {
            return this.deliveryResource.getOffer().isGiftCard();
        }

        @Override
        public boolean isMultiple() {
            return this.deliveryResource.getOffer().isMultiple();
        }

        @Override
        public boolean isRewardOffer() {
            return this.deliveryResource.getOffer().isRewardOffer();
        }

        @Override
        public boolean isWithdrawn() {
            return deliveryResource.getOffer().getWithdrawn();
        }

    }

    /**
     * Presents a plain offer resource, one not tied to a delivery, as an Offer. Values that only
     * exist for a delivery have nothing to read from here, so creation time, rating, pass URL,
     * status and transaction id return null, and verification is reported as not required.
     */
    public static final class OfferResourceWrapper implements Offer {
        private final OfferResource offerResource;
        /**
         * Copied from the resource once at construction, as in the delivery wrapper, so it is
         * never null.
         */
        private Map<String, Blackout> blackoutsMap;

        public OfferResourceWrapper(OfferResource resource) {
            super();
            this.offerResource = resource;
            this.blackoutsMap = new HashMap<>();
            if (offerResource.getBlackouts() != null) {
                blackoutsMap.putAll(offerResource.getBlackouts());
            }
        }

        @Override
        public boolean getAdvert() {
            return offerResource.getAdvert();
        }

        @Override
        public Double getAmount() {
            return offerResource.getAmount();
        }

        @Override
        public OfferAvailabilities getAvailability() {
            return offerResource.getAvailability();
        }

        @Override
        public Double getBalance() {
            return offerResource.getBalance();
        }

        @Override
        public Map<String, Blackout> getBlackouts() {
            return this.blackoutsMap;
        }

        @Override
        public String getCode() {
            return offerResource.getCode();
        }

        @Override
        public Date getCreatedOn() {
            return null;
        }

        @Override
        public String getCurrencyCode() {
            return offerResource.getCurrencyCode();
        }

        @Override
        public String getDescription() {
            return offerResource.getDescription();
        }

        @Override
        public Date getEnd() {
            return offerResource.getEnd();
        }

        @Override
        public String getImageUri() {
            return offerResource.getImageUrl();
        }

        /**
         * Same parsing as the delivery wrapper; null when the offer's location text is missing or
         * not two comma-separated parts.
         */
        @Override
        @JsonIgnore
        public Location getLocation() {
            return ResourceUtils.getLocation(offerResource.getLocation());
        }

        @Override
        @JsonIgnore
        public List<Location> getLocations() {
            return ResourceUtils.getLocations(offerResource.getLocations());
        }

        @Override
        public String getName() {
            return offerResource.getName();
        }

        @Override
        public String getOfferKey() {
            return offerResource.getOfferKey();
        }

        @Override
        public Rating getOfferRating() {
            return null;
        }

        @Override
        public String getPassbookUrl() {
            return null;
        }

        @Override
        public Date getPublishedOn() {
            return offerResource.getPublishedOn();
        }

        @Override
        public Site getSite() {
            return offerResource.getSite();
        }

        @Override
        public List<String> getSiteGroups() {
            return offerResource.getSiteGroupKeys();
        }

        @Override
        public Date getStart() {
            return offerResource.getStart();
        }

        @Override
        public OfferStatus getStatus() {
            return null;
        }

        @Override
        public List<Tag> getTags() {
            return ResourceUtils.emptyOrList(offerResource.getTags(),Tag.class);
        }

        @Override
        public TermsAndConditions getTermsAndConditions() {
            return offerResource.getTermsAndConditions();
        }

        @Override
        public String getTimeZone() {
            return offerResource.getTimeZone();
        }

        @Override
        public String getTransactionId() {
            return null;
        }

        public String getType() {
            return offerResource.getType();
        }

        @Override
        public boolean getVerificationRequired() {
            return false;
        }

        @Override
        public boolean isGiftCard() {
            return offerResource.isGiftCard();
        }

        @Override
        public boolean isMultiple() {
            return offerResource.isMultiple();
        }

        @Override
        public boolean isRewardOffer() {
            return offerResource.isRewardOffer();
        }

        @Override
        public boolean isWithdrawn() {
            return offerResource.getWithdrawn();
        }

    }

    /**
     * Returns null for null input. Otherwise it returns a wrapper that reads most values through
     * to the resource on each call, rather than copying them.
     */
    public static Offer convertToOffer(final OfferResource offerResource) {
        if (offerResource == null) {
            return null;
        }
        return new OfferResourceWrapper(offerResource);
    }

    /**
     * Always returns a new mutable list, empty when the input is null. A null element in the input
     * stays a null entry, since convertToOffer maps null to null, so the result keeps the input's
     * size and order.
     */
    public static List<Offer> convertToOfferList(final List<OfferResource> offerResources) {

        List<Offer> result = new ArrayList<>();

        if (offerResources != null) {
            for (final OfferResource offerResource : offerResources) {
                result.add(convertToOffer(offerResource));
            }
        }

        return result;
    }

    /**
     * Moves the scheme out of a balance resource. The scheme is given the balance as its points,
     * then the balance's link back to the scheme is cleared so the two objects do not reference
     * each other in a cycle. The input is modified, and a balance whose scheme is null makes
     * setLoyaltyPoints throw a NullPointerException.
     */
    public static LoyaltySchemeResource convertToScheme(LoyaltySchemeBalanceResource resource) {

        LoyaltySchemeResource result = resource.getLoyaltyScheme();
        result.setLoyaltyPoints(resource);
        resource.setLoyaltyScheme(null);
        return result;
    }

    /**
     * Copies each consumer field onto the resource. With ignoreNullValues true, a null field
     * leaves the resource's existing value in place, which gives a partial update; with false
     * every field is overwritten, so nulls clear the resource. For example, a consumer with only
     * an email set and ignoreNullValues true changes just the email.
     */
    public static void copyTo(ConsumerResource result,
                              boolean ignoreNullValues,
                              Consumer consumer) {

        String userName = consumer.getUserName();
        if (!ignoreNullValues || userName != null) {
            result.setUserName(userName);
        }

        String password = consumer.getPassword();
        if (!ignoreNullValues || password != null) {
            result.setPassword(password);
        }

        String firstName = consumer.getFirstName();
        if (!ignoreNullValues || firstName != null) {
            result.setFirstName(firstName);
        }

        String lastName = consumer.getLastName();
        if (!ignoreNullValues || lastName != null) {
            result.setLastName(lastName);
        }

        String email = consumer.getEmail();
        if (!ignoreNullValues || email != null) {
            result.setEmail(email);
        }

        String monthOfBirth = consumer.getMonthYearOfBirth();
        if (!ignoreNullValues || monthOfBirth != null) {
            result.setMonthYearOfBirth(monthOfBirth);
        }

        String dateOfBirth = consumer.getDob();
        if (!ignoreNullValues || dateOfBirth != null) {
            result.setDob(dateOfBirth);
        }

        String phoneNumber = consumer.getPhoneNumber();
        if (!ignoreNullValues || phoneNumber != null) {
            result.setPhoneNumber(phoneNumber);
        }

        String postcode = consumer.getPostcode();
        if (!ignoreNullValues || postcode != null) {
            result.setPostcode(postcode);
        }

        Sex sex = consumer.getSex();
        if (!ignoreNullValues || sex != null) {
            result.setSex(sex);
        }

        Map<String, String> attributes = consumer.getAttributes();
        if (!ignoreNullValues || attributes != null) {
            result.setAttributes(attributes);
        }
    }

    /**
     * Reads JSON bytes into one object of returnType with the shared mapper. Any failure,
     * including malformed JSON or a type mismatch, is logged and gives null, so callers must check
     * for null rather than catch. The finally block logs elapsed time whether or not parsing
     * succeeded; integer division truncates, so 2,700,000 ns is logged as 2 ms.
     */
    public static <T> T deserialize(byte[] content, Class<T> returnType) {
        ObjectMapper mapper = getDefaultMapper();
        long startTime = System.nanoTime();
        try {
            T result = mapper.readValue(content, returnType);
            Timber.d("Deserialize success, %s", returnType);
            return result;
        } catch (Exception e) {
            Timber.e(e,"Could not deserialize");
        }finally {
            long endTime = System.nanoTime();
            Timber.d("Deserialization time:" + ((endTime - startTime) / 1000000) + " ms");
        }
        return null;
    }

    /**
     * Same contract as deserialize, but for a JSON array. The collection type built from
     * returnType makes Jackson create an ArrayList whose elements are returnType objects rather
     * than generic maps. Returns null on failure, not an empty list.
     */
    public static <T> List<T> deserializeCollection(byte[] content, Class<T> returnType) {
        ObjectMapper mapper = getDefaultMapper();
        long startTime = System.nanoTime();
        try {
            List<T> result = mapper.readValue(content, mapper.getTypeFactory().constructCollectionType(ArrayList.class, returnType));
            Timber.d("Deserialize success");
            return result;
        } catch (Exception e) {
            Timber.e(e, "Could not deserialize");
        }finally {
            long endTime = System.nanoTime();
            Timber.d("Deserialization time:" + ((endTime - startTime) / 1000000) + " ms");
        }
        return null;
    }

    /**
     * Convert a list to an empty list in case it is null.
     */
    public static <T> List<T> emptyOrList(List<T> value) {
        // The replacement is the shared immutable empty list, so a caller that adds to the result
        // gets UnsupportedOperationException when the input was null.
        if (value == null) {
            return Collections.emptyList();
        }
        return value;
    }

    private static String escapeJsonString(String toEscape) {
        if (toEscape == null) {
            return null;
        }
        final SparseArray<String> escapeChars = new SparseArray<>();
        escapeChars.put('\n', "\n");
        escapeChars.put('\t', "\t");
        escapeChars.put('\b', "\b");
        escapeChars.put('\r', "\r");
        escapeChars.put('\f', "\f");
        escapeChars.put('\'', "'");
        escapeChars.put('\"', "\"");

        StringReader reader = new StringReader(toEscape);
        StringBuilder builder = new StringBuilder();

        try {
            int iRead = reader.read();
            while (iRead != -1) {

                if (escapeChars.indexOfKey(iRead) != -1) {
                    builder.append(escapeChars.get(iRead));
                } else {
                    builder.append((char) iRead);
                }
                iRead = reader.read();
            }
        } catch (IOException e) {
            Timber.e(e, "Very strange - Failed to escape json string");
        }
        return builder.toString();
    }

    /**
     * Same instance as getUTCTimezoneMapper and getTimezoneMapper; every serialize and deserialize
     * method here goes through it.
     */
    public static ObjectMapper getDefaultMapper() {
        return getUTCTimezoneMapper();
    }

    /**
     * Expects "latitude,longitude" text with exactly two parts: "51.5,-0.12" gives latitude 51.5
     * and longitude -0.12, while "51.5" or "1,2,3" gives null. Double.parseDouble ignores
     * surrounding spaces, so "51.5, -0.12" also works. A part that fails to parse is logged and
     * left at 0, so "abc,4" still returns a Location at latitude 0, longitude 4.
     */
    public static Location getLocation(String location) {
        if (location != null) {
            final String[] latlong = location.split(",");
            if (latlong.length == 2) {
                double lat = 0;
                double lon = 0;
                try {
                    lat = Double.parseDouble(latlong[0]);
                } catch (Exception e) {
                    Timber.w(e, "failed to parse latitude");
                }

                try {
                    lon = Double.parseDouble(latlong[1]);
                } catch (Exception e) {
                    Timber.w(e, "failed to parse longitude");
                }
                Location result = new Location("podifi");
                result.setLatitude(lat);
                result.setLongitude(lon);
                return result;
            }
        }
        return null;
    }

    /**
     * Never returns null. Entries that getLocation rejects, such as null or strings without
     * exactly one comma, are dropped, so the result can be shorter than the input.
     */
    public static List<Location> getLocations(List<String> sLocations) {
        final List<Location> result = new ArrayList<>();
        if (sLocations != null) {
            for (final String sLocation : sLocations) {
                Location loc = getLocation(sLocation);
                if (loc != null) {
                    result.add(loc);
                }
            }
        }
        return result;
    }

    public static ObjectMapper getTimezoneMapper() {
        return getUTCTimezoneMapper();
    }

    /**
     * Builds the shared mapper on first use. It is a Kotlin-aware Jackson mapper that writes and
     * reads dates in the pattern with a literal Z suffix in the UTC zone. It skips JSON properties
     * that have no matching field instead of failing. Later calls return the stored instance
     * untouched.
     */
    public static ObjectMapper getUTCTimezoneMapper() {
        if (utcTimezoneMapper == null) {
            utcTimezoneMapper = ExtensionsKt.jacksonObjectMapper();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            utcTimezoneMapper.setDateFormat(df);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            DeserializationConfig config = utcTimezoneMapper.getDeserializationConfig().
                    without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            utcTimezoneMapper.setConfig(config);
        }
        return utcTimezoneMapper;
    }

    /**
     * Null-aware inequality that logs when the values differ. Both null gives false, and only
     * existing null gives true. Otherwise the result is the negation of existing.equals(new1), so
     * a non-null existing value against a null new value counts as changed under usual equals
     * behaviour.
     */
    private static boolean hasChanged(Object existing, Object new1) {
        boolean changed = true;

        if (existing != null) {
            changed = !existing.equals(new1);
        } else if (new1 == null) {
            changed = false;
        }

        if (changed) {
            Timber.d("Detected change, existing:" + String.valueOf(existing) + " new:" + String.valueOf(new1));
        }

        return changed;
    }

    /**
     * Writes current device and app details onto the resource. Returns true only if at least one
     * field was written; a field already equal to the current value is left alone and does not set
     * the flag.
     */
    public static boolean populateDeviceResource(DeviceResource result,
                                                 final Context context) {

        boolean changed = false;

        String model = DeviceUtils.getDeviceModel();
        if (hasChanged(result.getModel(), model)) {
            result.setModel(model);
            changed = true;
        }

        // The device id is filled only when the resource has none, an empty string included. An
        // existing id is never replaced, even if DeviceUtils would now report a different one.
        if (TextUtils.isEmpty(result.getUdid())) {
            String mac = DeviceUtils.getDeviceId(context);
            result.setUdid(mac);
            changed = true;
            Timber.d("Changed: udid: " + mac);
        }

        // The OS value carries an "Android " prefix, and the comparison uses that same prefixed
        // form, so a release string R is stored and compared as "Android R".
        String os = "Android " + DeviceUtils.getDeviceBuildVersionRelease();
        if (hasChanged(result.getOs(), os)) {
            result.setOs(os);
            changed = true;
            Timber.d("Changed: os");
        }

        String model2 = Build.MODEL;
        if (hasChanged(result.getModel(), model2)) {
            result.setModel(model2);
            changed = true;
            Timber.d("Changed: model");
        }

        String packageName = ApplicationUtils.getPackageName(context);
        if (hasChanged(result.getAppName(), packageName)) {
            result.setAppName(packageName);
            changed = true;
            Timber.d("Changed: packagename");
        }

        String appVersion = ApplicationUtils.getVersionName(context);
        if (hasChanged(result.getAppVersion(), appVersion)) {
            result.setAppVersion(appVersion);
            changed = true;
            Timber.d("Changed: appversion");
        }

        String sdkVersion = ApplicationUtils.getSdkVersion(context);
        if (hasChanged(result.getSdkVersion(), sdkVersion)) {
            result.setSdkVersion(sdkVersion);
            changed = true;
            Timber.d("Changed: sdkversion");
        }
        return changed;
    }

    /**
     * Writes the object as JSON bytes with the shared mapper; any failure is logged with the
     * object's toString and gives null. The timing log follows the try block, so it is written
     * after both success and failure.
     */
    public static byte[] serialize(final Object object) {
        ObjectMapper mapper = getDefaultMapper();
        long start = System.nanoTime();
        byte[] result = null;
        try {
            result = mapper.writeValueAsBytes(object);
        } catch (Exception e) {
            Timber.e(e, "Could not serialize:" + object);
        }
        Timber.d("Serialization took:" + ((System.nanoTime() - start) / 1000000) + " ms");
        return result;
    }

    /**
     * Null returns null before the cast. A non-null delivery must actually be an
     * OfferDeliveryResource, because the cast throws ClassCastException for any other
     * implementation.
     */
    public static Offer convertToOffer(OfferDelivery delivery) {
        if (delivery == null) {
            return null;
        }
        return convertToOffer((OfferDeliveryResource) delivery);
    }

    /**
     * Wraps rather than copies, so later changes to the delivery or its nested offer show through
     * most getters of the returned Offer, blackouts excepted.
     */
    public static Offer convertToOffer(OfferDeliveryResource delivery) {
        if (delivery == null) {
            return null;
        }
        return new OfferDeliveryResourceWrapper(delivery);
    }

    /**
     * Does no element conversion: resultType only fixes V. A non-null list is returned as the same
     * object under an unchecked cast, so its elements must already be V instances or reads will
     * throw ClassCastException. A null input gives the immutable empty list.
     */
    public static <T, V> List<V> emptyOrList(List<T> values, Class<V> resultType) {
        List<V> unwrapped = Collections.emptyList();
        if (values == null) {
            return unwrapped;
        }
        return (List<V>) values;
    }

    /**
     * TypeReference variant for generic targets such as a map of lists, where a Class cannot carry
     * the element types. Failures are logged and give null, like the other deserialize methods.
     */
    public static <T> T deserialize(byte[] content, TypeReference<T> typeRef) {
        ObjectMapper mapper = getDefaultMapper();
        long startTime = System.nanoTime();
        try {
            T result = mapper.readValue(content, typeRef);
            Timber.d("Deserialize success");
            return result;
        } catch (Exception e) {
            Timber.e(e,"Could not deserialize");
        } finally {
            long endTime = System.nanoTime();
            Timber.d("Deserialization time:" + ((endTime - startTime) / 1000000) + " ms");
        }
        return null;
    }

    /**
     * Overwrites the delivery's validation fields from the validation result in place and returns
     * the same object for chaining. Every listed field is copied even when null, so earlier values
     * are replaced.
     */
    public static OfferDeliveryResource copyTo(OfferDeliveryResource result, OfferDeliveryValidationResource validationResult) {

        result.setAttributes(validationResult.getAttributes());

        // The error code is stored as text by string concatenation, so 42 becomes "42"; a null
        // from the getter becomes the text "null" rather than null.
        result.setErrorCode("" + validationResult.getErrorCode());

        result.setPodKey(validationResult.getPodMacAddress());

        result.setSiteGroupKey(validationResult.getSiteGroupKey());

        result.setStatus(validationResult.getStatus());

        result.setValidatedOn(validationResult.getValidatedOn());

        return result;
    }
}
