/*
 * Room row pairing a location id with its revision. The unique index on locationId allows one row
 * per location. The two-argument constructor leaves id null, so SQLite assigns it on insert.
 */
package uk.co.galvibex.core.business.models.persistance;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A location in the registry (table location_registry): the locations near the device and their
 * revisions.
 */
@Entity(tableName = "location_registry", indices = {@Index(value = "locationId", unique = true)})
public class LocationRegistryEntity {

    @PrimaryKey
    public Integer id;
    public Integer locationId;
    public String revision;

    public LocationRegistryEntity() {
    }

    public LocationRegistryEntity(Integer locationId, String revision) {
        this.locationId = locationId;
        this.revision = revision;
    }
}
