/*
 * Sets or clears the launcher icon's badge count through ShortcutBadger. Each method returns the
 * library's result, or false after a debug log when anything throws, so launchers without badge
 * support do not crash the caller.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

import timber.log.Timber;

/**
 * Utility class to set an app as a badge (or update) its counts in launchers
 * which supports record badges.
 */
public final class BadgeUtils {

	private BadgeUtils() {
	}

	public static boolean removeBadge(Context context) {
		try {
			// A count of zero is how the badge is removed.
			return ShortcutBadger.applyCount(context, 0);
		} catch (Exception e) {
			Timber.d(e, "Exception found while removing badge");
		}
		return false;
	}
	
	public static boolean updateBadgeWithCount(Context context, String number) {
		try {
			// A non-numeric string such as "abc" throws NumberFormatException, which is caught and
			// yields false.
			return ShortcutBadger.applyCount(context, Integer.parseInt(number));
		} catch (Exception e) {
			Timber.d(e, "Exception found while adding badge with count: %s", number);
		}
		return false;
	}

	public static boolean updateBadgeWithCount(Context context, int number) {
		try {
			return ShortcutBadger.applyCount(context, number);
		} catch (Exception e) {
			Timber.d(e, "Exception found while updating badge with count: %s", number);
		}
		return false;
	}

}
