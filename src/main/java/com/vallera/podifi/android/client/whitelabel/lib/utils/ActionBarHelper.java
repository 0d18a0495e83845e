/*
 * Manages the host activity's support action bar, toolbar up-navigation, title and status bar
 * color. The activity is held weakly, and every method fetches it again and does nothing once it
 * has been collected. setToggle installs a toolbar as the action bar and, when enabled, makes its
 * up arrow pop the fragment back stack; clearToggle detaches it again. Status bar color is read or
 * written only on Android 5 (API 21) and later.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.annotation.TargetApi;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class ActionBarHelper {
    /**
     * Weak so the helper never keeps a destroyed activity alive; each use must null-check what
     * get() returns.
     */
    private final WeakReference<AppCompatActivity> activityRef;

    public ActionBarHelper(AppCompatActivity hostActivity) {
        this.activityRef = new WeakReference<>(hostActivity);
        ActionBar ab = hostActivity.getSupportActionBar();
        if(ab != null) {
            ab.setDisplayShowTitleEnabled(true);
        }
    }

    private void handleUpClick() {
        try {
            AppCompatActivity host = activityRef.get();
            if (host != null) {
                FragmentManager fmgr = host.getSupportFragmentManager();
                // Up navigation goes back one fragment transaction rather than finishing the
                // activity; any exception from the pop is logged and swallowed.
                fmgr.popBackStack();
            }
        } catch(Exception e) {
            Timber.e(e, "Failed to pop back stack in action bar helper");
        }
    }

    public void clearToggle() {
        AppCompatActivity host = activityRef.get();
        if(host != null) {
            host.setSupportActionBar(null);
        }
    }

    @TargetApi(21)
    public int getStatusBarColor() {
        // Returned unchanged when below API 21 or when the activity is gone.
        int color = -1;
        AppCompatActivity hostActivity = activityRef.get();

        if(AppUtils.hasAndroid5()) {
            if (hostActivity != null) {
                color = hostActivity.getWindow().getStatusBarColor();
            }
        }
        return color;
    }

    @TargetApi(21)
    public void setStatusBarColor(int color) {
        AppCompatActivity hostActivity = activityRef.get();

        if(AppUtils.hasAndroid5() && hostActivity != null) {
            hostActivity.getWindow().setStatusBarColor(color);
        } else {
            Timber.w("Setting status bar color on platforms lower than lollipop has no effect");
        }
    }

    public void setTitle(String title) {
        AppCompatActivity ca = activityRef.get();
        if(ca != null) {
            ActionBar ab = ca.getSupportActionBar();
            if(ab != null) {
                ab.setDisplayShowTitleEnabled(true);
                ab.setTitle(title);
            } else {
                Timber.w("Could not set title for action bar as support action bar is null");
            }
        }
    }

    public void setToggle(Toolbar toolbar, boolean enabled) {
        Timber.d("Setting toolbar toggle...");
        AppCompatActivity host = activityRef.get();

        if(host != null) {
            // Must come first, because getSupportActionBar on the next line returns the bar that
            // wraps this toolbar only after it is installed.
            host.setSupportActionBar(toolbar);
            ActionBar ab = host.getSupportActionBar();
            if(ab != null) {
                if (enabled) {
                    ab.setHomeButtonEnabled(true);
                    ab.setDisplayHomeAsUpEnabled(true);
                    ab.setDisplayShowHomeEnabled(true);

                    // Registered after the toolbar is installed, so this is the listener the up
                    // arrow triggers.
                    toolbar.setNavigationOnClickListener((View view) -> handleUpClick());
                } else {
                    // Disabling leaves show-home and any earlier navigation listener as they were.
                    ab.setHomeButtonEnabled(false);
                    ab.setDisplayHomeAsUpEnabled(false);
                }
            } else {
                Timber.w("Cannot configure action bar, ab is null!");
            }
        }
    }
}
