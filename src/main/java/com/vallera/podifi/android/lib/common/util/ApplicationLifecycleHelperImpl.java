/*
 * Tracks whether the app is in the foreground by counting its started activities. The Application
 * callbacks drive the count: the first start raises runCount and calls onForeground, and the last
 * stop calls onBackground.
 */
package com.vallera.podifi.android.lib.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import timber.log.Timber;

/**
 * Counts the app's started activities: the first one started means the app came to the
 * foreground (onForeground), the last one stopped that it went to the background (onBackground).
 */
public class ApplicationLifecycleHelperImpl implements ApplicationLifecycleHelper, Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; it never drops below
     * zero.
     */
    private int startedActivities = 0;
    /**
     * Raised once for each move from zero to one started activity.
     */
    private int runCount = 0;

    /**
     * Registers on the application context, so activities from the whole process are counted and
     * not just one.
     */
    public ApplicationLifecycleHelperImpl(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    /**
     * Needs a context of the same application as the constructor, or the callbacks stay
     * registered.
     */
    public void shutdown(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
    }

    public void onForeground() {
        Timber.d("App in foreground");
    }

    public void onBackground() {
        Timber.d("App in background");
    }

    @Override
    public int getRunCount() {
        return runCount;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The test uses the value before the increment, so only the move from 0 to 1 counts. For
        // example, two activities starting in a row raise runCount once.
        if (startedActivities++ == 0) {
            runCount++;
            onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero when a stop arrives without a matching start, such as
        // an activity started before registration.
        if (startedActivities > 0 && --startedActivities == 0) {
            onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
