/*
 * Defines and opens the SQLite schema behind the database class through AndroidX Room, with four
 * tables: location, location_registry, location_registry_services and business. createOpenHelper
 * wires a RoomOpenHelper delegate that creates tables on first install, turns on foreign keys and
 * starts change tracking on each open, and checks after a migration that the live schema matches
 * the expected one. createInvalidationTracker names the tables whose changes observers are told
 * about. clearAllTables empties every table in one transaction and then compacts the file.
 * locationDao hands out a single lazily built DAO that shares this database.
 */
package uk.co.galvibex.core.persistency;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import uk.co.galvibex.core.business.models.persistance.LocationDao;
import uk.co.galvibex.core.business.models.persistance.LocationDao_Impl;

@SuppressWarnings("unchecked")
public final class GalvibexDatabaseSchema_Impl extends GalvibexDatabaseSchema {
  /**
   * Lazily created by locationDao and then reused; volatile so a reference written under the lock
   * is seen by threads that read it without the lock.
   */
  private volatile LocationDao _locationDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The first string is the same value createAllTables
    // writes into room_master_table, so RoomOpenHelper can compare the stored value with it when
    // the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is nullable. id is an INTEGER PRIMARY KEY, so SQLite makes it the rowid
        // alias and an insert with a null id gets a generated value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER, `revision` TEXT, `businessId` INTEGER, `name` TEXT, `businessName` TEXT, `openingHours` BLOB, `gallery` BLOB, `contactNumber` TEXT, `timeZone` TEXT, `unacceptedCardTypes` BLOB, `logos` BLOB, `brandColor` TEXT, `description` TEXT, `longDescription` TEXT, `alternativePrimaryName` TEXT, `alternativeSecondaryName` TEXT, `channelLocationReference` TEXT, `services` BLOB, `line1` TEXT, `line2` TEXT, `city` TEXT, `county` TEXT, `postCode` TEXT, `country` TEXT, `countryCodeId` INTEGER, `countryCode` TEXT, `lat` REAL, `lng` REAL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_registry` (`id` INTEGER, `locationId` INTEGER, `revision` TEXT, PRIMARY KEY(`id`))");
        // The unique index allows at most one registry row per locationId. SQLite also needs it,
        // because a foreign key may only point at a primary key or a uniquely indexed parent
        // column, as location_registry_services does.
        _db.execSQL("CREATE UNIQUE INDEX `index_location_registry_locationId` ON `location_registry` (`locationId`)");
        // Deleting a registry row removes the service rows with the same locationId, but only on a
        // connection where onOpen has turned foreign keys on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_registry_services` (`id` INTEGER, `locationId` INTEGER, `serviceId` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`locationId`) REFERENCES `location_registry`(`locationId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This index is not unique, so one location may have many service rows; it also speeds up
        // finding child rows when a cascade deletes them.
        _db.execSQL("CREATE  INDEX `index_location_registry_services_locationId` ON `location_registry_services` (`locationId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `business` (`id` INTEGER, `name` TEXT, `logos` BLOB, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row, even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"623cf4392b9ef5796ec183d1ae4361a6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here, only the four data tables.
        _db.execSQL("DROP TABLE IF EXISTS `location`");
        _db.execSQL("DROP TABLE IF EXISTS `location_registry`");
        _db.execSQL("DROP TABLE IF EXISTS `location_registry_services`");
        _db.execSQL("DROP TABLE IF EXISTS `business`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise each one is called in
        // list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, builds the expected shape and compares it with TableInfo.read of the
        // live file; the first mismatch throws with both shapes in the message. In Column("id",
        // "INTEGER", false, 1), false means nullable and 1 is the position in the primary key,
        // while 0 means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(28);
        _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsLocation.put("revision", new TableInfo.Column("revision", "TEXT", false, 0));
        _columnsLocation.put("businessId", new TableInfo.Column("businessId", "INTEGER", false, 0));
        _columnsLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLocation.put("businessName", new TableInfo.Column("businessName", "TEXT", false, 0));
        _columnsLocation.put("openingHours", new TableInfo.Column("openingHours", "BLOB", false, 0));
        _columnsLocation.put("gallery", new TableInfo.Column("gallery", "BLOB", false, 0));
        _columnsLocation.put("contactNumber", new TableInfo.Column("contactNumber", "TEXT", false, 0));
        _columnsLocation.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0));
        _columnsLocation.put("unacceptedCardTypes", new TableInfo.Column("unacceptedCardTypes", "BLOB", false, 0));
        _columnsLocation.put("logos", new TableInfo.Column("logos", "BLOB", false, 0));
        _columnsLocation.put("brandColor", new TableInfo.Column("brandColor", "TEXT", false, 0));
        _columnsLocation.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsLocation.put("longDescription", new TableInfo.Column("longDescription", "TEXT", false, 0));
        _columnsLocation.put("alternativePrimaryName", new TableInfo.Column("alternativePrimaryName", "TEXT", false, 0));
        _columnsLocation.put("alternativeSecondaryName", new TableInfo.Column("alternativeSecondaryName", "TEXT", false, 0));
        _columnsLocation.put("channelLocationReference", new TableInfo.Column("channelLocationReference", "TEXT", false, 0));
        _columnsLocation.put("services", new TableInfo.Column("services", "BLOB", false, 0));
        _columnsLocation.put("line1", new TableInfo.Column("line1", "TEXT", false, 0));
        _columnsLocation.put("line2", new TableInfo.Column("line2", "TEXT", false, 0));
        _columnsLocation.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsLocation.put("county", new TableInfo.Column("county", "TEXT", false, 0));
        _columnsLocation.put("postCode", new TableInfo.Column("postCode", "TEXT", false, 0));
        _columnsLocation.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsLocation.put("countryCodeId", new TableInfo.Column("countryCodeId", "INTEGER", false, 0));
        _columnsLocation.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0));
        _columnsLocation.put("lat", new TableInfo.Column("lat", "REAL", false, 0));
        _columnsLocation.put("lng", new TableInfo.Column("lng", "REAL", false, 0));
        // location is expected to have no foreign keys and no indices, so an index added by a
        // migration also fails the equals check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(_db, "location");
        if (! _infoLocation.equals(_existingLocation)) {
          throw new IllegalStateException("Migration didn't properly handle location(uk.co.galvibex.core.business.models.persistance.LocationEntity).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsLocationRegistry = new HashMap<String, TableInfo.Column>(3);
        _columnsLocationRegistry.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsLocationRegistry.put("locationId", new TableInfo.Column("locationId", "INTEGER", false, 0));
        _columnsLocationRegistry.put("revision", new TableInfo.Column("revision", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationRegistry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationRegistry = new HashSet<TableInfo.Index>(1);
        // true marks the index as unique, matching the UNIQUE INDEX in createAllTables.
        _indicesLocationRegistry.add(new TableInfo.Index("index_location_registry_locationId", true, Arrays.asList("locationId")));
        final TableInfo _infoLocationRegistry = new TableInfo("location_registry", _columnsLocationRegistry, _foreignKeysLocationRegistry, _indicesLocationRegistry);
        final TableInfo _existingLocationRegistry = TableInfo.read(_db, "location_registry");
        if (! _infoLocationRegistry.equals(_existingLocationRegistry)) {
          throw new IllegalStateException("Migration didn't properly handle location_registry(uk.co.galvibex.core.business.models.persistance.LocationRegistryEntity).\n"
                  + " Expected:\n" + _infoLocationRegistry + "\n"
                  + " Found:\n" + _existingLocationRegistry);
        }
        final HashMap<String, TableInfo.Column> _columnsLocationRegistryServices = new HashMap<String, TableInfo.Column>(3);
        _columnsLocationRegistryServices.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsLocationRegistryServices.put("locationId", new TableInfo.Column("locationId", "INTEGER", false, 0));
        _columnsLocationRegistryServices.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationRegistryServices = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the parent table, the on-delete action, the on-update action, then the
        // child and parent columns, mirroring the FOREIGN KEY clause in createAllTables.
        _foreignKeysLocationRegistryServices.add(new TableInfo.ForeignKey("location_registry", "CASCADE", "NO ACTION",Arrays.asList("locationId"), Arrays.asList("locationId")));
        final HashSet<TableInfo.Index> _indicesLocationRegistryServices = new HashSet<TableInfo.Index>(1);
        _indicesLocationRegistryServices.add(new TableInfo.Index("index_location_registry_services_locationId", false, Arrays.asList("locationId")));
        final TableInfo _infoLocationRegistryServices = new TableInfo("location_registry_services", _columnsLocationRegistryServices, _foreignKeysLocationRegistryServices, _indicesLocationRegistryServices);
        final TableInfo _existingLocationRegistryServices = TableInfo.read(_db, "location_registry_services");
        if (! _infoLocationRegistryServices.equals(_existingLocationRegistryServices)) {
          throw new IllegalStateException("Migration didn't properly handle location_registry_services(uk.co.galvibex.core.business.models.persistance.LocationRegistryServicesEntity).\n"
                  + " Expected:\n" + _infoLocationRegistryServices + "\n"
                  + " Found:\n" + _existingLocationRegistryServices);
        }
        final HashMap<String, TableInfo.Column> _columnsBusiness = new HashMap<String, TableInfo.Column>(3);
        _columnsBusiness.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsBusiness.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsBusiness.put("logos", new TableInfo.Column("logos", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusiness = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusiness = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusiness = new TableInfo("business", _columnsBusiness, _foreignKeysBusiness, _indicesBusiness);
        final TableInfo _existingBusiness = TableInfo.read(_db, "business");
        if (! _infoBusiness.equals(_existingBusiness)) {
          throw new IllegalStateException("Migration didn't properly handle business(uk.co.galvibex.core.business.models.persistance.BusinessEntity).\n"
                  + " Expected:\n" + _infoBusiness + "\n"
                  + " Found:\n" + _existingBusiness);
        }
      }
    }, "623cf4392b9ef5796ec183d1ae4361a6", "e6b8cf1e7e4467b6e938b69800dded1e");
    // The file name and the callback above come from Room's configuration, and the configured
    // factory builds the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // These names must match the tables in createAllTables, or observers would not be notified
    // about writes to a table left out.
    return new InvalidationTracker(this, "location", "location_registry", "location_registry_services", "business");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Because this is true, foreign keys stay enabled and their checks are deferred to commit
    // instead of being switched off around the deletes.
    final boolean _supportsDeferForeignKeys = true;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Set after beginTransaction because SQLite resets defer_foreign_keys at the end of every
        // transaction. With checks deferred, the order of the deletes below cannot cause a
        // violation partway through.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `location`");
      // With foreign keys on, this delete already cascades to location_registry_services, so the
      // next delete may find that table empty.
      _db.execSQL("DELETE FROM `location_registry`");
      _db.execSQL("DELETE FROM `location_registry_services`");
      _db.execSQL("DELETE FROM `business`");
      super.setTransactionSuccessful();
    } finally {
      // Rolls back all four deletes if setTransactionSuccessful was not reached.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint copies committed pages into the main file; the returned cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. When this call is nested in an outer
      // transaction, endTransaction only closes the inner one, so the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocationDao locationDao() {
    // Double-checked locking: the common path reads the volatile field without locking, and the
    // check inside the lock makes sure racing threads create only one LocationDao_Impl.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }
}
