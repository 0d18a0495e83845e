/*
 * Builds the account settings screen and connects its rows to app state and to a host navigator.
 * After inflation, onViewCreated reads the current consumer, the displayable configuration, the
 * app config and the stored preferences. It uses them to fill in text, hide rows that are not
 * configured and set each switch to its saved state. Clicks and switch changes save preferences,
 * log analytics events and report to the MyAccountFragmentNavigator. The membership card row is
 * the exception: it starts its activity directly. When displayAttributes is null or full screen,
 * onResume expands the window and shows the close button, and back presses go to the navigator
 * instead of the base class.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;
import com.vallera.podifi.android.client.whitelabel.lib.logging.LogUtils;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MembershipCardActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCloseImageButton;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.urbanairship.UAirship;

import timber.log.Timber;

public class MyAccountFragment extends BaseFragment {

    /**
     * Prefix for analytics event values, so a switch turned on is reported as "enabled: true".
     */
    private static final String ENABLED = "enabled: ";
    /**
     * Set in onViewCreated and used by toggleFullScreen from onResume, which runs after the view
     * is created.
     */
    private ThemedCloseImageButton closeImageButton;

    @Override
    public String getActionBarTitle() {
        return getThemeString(R.string.EE_MY_ACCOUNT_TITLE);
    }

    /**
     * Leaves displayAttributes null, which onResume and onBackPressed treat the same as full
     * screen.
     */
    public static MyAccountFragment newInstance() {
        MyAccountFragment fragment = new MyAccountFragment();
        return fragment;
    }

    public static MyAccountFragment newInstance(DisplayAttributes displayAttributes) {
        MyAccountFragment fragment = new MyAccountFragment();
        fragment.displayAttributes = displayAttributes;
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // A non-full-screen screen uses the base back handling. Otherwise the navigator is asked
        // to close the screen and true is returned so the press is consumed.
        if (displayAttributes != null && !displayAttributes.isFullScreen()) {
            return super.onBackPressed();
        } else {
            ((MyAccountFragmentNavigator)getNavigator(MyAccountFragmentNavigator.class)).onMyAccountScreenCloseButtonPressed();
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached to the container by the
        // fragment manager, not here.
        View view = inflater.inflate(R.layout.fragment_myaccount, container, false);
        return view;
    }

    private void initProfileLink(View parent){
        RelativeLayout updateProfileOption = (RelativeLayout)parent.findViewById(R.id.myaccount_update_profile);
        TextView myProfileName = (TextView)parent.findViewById(R.id.myaccount_profile_name);
        // Without a consumer the name view keeps whatever text the layout gives it.
        Consumer consumer = getApp().getConsumer();
        if(consumer != null) {
            String consumerName = consumer.getFirstName();
            // The last name is appended only when it is non-empty, so first "Ana" and last "Lee"
            // give "Ana Lee", while first "Ana" with an empty last name stays "Ana".
            if (consumer.getLastName() != null && consumer.getLastName().length() != 0) {
                consumerName = consumerName + " " + consumer.getLastName();
            }
            // If the combined name is empty, the generic edit-profile label is shown instead.
            myProfileName.setText(TextUtils.isEmptyOrNull(consumerName) ? getThemeString(R.string.EE_EDIT_ACCOUNT_TITLE_EDIT_PROFILE) : consumerName);
        }
        updateProfileOption.setOnClickListener(
                v -> {
                    // The navigator is looked up on each click rather than cached, so it reflects
                    // the host at click time.
                    MyAccountFragmentNavigator navigator = getNavigator(MyAccountFragmentNavigator.class);
                    navigator.onMyAccountUpdateProfileClicked();
                }
        );
    }

    private void initTermsAndConditions(View parent){
        ViewGroup termsAndConditionsOption = (ViewGroup)parent.findViewById(R.id.myaccount_tandcs);
        // The row is hidden only when the configured value equals the empty string. Any other
        // value, null included, shows the row and attaches the click handler.
        if ("".equals(getApp().getDisplayableCache().getConfiguration().getTermsAndConditions())) {
            termsAndConditionsOption.setVisibility(View.GONE);
        } else {
            termsAndConditionsOption.setVisibility(View.VISIBLE);
            termsAndConditionsOption.setOnClickListener(
                    v -> {
                        MyAccountFragmentNavigator navigator = getNavigator(MyAccountFragmentNavigator.class);
                        navigator.onMyAccountTermsAndConditionsClicked();
                    }
            );
        }
    }

    private void initPrivacy(View parent){
        ViewGroup privacyOption = (ViewGroup)parent.findViewById(R.id.myaccount_privacy);
        // Uses the same rule as the terms row: only an exact empty string hides the privacy row.
        if ("".equals(getApp().getDisplayableCache().getConfiguration().getPrivacy()))
        {
            privacyOption.setVisibility(View.GONE);
        } else {
            privacyOption.setVisibility(View.VISIBLE);
            privacyOption.setOnClickListener(
                    v -> {
                        MyAccountFragmentNavigator navigator = getNavigator(MyAccountFragmentNavigator.class);
                        navigator.onMyAccountPrivacyPolicyClicked();
                    }
            );
        }
    }

    private void initInvites(View parent){
        ViewGroup inviteOption = (ViewGroup)parent.findViewById(R.id.myaccount_invites);

        View separator = parent.findViewById(R.id.myaccount_invites_separator);

        int maxInvites = getApp().getDisplayableCache().getConfiguration().getMaxInvites();

        // A maximum of zero or less hides both the invite row and its separator, so no stray
        // divider remains.
        if (maxInvites > 0) {
            inviteOption.setVisibility(View.VISIBLE);

            separator.setVisibility(View.VISIBLE);

            inviteOption.setOnClickListener(
                    v -> {
                        MyAccountFragmentNavigator navigator = getNavigator(MyAccountFragmentNavigator.class);
                        navigator.onMyAccountInvitesClicked();
                    }
            );
        } else {
            inviteOption.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
    }

    private void initPushNotifications(View parent){
        SwitchCompat pushSwitch = (SwitchCompat)parent.findViewById(R.id.myaccount_profile_push_notifications_toggle);
        // The saved state is applied before the listener is attached, so setting the initial value
        // does not trigger a save or an analytics event.
        pushSwitch.setChecked(getApp().getPreferences().isPushEnabled());
        pushSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    Timber.d("push on: %s", isChecked);
                    // The preference is stored first. Both the push flag and the user-notification
                    // flag of the Urban Airship push manager are then set to the same value.
                    getApp().getPreferences().setPushEnabled(isChecked);
                    UAirship.shared().getPushManager().setPushEnabled(isChecked);
                    UAirship.shared().getPushManager().setUserNotificationsEnabled(isChecked);
                    MyAccountFragmentNavigator navigator = getNavigator(MyAccountFragmentNavigator.class);
                    navigator.onMyAccountNotificationSettingsChanged(isChecked);

                    // Reads the push manager state back after the change, only for logging.
                    Timber.d("Push manager push enabled:%s", UAirship.shared().getPushManager().isPushEnabled());

                    String changed = ENABLED + isChecked;
                    getApp().getAnalyticsHelper().event(AnalyticsHelper.Event.PUSH_SETTINGS_CHANGED, changed);
                }
        );
    }

    private void initLocalPromotions(View parent){
        SwitchCompat localPromotionSwitch = (SwitchCompat)parent.findViewById(R.id.myaccount_profile_local_promotions_toggle);
        localPromotionSwitch.setChecked(getApp().getPreferences().getBeaconNotifictionsEnabled());
        localPromotionSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    Timber.d("beacons on: %s", isChecked);
                    getApp().getPreferences().setBeaconNotificationsEnabled(isChecked);

                    // Turning the switch on starts an immediate beacon check if the service
                    // exists. Turning it off only updates the preference.
                    if (isChecked) {
                        BeaconScanningService beaconScanningService = getApp().getBeaconScanningService();
                        if (beaconScanningService != null) {
                            beaconScanningService.checkNow();
                        }
                    }

                    String changed = ENABLED + isChecked;
                    getApp().getAnalyticsHelper().event(AnalyticsHelper.Event.LOCAL_PROMOTIONS_CHANGED, changed);
                    MyAccountFragmentNavigator navigator = getNavigator(MyAccountFragmentNavigator.class);
                    navigator.onMyAccountBeaconSettingsChanged(isChecked);
                }
        );

    }

    private void initScreenBrightness(View parent){
        SwitchCompat screenBrightnessSwitch = (SwitchCompat)parent.findViewById(R.id.myaccount_profile_screen_brightness_toggle);
        // Same pattern as the other switches: initial state first, then the listener.
        screenBrightnessSwitch.setChecked(getApp().getPreferences().getScreenBrightnessAdjustmentAllowed());
        screenBrightnessSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    Timber.d("screen brightness switching allowed: %s", isChecked);
                    getApp().getPreferences().setScreenBrightnessAdjustmentAllowed(isChecked);
                    MyAccountFragmentNavigator navigator = getNavigator(MyAccountFragmentNavigator.class);
                    navigator.onMyAccountScreenBrightnessAdjustmentAllowedChanged(isChecked);
                    String changed = ENABLED + isChecked;
                    getApp().getAnalyticsHelper().event(AnalyticsHelper.Event.SCREEN_BRIGHTNESS_ADJUSTMENT_CHANGED, changed);
                }
        );
    }

    private void initMembershipCard(View parent){
        // When identity is disabled the membership card row is hidden and gets no click handler.
        if (getApp().getAppConfig().getIdentityEnabled()) {
            parent.findViewById(R.id.myaccount_membership_card).setOnClickListener(v -> {
                // The application is resolved from the context at click time, and nothing happens
                // if it is null.
                WhiteLabelApplication application = AppUtils.getApp(getContext());

                if (application != null) {
                    // The flag is set before the activity starts, marking this launch as coming
                    // from a user click rather than an orientation change.
                    application.getPreferences().setMembershipCardNotFromOrientationChange(true);
                    Intent intent = new Intent(getContext(), MembershipCardActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            parent.findViewById(R.id.myaccount_membership_card).setVisibility(View.GONE);
        }
    }

    private void initAppDetails(View parent){
        TextView versionText = (TextView)parent.findViewById(R.id.myaccount_appdetails_version);
        // The version view is optional in the layout, so the method does nothing when it is
        // absent.
        if (versionText != null) {
            String version = AppUtils.getVersionCode(getApp());
            String loggingLevelText = "";

            if (LogUtils.isDebug(parent.getContext())) {
                loggingLevelText = getThemeString(R.string.EE_LOGGING_LEVEL_DEBUG);
            }

            // Builds prefix, version, a space, then the debug label. With prefix "v" and version
            // "42" in a non-debug build, this gives "v42 " with a trailing space.
            versionText.setText(String.format("%s%s %s", getThemeString(R.string.EE_SIGN_IN_VERSION_PREFIX), version, loggingLevelText));
        }
    }

    /**
     * Only enables the full window and shows the close button; nothing here reverses that.
     */
    private void toggleFullScreen() {
        ViewUtils.enableFullWindow(getAct());
        closeImageButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageBackdrop = (ImageView) view.findViewById(R.id.fragment_myaccount_blurred_image_backdrop);
        ImageUtils.initBlurredImageBackdrop(getApp(), imageBackdrop);

        // Each row is set up independently, so the order of these calls does not matter.
        initProfileLink(view);
        initTermsAndConditions(view);
        initPrivacy(view);
        initInvites(view);
        initPushNotifications(view);
        initLocalPromotions(view);
        initScreenBrightness(view);
        initMembershipCard(view);
        initAppDetails(view);

        closeImageButton = (ThemedCloseImageButton) view.findViewById(R.id.close_btn);
        // The close button goes through onBackPressed, so it follows the same full-screen rule as
        // the system back button.
        closeImageButton.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same condition as onBackPressed: null attributes count as full screen.
        if (displayAttributes == null || displayAttributes.isFullScreen()) {
            toggleFullScreen();
        }
    }

    @Override
    public boolean shouldShowActionBarToggleHomeAsUp() {
        return true;
    }

    /**
     * Implemented by the host and returned by getNavigator. It receives each row click except the
     * membership card, each switch's new value, and the full-screen close request.
     */
    public interface MyAccountFragmentNavigator {
        void onMyAccountUpdateProfileClicked();
        void onMyAccountTermsAndConditionsClicked();
        void onMyAccountPrivacyPolicyClicked();
        void onMyAccountInvitesClicked();
        void onMyAccountNotificationSettingsChanged(boolean isEnabled);
        void onMyAccountBeaconSettingsChanged(boolean isEnabled);
        void onMyAccountScreenBrightnessAdjustmentAllowedChanged(boolean isEnabled);
        void onMyAccountScreenCloseButtonPressed();
    }
}
