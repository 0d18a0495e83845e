/*
 * Room row linking a registry location id to one service id, with one row per service. The foreign
 * key references location_registry.locationId and is declared with cascade delete. The constructor
 * leaves id null for SQLite to assign, and the locationId index serves lookups by location.
 */
package uk.co.galvibex.core.business.models.persistance;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A service offered at a registry location (table location_registry_services).
 */
@Entity(tableName = "location_registry_services",
        foreignKeys = @ForeignKey(entity = LocationRegistryEntity.class, parentColumns = "locationId",
                childColumns = "locationId", onDelete = ForeignKey.CASCADE),
        indices = {@Index("locationId")})
public class LocationRegistryServicesEntity {

    @PrimaryKey
    public Integer id;
    public Integer locationId;
    public String serviceId;

    public LocationRegistryServicesEntity() {
    }

    public LocationRegistryServicesEntity(Integer locationId, String serviceId) {
        this.locationId = locationId;
        this.serviceId = serviceId;
    }
}
