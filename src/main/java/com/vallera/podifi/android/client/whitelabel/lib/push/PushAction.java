/*
 * Names the push actions that mark a message for silent handling, and looks one up from a payload
 * string ignoring case, returning null on no match.
 */
package com.vallera.podifi.android.client.whitelabel.lib.push;

import androidx.annotation.Nullable;

public enum PushAction {

    OFFER_USED, STAMP_COLLECTED, NEW_OFFER, NEW_STAMPCARD;

    @Nullable
    public static PushAction valueOrNull(@Nullable String value) {
        if (value != null) {
            for (PushAction action : PushAction.values()) {
                if (action.name().equalsIgnoreCase(value)) {
                    return action;
                }
            }
        }
        return null;
    }

}
