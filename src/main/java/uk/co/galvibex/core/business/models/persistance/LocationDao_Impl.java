/*
 * Runs the DAO's SQL by compiling statements on the RoomDatabase and binding parameters, then maps
 * cursor rows back to entities. Writes go through insert, inside a transaction the caller opens,
 * or through execute, which opens its own. Reads go through query and always close their cursors
 * in finally blocks. Object columns such as opening hours, galleries, card types and services pass
 * through LocationConverters as blobs, and the address is flattened into separate columns.
 * replaceRegistry wraps the base class's sequence in one outer transaction.
 */
package uk.co.galvibex.core.business.models.persistance;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.business.models.Address;
import uk.co.galvibex.core.persistency.LocationConverters;

/**
 * Room implementation of {@link LocationDao}, written by hand in the shape Room generates (no
 * annotation processor runs). Values go in as statement parameters.
 */
public final class LocationDao_Impl extends LocationDao {

    /**
     * Lists 28 columns in the same order as the arguments insertLocations passes. Adding a column
     * means adding a placeholder and an argument at the same position; otherwise values land in
     * the wrong columns.
     */
    private static final String INSERT_LOCATION = "INSERT OR REPLACE INTO `location` (`id`,`revision`,`businessId`,`name`,"
            + "`businessName`,`openingHours`,`gallery`,`contactNumber`,`timeZone`,`unacceptedCardTypes`,`logos`,`brandColor`,"
            + "`description`,`longDescription`,`alternativePrimaryName`,`alternativeSecondaryName`,`channelLocationReference`,"
            + "`services`,`line1`,`line2`,`city`,`county`,`postCode`,`country`,`countryCodeId`,`countryCode`,`lat`,`lng`) "
            + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * The single handle every statement, query and transaction in this class goes through.
     */
    private final RoomDatabase __db;

    public LocationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    /**
     * Chooses the binder from the runtime type: null becomes NULL, Integer is bound as long,
     * Double as double and byte[] as a blob. Anything else, for example a Long or Boolean, is
     * bound as its toString text. Indexes start at 1, as SQLite placeholders require.
     */
    private static void bind(SupportSQLiteStatement stmt, int index, Object value) {
        if (value == null) {
            stmt.bindNull(index);
        } else if (value instanceof Integer) {
            stmt.bindLong(index, (Integer) value);
        } else if (value instanceof Double) {
            stmt.bindDouble(index, (Double) value);
        } else if (value instanceof byte[]) {
            stmt.bindBlob(index, (byte[]) value);
        } else {
            stmt.bindString(index, value.toString());
        }
    }

    /**
     * Swallows close failures, so that closing in a finally block cannot replace an exception
     * already thrown while the statement was used.
     */
    private static void closeQuietly(SupportSQLiteStatement stmt) {
        try {
            stmt.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Binds args to placeholders 1..n, then runs the statement in its own transaction. That
     * transaction is marked successful only if executeUpdateDelete returns without throwing. When
     * called inside replaceRegistry, it nests in that outer transaction and commits only with it.
     */
    private void execute(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __db.compileStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                bind(stmt, i + 1, args[i]);
            }
            __db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            closeQuietly(stmt);
        }
    }

    /**
     * Binds and runs one insert without opening a transaction, so callers wrap their loops in
     * beginTransaction and endTransaction themselves. Each call compiles the SQL again.
     */
    private void insert(String sql, Object... args) {
        SupportSQLiteStatement stmt = __db.compileStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                bind(stmt, i + 1, args[i]);
            }
            stmt.executeInsert();
        } finally {
            closeQuietly(stmt);
        }
    }

    /**
     * Returns an open cursor that the caller must close; SimpleSQLiteQuery binds args in order to
     * the placeholders.
     */
    private Cursor query(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        return __db.query(new SimpleSQLiteQuery(sql, args));
    }

    /**
     * Reads SQL NULL back as null instead of a number. getColumnIndexOrThrow throws
     * IllegalArgumentException when the column is not in the result.
     */
    private static Integer getInteger(Cursor c, String column) {
        int index = c.getColumnIndexOrThrow(column);
        return c.isNull(index) ? null : c.getInt(index);
    }

    private static Double getDouble(Cursor c, String column) {
        int index = c.getColumnIndexOrThrow(column);
        return c.isNull(index) ? null : c.getDouble(index);
    }

    /**
     * Returns null for a NULL column, so unlike the number readers it needs no isNull check.
     */
    private static String getString(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static byte[] getBlob(Cursor c, String column) {
        return c.getBlob(c.getColumnIndexOrThrow(column));
    }

    /**
     * Builds a LocationEntity from the current row by column name, so it works with SELECT *
     * whatever the column order. Blob columns are decoded through LocationConverters, and the flat
     * address columns are gathered back into an Address. The address is always non-null, even when
     * all its columns are NULL.
     */
    private static LocationEntity readLocation(Cursor c) {
        LocationEntity entity = new LocationEntity();
        entity.id = getInteger(c, "id");
        entity.revision = getString(c, "revision");
        entity.businessId = getInteger(c, "businessId");
        entity.name = getString(c, "name");
        entity.businessName = getString(c, "businessName");
        entity.openingHours = LocationConverters.toAvailability(getBlob(c, "openingHours"));
        entity.gallery = LocationConverters.toGallery(getBlob(c, "gallery"));
        entity.contactNumber = getString(c, "contactNumber");
        entity.timeZone = getString(c, "timeZone");
        entity.unacceptedCardTypes = LocationConverters.toIntegerList(getBlob(c, "unacceptedCardTypes"));
        entity.logos = LocationConverters.toGallery(getBlob(c, "logos"));
        entity.brandColor = getString(c, "brandColor");
        entity.description = getString(c, "description");
        entity.longDescription = getString(c, "longDescription");
        entity.alternativePrimaryName = getString(c, "alternativePrimaryName");
        entity.alternativeSecondaryName = getString(c, "alternativeSecondaryName");
        entity.channelLocationReference = getString(c, "channelLocationReference");
        entity.services = LocationConverters.toServiceInfoList(getBlob(c, "services"));
        Address address = new Address();
        address.line1 = getString(c, "line1");
        address.line2 = getString(c, "line2");
        address.city = getString(c, "city");
        address.county = getString(c, "county");
        address.postCode = getString(c, "postCode");
        address.country = getString(c, "country");
        address.countryCodeId = getInteger(c, "countryCodeId");
        address.countryCode = getString(c, "countryCode");
        Double lat = getDouble(c, "lat");
        Double lng = getDouble(c, "lng");
        // A LatLng is made when either column is non-null. For example, lat 51.5 with lng NULL
        // still gives a LatLng with a null lng, which LocationUtils.distanceTo treats as missing
        // coordinates. With both NULL, latLng stays null.
        if (lat != null || lng != null) {
            address.latLng = new Address.LatLng(lat, lng);
        }
        entity.address = address;
        return entity;
    }

    /**
     * Reads every row into a list sized to the row count; no rows give an empty list, never null.
     */
    private List<LocationEntity> queryLocations(String sql, Object... args) {
        Cursor c = query(sql, args);
        try {
            List<LocationEntity> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                result.add(readLocation(c));
            }
            return result;
        } finally {
            c.close();
        }
    }

    @Override
    public List<LocationEntity> getLocations() {
        return queryLocations("SELECT * FROM location");
    }

    @Override
    public LocationEntity getLocation(int id) {
        // id is the primary key, so at most one row matches; no match gives null.
        List<LocationEntity> result = queryLocations("SELECT * FROM location WHERE id = ?", id);
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public List<LocationEntity> searchLocations(String name) {
        // The name is passed twice because each LIKE placeholder needs its own argument.
        return queryLocations("SELECT * FROM location WHERE name LIKE ? OR businessName LIKE ?", name, name);
    }

    @Override
    public void insertLocations(List<LocationEntity> locations) {
        // One transaction around all rows makes the batch all-or-nothing and avoids a commit per
        // row. A failure on any row rolls back every insert of the call.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            for (LocationEntity l : locations) {
                // A location without an address is written with all address columns NULL; it reads
                // back as an empty Address.
                Address a = l.address != null ? l.address : new Address();
                Address.LatLng latLng = a.latLng;
                insert(INSERT_LOCATION, l.id, l.revision, l.businessId, l.name, l.businessName,
                        LocationConverters.fromAvailability(l.openingHours), LocationConverters.fromGallery(l.gallery),
                        l.contactNumber, l.timeZone, LocationConverters.fromIntegerList(l.unacceptedCardTypes),
                        LocationConverters.fromGallery(l.logos), l.brandColor, l.description, l.longDescription,
                        l.alternativePrimaryName, l.alternativeSecondaryName, l.channelLocationReference,
                        LocationConverters.fromServiceInfoList(l.services), a.line1, a.line2, a.city, a.county,
                        a.postCode, a.country, a.countryCodeId, a.countryCode,
                        latLng != null ? latLng.lat : null, latLng != null ? latLng.lng : null);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteLocationsNotInRegistry() {
        execute("DELETE FROM location WHERE id NOT IN (SELECT locationId FROM location_registry)");
    }

    @Override
    public List<Integer> getRegistryLocationIds() {
        Cursor c = query("SELECT locationId FROM location_registry");
        try {
            List<Integer> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                // Column 0 is locationId, the only column selected.
                result.add(c.isNull(0) ? null : c.getInt(0));
            }
            return result;
        } finally {
            c.close();
        }
    }

    @Override
    public String getRegistryRevision(int locationId) {
        Cursor c = query("SELECT revision FROM location_registry WHERE locationId = ?", locationId);
        try {
            // Only the first row is read; the unique locationId index allows at most one. No row
            // gives null.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public List<String> getRegistryServices(int locationId) {
        Cursor c = query("SELECT serviceId FROM location_registry_services WHERE locationId = ?", locationId);
        try {
            List<String> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
            return result;
        } finally {
            c.close();
        }
    }

    @Override
    public void deleteRegistry() {
        execute("DELETE FROM location_registry");
    }

    @Override
    public void insertRegistry(List<LocationRegistryEntity> registry) {
        // All rows commit together. A null id lets SQLite assign the rowid, and a row whose
        // locationId already exists replaces the old row because of the unique index.
        __db.beginTransaction();
        try {
            for (LocationRegistryEntity r : registry) {
                insert("INSERT OR REPLACE INTO `location_registry` (`id`,`locationId`,`revision`) VALUES (?,?,?)",
                        r.id, r.locationId, r.revision);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertRegistryServices(List<LocationRegistryServicesEntity> services) {
        // The service rows commit together, and a null id lets SQLite assign each rowid.
        __db.beginTransaction();
        try {
            for (LocationRegistryServicesEntity s : services) {
                insert("INSERT OR REPLACE INTO `location_registry_services` (`id`,`locationId`,`serviceId`) VALUES (?,?,?)",
                        s.id, s.locationId, s.serviceId);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertBusinesses(List<BusinessEntity> businesses) {
        __db.beginTransaction();
        try {
            // logos is stored as a blob through LocationConverters, the same form getBusiness
            // decodes.
            for (BusinessEntity b : businesses) {
                insert("INSERT OR REPLACE INTO `business` (`id`,`name`,`logos`) VALUES (?,?,?)",
                        b.id, b.name, LocationConverters.fromGallery(b.logos));
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public BusinessEntity getBusiness(int id) {
        // Maps the three business columns from the single matching row; an absent id gives null.
        Cursor c = query("SELECT * FROM business WHERE id = ?", id);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            BusinessEntity entity = new BusinessEntity();
            entity.id = getInteger(c, "id");
            entity.name = getString(c, "name");
            entity.logos = LocationConverters.toGallery(getBlob(c, "logos"));
            return entity;
        } finally {
            c.close();
        }
    }

    @Override
    public void replaceRegistry(List<LocationRegistryEntity> registry, List<LocationRegistryServicesEntity> services) {
        // The outer transaction ties together deleteRegistry, both inserts and the location
        // cleanup, each of which opens its own nested transaction. A failure in any step rolls
        // back all four, so the old registry and cache stay in place.
        __db.beginTransaction();
        try {
            super.replaceRegistry(registry, services);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
