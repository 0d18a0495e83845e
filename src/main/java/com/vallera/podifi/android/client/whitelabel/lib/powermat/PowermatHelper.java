/*
 * Declares an interface with setup, availability and readiness checks and a Context-taking action,
 * plus a listener that reports setup success or one of three failure reasons.
 */
package com.vallera.podifi.android.client.whitelabel.lib.powermat;

import android.content.Context;

public interface PowermatHelper {
    interface PowermatHelperListener {
        void setupFail(FailureReason reason);

        void setupSuccess();

        enum FailureReason {AppKeyIdInvalid, InitFailed, OSTooLow}
    }

    void init();

    boolean isAvailable();

    void charge(Context activity);

    boolean isReady();
}
