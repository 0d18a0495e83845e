/*
 * Static helpers that keep equals and hashCode code short and tolerant of null values.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import java.util.Arrays;

/**
 * Null-safe equality and hashing for value classes.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equals(Object a, Object b) {
        // equals(null, null) is true, and equals(null, x) is false for any non-null x.
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        // hash(a, b) equals Arrays.hashCode(new Object[]{a, b}), so the order of the values
        // matters.
        return Arrays.hashCode(values);
    }
}
