/*
 * A generic contract with no behaviour of its own. Calling cleanup with no key list, which is the
 * default, means only expired entries are dropped.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

/**
 * A keyed cache of live instances that expire when unused; cleanup drops expired entries and, when
 * a key list is given, every entry whose key is not in it.
 */
interface InstanceCache<K, V> {

    fun add(key: K, entry: V)

    fun cleanup(keys: List<K>? = null)

    fun get(key: K): V?

    fun getCount(): Int

    fun remove(key: K): V?
}
