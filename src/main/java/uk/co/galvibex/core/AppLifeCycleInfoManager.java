/*
 * Counts activities between start and stop; the first start after zero emits FOREGROUND and the
 * last stop emits BACKGROUND, both on the subject and on the RxBus.
 */
package uk.co.galvibex.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import rx.subjects.BehaviorSubject;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.events.BroughtToForegroundEvent;
import uk.co.galvibex.core.core.events.SentToBackgroundEvent;

/**
 * Tracks whether the host app is in the foreground by counting started activities, and emits
 * each change.
 */
public class AppLifeCycleInfoManager implements Application.ActivityLifecycleCallbacks {

    public enum AppEvent {
        FOREGROUND,
        BACKGROUND
    }

    /**
     * A BehaviorSubject hands late subscribers the latest state, but emits nothing until the first
     * activity start.
     */
    private final BehaviorSubject<AppEvent> mAppEventBehaviorSubject = BehaviorSubject.create();
    private int mStartedActivities;

    public AppLifeCycleInfoManager(Application application) {
        // Only activity starts and stops that happen after this registration are counted.
        application.registerActivityLifecycleCallbacks(this);
    }

    public BehaviorSubject<AppEvent> getAppEventBehaviorSubject() {
        return mAppEventBehaviorSubject;
    }

    public boolean isInForeground() {
        return mStartedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
        // Only the move from 0 to 1 counts: when activity A opens B, B starts (count 2) before A
        // stops (count 1), so no event is sent.
        if (mStartedActivities == 1) {
            mAppEventBehaviorSubject.onNext(AppEvent.FOREGROUND);
            RxBus.getInstance().post(new BroughtToForegroundEvent());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives without a counted
        // start, such as for an activity started before registration.
        if (mStartedActivities > 0) {
            mStartedActivities--;
            if (mStartedActivities == 0) {
                mAppEventBehaviorSubject.onNext(AppEvent.BACKGROUND);
                RxBus.getInstance().post(new SentToBackgroundEvent());
            }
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
