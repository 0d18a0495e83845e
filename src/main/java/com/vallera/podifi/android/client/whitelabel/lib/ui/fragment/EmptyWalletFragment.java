/*
 * Shows an empty-wallet screen whose one button asks the hosting navigator to go to the welcome
 * flow, passing on the fragment's display attributes. When those attributes request full screen,
 * the fragment enables the full window, wires a close button, and on back disables the full window
 * and pops the back stack itself; otherwise the close button is hidden and back handling falls to
 * BaseFragment.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCloseImageButton;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;

public class EmptyWalletFragment extends BaseFragment {

    private Button navigateToWelcomeButton;

    public EmptyWalletFragment() {
    }

    /**
     * Stores the given attributes in the displayAttributes field, which the other constructor
     * leaves unset.
     */
    public EmptyWalletFragment(DisplayAttributes displayAttributes) {
        this.displayAttributes = displayAttributes;
    }

    private void initButtonListener() {
        // Without display attributes the navigator receives a new DisplayAttributes(false, false,
        // true, true, false) instead of null.
        navigateToWelcomeButton.setOnClickListener(view -> getNavigator(EmptyWalletFragmentNavigator.class).onEmptyWalletGoToWelcomeClicked(
                displayAttributes != null ? displayAttributes : new DisplayAttributes(false, false, true, true, false)));
    }

    /**
     * False when no display attributes were given.
     */
    private boolean isFullScreen() {
        return displayAttributes != null && displayAttributes.isFullScreen();
    }

    @Override
    public String getActionBarTitle() {
        return getThemeString(R.string.EE_WALLET_TITLE);
    }

    @Override
    public boolean onBackPressed() {
        // In full screen this handles back itself, restoring the normal window before popping the
        // back stack, and returns true even when no activity is attached.
        if (isFullScreen()) {
            WhiteLabelMainActivity act = getAct();
            if (act != null) {
                ViewUtils.disableFullWindow(act);
                act.getSupportFragmentManager().popBackStack();
            }
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty_wallet, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        navigateToWelcomeButton = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navigateToWelcomeButton = view.findViewById(R.id.empty_wallet_navigate_to_welcome_button);
        initButtonListener();
        ImageButton btCloseView = (ThemedCloseImageButton) view.findViewById(R.id.close_btn);
        if (isFullScreen()) {
            ViewUtils.enableFullWindow(getAct());
            if (btCloseView != null) {
                // Closing goes through onBackPressed so it undoes the full window the same way the
                // back key does.
                btCloseView.setOnClickListener(v -> onBackPressed());
            }
        } else {
            if (btCloseView != null) {
                btCloseView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean shouldShowActionBarToggleHomeAsUp() {
        return false;
    }

    public interface EmptyWalletFragmentNavigator {
        void onEmptyWalletGoToWelcomeClicked(DisplayAttributes displayAttributes);
    }
}
