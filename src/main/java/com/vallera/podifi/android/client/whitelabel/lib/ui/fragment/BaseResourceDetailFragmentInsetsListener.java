/*
 * Hands each window-insets dispatch to the static
 * BaseResourceDetailFragment.onViewCreatedInsetsApplied and then returns the same insets object
 * unchanged, so the insets continue on to child views.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

final class BaseResourceDetailFragmentInsetsListener implements OnApplyWindowInsetsListener {

    /**
     * The listener keeps no state, so this one shared instance can be set on any number of views.
     */
    static final BaseResourceDetailFragmentInsetsListener INSTANCE = new BaseResourceDetailFragmentInsetsListener();

    private BaseResourceDetailFragmentInsetsListener() {
        super();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat insets) {

        BaseResourceDetailFragment.onViewCreatedInsetsApplied(v, insets);
        return insets;

    }

}
