/*
 * Stores byte blobs in one SQLite table keyed by a text id, with an optional text attrs column,
 * implementing KeyValueSQLStorage on top of SQLiteOpenHelper. Every key and attrs match uses one
 * comparison operator chosen at construction: LIKE by default, or = when useLike is false.
 * Lookups, deletes and existence checks therefore all share the same matching rules. Each
 * operation opens its own transaction through begin and end and turns any failure into a
 * StorageException. Schema changes after the first creation are left entirely to the optional
 * UpgradeCallback.
 */
package com.vallera.podifi.android.lib.persistence.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallera.podifi.android.lib.persistence.KeyValueSQLStorage;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class DefaultKeyValueSQLStorage extends SQLiteOpenHelper implements KeyValueSQLStorage {

	/**
	 * Receives the helper's onUpgrade when the stored database version is lower than DB_VERSION;
	 * it must migrate the table itself, because onUpgrade does nothing else.
	 */
	public interface UpgradeCallback {
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and onUpgrade only
	 * forwards to the callback.
	 */
	private static final int DB_VERSION = 3;
	private static final String DB_NAME = "podifi.db";
	private static final String TABLE_NAME = "podifi";
	private static final String COL_KEY = "id";
	private static final String COL_DATA = "data";
	private static final String COL_ATTRS = "attrs";
	/**
	 * Also held strongly by upgradeCallback, so it stays reachable until an upgrade runs.
	 */
	private final WeakReference<UpgradeCallback> upgradeCallbackRef;
	private final UpgradeCallback upgradeCallback;
	/**
	 * Holds either " LIKE " or " = ", placed between column and placeholder in every WHERE clause.
	 * With LIKE, a key such as "user%" matches both "user1" and "user22", and SQLite compares
	 * ASCII letters case-insensitively.
	 */
	private final String comparisonOperator;

	/**
	 * Uses LIKE matching, so % and _ in keys and attrs act as wildcards.
	 */
	public DefaultKeyValueSQLStorage(Context context, UpgradeCallback upgradeCallback) {
		this(context, true , upgradeCallback);
	}


	public DefaultKeyValueSQLStorage(Context context, boolean useLike, UpgradeCallback upgradeCall) {
		super(context, DB_NAME, null, DB_VERSION);
		if (useLike) {
			comparisonOperator = " LIKE ";
		} else {
			comparisonOperator = " = ";
		}
		this.upgradeCallback = upgradeCall;
		this.upgradeCallbackRef = new WeakReference<UpgradeCallback> (upgradeCall);
	}
	
	@Override
	public void saveOrUpdate(String key, byte[] data) throws StorageException {
		saveOrUpdate( key, null, data);
	}
	
	@Override
	public boolean exists(String key) throws StorageException { 
		return exists( key, null);
	}
	
	@Override
	public List<byte[]> find ( String key ) {
		return find( key, null);
	}
	

	/**
	 * Runs only when the database has just been created. The key column is both primary key and
	 * unique, so a second insert of the same key fails, which is why saveOrUpdate switches to
	 * replace for keys that already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Timber.d("On create database");
		final String sql = "create table " + TABLE_NAME
				+ " (" + COL_KEY + " TEXT PRIMARY KEY CONSTRAINT constraint_offer_id UNIQUE, " 
				+ COL_ATTRS + " TEXT, "
				+ COL_DATA + " BLOB "  
				+ ")";
		db.execSQL(sql);
		Timber.d("onCreated() sql: " + sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The strong upgradeCallback field keeps this reference set unless null was passed. With
		// no callback, the version is still raised but the table is left as it was.
		final UpgradeCallback upgradeCallback = this.upgradeCallbackRef.get();
		if ( upgradeCallback != null) {
			upgradeCallback.onUpgrade( db, oldVersion, newVersion );
		}
	}

	/**
	 * Counts matching rows inside a transaction. When attrs is null only the key is compared, so
	 * rows with any attrs, including none, match.
	 */
	@Override
	public boolean exists(String key, String attrs) throws StorageException {
		boolean exists = false;
		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			database = this.getReadableDatabase();
			begin( database );
			
			if ( attrs != null) {
				cursor = database.query(TABLE_NAME, new String[] {COL_KEY, COL_ATTRS}, COL_KEY + comparisonOperator + " ?  AND " + COL_ATTRS + comparisonOperator + " ?", new String[] {key, attrs}, null, null, null);
			} else {
				cursor = database.query(TABLE_NAME, new String[] {COL_KEY}, COL_KEY + comparisonOperator + "?", new String[] {key}, null, null, null);				
			}
			// A non-empty cursor means at least one row matched; under LIKE, a pattern key can
			// match several different keys.
			if (cursor != null && cursor.getCount() > 0 ) {
				exists = true;
			}
			Timber.d("exists key:" + key + " attrs:" + attrs + " : " + exists );
		} catch (Exception e) {
			throw new StorageException( e );
		} finally {
			if ( cursor != null ) {
				cursor.close();
			}
			if (database != null) {
				database.setTransactionSuccessful();				
				end( database );
			}
		}
		return exists;
	}

	/**
	 * Both helpers accept null, so finally blocks can call them even when opening the database
	 * failed.
	 */
	private void begin(SQLiteDatabase database) {
		if ( database != null ) {
			database.beginTransaction();			
		}
	}

	private void end(SQLiteDatabase database) {
		if ( database != null ) {
			database.endTransaction();			
		}
	}

	@Override
	public void remove(String key) throws StorageException { 
		try {
			remove( key, getWritableDatabase() );
		} catch ( StorageException e) {
			throw e;
		} catch ( Exception e) {
			throw new StorageException ( e );
		}
	}
	
	/**
	 * A null key deletes every row in the table; otherwise every row whose key matches under
	 * comparisonOperator is deleted, which with LIKE can be several. The caller supplies the
	 * database, and this method begins and ends its own transaction on it.
	 */
	public void remove(String key, SQLiteDatabase database) throws StorageException { 
		try {
			begin( database);
			int count = 0;
			if ( key != null ) {
				count = database.delete(TABLE_NAME, COL_KEY + comparisonOperator + " ?", new String[] {key});
			} else {
				count = database.delete(TABLE_NAME, null , null);
			}
			Timber.d("Deleted key:" + key + " rows affected:" + count);
			// Marks the transaction for commit only after the delete succeeded; if delete throws,
			// end rolls it back.
			database.setTransactionSuccessful();
		} catch ( Exception e) {
			throw new StorageException ( e );
		} finally {
			if (database != null) {
				end( database );
			}
		}
	}

	/**
	 * Collects the data blob of each matching row in cursor order; with no match, the list is
	 * empty rather than null. Selection follows the same attrs-null rule as exists.
	 */
	@Override
	public List<byte[]> find ( String key , String attrs) {
		final LinkedList<byte[]> data = new LinkedList<byte[]>(); 
		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			database = this.getReadableDatabase();
			begin( database );
			if ( attrs == null ) {
				String selection = COL_KEY + comparisonOperator + " ?";
				String[] selectionArgs = {key};
				cursor = database.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
			} else {
				final String selection = COL_KEY + comparisonOperator + " ? AND " + COL_ATTRS + comparisonOperator + " ?";
				final String[] selectionArgs = {key, attrs};
				cursor = database.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
			}
			Timber.d( "Found number of rows:" + cursor.getCount() + " for key:" + key + " attrs:" + attrs);
			
			// The query projects all columns through a null projection, so the data column index
			// is looked up once by name before the loop.
			final int dataIndex = cursor.getColumnIndex( COL_DATA );
			while ( cursor.moveToNext() ) {				
				data.add( cursor.getBlob( dataIndex ));
			}
		} catch (Exception e) {
			throw new StorageException( e);
		} finally {
			if ( cursor != null ) {
				cursor.close();
			}
			end( database );
		}
		return data;
	}
	
	@Override
	public void saveOrUpdate(String key, String attrs, byte[] data) throws StorageException {
		SQLiteDatabase database = null;
		try {
			database = getWritableDatabase();
			begin(database);
			// A match needs only the key, so a row with the same key but different attrs is
			// replaced.
			final boolean exists = exists( key );
			
			final ContentValues cv = getContentValues( key, attrs, data);
			long resultCode = -1;
			// insertOrThrow fails on a duplicate key, so existing keys go through replaceOrThrow
			// instead. replaceOrThrow deletes the conflicting row and inserts the new values in
			// its place, so columns absent from cv, such as attrs when null, end up NULL.
			if ( !exists ) {
				resultCode = database.insertOrThrow( TABLE_NAME, null, cv);	
			} else {
				resultCode = database.replaceOrThrow( TABLE_NAME, null, cv);	
			}
			// Both OrThrow calls throw on error, so -1 here is a final guard; the exception is
			// thrown inside the try, so it is logged and wrapped again.
			if ( resultCode == -1) {
				throw new StorageException("Error resultcode:" + resultCode);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Timber.e( e, "Failed saved with key:" + key + " attrs:" + attrs);
			throw new StorageException( e );
		} finally {
			end( database );
		}
	}

	/**
	 * attrs is left out when null, so the column gets SQL NULL; key and data are always put, with
	 * data stored as a BLOB.
	 */
	private ContentValues getContentValues(String key, String attrs, byte[] data) {
		final ContentValues cv = new ContentValues();
		cv.put( COL_KEY, key );
		if ( attrs != null ) {
			cv.put( COL_ATTRS, attrs );
		}
		cv.put( COL_DATA, data );
		return cv;
	}	
}
