package com.vallera.podifi.android.client.whitelabel.lib.utils;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.sdk.message.MessageListener;

import timber.log.Timber;

/**
 * Message listener gated by "Fragment.isAdded".
 *
 * @param <T> The message type.
 */
public abstract class FragmentMessageListener<T> implements MessageListener<T> {

    private final Fragment fragment;

    /**
     * Construct with reference to the Fragment being operated on.
     *
     * @param fragment The Fragment.
     */
    public FragmentMessageListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(final T message) {
        // Messages may arrive on any thread, so the added check and the handling both run on the
        // UI thread, where the fragment's state can be read consistently.
        ViewUtils.runOnUiThread(() -> {
            if (fragment.isAdded()) {
                handleOnMessage(message);
            } else {
                // A message that arrives after the fragment is detached is dropped, not queued.
                Timber.w("not propagating message to fragment as not added anymore!");
            }
        });
    }

    /**
     * Handle a message when 'onMessage' check passes.
     * Same as 'onMessage' but 'Fragment.isAdded' check has been satisfied.
     *
     * @param message The message.
     */
    public abstract void handleOnMessage(T message);
}
