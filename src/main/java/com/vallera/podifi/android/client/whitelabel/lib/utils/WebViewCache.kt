/*
 * Holds web views by key, each stamped with its last use time. Every get first runs cleanup, so an
 * entry expires only if it is not fetched within keepAliveSeconds. Cleanup given a key list also
 * drops any key missing from that list.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.webkit.WebView
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit

class WebViewCache(val keepAliveSeconds: Int) :
    InstanceCache<String, WebView> {

    private val cache =
        Collections.synchronizedMap(LinkedHashMap<String, CacheEntry>())

    override fun add(key: String, entry: WebView) {
        cache[key] = CacheEntry(Date(), entry, key)
    }

    override fun cleanup(keys: List<String>?) {
        val currDate = Date()
        cache.entries.removeAll { (key, value) ->
            val age = TimeUnit.MILLISECONDS.toSeconds(currDate.time - value.lastUsed.time)
            val notInList = (keys != null && !keys.contains(key))

            // Age is cut to whole seconds: with keepAliveSeconds 30, an entry last used 30.9 s ago
            // stays and one used 31 s ago goes. A null key list removes entries by age alone.
            age > keepAliveSeconds || notInList
        }
    }

    override fun get(key: String): WebView? {
        cleanup()

        val entry = cache[key]
        return if (entry?.instance != null) {
            entry.lastUsed = Date()
            cache[key] = entry
            entry.instance
        } else {
            null
        }
    }

    override fun getCount(): Int {
        return cache.size
    }

    override fun remove(key: String): WebView? {
        return cache.remove(key)?.instance
    }
}
