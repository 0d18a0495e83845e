/*
 * Room database declaring four entity tables and exposing LocationDao. LocationConverters is
 * registered for the whole database and serialises the entities' complex fields. It is at version
 * 1 with schema export off, so no schema file is written.
 */
package uk.co.galvibex.core.persistency;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import uk.co.galvibex.core.business.models.persistance.BusinessEntity;
import uk.co.galvibex.core.business.models.persistance.LocationDao;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.business.models.persistance.LocationRegistryEntity;
import uk.co.galvibex.core.business.models.persistance.LocationRegistryServicesEntity;

/**
 * The framework's database: cached locations, the location registry and businesses.
 */
@Database(entities = {LocationEntity.class, LocationRegistryEntity.class, LocationRegistryServicesEntity.class,
        BusinessEntity.class}, version = 1, exportSchema = false)
@TypeConverters(LocationConverters.class)
public abstract class GalvibexDatabaseSchema extends RoomDatabase {

    // Room generates this DAO's implementation along with the database class.
    public abstract LocationDao locationDao();
}
