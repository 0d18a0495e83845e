/*
 * Immutable location record decoded from JSON through the Gson type adapter. It carries names, the
 * business, address, opening hours, galleries, contact details, card types and offered services.
 * Only channelLocationReference is marked nullable. LocationEntity.create copies every property
 * into the cache except paymentDetails.
 */
package uk.co.galvibex.core.business.models.response;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import uk.co.galvibex.core.business.models.Address;
import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;
import uk.co.galvibex.core.business.models.ServiceInfo;

@AutoValue
public abstract class LocationResponse {

    public abstract Integer id();

    public abstract String name();

    public abstract String businessName();

    public abstract Integer businessId();

    public abstract String revision();

    public abstract Address address();

    public abstract Availability openingHours();

    public abstract Gallery gallery();

    public abstract String contactNumber();

    public abstract String timeZone();

    public abstract List<Integer> unacceptedCardTypes();

    public abstract Gallery logos();

    public abstract String brandColor();

    public abstract String description();

    public abstract String longDescription();

    public abstract String alternativePrimaryName();

    public abstract String alternativeSecondaryName();

    @Nullable
    public abstract String channelLocationReference();

    /**
     * Each entry's uniqueId is what LocationUtils.hasService matches against once the location is
     * cached.
     */
    public abstract List<ServiceInfo> services();

    public abstract PaymentDetailsResponse paymentDetails();

    public static TypeAdapter<LocationResponse> typeAdapter(Gson gson) {
        return new AutoValue_LocationResponse.GsonTypeAdapter(gson);
    }
}
