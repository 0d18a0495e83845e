/*
 * Room row for a cached business, copied field by field from a server BusinessResponse and read
 * back through its getters.
 */
package uk.co.galvibex.core.business.models.persistance;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import uk.co.galvibex.core.business.models.Gallery;
import uk.co.galvibex.core.business.models.response.BusinessResponse;

/**
 * A cached business (table business).
 */
@Entity(tableName = "business")
public class BusinessEntity {

    /**
     * The key is the server's business id, so inserting the same business again under REPLACE
     * overwrites the earlier row.
     */
    @PrimaryKey
    public Integer id;
    public String name;
    /**
     * Stored as a blob through LocationConverters in LocationDao_Impl; it may be null because the
     * response marks logos as nullable.
     */
    public Gallery logos;

    public BusinessEntity() {
    }

    public static BusinessEntity create(BusinessResponse response) {
        BusinessEntity entity = new BusinessEntity();
        entity.id = response.id();
        entity.name = response.name();
        entity.logos = response.logos();
        return entity;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Gallery getLogos() {
        return logos;
    }
}
