/*
 * Turns events, screens and user properties into short text hits. Each hit is logged with the
 * tracking id and the last screen set, and at most 100 are kept in memory for getHits. Events and
 * screens also go to the monitoring helper once one has been set; before that they are only
 * recorded. The hit list is guarded by its own lock, so writes and reads on different threads
 * don't interleave.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.dynatrace.DynatraceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Usage tracking: events, screens and user properties, tagged with the configured tracking id and
 * fanned out to the monitoring helper. The last hits are kept in memory in the order sent.
 */
public class AnalyticsHelper {

    private static final int MAX_HITS = 100;

    public enum Event {
        APP_SWITCHED, CALL, HERO_CLICKED, LOCAL_PROMOTIONS_CHANGED, LOGOUT, MENU_CLICKED, NAVIGATE, NEW_OFFER,
        NEW_STAMPCARD, OFFER_USED, PUSH_SETTINGS_CHANGED, RESOURCE_ADD_TO_GOOGLE_WALLET, RESOURCE_DELETE,
        RESOURCE_DELETED, RESOURCE_SAVE, RESOURCE_SAVED, SCREEN_BRIGHTNESS_ADJUSTMENT_CHANGED, SEARCH,
        STAMP_COLLECTED
    }

    /**
     * Screens, named after the fragment that shows them (ActivityFeedFragment is ACTIVITY_FEED).
     */
    public enum Screen {
        ACTIVITY_FEED, BROWSE, BROWSE_TAB, DETAIL, EMPTY_WALLET, FORGOT_PASSWORD, HERO_IMAGES, INVITE, LOGIN,
        LOYALTY_DETAIL, MY_ACCOUNT, MY_STUFF, OFFER_DETAIL, POINTS_LOYALTY_DETAIL, PROMOTION, REGISTER,
        SEARCH_RESULTS, SET_PASSWORD, SITE_DETAIL, SITE_LOCATOR, WEB_VIEW, WELCOME, PAY_AT_THE_TABLE, BAR_TAB,
        OTHER;

        /**
         * The screen of a fragment by its simple class name, e.g. "MyStuffFragment" is MY_STUFF;
         * OTHER when none matches.
         */
        public static Screen get(String fragmentSimpleName) {
            if (fragmentSimpleName != null) {
                // Removes a trailing "Fragment" and turns camel case into upper snake case, so
                // LoyaltyDetailFragment gives LOYALTY_DETAIL. A null name gives OTHER.
                String base = fragmentSimpleName.endsWith("Fragment")
                        ? fragmentSimpleName.substring(0, fragmentSimpleName.length() - "Fragment".length())
                        : fragmentSimpleName;
                String name = base.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(Locale.ENGLISH);
                for (Screen screen : values()) {
                    if (screen.name().equals(name)) {
                        return screen;
                    }
                }
            }
            return OTHER;
        }
    }

    public enum UserProperty {
        GALVIBEX_VERSION
    }

    private final WhiteLabelApplication app;
    private DynatraceHelper dynatraceHelper;
    private String currentScreen;
    private final List<String> hits = new ArrayList<>();

    public AnalyticsHelper(WhiteLabelApplication app) {
        this.app = app;
    }

    public void setDynatraceHelper(DynatraceHelper dynatraceHelper) {
        this.dynatraceHelper = dynatraceHelper;
    }

    public void event(Event event) {
        event(event, null);
    }

    /**
     * The payload is described by its name when it is a displayable, else by its text.
     */
    public void event(Event event, @Nullable Object payload) {
        String value = payload instanceof PodifiResourceDisplayable
                ? ((PodifiResourceDisplayable) payload).getName()
                : payload != null ? String.valueOf(payload) : null;
        // Enum names are lower-cased for both the hit and the report. For example, HERO_CLICKED
        // with the payload "Summer" records "event hero_clicked Summer".
        String name = event.name().toLowerCase(Locale.ENGLISH);
        record("event " + name + (value != null ? " " + value : ""));
        // Reporting is skipped until setDynatraceHelper has been called, but the hit is still
        // recorded.
        if (dynatraceHelper != null) {
            dynatraceHelper.reportEvent(name, value);
        }
    }

    public void screen(Screen screen, @Nullable Bundle args) {
        // A null screen is dropped completely: nothing is recorded or reported.
        if (screen == null) {
            return;
        }
        record("screen " + screen.name());
        if (dynatraceHelper != null) {
            dynatraceHelper.reportScreen(screen.name());
        }
    }

    /**
     * Names the screen the activity currently shows, so later hits are attributed to it.
     */
    public void setScreen(Activity activity, Screen screen) {
        // Only the name is kept. It is used in the debug log line in record, and a null screen
        // clears it.
        currentScreen = screen != null ? screen.name() : null;
    }

    public void userProperty(UserProperty property, String value) {
        record("property " + property.name() + "=" + value);
    }

    /**
     * The hits sent so far, oldest first.
     */
    public List<String> getHits() {
        synchronized (hits) {
            // Copies the list under the lock and returns it read-only, so later hits don't change
            // a list that has already been handed out.
            return Collections.unmodifiableList(new ArrayList<>(hits));
        }
    }

    private void record(String hit) {
        // The tracking id is read only once the cache has configuration. Before that, the log
        // shows null.
        String trackingId = app.getDisplayableCache() != null && app.getDisplayableCache().hasConfiguration()
                ? app.getAppConfig().getGoogleTrackingId() : null;
        Timber.d("Analytics [%s] %s (screen %s)", trackingId, hit, currentScreen);
        synchronized (hits) {
            // When the list is full, the oldest hit is dropped so the list holds the latest 100.
            // The 101st hit evicts the first.
            if (hits.size() >= MAX_HITS) {
                hits.remove(0);
            }
            hits.add(hit);
        }
    }
}
