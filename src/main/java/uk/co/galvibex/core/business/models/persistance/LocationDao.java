/*
 * Declares the queries over three groups of tables: the location cache, the registry of location
 * ids with their revisions and service ids, and the business cache. The registry is only ever
 * swapped as a whole, in one transaction, through replaceRegistry. Afterwards, location rows whose
 * id has left the registry are removed, so the cache holds only registry locations. Inserts use
 * REPLACE, so a row with an existing key is overwritten instead of failing.
 */
package uk.co.galvibex.core.business.models.persistance;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

/**
 * Queries on the location, registry and business tables.
 */
@Dao
public abstract class LocationDao {

    @Query("SELECT * FROM location")
    public abstract List<LocationEntity> getLocations();

    @Query("SELECT * FROM location WHERE id = :id")
    public abstract LocationEntity getLocation(int id);

    /**
     * The same pattern is matched against both columns, and callers supply any wildcards; for
     * example, "%cafe%" matches a location whose own name or business name contains "cafe".
     */
    @Query("SELECT * FROM location WHERE name LIKE :name OR businessName LIKE :name")
    public abstract List<LocationEntity> searchLocations(String name);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertLocations(List<LocationEntity> locations);

    /**
     * Any cached location whose id has no registry row is deleted, whatever its revision.
     */
    @Query("DELETE FROM location WHERE id NOT IN (SELECT locationId FROM location_registry)")
    public abstract void deleteLocationsNotInRegistry();

    @Query("SELECT locationId FROM location_registry")
    public abstract List<Integer> getRegistryLocationIds();

    /**
     * Gives null when the location is not in the registry.
     */
    @Query("SELECT revision FROM location_registry WHERE locationId = :locationId")
    public abstract String getRegistryRevision(int locationId);

    @Query("SELECT serviceId FROM location_registry_services WHERE locationId = :locationId")
    public abstract List<String> getRegistryServices(int locationId);

    @Query("DELETE FROM location_registry")
    public abstract void deleteRegistry();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertRegistry(List<LocationRegistryEntity> registry);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertRegistryServices(List<LocationRegistryServicesEntity> services);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertBusinesses(List<BusinessEntity> businesses);

    @Query("SELECT * FROM business WHERE id = :id")
    public abstract BusinessEntity getBusiness(int id);

    /**
     * Replaces the registry with the given one (its services go with the deleted rows) and drops
     * the cached locations no longer in it.
     */
    @Transaction
    public void replaceRegistry(List<LocationRegistryEntity> registry, List<LocationRegistryServicesEntity> services) {
        deleteRegistry();
        insertRegistry(registry);
        insertRegistryServices(services);
        // This must run after the inserts, so that it compares against the new registry. Run
        // before them, it would see an empty registry and delete every cached location.
        deleteLocationsNotInRegistry();
    }
}
