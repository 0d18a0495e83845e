/*
 * Room row for one cached location. It is filled either from a server LocationResponse through
 * create, or by LocationDao_Impl from a cursor row. Object fields such as opening hours,
 * galleries, card types and services stay as objects here; the DAO turns them into blobs. The
 * address is stored as flat columns in the same table. Fields are public so the DAO can assign
 * them, and LocationUtils reads them through the getters.
 */
package uk.co.galvibex.core.business.models.persistance;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

import uk.co.galvibex.core.business.models.Address;
import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;
import uk.co.galvibex.core.business.models.ServiceInfo;
import uk.co.galvibex.core.business.models.response.LocationResponse;

/**
 * A cached location (table location).
 */
@Entity(tableName = "location")
public class LocationEntity {

    /**
     * The server's location id. The registry's locationId values refer to it, and
     * deleteLocationsNotInRegistry removes rows whose id is not among them.
     */
    @PrimaryKey
    public Integer id;
    public String revision;
    public Integer businessId;
    public String name;
    public String businessName;
    /**
     * Written as a blob through LocationConverters.fromAvailability and read back with
     * toAvailability.
     */
    public Availability openingHours;
    public Gallery gallery;
    public String contactNumber;
    public String timeZone;
    /**
     * Written as a blob through LocationConverters.fromIntegerList.
     */
    public List<Integer> unacceptedCardTypes;
    /**
     * Written as a blob through LocationConverters.fromGallery, in the same way as gallery.
     */
    public Gallery logos;
    public String brandColor;
    public String description;
    public String longDescription;
    public String alternativePrimaryName;
    public String alternativeSecondaryName;
    public String channelLocationReference;
    /**
     * Written as a blob; LocationUtils.hasService scans it for a matching uniqueId.
     */
    public List<ServiceInfo> services;
    /**
     * The address fields become their own columns in the location table (line1, city, lat, lng and
     * the rest). That is why INSERT_LOCATION and readLocation list them one by one.
     */
    @Embedded
    public Address address;

    /**
     * No-argument constructor, used by the DAO before it assigns each field from a cursor row.
     */
    public LocationEntity() {
    }

    /**
     * Copies every response property except paymentDetails, for which the location table has no
     * column.
     */
    public static LocationEntity create(LocationResponse response) {
        LocationEntity entity = new LocationEntity();
        entity.id = response.id();
        entity.revision = response.revision();
        entity.businessId = response.businessId();
        entity.name = response.name();
        entity.businessName = response.businessName();
        entity.openingHours = response.openingHours();
        entity.gallery = response.gallery();
        entity.contactNumber = response.contactNumber();
        entity.timeZone = response.timeZone();
        entity.unacceptedCardTypes = response.unacceptedCardTypes();
        entity.logos = response.logos();
        entity.brandColor = response.brandColor();
        entity.description = response.description();
        entity.longDescription = response.longDescription();
        entity.alternativePrimaryName = response.alternativePrimaryName();
        entity.alternativeSecondaryName = response.alternativeSecondaryName();
        entity.channelLocationReference = response.channelLocationReference();
        entity.services = response.services();
        entity.address = response.address();
        return entity;
    }

    public Integer getId() {
        return id;
    }

    public String getRevision() {
        return revision;
    }

    public Integer getBusinessId() {
        return businessId;
    }

    public String getName() {
        return name;
    }

    public String getBusinessName() {
        return businessName;
    }

    public Availability getOpeningHours() {
        return openingHours;
    }

    public Gallery getGallery() {
        return gallery;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public List<Integer> getUnacceptedCardTypes() {
        return unacceptedCardTypes;
    }

    public Gallery getLogos() {
        return logos;
    }

    public String getBrandColor() {
        return brandColor;
    }

    public String getDescription() {
        return description;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getAlternativePrimaryName() {
        return alternativePrimaryName;
    }

    public String getAlternativeSecondaryName() {
        return alternativeSecondaryName;
    }

    public String getChannelLocationReference() {
        return channelLocationReference;
    }

    public List<ServiceInfo> getServices() {
        return services;
    }

    public Address getAddress() {
        return address;
    }
}
