package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.webkit.WebView
import java.util.Date

/**
 * One cached web view with the time it was last used, from which its age is measured.
 */
data class CacheEntry(var lastUsed: Date, val instance: WebView?, val key: String)
