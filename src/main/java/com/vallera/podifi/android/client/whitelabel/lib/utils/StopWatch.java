package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * Stopwatch class.
 */

public class StopWatch {

	/**
	 * Shared by all callers; start() from anywhere resets every measurement.
	 */
	private static long startTime;

	/**
	 * Get elapsed time in seconds, since the stopwatch has been started
	 * 
	 * @return elapsed time in seconds
	 */
	public static double getElapsedTime() {
		// Before any start() this measures from the epoch.
		return (System.currentTimeMillis() - startTime) / 1000.0;
	}

	/**
	 * Start timer.
	 */
	public static void start() {
		startTime = System.currentTimeMillis();
	}
}
