/*
 * Declares a store of byte blobs addressed by string keys, with an optional attribute string that
 * narrows saves, lookups and matches.
 */
package com.vallera.podifi.android.lib.persistence;

import com.vallera.podifi.android.lib.persistence.impl.StorageException;

import java.util.List;

/**
 * A key/value store of byte blobs with an optional attribute text per row. Keys given to find
 * and remove may hold SQL LIKE wildcards; a null key in remove means every row.
 */
public interface KeyValueSQLStorage {

    void saveOrUpdate(String key, byte[] data) throws StorageException;

    /**
     * The attrs value is stored with the row, and the attrs overloads of exists and find filter on
     * it.
     */
    void saveOrUpdate(String key, String attrs, byte[] data) throws StorageException;

    boolean exists(String key) throws StorageException;

    boolean exists(String key, String attrs) throws StorageException;

    /**
     * Unlike the other methods, the find overloads declare no StorageException.
     */
    List<byte[]> find(String key);

    List<byte[]> find(String key, String attrs);

    void remove(String key) throws StorageException;
}
