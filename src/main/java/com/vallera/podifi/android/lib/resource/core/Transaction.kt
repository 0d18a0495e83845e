/*
 * Immutable record of one transaction: key, date, integer value and optional site.
 */
package com.vallera.podifi.android.lib.resource.core

import java.util.Date

internal data class Transaction(val key: String, val transactionDate: Date, val value: Int, val site: String?)
