/*
 * Implements the WhiteLabelFragmentNavigator callbacks with bodies that take no action. Each
 * overridden void method returns at once, and the three methods with results return false or null.
 * The class keeps no state and reads none of its arguments, so passing an instance where a
 * navigator is required triggers no navigation, dialog, progress display or stored setting. Since
 * nothing links the calls, they can arrive in any order and any number of times.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallera.podifi.android.client.whitelabel.lib.push.PushHolder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.util.List;

/**
 * With no fields, instances are interchangeable and carry nothing between calls.
 */
public class DummyWhitelabelFragmentNavigatorImpl implements WhiteLabelFragmentNavigator {

    @Override
    public void onRegisterComplete() {

    }

    @Override
    public void onRegisterUpdateComplete() {

    }

    @Override
    public void onRegisterUpdateContinueWithHero(String heroId,
                                                 DisplayAttributes displayAttributes) {

    }

    @Override
    public void onRegisterCancelClicked() {

    }

    @Override
    public void onRegisterFacebookLoginComplete() {

    }

    /**
     * The consumer and access token are dropped, so no login state is kept.
     */
    @Override
    public void onRegisterFacebookLoginSuccess(Consumer consumer, String accessToken) {

    }

    @Override
    public void onRegisterTermsAndConditionsClicked() {

    }

    @Override
    public void onRegisterPrivacyPolicyClicked() {

    }

    /**
     * The listener is never called, so code that waits on the user's logout choice through it gets
     * no callback.
     */
    @Override
    public void onRegisterPreLogout(DialogMultipleChoiceListener onFinishedListener) {


    }

    @Override
    public void onRegisterLogoutComplete() {


    }

    @Override
    public void onRegisterConfirmConsumerDeviceNotAllowed() {


    }


    @Override
    public void onGoogleSignInComplete(Consumer consumer) {

    }

    @Override
    public void onFacebookLoginConfirmed() {

    }

    @Override
    public void onGoogleLoginConfirmed() {

    }

    @Override
    public void onGoogleSignInConfirmConsumerDeviceNotAllowed() {

    }

    @Override
    public void onLoginFacebookLoginSuccess(Consumer consumer, String emailToReportUnregisteredUse) {

    }

    @Override
    public void onLoginComplete() {

    }

    @Override
    public void onLoginConfirmConsumerDeviceNotAllowed() {

    }

    /**
     * Returns false for any hero image, including null.
     */
    @Override
    public boolean onMenuClick(@Nullable HeroImage menuHeroImage) {
        return false;
    }

    /**
     * The context is not used, and nothing is shown or retained.
     */
    @Override
    public void showAppUpdateRequiredDialog(Context context) {
    }

    @Override
    public void showNotLoggedInDialog() {

    }

    @Override
    public void showNotLoggedInDialog(int titleStringId) {

    }

    @Override
    public void onPromotionFragmentShowNotLoggedInDialog(DialogMultipleChoiceListener listener) {

    }

    /**
     * The message is ignored, and since hideProgress has nothing to undo, calls to the two may be
     * unpaired.
     */
    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * The dialog is neither shown nor dismissed, so it stays entirely with the caller.
     */
    @Override
    public void showDialog(Dialog dialog) {
    }

    @Override
    public void showLocationNotAvailableDialog() {
    }

    /**
     * The site list is not read, so null, empty and non-empty lists behave the same.
     */
    @Override
    public void showChooseFavoriteSiteDialog(final Context context, List<Site> favouriteSitesNearby) {
    }

    @Override
    public void onSiteDetailDescriptionHeightObtained(final float descriptionHeight) {
    }

    /**
     * As with the other listener-taking callbacks here, the listener is never invoked.
     */
    @Override
    public void onSiteDetailCallSiteClicked(Site site, DialogMultipleChoiceListener onFinishedListener) {

    }

    @Override
    public void onSiteDetailNavigateToSiteClicked(Site site) {
    }

    @Override
    public void onSiteDetailSitePicked(Site site) {
    }

    @Override
    public void onSiteDetailHeaderImageClicked() {
    }

    @Override
    public void onSiteDetailBarcodeClicked() {
    }

    @Override
    public void onPickSiteFromMapClicked(final String siteTypeName) {
    }

    @Override
    public void onSiteLocatorSiteDetailClicked(final Site site, boolean fromListView) {
    }

    @Override
    public void onSiteLocatorNavigateToSiteClicked(final Site site) {
    }

    @Override
    public void onSitePicked(Site site) {
    }

    @Override
    public void onSiteBackPressed() {
    }

    /**
     * The search string is discarded, and no search runs.
     */
    @Override
    public void executeSearch(String searchString) {
    }

    @Override
    public void onWhiteLabelMainActivitySdkLogout() {

    }

    @Override
    public void onEmptyWalletGoToWelcomeClicked(DisplayAttributes displayAttributes) {

    }

    /**
     * The displayable, view and url are all unused, and nothing is opened.
     */
    @Override
    public void onBrowseTabItemClicked(PodifiResourceDisplayable resourceDisplayable, View view, String url) {

    }

    @Override
    public void onBrowseTabDeleteClicked(PodifiResourceDisplayable podifiResourceDisplayable) {
    }

    @Override
    public void onBrowseTabSaveClicked(PodifiResourceDisplayable podifiResourceDisplayable) {
    }

    @Override
    public void onLoyaltyDetailHeaderImageClicked() {
    }

    @Override
    public void onPointsLoyaltyDetailHeaderImageClicked() {
    }

    @Override
    public void onLoyaltyDetailBarcodeClicked() {

    }

    @Override
    public void onLoyaltyDetailPodifiResourceSiteDisplayableClicked(PodifiResourceDisplayable resourceDisplayable) {

    }

    @Override
    public void onLoyaltyDetailSaveClicked(LoyaltyScheme loyaltyScheme) {

    }

    /**
     * Neither the site nor the listener is used, so no call prompt appears and no choice is
     * reported back.
     */
    @Override
    public void onLoyaltyDetailCallSiteClicked(final PodifiResourceDisplayable resourceDisplayable, final Site site, final DialogMultipleChoiceListener onFinishedListener) {

    }

    @Override
    public void onLoyaltyDetailNavigateToSiteClicked(final PodifiResourceDisplayable resourceDisplayable, final Site site) {

    }

    /**
     * No reward is collected and the listener gets no result.
     */
    @Override
    public void onLoyaltyDetailCollectLoyaltyRewardClicked(LoyaltyScheme loyaltyScheme, RewardTier rewardTier, DialogMultipleChoiceListener onFinishedListener) {
    }

    /**
     * The invite is left as it is, and the listener is not told anything.
     */
    @Override
    public void onInviteCancelClicked(@NonNull Invite invite, @NonNull DialogMultipleChoiceListener listener) {

    }

    @Override
    public void showBackgroundPermissionsRationale() {

    }

    /**
     * No alert appears, whatever the title, message or button text.
     */
    @Override
    public void showAlert(String title, String message, String buttonText) {

    }

    @Override
    public void showAccountUpdateRequiredDialog() {

    }

    @Override
    public void showAccountUpdateRequiredDialogForFacebookLogin() {

    }

    @Override
    public void showAccountUpdateRequiredDialogForGoogleLogin() {

    }

    @Override
    public void showAppUpdateAvailableDialog(Context context) {

    }

    @Override
    public void onRequiredAccountUpdateComplete() {

    }

    @Override
    public void onLoyaltyTrailMapViewSiteClicked(Site site, String siteLocatorViewType) {
        // Dummy implementation.
    }

    @Override
    public void onWelcomeRegisterClicked(View view) {
        // Nothing to do.
    }

    @Override
    public void onWelcomeLoginClicked() {
        // Nothing to do.
    }

    @Override
    public void onOfferDetailCallSiteClicked(final Offer offer, final Site site, final DialogMultipleChoiceListener onFinishedListener) {

    }

    @Override
    public void onOfferDetailNavigateToSiteClicked(final Offer offer, final Site site) {

    }

    @Override
    public void onOfferDetailPodifiResourceDisplayableClicked(final Offer offer, final PodifiResourceDisplayable resourceDisplayable) {

    }

    @Override
    public void onOfferDetailSaveClicked(Offer offer) {

    }

    @Override
    public void onOfferDetailDeleteClicked(Offer offer) {

    }

    @Override
    public void onOfferDetailHeaderImageClicked() {
    }

    @Override
    public void onOfferDetailBarcodeClicked() {

    }

    @Override
    public void onMyStuffItemClicked(PodifiResourceDisplayable resourceDisplayable, View containerView) {

    }

    @Override
    public void onMyStuffItemDeleteClicked(PodifiResourceDisplayable podifiResourceDisplayable) {

    }

    /**
     * The checked state is ignored, so the setting is not changed or saved.
     */
    @Override
    public void onMyAccountNotificationSettingsChanged(boolean isChecked) {

    }

    @Override
    public void onMyAccountPrivacyPolicyClicked() {

    }

    @Override
    public void onMyAccountTermsAndConditionsClicked() {

    }

    @Override
    public void onMyAccountUpdateProfileClicked() {

    }

    @Override
    public void onMyAccountInvitesClicked() {

    }

    @Override
    public void onWelcomePrivacyPolicyClicked() {
        // Nothing to do.
    }

    @Override
    public void onWelcomeTermsAndConditionsClicked() {
        // Nothing to do.
    }

    @Override
    public void onWelcomeAccountClicked() {
        // Nothing to do.
    }

    @Override
    public void onHeroClicked(HeroImage heroImage, View view) {

    }

    @Override
    public void onWebViewInfoFragmentCloseButtonPressed() {
        // Nothing to do.
    }

    @Override
    public void onWebViewInfoFragmentBackButtonPressed() {
        // Nothing to do.
    }

    /**
     * As with the notification toggle, isChecked is ignored.
     */
    @Override
    public void onMyAccountBeaconSettingsChanged(boolean isChecked) {

    }

    @Override
    public void onMyAccountScreenBrightnessAdjustmentAllowedChanged(boolean isChecked) {

    }

    @Override
    public void onMyAccountScreenCloseButtonPressed() {

    }

    @Override
    public void showMembershipCard() {

    }

    /**
     * isFirstLaunch is ignored, and no screen is shown.
     */
    @Override
    public void showHome(boolean isFirstLaunch) {

    }

    @Override
    public void showWelcome(boolean isFirstLaunch) {

    }

    /**
     * Returns null for every dialogId, so callers get no list listener.
     */
    @Override
    public DialogListFragment.Listener dialogListenerFor(String dialogId) {
        return null;
    }

    /**
     * The scan result is dropped.
     */
    @Override
    public void onBarcodeScanResult(String barcodeScanResult) {

    }

    @Override
    public void onSetPasswordCloseButtonPressed() {
        // Nothing to do.
    }

    @Override
    public void onScreenResourceForwardingToSite(PodifiResourceDisplayable siteDisplayable,
                                                 DisplayAttributes displayAttributes) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToSiteLocator(DisplayAttributes displayAttributes) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToLoyalty(PodifiResourceDisplayable loyaltyDisplayable,
                                                    DisplayAttributes displayAttributes) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToOfferView(PodifiResourceDisplayable offerDisplayable,
                                                      DisplayAttributes displayAttributes) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToPromotion(String promotionId,
                                                      DisplayAttributes displayAttributes) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToTwitter(String handle, String tweetId,
                                                    DisplayAttributes displayAttributes) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToFacebook(String pageUrl, String postId,
                                                     DisplayAttributes displayAttributes) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToInstagram(String handle, String postUrl,
                                                      DisplayAttributes displayAttributes) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToBrowse() {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToBrowseTag(Tag tag) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToHome() {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToCharge() {
        // No-op.
    }

    /**
     * The Boolean is never unboxed, so a null includeLogout causes no exception.
     */
    @Override
    public void onScreenResourceForwardingToAccount(Boolean includeLogout) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToWelcome(Boolean includeLogout) {
        // No-op.
    }

    /**
     * Neither in-app nor external-browser opening happens, and the url and flag go unused.
     */
    @Override
    public void onScreenResourceForwardingToWebView(String title, String url,
                                                    boolean externalWebBrowser,
                                                    DisplayAttributes displayAttributes) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToWallet(DisplayAttributes displayAttributes) {
        // No-op.
    }

    /**
     * The token is not used, and the same holds for the user verification token below.
     */
    @Override
    public void onScreenResourceForwardingToSetPassword(String token) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingToUserVerification(String token) {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingStarted() {
        // No-op.
    }

    /**
     * Returns false without checking whether anyone is logged in.
     */
    @Override
    public boolean onScreenResourceForwardingToGalvibexIfLoggedIn() {
        // No-op
        return false;
    }

    @Override
    public void onScreenResourceForwardingFailed() {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingDialogCancelled() {
        // No-op.
    }

    @Override
    public void onScreenResourceForwardingAsMenuClick(@NonNull HeroImage screenHero) {
        // No-op.
    }

    /**
     * The listener is never called and the push holder is not read, so no dialog appears for the
     * forwarded resource.
     */
    @Override
    public void onScreenResourceForwardingShowDialog(DialogSingleChoiceListener listener,
                                                     PushHolder screenResourceHolder) {
        // No-op.
    }
}
