/*
 * Sets accessibility properties on views: content descriptions built from themed strings plus item
 * data, focus events, importance and clickability. Each setup method ignores a null view and
 * returns this, so calls can be chained. The hide and show pair switches importance on three fixed
 * containers of the activity, first hiding their descendants from TalkBack and then restoring
 * automatic importance. The two calls must be paired, or the screen stays silent.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import com.vallera.podifi.android.client.whitelabel.lib.R;

/**
 * TalkBack support: tells whether spoken feedback is on and sets up announcements, focus and
 * content descriptions of views.
 */
public class AccessibilityHelper {

    private final Context context;

    public AccessibilityHelper(Context context) {
        this.context = context;
    }

    /**
     * True when an accessibility service giving spoken feedback (TalkBack) is running.
     */
    public boolean isSpokenFeedbackEnabled() {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The manager must be enabled and touch exploration must be on. A missing manager counts
        // as off.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * Reads the view's content out when spoken feedback is on.
     */
    public AccessibilityHelper announce(View view) {
        // Unlike focus, this sends the event only while spoken feedback is on. Both methods send
        // the same focused event type.
        if (view != null && isSpokenFeedbackEnabled()) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        return this;
    }

    /**
     * Moves the accessibility focus to the view.
     */
    public AccessibilityHelper focus(View view) {
        if (view != null) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        return this;
    }

    public AccessibilityHelper important(View view) {
        if (view != null) {
            // YES makes accessibility services visit the view even when the system would otherwise
            // skip it.
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        return this;
    }

    public AccessibilityHelper clickable(View view) {
        if (view != null) {
            view.setClickable(true);
            // The view is made focusable as well as clickable, so TalkBack can land on it and then
            // activate it.
            view.setFocusable(true);
        }
        return this;
    }

    /**
     * Describes the save/delete action of an item: save when it is not in the wallet, delete when it
     * is, and a login hint when nobody is logged in.
     */
    public AccessibilityHelper setupSaveDeleteContentDescription(View view, PodifiResourceDisplayable displayable,
                                                                 boolean loggedIn) {
        if (view != null && displayable != null) {
            final int text;
            // Being logged out takes priority over saved state: a saved item shown to a logged-out
            // user still gets the login hint.
            if (!loggedIn) {
                text = R.string.EE_AH_LOGIN_TO_SAVE;
            } else {
                text = displayable.isSaved() ? R.string.EE_AH_DELETE_ITEM : R.string.EE_AH_SAVE_ITEM;
            }
            // The result is the themed phrase, a space and the item's name, for example the delete
            // phrase followed by the item name.
            view.setContentDescription(TextUtils.getThemeString(context, text) + " " + displayable.getName());
        }
        return this;
    }

    public AccessibilityHelper setupStamp(ImageView view, Boolean collected, Boolean autoTrigger, String tier) {
        if (view != null) {
            // Any value other than Boolean.TRUE counts as not collected, including null.
            StringBuilder description = new StringBuilder(TextUtils.getThemeString(context,
                    Boolean.TRUE.equals(collected) ? R.string.EE_AH_STAMP_COLLECTED : R.string.EE_AH_STAMP_NOT_COLLECTED));
            if (tier != null) {
                // A null tier leaves only the collected or not-collected phrase.
                description.append(' ').append(tier);
            }
            view.setContentDescription(description.toString());
            // Collected, manually triggered stamps are the only ones that can be tapped.
            if (Boolean.TRUE.equals(collected) && !Boolean.TRUE.equals(autoTrigger)) {
                clickable(view);
            }
        }
        return this;
    }

    public AccessibilityHelper setupBarcode(View view, String barcode) {
        if (view != null) {
            // A null barcode is appended as the text "null", following Java string concatenation.
            view.setContentDescription(TextUtils.getThemeString(context, R.string.EE_AH_BARCODE) + " " + barcode);
        }
        return this;
    }

    public AccessibilityHelper setupMembershipNumber(View view, String membershipNumber) {
        if (view != null) {
            view.setContentDescription(TextUtils.getThemeString(context, R.string.EE_AH_MEMBERSHIP_NUMBER) + " " + membershipNumber);
        }
        return this;
    }

    public AccessibilityHelper setupMembershipPhoto(View view) {
        if (view != null) {
            view.setContentDescription(TextUtils.getThemeString(context, R.string.EE_AH_MEMBERSHIP_PHOTO));
        }
        return this;
    }

    /**
     * Hides the screen behind a dialog from TalkBack so only the dialog is read.
     */
    public void hideViewsForAccessibility(Activity activity) {
        setImportance(activity, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    public void showViewsForAccessibility(Activity activity) {
        // AUTO returns the decision to the system instead of forcing the containers to be read.
        setImportance(activity, View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    private void setImportance(Activity activity, int importance) {
        if (activity == null) {
            return;
        }
        // Only these three containers change. Any of them missing from the current layout is
        // skipped.
        for (int id : new int[]{R.id.fragment_container, R.id.act_main_bottom_menu_container, R.id.toolbar}) {
            View view = activity.findViewById(id);
            if (view != null) {
                view.setImportantForAccessibility(importance);
            }
        }
    }
}
