/*
 * Routes every navigation request of the main activity into fragment transactions in one
 * container, dialogs through the DialogManager, or external intents. Requests come from fragments,
 * bottom-menu clicks, barcode results, and push or screen-resource forwarding. Fragment switches
 * funnel into switchToFragment, which tags each fragment and its back-stack entry with the
 * fragment's simple class name. popStackToFragment, popStackToHome and the tag lookups rely on
 * that naming. Shared state is the FragmentManager back stack, the activity's bottom-menu
 * selection and static fields of RegisterFragment. setScreenResourceForwardingHandler has to be
 * called before any path that forwards a resource, because that field starts out null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.nav;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.transition.TransitionInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.push.PushHolder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MembershipCardActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ActivityFeedFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.AlertDialogFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BrowseTabFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogListFragmentBuilders;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.EmptyWalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyAccountFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyStuffFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PointsLoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PromotionFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterFragmentConfiguration;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SetPasswordFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteLocatorFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragmentBuilder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.BigPictureNotificationView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ConsumerUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogManager;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogMultipleChoiceListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogSingleChoiceListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.HeroImageUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayables;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScreenHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScreenResourceForwardingHandler;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.Action;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Redemption;
import com.vallera.podifi.android.sdk.model.RedemptionResult;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public class WhiteLabelFragmentNavigatorImpl implements WhiteLabelFragmentNavigator {

    /**
     * Back stack whose entries are all named after fragment simple class names, because
     * switchToFragment uses the class name both as the fragment tag and as the back-stack entry
     * name.
     */
    private final FragmentManager manager;
    private final WhiteLabelApplication application;
    private final WhiteLabelMainActivity activity;
    /**
     * Every single- and multiple-choice alert shown here goes through this manager, which is also
     * asked whether a dialog with a given identifier is already up.
     */
    private final DialogManager dialogManager;
    /**
     * Not set by the constructor, so it stays null until setScreenResourceForwardingHandler runs;
     * hero clicks, menu clicks, switchToHome, barcode redemption and
     * onRegisterUpdateContinueWithHero all dereference it.
     */
    private ScreenResourceForwardingHandler screenResourceForwardingHandler;

    public WhiteLabelFragmentNavigatorImpl(
        final FragmentManager manager,
        final WhiteLabelApplication application,
        final WhiteLabelMainActivity activity,
        final DialogManager dialogManager
    ) {
        // The constructor only stores its collaborators; no navigation happens until a callback
        // arrives.
        this.manager = manager;
        this.application = application;
        this.activity = activity;
        this.dialogManager = dialogManager;
    }

    private void clearStack() {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE removes every entry synchronously, leaving
            // an empty stack before the next switch is committed.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch ( final IllegalStateException e ) {
            // popBackStackImmediate throws IllegalStateException when the FragmentManager cannot
            // run transactions, for example after its state was saved; the failure is logged and
            // the stack is left as it was.
            Timber.w(e, "Could not pop stack immediate");
        }
    }

    private HeroImage findFirstMenuItem() {
        // The bottom menu's own first item is preferred; the cache is consulted only when the menu
        // has none, for example before it has been populated.
        HeroImage image = activity.getBottomMenuDelegate().first();
        if ( image == null ) {
            // The cached menu images are copied before sorting, so the cache's own collection
            // keeps its order.
            final List<HeroImage> items = new ArrayList<>(
                application.getDisplayableCache().getMenuImages()
            );
            if ( !items.isEmpty() ) {
                // Sorts ascending by getOrder and takes the smallest: with orders 3, 1 and 2 the
                // item with order 1 is returned. Returns null when both the menu and the cache are
                // empty, which showHome treats as "wait for search".
                Collections.sort(items, (i1, i2) -> i1.getOrder().compareTo( i2.getOrder() ));
                image = items.get(0);
            }
        }
        return image;
    }

    private void handleDataCollection(final HeroImage heroImage, final DisplayAttributes aDisplayAttributes) {
        // Checks the data-capture rule again, so calling this for a hero that needs no capture
        // does nothing.
        if ( shouldHandleDataCollection(heroImage) ) {
            // Opens RegisterFragment in edit-profile mode, configured with the hero's data-capture
            // settings, its hero key and theme labels for the skip and save buttons. The hero key
            // is carried along; onRegisterUpdateContinueWithHero later looks heroes up by such a
            // key. Animations are on.
            switchToFragmentReplace(
                RegisterFragment.newEditProfileInstance(
                    true,
                    RegisterFragmentConfiguration.newInstance(
                        heroImage.getSettings().getDataCapture(),
                        heroImage.getHeroImageKey(),
                        aDisplayAttributes,
                        TextUtils.getThemeString(application, R.string.EE_DATA_COLLECTION_SKIP_BUTTON),
                        TextUtils.getThemeString(application, R.string.EE_DATA_COLLECTION_SAVE_BUTTON)
                )), true);
        }
    }

    private void onAccountMenuItemClicked(final HeroImage menuItem) {
        // A logged-in consumer sees MyAccountFragment and a logged-out one sees WelcomeFragment,
        // both built with the menu item's display attributes. switchAccountCheckLoginReplace
        // selects the ACCOUNT menu entry before switching.
        if ( application.getConsumer() != null ) {
            switchAccountCheckLoginReplace( MyAccountFragment.newInstance( DisplayAttributes.menu(menuItem) ) );
        } else {
            switchAccountCheckLoginReplace( WelcomeFragment.newInstance( DisplayAttributes.menu(menuItem) ) );
        }
        // The analytics event is sent after the switch for each menu handler here, labelled with
        // the lowercased screen name.
        sendMenuAnalyticsEvent(menuItem);
    }

    private void onFacebookLoginSuccess(final Consumer consumer, final String authToken) {
        Timber.d("onFacebookLoginSuccess in navigator");
        // With login enforced at startup, the whole back stack is dropped, so pressing back after
        // login cannot return to the login or welcome screens.
        if ( application.isEnforcingLoginOnStartup() ) {
            clearStack();
        }
        Timber.d("Switching");
        // The configuration decides whether this Facebook consumer still has registration fields
        // to fill in; if so, the continuation form is shown instead of home.
        final boolean any = RegisterFragment.shouldShowRegistrationContinuation(consumer, application.getDisplayableCache().getConfiguration());
        Timber.d("Should show continuation: %s", any);
        // push update screen if needed
        if (any) {
            // The in-progress flag is set before switching so the preferences record an unfinished
            // Facebook registration; the else branch clears it.
            application.getPreferences().setInTheMiddleOfFacebookRegistration(true);
            switchToFragmentReplace( RegisterFragment.newFacebookLoginInstance( consumer, false, authToken ));
        } else {
            application.getPreferences().clearInTheMiddleOfFacebookRegistration();
            // loginCompleted runs before showHome, and the logged-in-from-Facebook flag is only
            // set once home has been requested.
            application.loginCompleted();
            showHome(true);
            application.getPreferences().setLoggedInFromFacebook(true);
        }
    }

    private boolean onHandleHeroClicked(final HeroImage heroImage, final DisplayAttributes aDisplayAttributes) {
        Timber.d("Handling hero clicked: %s", heroImage);
        // Returns whatever the forwarding handler reports; false means it could not handle the
        // hero. onHeroClicked only logs that case.
        return screenResourceForwardingHandler.forwardResource(heroImage, aDisplayAttributes);
    }

    private void onHandleSitePicked(final Site pickedSite) {
        Timber.i("onSitePicked: %s", pickedSite.getName());
        // will place site to fragment attributes
        RegisterFragment.pickedSite = pickedSite;
        // Update required check when site picked
        if (RegisterFragment.currentMode == RegisterFragment.Mode.UPDATE_REQUIRED) {
            // In update-required mode, a fresh update-required registration screen is opened
            // without animations. It does not pop to an existing one; switchToFragment's resume
            // logic collapses duplicates of the same class.
            switchToFragmentReplace(RegisterFragment.newAccountUpdateRequiredInstance(), false);
        } else {
            // replacing registration fragment
            popStackToFragment(RegisterFragment.class.getSimpleName(), true);
            switchToFragmentReplace(RegisterFragment.newInstance(RegisterFragment.isEditMode), false);
        }
    }

    private void onHomeMenuItemClicked(final HeroImage menuItem) {
        switchToTiles();
        sendMenuAnalyticsEvent(menuItem);
    }

    private void onMapMenuItemClicked(final HeroImage menuItem) {
        // A menu map click opens the locator in normal mode: no lists, no site picking and no
        // preselected key.
        switchToSiteLocator( false, false, null, DisplayAttributes.menu(menuItem) );
        sendMenuAnalyticsEvent(menuItem);
    }

    private void onWalletMenuItemClicked(final HeroImage menuItem) {
        // Goes through switchToMyStuff, which resets the unread wallet count and shows the empty
        // wallet to logged-out users.
        switchToMyStuff(DisplayAttributes.menu(menuItem));
        sendMenuAnalyticsEvent(menuItem);
    }

    private void popBackStack() {
        // Asynchronous pop: the entry is removed when the FragmentManager next runs its queue, so
        // code after this call still sees the old stack.
        manager.popBackStack();
    }

    private void popBackStackImmediate() {
        try {
            // Synchronous pop of the top entry; failures are logged instead of thrown, as in
            // clearStack.
            manager.popBackStackImmediate();
        } catch ( final IllegalStateException e ) {
            Timber.w(e, "Could not pop stack immediate");
        }
    }

    private boolean popStackToFragment(String fragmentTag, boolean inclusive) {
        Timber.d("Popping to fragment:" + fragmentTag);
        boolean found = false;
        // Entries are scanned from the bottom (index 0) up, and the scan stops at the first entry
        // whose name equals the tag.
        int stackCount = manager.getBackStackEntryCount();

        for (int i = 0; i < stackCount; i++) {
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(i);
            Timber.v("Back stack entry:" + entry + " name:" + entry.getName());
            final String name = entry.getName();
            if ( name != null && name.equals(fragmentTag) ) {
                found = true;
                break;
            }
        }
        // The pop is attempted only when such an entry exists, so an unknown tag leaves the stack
        // untouched.
        if (found) {
            Timber.d("Popping immediately to the:" + fragmentTag);

            try {
                // inclusive removes the matching entry too. Example: stack [Home, Browse, Detail]
                // popped to Browse inclusive leaves [Home]; non-inclusive leaves [Home, Browse].
                final boolean popped = manager.popBackStackImmediate(fragmentTag, inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                Timber.d("Popped:" + popped);
            } catch (Throwable t) {
                // Any Throwable from the pop is logged and swallowed. The method still returns
                // true because the entry was found, whether or not the pop succeeded.
                Timber.e(t, "Caught throwable");
            }
            Timber.d("Popped!");
        }

        return found;
    }

    private void popStackToHome() {
        // The home class follows the configuration's activity-feed flag: ActivityFeedFragment when
        // enabled, otherwise HeroImagesFragment.
        final Class<?> homeClass = application.getDisplayableCache()
            .getConfiguration()
            .isActivityFeedEnabled() ? ActivityFeedFragment.class : HeroImagesFragment.class;

        // With a bottom menu and a non-empty stack, the bottom entry's name is used, so the
        // inclusive pop empties the stack entirely. Example: [HeroImagesFragment,
        // BrowseTabFragment, DetailFragment] pops all three. With no menu item or an empty stack,
        // the home class name is used, and nothing happens if that class is not on the stack.
        final String name = activity.getBottomMenuDelegate().first() == null || manager.getBackStackEntryCount() <= 0 ?
            homeClass.getSimpleName() :
            manager.getBackStackEntryAt( 0 ).getName();

        popStackToFragment(name, true);
    }

    private void sendMenuAnalyticsEvent(final HeroImage heroImage) {
        application.getAnalyticsHelper().event(
            AnalyticsHelper.Event.MENU_CLICKED, heroImage.getScreen().name().toLowerCase( Locale.ENGLISH )
        );
    }

    private void showAccountUpdateRequiredDialogInstance(RegisterFragment registerFragment) {
        String titleDialog = TextUtils.getThemeString(application, R.string.EE_EDIT_ACCOUNT_TITLE_COMPLETE_PROFILE);
        String textDialog = TextUtils.getThemeString(application, R.string.EE_MANDATORY_PROFILE_COMPLETION_MESSAGE);
        String buttonDialog = TextUtils.getThemeString(application, R.string.EE_MANDATORY_PROFILE_COMPLETION_YES);
        // The dialog cannot be cancelled, cancels lower dialogs first and carries the
        // ACCOUNT_UPDATE_REQUIRED id, so a second request while it is up is dropped. Its only
        // button opens the given registration fragment with animations.
        showSingleChoiceDialog(() -> {
            // proceed to account update
            switchToFragmentReplace(registerFragment);
        }, titleDialog, textDialog, buttonDialog, false, true, DialogIdentifier.ACCOUNT_UPDATE_REQUIRED);
    }

    private void showCallAlert(final DialogMultipleChoiceListener listener) {
        // When spoken feedback is enabled, the confirmation dialog is skipped and the listener's
        // right (confirm) action runs at once.
        if ( application.getAccessibilityHelper().isSpokenFeedbackEnabled() ) {
            listener.onRightButtonClicked();
        } else {
            // A small-plate two-button alert whose positive label reuses the reward-confirmation
            // "yes" string and whose negative label is the edit-account cancel string.
            showDialogAlert(
                listener,
                R.string.EE_CALL_STORE_TITLE,
                R.string.EE_CALL_STORE_MESSAGE,
                R.string.EE_LOYALTY_DETAIL_STAMP_REWARD_CONFIRMATION_YES,
                R.string.EE_EDIT_ACCOUNT_TITLE_CANCEL,
                true
            );
        }
    }

    private void showDialogAlert(final DialogMultipleChoiceListener listener,
                                 final int title, final int text, final int positive, final int negative, final boolean smallPlate)
    {
        Timber.d("Showing confirm fragment alert!");
        // Arguments are reordered on purpose: this helper takes positive before negative, but
        // showMultipleChoiceDialog expects negative first. A dialog built from (positive=YES,
        // negative=CANCEL) therefore shows CANCEL on the left and YES on the right.
        showMultipleChoiceDialog(listener,
            TextUtils.getThemeString(application, title),
            TextUtils.getThemeString(application, text),
            TextUtils.getThemeString(application, negative),
            TextUtils.getThemeString(application, positive),
            smallPlate);
    }

    private void showLogoutAlert(final DialogMultipleChoiceListener listener) {
        // Same spoken-feedback shortcut as the call alert: the logout confirm action runs directly
        // without a dialog.
        if ( application.getAccessibilityHelper().isSpokenFeedbackEnabled() ) {
            listener.onRightButtonClicked();
        } else {
            showDialogAlert(
                listener,
                R.string.EE_SET_PASSWORD_CONFIRM_BUTTON,
                R.string.EE_MY_ACCOUNT_LOGOUT_CONFIRMATION_MESSAGE,
                R.string.EE_MY_ACCOUNT_LOGOUT_CONFIRMATION_YES,
                R.string.EE_EDIT_ACCOUNT_TITLE_CANCEL,
                true
            );
        }
    }

    private void showLoyaltyRewardConfirmationAlert(final DialogMultipleChoiceListener listener) {
        // With spoken feedback, the reward is collected at once through the listener's right
        // button, without asking.
        if ( application.getAccessibilityHelper().isSpokenFeedbackEnabled() ) {
            listener.onRightButtonClicked();
        } else {
            showDialogAlert(
                listener,
                R.string.EE_LOYALTY_DETAIL_STAMP_REWARD_CONFIRMATION_TITLE,
                R.string.EE_LOYALTY_DETAIL_STAMP_REWARD_CONFIRMATION_MESSAGE,
                R.string.EE_LOYALTY_DETAIL_STAMP_REWARD_CONFIRMATION_YES,
                R.string.EE_LOYALTY_DETAIL_STAMP_REWARD_CONFIRMATION_NO,
                true
            );
        }
    }

    private void showMultipleChoiceDialog(DialogMultipleChoiceListener listener, String title, String text, String negative, String positive, boolean smallPlate) {
        // Overload without an identifier; the DialogManager receives null as the id.
        showMultipleChoiceDialog(listener, title, text, negative, positive, smallPlate, null);
    }

    private void showMultipleChoiceDialog(final DialogMultipleChoiceListener listener,
                                          final String title, final String text,
                                          final String negative, final String positive,
                                          final boolean smallPlate,
                                          final String identifier)
    {
        // Thin pass-through; the listener receives the left and right button callbacks from the
        // DialogManager.
        dialogManager.showDialogAlertMultiChoice(listener, title, text, negative, positive, smallPlate, identifier);
    }

    private void showNavigateToSite(final Site site) {
        final PodifiResourceDisplayable displayable = PodifiResourceDisplayable.newInstance(site);
        // The NAVIGATE analytics event is sent before checking coordinates, so it is recorded even
        // when no map can be opened.
        application.getAnalyticsHelper().event(AnalyticsHelper.Event.NAVIGATE, displayable);
        final Location coordinates = site.getLocation();
        if ( coordinates != null ) {
            final PackageManager packageManager = application.getPackageManager();
            // The site name is appended in parentheses as the label of the geo query; a null
            // displayable gives no label.
            final String name = displayable != null ? "(" + displayable.getName() + ")" : "";
            // Builds a geo URI whose query repeats the coordinates. Example: latitude 51.5,
            // longitude -0.12 and name Cafe give geo:51.5,-0.12?q=51.5,-0.12(Cafe).
            final Uri uri = Uri.parse("geo:" + coordinates.getLatitude() + "," + coordinates.getLongitude() + "?q=" + coordinates.getLatitude() + "," + coordinates.getLongitude() + name);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The intent is started only when some activity resolves it, so a device without a
            // maps app silently does nothing instead of throwing ActivityNotFoundException.
            if (!packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                activity.startActivity(intent);
            }
        }
    }

    private void showPdf(String url) {
        Timber.d("PDF URL: " + url);
        // The PDF is handed to an external viewer through ACTION_VIEW rather than shown in the
        // in-app web view.
        try {
            Uri uri = Uri.parse( url );
            Intent intents = new Intent( Intent.ACTION_VIEW, uri );
            try {
                activity.startActivity(intents);
            }
            catch ( ActivityNotFoundException e ) {
                // no application found to view PDF
                final String title = "Error";
                final String text = "Please install PDF viewer application to access this content";
                final String OK = "Dismiss";
                showAlert(title, text, OK);
            }

        } catch ( Exception e ) {
            // Any other failure while building or launching the intent is logged and reported with
            // a short toast.
            Timber.e(e, "Could not show pdf");
            ViewUtils.shortToast("PDF rendering failed", application.getApplicationContext());
        }
    }

    private void showSingleChoiceDialog(DialogSingleChoiceListener listener, String title, String text, String buttonTitle, boolean cancellable) {
        // Defaults: lower dialogs are kept and no identifier is used.
        showSingleChoiceDialog(listener, title, text, buttonTitle, cancellable, false);
    }

    private void showSingleChoiceDialog(DialogSingleChoiceListener listener, String title, String text, String buttonTitle, boolean cancellable, boolean cancelLowerDialogs) {
        // Keeps lower dialogs' state as given and passes no identifier.
        showSingleChoiceDialog(listener, title, text, buttonTitle, cancellable, cancelLowerDialogs, null);
    }

    private void showSingleChoiceDialog(final DialogSingleChoiceListener listener,
                                        final String title,
                                        final String text,
                                        final String buttonTitle,
                                        final boolean cancellable,
                                        final boolean cancelLowerDialogs,
                                        final DialogIdentifier id)
    {

        // The identifier's enum name is the key for the duplicate check. If the DialogManager
        // reports one already showing, the request is dropped with a warning rather than stacking
        // a second dialog.
        if (!dialogManager.isShowing(id != null ? id.name() : null, cancellable)) {
            // Lower dialogs are cancelled only after the duplicate check passes, so a rejected
            // request never dismisses what is on screen.
            if (cancelLowerDialogs) {
                dialogManager.cancelAllLowerDialogs();
            }
            dialogManager.showDialogAlertSingleChoice(listener, title, text, buttonTitle, cancellable, id != null ? id.name() : null);
        } else {
            Timber.w("Already showing dialog for %s : %s", title, text);
        }
    }

    private void showWebView(final String title,
                             final String url,
                             final boolean refreshable,
                             final boolean post,
                             final DisplayAttributes aDisplayAttributes
    ) {
        // Builds the web view fragment with title, URL, refresh flag, post flag and display
        // attributes through the builder's fluent setters.
        final Fragment fragment = new WebViewFragmentBuilder(
            ).setTitle(title
            ).setUrl(url
            ).setRefreshable(refreshable
            ).setPost(post
            ).setDisplayAttributes(aDisplayAttributes
            ).build();
        // Replaces the container contents with animations but with resumeExisting false, so each
        // call pushes a new back-stack entry even if a web view is already on the stack.
        switchToFragment(fragment,true, false);
    }

    private void switchAccountCheckLoginReplace(Fragment fragment) {
        // The ACCOUNT menu entry is selected before the transaction so the bottom menu matches the
        // screen about to appear.
        updateMenuForAccount();
        switchToFragmentReplace(fragment);
    }

    private void switchCheckLoginReplace(Boolean fullScreen) {
        // Delegates to showWelcome, which itself picks between the account and welcome screens by
        // login state.
        showWelcome(fullScreen);
    }

    private void switchCheckWalletReplace(Fragment fragment, DisplayAttributes aDisplayAttributes) {

        // Reset unread wallet count for current selection of notification settings
        if (application.getPreferences().isPushEnabled()) {
            application.updateUnreadWalletPushEnabled(0);
        } else {
            application.updateUnreadWalletPushDisabled(0);
            application.getPreferences().setUnreadWalletCountPushDisabled(0);
        }

        // Only logged-in consumers reach the wallet fragment; others get EmptyWalletFragment with
        // the same display attributes.
        if ( application.getConsumer() != null ) {
            switchToFragmentReplace(fragment);
        } else {
            switchToEmptyWallet(aDisplayAttributes);
        }
    }

    private void switchToAppStore(final Context context) {
        final String appPackageName = AppUtils.getApp(context).getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            // Falls back to the web store page when no app handles market URIs. This second launch
            // is not wrapped, so a device with no browser would throw here.
            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void switchToBrowse() {
        // Browse tab without a tag or query, replaced with animations and resumed if already on
        // the stack.
        switchToFragmentReplace(BrowseTabFragment.newInstance());
    }

    private void switchToBrowse(final Tag tag) {
        switchToFragmentReplace(BrowseTabFragment.newInstance(tag));
    }

    private void switchToEmptyWallet(final DisplayAttributes aDisplayAttributes) {
        switchToFragmentReplace(new EmptyWalletFragment(aDisplayAttributes));
    }

    private void switchToFragment(Fragment f, boolean popStack, boolean replaceInstance) {
        // Three-argument form: animations are always on.
        switchToFragment(f, popStack, replaceInstance, true);
    }

    // do fragment transaction with given parameters
    private void switchToFragment(final Fragment fragment, final boolean popCurrentMatching, final boolean resumeExisting, final boolean useAnimations) {
        // Does every fragment switch. popCurrentMatching chooses replace over add, resumeExisting
        // reuses or trims an existing entry of the same class, and useAnimations sets fade
        // animations and shared-element transitions. Every performed switch is added to the back
        // stack under the class simple name.
        Timber.i("Switching to fragment:" + fragment.getClass().getSimpleName() + " replace:" + popCurrentMatching + " resume if exists:" + resumeExisting);
        String fragmentTag;
        try {
            fragmentTag = fragment.getClass().getSimpleName();
            boolean shouldSkipSwitch = false;
            String latestName = null;
            if (resumeExisting) {
                // The loop walks the whole stack, so when it ends latestName holds the top entry's
                // name and foundMatch says whether the class appears anywhere.
                int count = manager.getBackStackEntryCount();
                boolean foundMatch = false;
                for (int i = 0; i < count; i++) {
                    latestName = manager.getBackStackEntryAt(i).getName();
                    if (fragmentTag.equals(latestName)) {
                        foundMatch = true;
                    }
                }
                // The switch is skipped when the class is already on the stack and is either the
                // only entry or the top entry, unless RegisterFragment asks for state restoration.
                // Example: stack [Home, Browse] and a new BrowseTabFragment → nothing happens and
                // the existing Browse screen stays.
                if (foundMatch && (count == 1 || fragmentTag.equals(latestName))
                        && !RegisterFragment.shouldRestoreFragmentState()) {
                    // If the only entry matches but RegisterFragment requests state restoration,
                    // neither branch pops, and a second entry of the same class is pushed on top.
                    shouldSkipSwitch = true;
                    Timber.v("Back stack has selection as last item, not making a transition");
                } else if (foundMatch && count > 1) {
                    // Pop screens on top of current to avoid stack getting filled up with same view types
                    Timber.v("Popping stack to : %s inclusive! (count: %s)", fragmentTag, count);
                    // The class sits lower in a stack of two or more: that entry and everything
                    // above it are popped, so the new instance replaces it instead of duplicating
                    // it. Example: [Home, Browse, Detail] plus a new Browse → pop to [Home], then
                    // push Browse → [Home, Browse].
                    manager.popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
            if ( !shouldSkipSwitch ) {
                // popBackStack is asynchronous, so this count still shows the stack before the
                // pop. The pop and the commit below are queued in that order and run in that
                // order.
                Timber.v("Stack after popping count:" + manager.getBackStackEntryCount());
                FragmentTransaction trans = manager.beginTransaction();
                if (useAnimations) {
                    Timber.v("Setting transitions...");
                    try {
                        trans.setCustomAnimations(R.anim.custom_fade_in, R.anim.custom_fade_out);
                        fragment.setAllowEnterTransitionOverlap(true);
                        fragment.setAllowReturnTransitionOverlap(true);
                        // Transition setup failures are caught separately, so a missing or bad
                        // transition resource never blocks the switch itself.
                        fragment.setSharedElementEnterTransition( TransitionInflater.from(activity).inflateTransition(R.transition.list_expand) );
                    } catch (Exception ee) {
                        Timber.e("Exception caught while setting up transitions: " + ee);

                    }
                }
                // replace removes whatever is in the container before adding; add stacks the new
                // fragment over the current one, which stays attached.
                if (popCurrentMatching) {
                    trans.replace( R.id.fragment_container, fragment, fragmentTag );
                } else {
                    trans.add( R.id.fragment_container, fragment, fragmentTag );
                }
                // The back-stack name equals the fragment tag; popStackToFragment and the resume
                // check above match on it.
                trans.addToBackStack( fragmentTag );
                // commit throws IllegalStateException once the activity has saved its state. The
                // catch below logs it, and the switch is then simply lost.
                trans.commit();
            }
        } catch (IllegalStateException e) {
            Timber.w(e, "Failed to switch to fragment due to illegal state");
        }
    }

    private void switchToFragmentReplace(Fragment f) {
        // Default switch: replace, resume or trim an existing entry of the same class, with
        // animations.
        switchToFragment(f, true, true, true);
    }

    private void switchToFragmentReplace(Fragment f, boolean useAnimations) {
        // Same as above, with animations configurable; several registration and account screens
        // pass false.
        switchToFragment(f, true, true, useAnimations);
    }

    // shows the given menu item as home, or the tiles if there is none
    private void switchToHome(final HeroImage menuItem, final boolean clearStack) {
        // Everything runs on the UI thread through ViewUtils, because this is also reached from
        // the waitForSearch timer. Steps in order: select HOME, optionally empty the stack, then
        // show the screen.
        ViewUtils.runOnUiThread(() -> {
            Timber.d("Showing home now!");
            // select home menu item
            updateMenuForHome();
            // if clear, pop back stack to home
            if (clearStack) {
                // popStackToHome pops synchronously, so the stack is already emptied when the menu
                // item is forwarded and the new screen lands at the bottom.
                popStackToHome();
            }
            if (menuItem != null) {
                activity.showBottomMenu();
                // The bottom menu is shown before forwarding so a menu-driven screen appears with
                // its menu; the menu item is forwarded with its own menu display attributes.
                screenResourceForwardingHandler.forwardResource(menuItem, DisplayAttributes.menu(menuItem));
            } else {
                // Without a menu item, the tiles screen (activity feed or hero images) is shown
                // instead.
                switchToTiles();
            }
        });
    }

    private void switchToMyStuff(DisplayAttributes aDisplayAttributes) {
        // select menu item unless fullscreen
        if ( !aDisplayAttributes.isFullScreen() ) {
            updateMenuForWallet();
        }
        // The second MyStuffFragment argument is false here and true in the refresh variant below;
        // everything else is identical.
        switchCheckWalletReplace( MyStuffFragment.newInstance(Object.class, false, null, aDisplayAttributes), aDisplayAttributes );
    }

    private void switchToMyStuffWithRefresh(DisplayAttributes aDisplayAttributes) {
        // select menu item unless fullscreen
        if ( !aDisplayAttributes.isFullScreen() ) {
            updateMenuForWallet();
        }
        switchCheckWalletReplace( MyStuffFragment.newInstance(Object.class, true, null, aDisplayAttributes), aDisplayAttributes );
    }

    // this moves to detail fragment using the correct displayable
    private void switchToPodifiResourceDisplayableDetail(final PodifiResourceDisplayable displayable, final String podifiTransactionId, DisplayAttributes aDisplayAttributes) {
        // Dispatch by resource kind. Points schemes go to PointsLoyaltyDetailFragment and every
        // other scheme type to LoyaltyDetailFragment; offers carry the transaction id; sites drop
        // it. A displayable of any other kind causes no switch.
        if (displayable.isLoyaltyScheme()) {
            final LoyaltyScheme scheme = displayable.getObject(LoyaltyScheme.class);
            if (scheme.getType() == LoyaltyScheme.Type.POINT) {
                switchToFragmentReplace(PointsLoyaltyDetailFragment.newInstance(displayable, null, aDisplayAttributes));
            } else {
                switchToFragmentReplace(LoyaltyDetailFragment.newInstance(displayable, null, aDisplayAttributes));
            }
        } else if (displayable.isOffer()) {
            switchToFragmentReplace(OfferDetailFragment.newInstance(displayable, podifiTransactionId, null, aDisplayAttributes));
        } else if (displayable.isSite()) {
            switchToSiteDetail(displayable, null, false, false, aDisplayAttributes);
        }
    }

    // this will move to site detail with correct displayable
    private void switchToSiteDetail(final PodifiResourceDisplayable displayable, final String podifiTransactionId, final boolean saved, final boolean primary, DisplayAttributes aDisplayAttributes) {
        // The saved and primary flags and the optional transaction id are passed straight into
        // SiteDetailFragment.
        switchToFragmentReplace(SiteDetailFragment.newInstance(displayable, podifiTransactionId, saved, primary, aDisplayAttributes));
    }

    private void switchToSiteLocator(final boolean showLists, final boolean pickupSite, final String pickedSiteKey, DisplayAttributes aDisplayAttributes) {
        // In pick mode, the display attributes and menu selection are ignored and the locator
        // opens with the preselected site key. Both modes replace and resume an existing locator.
        if ( !pickupSite ) {
            // select menu item unless fullscreen
            if ( !aDisplayAttributes.isFullScreen() ) {
                updateMenuForMap();
            }
            switchToFragment(SiteLocatorFragment.newInstance(showLists, aDisplayAttributes), true, true, true);
        } else {
            //normal site locator with pick flag and given site key
            switchToFragment(SiteLocatorFragment.newPickUpSiteInstance(showLists, pickedSiteKey), true, true, true);
        }
    }

    // Switch to activity / tile view depending on config settings
    private void switchToTiles() {
        // Reads the flag from the app config, whereas popStackToHome reads it from the displayable
        // cache's configuration.
        if (application.getAppConfig().isActivityFeedEnabled()) {
            switchToFragmentReplace(new ActivityFeedFragment());
        } else {
            switchToFragmentReplace(new HeroImagesFragment());
        }
    }

    public static boolean transactionIdEquals(final String transaction1, final String transaction2) {
        // Null-safe equality: two nulls are equal, exactly one null is unequal, otherwise
        // String.equals. ("a","a") → true, (null,null) → true, ("a",null) → false.
        if ( transaction1 == null && transaction2 == null ) {
            return true;
        } else if ( transaction1 == null || transaction2 == null ) {
            return false;
        } else {
            return transaction1.equals(transaction2);
        }
    }

    private void updateFavoriteSite(@Nullable Site site) {
        // Builds an updated consumer with the given site through ConsumerUtils and submits it; the
        // close action of the favourite-site dialog passes null.
        application.executeUpdateConsumer(ConsumerUtils.updateSite(application.getConsumer(), site));
    }

    private void updateMenuForAccount() {
        // The bottom-menu selection is set by screen type rather than by menu item key.
        activity.getBottomMenuDelegate().setSelected(HeroImageScreen.ACCOUNT);
    }

    private void updateMenuForHome() {
        activity.getBottomMenuDelegate().setSelected(HeroImageScreen.HOME);
    }

    private void updateMenuForMap() {
        activity.getBottomMenuDelegate().setSelected(HeroImageScreen.MAP);
    }

    private void updateMenuForWallet() {
        activity.getBottomMenuDelegate().setSelected(HeroImageScreen.WALLET);
    }

    // wait for search to be handled, polling every 100 ms, then switch to home
    private void waitForSearch(final int waitForMs, final boolean clearStack) {
        // Polls every 100 ms while no search has been handled and time remains. Starting from
        // 5000, at most 50 delays run (5000, 4900 … 100), about five seconds, before switching
        // home. The Handler is bound to the calling thread's Looper, so the calling thread must
        // have one.
        if ( !application.hasHandledSearch() && waitForMs > 0 ) {
            final int decrement = 100;
            new Handler().postDelayed(() -> waitForSearch(waitForMs - decrement, clearStack), decrement);
        } else {

            // Runs as soon as the search is handled or time runs out; findFirstMenuItem may still
            // return null, in which case switchToHome shows the tiles.
            switchToHome(findFirstMenuItem(), clearStack);
        }
    }

    @Override
    public DialogListFragment.Listener dialogListenerFor(String id) {
        // DialogListFragmentBuilders.DialogBuilder uses id.name() as Id
        if (DialogIdentifier.CHOOSE_FAVORITE_SITE.name().equals(id)) {
            // Only CHOOSE_FAVORITE_SITE gets a listener; any other id falls through to null.
            return new DialogListFragment.ListenerAdapter() {
                @Override
                public void onItemSelected(@NotNull DialogListFragment fragment, DialogListFragment.ListItem item) {
                    // update consumer
                    for (Site site : application.getDisplayableCache().getAllSites()) {
                        if (site.getSiteKey().equals(item.getKey())) {
                            updateFavoriteSite(site);
                            break;
                        }
                    }
                }

                @Override
                public void onPrimaryAction(@NotNull DialogListFragment fragment) {
                    // Select
                    fragment.dismiss();
                }

                @Override
                public void onSecondaryAction(@NotNull DialogListFragment fragment) {
                    // dialog was closed, update none
                    fragment.dismiss();
                    // Closing the dialog stores null as the favourite site after dismissing.
                    updateFavoriteSite(null);

                }
            };
        }
        return null;
    }

    // switch to browse view with query
    @Override
    public void executeSearch(final String query) {
        // Replaces with resumeExisting true: a BrowseTabFragment already at the top of the stack
        // is kept as it is, and the new query instance is only pushed when none is on top.
        switchToFragment(BrowseTabFragment.newInstance(query), true, true);
    }

    public WhiteLabelMainActivity getActivity() {
        return activity;
    }

    public BaseFragment getCurrentFragment() {
        BaseFragment currentFragment = null;
        if ( manager != null ) {
            // Only what sits in the main container counts. A fragment of another type there yields
            // null, and so does a null manager.
            final Fragment fragment = manager.findFragmentById(R.id.fragment_container);
            if ( fragment instanceof BaseFragment) {
                currentFragment = (BaseFragment) fragment;
            }
        }
        return currentFragment;
    }

    public String getTransactionId(final PodifiResourceDisplayable displayable) {
        String transactionId = null;
        // Only offers have a transaction id; loyalty schemes, sites and others return null.
        if ( displayable.isOffer() ) {
            transactionId = ((Offer) displayable.getObject()).getTransactionId();
        }
        return transactionId;
    }

    @Override
    public void hideProgress() {
        final BaseFragment fragment = getCurrentFragment();
        if ( fragment != null ) {
            // The current screen's progress is hidden, and a LoginFragment also gets its sign-in
            // buttons back.
            fragment.hideProgress();
            if ( fragment instanceof LoginFragment) {
                ((LoginFragment) fragment).showSigninButtons();
            }
        }
    }

    @Override
    public void onBarcodeScanResult(final String barcode) {
        // The scanned text becomes the redemption code sent to the SDK; the reply arrives in the
        // listener below.
        final Redemption redemption = new Redemption(barcode);
        application.getSdk().redeem(new UiMessageListener<RedemptionResultMessage>() {
            @Override
            public void handleOnMessage(RedemptionResultMessage message) {
                final RedemptionResult result = message.getRedemptionResult();
                // Success needs both a SUCCESS type and a non-null result; anything else shows the
                // general failure toast with the message.
                if (message.getType() == RedemptionResultMessage.Type.SUCCESS && result != null) {
                    // Every wallet item returned by the redemption is stored in the displayable
                    // cache's my-stuff items before any follow-up action runs.
                    for ( final PodifiResourceDisplayable resource : PodifiResourceDisplayables.newInstance(result.getWallet()) ) {
                        application.getDisplayableCache().putMystuffItem( resource );
                    }
                    final Action action = result.getAction();
                    if (action != null) {
                        // A returned action is wrapped in a PushHolder marked through
                        // requireDialog and forwarded, so the forwarding handler decides how to
                        // present it.
                        final PushHolder holder = PushHolder.requireDialog(PushHolder.from(action));
                        screenResourceForwardingHandler.forwardResource(holder);
                    }
                } else {
                    ViewUtils.shortToast(R.string.EE_GENERAL_FAILURE_MESSAGE, message, application);
                }
            }
        }, redemption);
    }

    @Override
    public void onBrowseTabItemClicked(
        final PodifiResourceDisplayable displayable,
        final View sourceView,
        final String itemType
    ) {
        // Transition names exist only from Android 5, so older devices pass null.
        final String transitionName = AppUtils.hasAndroid5() ? sourceView.getTransitionName() : null;
        final String podifiTransactionId = getTransactionId(displayable);
        // The detail screen gets the item key, the offer transaction id if any, the item type and
        // transition name, false as the fifth argument (true in the wallet variant) and default
        // display attributes.
        switchToFragmentReplace(
            DetailFragment.newInstance(
                displayable.getKey(), podifiTransactionId,
                itemType, transitionName, false,
                DisplayAttributes.newInstance()
            ));
    }

    @Override
    public void onBrowseTabDeleteClicked(PodifiResourceDisplayable displayable) {

    }

    @Override
    public void onBrowseTabSaveClicked(PodifiResourceDisplayable displayable) {

    }

    @Override
    public void onEmptyWalletGoToWelcomeClicked(final DisplayAttributes fullScreenDisplayAttributes) {
        // Only the full-screen flag of the given attributes is passed on.
        showWelcome(fullScreenDisplayAttributes.isFullScreen());
    }

    @Override
    public void onFacebookLoginConfirmed() {
        // Home is shown with the stack cleared.
        showHome(true);
    }

    @Override
    public void onGoogleLoginConfirmed() {
        showHome(true);
    }

    @Override
    public void onGoogleSignInComplete(Consumer consumer) {
        Timber.d("onLoginGoogleLoginComplete in navigator");
        // Same flow as the Facebook path. The Google continuation screen gets true as its second
        // argument and no auth token, and the Google-specific preference flags are used.
        if (application.isEnforcingLoginOnStartup()) {
            clearStack();
        }
        Timber.d("Switching");
        final boolean showContinuation =
            RegisterFragment.shouldShowRegistrationContinuation(
                consumer,
                application.getDisplayableCache().getConfiguration());
        Timber.d("Should show continuation: %s", showContinuation);
        if (showContinuation) {
            application.getPreferences().setInTheMiddleOfGoogleRegistration(true);
            // The continuation form replaces the current screen with animations while the
            // in-progress flag stays set.
            switchToFragmentReplace(RegisterFragment.newGoogleLoginInstance(consumer, true));
        } else {
            application.getPreferences().clearInTheMiddleOfGoogleRegistration();
            application.loginCompleted();
            showHome(true);
            application.getPreferences().setLoggedInFromGoogle(true);
        }
    }

    @Override
    public void onGoogleSignInConfirmConsumerDeviceNotAllowed() {
        // Shares the generic device-not-allowed alert used by email login.
        onLoginConfirmConsumerDeviceNotAllowed();
    }

    // handles hero clicked
    @Override
    public void onHeroClicked(final HeroImage image, final View imageView) {
        // When clicking on menubar image, then need to perform the menu screen action
        HeroImage menuImage;
        // Menubar heroes are matched to a menu item by resource alone; other heroes by both screen
        // and resource.
        if (image.getScreen() == HeroImageScreen.MENUBAR) {
            menuImage = HeroImageUtils.getMatchingMenuImage(application.getDisplayableCache(), image.getResource());
        } else {
            menuImage = HeroImageUtils.getMatchingMenuImage(application.getDisplayableCache(), image.getScreen(), image.getResource());
        }
        if (menuImage != null) {
            // A matching menu item is clicked through the bottom menu, so selection, verification
            // and data-capture checks of onMenuClick apply exactly as for a real tap.
            activity.getBottomMenuDelegate().performClick(menuImage);
        } else {
            // Display attributes come from the hero plus the configuration's full-screen web view
            // setting.
            final DisplayAttributes heroRESDisplayAttrs = DisplayAttributes.hero(image,
                                        application.getDisplayableCache().getConfiguration().useFullScreenWebViews());

            // Data capture takes precedence; in that case forwarding and the HERO_CLICKED
            // analytics event are skipped.
            if ( shouldHandleDataCollection(image) ) {
                handleDataCollection(image, heroRESDisplayAttrs);
            } else {
                final boolean progress = onHandleHeroClicked(image, heroRESDisplayAttrs);
                if ( !progress ) {
                    Timber.w("does not seem to have been able to handle hero forwarding, progress disable");
                }
                // The analytics event is sent whether or not forwarding succeeded.
                application.getAnalyticsHelper().event(AnalyticsHelper.Event.HERO_CLICKED, image);
            }
        }
    }

    @Override
    public void onInviteCancelClicked(@NotNull Invite invite, @NotNull DialogMultipleChoiceListener listener) {
        // show dialog to cancel invite
        final String title = TextUtils.getThemeString(application, R.string.EE_INVITE_DELETE_ALERT_TITLE);
        // The invite name is substituted into the theme message through String.format.
        final String text = String.format(TextUtils.getThemeString(application, R.string.EE_INVITE_DELETE_ALERT_TEXT),
            invite.getName());
        final String negative = TextUtils.getThemeString(application, R.string.EE_INVITE_DELETE_ALERT_BUTTON_NEG);
        final String positive = TextUtils.getThemeString(application, R.string.EE_INVITE_DELETE_ALERT_BUTTON_POS);
        // The caller's listener gets the result; nothing is cancelled here.
        showMultipleChoiceDialog(listener, title, text, negative, positive, true);
    }



    // After consumer authentication
    @Override
    public void onLoginComplete() {
        // With login enforced, the stack is cleared and the bottom menu shown before
        // loginCompleted, so home is built on an empty stack with its menu.
        if (application.isEnforcingLoginOnStartup()) {
            clearStack();
            activity.showBottomMenu();
        }

        application.loginCompleted();

        showHome(true);

        // The account-update check runs last, after home has been requested.
        activity.checkShowAccountUpdateRequired();
    }

    @Override
    public void onLoginConfirmConsumerDeviceNotAllowed() {
        // Theme title, description and dismiss label for a cancellable alert without a listener.
        showAlert(R.string.EE_LOGIN_CONFIRM_TITLE_FAILED, R.string.EE_DEVICE_OWNERSHIP_FAILED_NOT_ALLOWED_DESCRIPTION, R.string.EE_PUSH_DIALOG_DISMISS_MESSAGE);
    }

    @Override
    public void onLoginFacebookLoginSuccess(Consumer consumer, String authToken) {
        onFacebookLoginSuccess(consumer, authToken);
    }

    @Override
    public void onLoyaltyDetailBarcodeClicked() {
        // Tapping the barcode closes the current screen by popping synchronously; the other
        // header, barcode and close callbacks below do the same.
        popBackStackImmediate();
    }

    @Override
    public void onLoyaltyDetailCallSiteClicked(final PodifiResourceDisplayable redeemedDisplayable, final Site site, final DialogMultipleChoiceListener listener) {
        final PodifiResourceDisplayable displayable = PodifiResourceDisplayable.newInstance(site);
        // A CALL analytics event is recorded for the site before the confirmation, even if the
        // user later cancels.
        application.getAnalyticsHelper().event(AnalyticsHelper.Event.CALL, displayable);
        showCallAlert(listener);
    }

    @Override
    public void onLoyaltyDetailCollectLoyaltyRewardClicked(final LoyaltyScheme scheme, final RewardTier reward, final DialogMultipleChoiceListener listener) {
        // Only the confirmation is shown here; the scheme and reward do not affect it, and the
        // listener decides what happens on confirm.
        showLoyaltyRewardConfirmationAlert(listener);
    }

    @Override
    public void onLoyaltyDetailHeaderImageClicked() {
        popBackStackImmediate();
    }

    @Override
    public void onLoyaltyDetailNavigateToSiteClicked(final PodifiResourceDisplayable redeemedDisplayable, final Site site) {
        showNavigateToSite(site);
    }

    @Override
    public void onLoyaltyDetailPodifiResourceSiteDisplayableClicked(final PodifiResourceDisplayable displayable) {
        // Default display attributes and no transaction id.
        switchToPodifiResourceDisplayableDetail( displayable, null, DisplayAttributes.newInstance() );
    }

    @Override
    public void onLoyaltyDetailSaveClicked(LoyaltyScheme scheme) {

    }

    @Override
    public void onLoyaltyTrailMapViewSiteClicked(final Site site, final String podifiTransactionId) {
        // Opens site detail carrying the trail's transaction id, not saved and not primary.
        switchToSiteDetail( PodifiResourceDisplayable.newInstance(site), podifiTransactionId, false, false, DisplayAttributes.newInstance() );
    }

    @Override
    public boolean onMenuClick(final HeroImage menuItem) {
        // Menu clicks from the interface always go through the data-capture check.
        return onMenuClick(menuItem, true);
    }

    // returns true when the click was taken over by a verification popup or data collection
    public boolean onMenuClick(final HeroImage menuItem, final boolean checkDataCollection) {
        // Email verification comes first: a menu item that requires it and a consumer who is
        // missing or unverified gets the email verification popup, and the click counts as
        // handled.
        final Consumer consumer = application.getConsumer();
        if (menuItem.getVerificationMethod() == HeroImage.HeroVerificationMethod.EMAIL
                && (consumer == null || !consumer.getEmailVerified())) {
            ViewUtils.createVerificationPopup(true, this, application, getCurrentFragment(), application.getSdk(),
                    mVerifyUserListener);
            return true;
        }
        // Same rule for SMS; the popup's first argument is false for SMS and true for email.
        if (menuItem.getVerificationMethod() == HeroImage.HeroVerificationMethod.SMS
                && (consumer == null || !consumer.getSmsVerified())) {
            ViewUtils.createVerificationPopup(false, this, application, getCurrentFragment(), application.getSdk(),
                    mVerifyUserListener);
            return true;
        }
        // checkDataCollection is false only from onRegisterUpdateContinueWithHero, so finishing
        // the capture form does not reopen it for the same item.
        if (checkDataCollection && shouldHandleDataCollection(menuItem)) {
            handleDataCollection(menuItem, DisplayAttributes.menu(menuItem));
            return true;
        }
        // cases are HeroImageScreen ordinals
        switch (menuItem.getScreen().ordinal()) {
            // Ordinal 0 goes to the home handler; 6, 10 and 11 go to the wallet, map and account
            // handlers; the listed forwarding cases go to the screen-resource handler.
            case 0:
                onHomeMenuItemClicked(menuItem);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 14:
            case 15:
            case 19:
            case 20:
            case 21:
                onHandleHeroClicked(menuItem, DisplayAttributes.menu(menuItem));
                break;
            case 6:
                onWalletMenuItemClicked(menuItem);
                break;
            case 10:
                onMapMenuItemClicked(menuItem);
                break;
            case 11:
                onAccountMenuItemClicked(menuItem);
                break;
            // These ordinals are logged and ignored, as is any ordinal not listed.
            case 16:
            case 17:
            case 18:
            case 22:
            case 23:
                Timber.d("$menuItem.screen.name option not supported");
                break;
            default:
                break;
        }
        // Reaching the switch always returns false, even when nothing was done.
        return false;
    }

    @Override
    public void onMyAccountBeaconSettingsChanged(boolean beaconsEnabled) {

    }

    @Override
    public void onMyAccountInvitesClicked() {
        // open inviteFragment
        switchToFragmentReplace(InviteFragment.Companion.newInstance(), false);
    }

    @Override
    public void onMyAccountNotificationSettingsChanged(boolean pushEnabled) {

    }

    @Override
    public void onMyAccountPrivacyPolicyClicked() {
        // done here since showWebView is private
        String webViewTitle = TextUtils.getThemeString(application, R.string.EE_PRIVACY_TITLE);
        String url = application.getDisplayableCache().getConfiguration().getPrivacy();
        url = url == null || url.length() == 0 ? "file:///android_asset/privacy.html" : url;
        showWebView(webViewTitle, url, false, false,  DisplayAttributes.newInstance());
    }

    @Override
    public void onMyAccountScreenBrightnessAdjustmentAllowedChanged(boolean b) {

    }

    @Override
    public void onMyAccountScreenCloseButtonPressed() {
        // Closing the account screen pops it synchronously and then leaves full-window mode.
        popBackStackImmediate();
        ViewUtils.disableFullWindow(getActivity());
    }

    @Override
    public void onMyAccountTermsAndConditionsClicked() {

        // done here since showWebView is private
        String webViewTitle = TextUtils.getThemeString(application, R.string.EE_TS_AND_CS_TITLE);
        // Same null-or-empty fallback for terms and conditions.
        String url = application.getDisplayableCache().getConfiguration().getTermsAndConditions();
        url = url == null || url.length() == 0 ? "file:///android_asset/terms_and_conditions.html" : url;

        showWebView(webViewTitle, url, false, false, DisplayAttributes.newInstance());
    }

    // profile update
    @Override
    public void onMyAccountUpdateProfileClicked() {
        // Edit-profile registration without animations.
        switchToFragmentReplace(RegisterFragment.newEditProfileInstance(true), false);
    }

    @Override
    public void onMyStuffItemClicked(final PodifiResourceDisplayable displayable, final View sourceView) {
        // Like the browse-tab variant but with no item type and true as the fifth DetailFragment
        // argument.
        final String transitionName = AppUtils.hasAndroid5() ? sourceView.getTransitionName() : null;
        final String podifiTransactionId = getTransactionId(displayable);
        switchToFragmentReplace(
            DetailFragment.newInstance(
                displayable.getKey(), podifiTransactionId, null,
                transitionName, true,
                DisplayAttributes.newInstance()
            ));
    }

    @Override
    public void onMyStuffItemDeleteClicked(final PodifiResourceDisplayable displayable) {
    }

    @Override
    public void onOfferDetailBarcodeClicked() {
        popBackStackImmediate();
    }

    @Override
    public void onOfferDetailCallSiteClicked(final Offer offer, final Site site, final DialogMultipleChoiceListener listener) {
        // Same call flow as loyalty detail: CALL analytics for the site, then confirmation unless
        // spoken feedback is on.
        final PodifiResourceDisplayable displayable = PodifiResourceDisplayable.newInstance(site);
        application.getAnalyticsHelper().event(AnalyticsHelper.Event.CALL, displayable);
        showCallAlert(listener);
    }

    @Override
    public void onOfferDetailDeleteClicked(Offer offer) {

    }

    @Override
    public void onOfferDetailHeaderImageClicked() {
        popBackStackImmediate();
    }

    @Override
    public void onOfferDetailNavigateToSiteClicked(final Offer offer, final Site site) {
        showNavigateToSite(site);
    }

    @Override
    public void onOfferDetailPodifiResourceDisplayableClicked(final Offer offer, final PodifiResourceDisplayable displayable) {
        // The offer itself is not used; the clicked resource decides the detail screen.
        switchToPodifiResourceDisplayableDetail(displayable, null, DisplayAttributes.newInstance());
    }

    @Override
    public void onOfferDetailSaveClicked(Offer offer) {

    }

    @Override
    public void onPickSiteFromMapClicked(final String currentlySelectedAnonymousSiteKey) {
        // Opens the locator in pick mode, preselecting the currently chosen site key.
        switchToSiteLocator(false, true, currentlySelectedAnonymousSiteKey, DisplayAttributes.newInstance());
    }

    @Override
    public void onPointsLoyaltyDetailHeaderImageClicked() {
        popBackStackImmediate();
    }

    @Override
    public void onPromotionFragmentShowNotLoggedInDialog(DialogMultipleChoiceListener listener) {
        // The caller's listener is used instead of the shared not-logged-in listener.
        showNotLoggedInDialog(listener, R.string.EE_LOGIN_CHECK_MESSAGE);
    }

    /**
     * popStackToHome pops synchronously first, so the welcome screen is placed on the emptied
     * stack.
     */
    @Override
    public void onRegisterCancelClicked() {

        // If enforcing sign in, show welcome if user cancels else show home
        if (application.isEnforcingLoginOnStartup()) {
            popStackToHome();
            showWelcome(true);
        } else {
            showHome(true);
        }
    }

    @Override
    public void onRegisterComplete() {
        // Unlike onLoginComplete, this does not call loginCompleted or the account-update check.
        if (application.isEnforcingLoginOnStartup()) {
            clearStack();
            activity.showBottomMenu();
        }
        showHome(true);
    }

    @Override
    public void onRegisterConfirmConsumerDeviceNotAllowed() {
        // Same device-not-allowed alert as the login path.
        showAlert(R.string.EE_LOGIN_CONFIRM_TITLE_FAILED, R.string.EE_DEVICE_OWNERSHIP_FAILED_NOT_ALLOWED_DESCRIPTION, R.string.EE_PUSH_DIALOG_DISMISS_MESSAGE);
    }

    // facebook login registration continuation
    @Override
    public void onRegisterFacebookLoginComplete() {
        // Same steps as onRegisterComplete; the menu is shown before the stack is cleared.
        if (application.isEnforcingLoginOnStartup()) {
            activity.showBottomMenu();
            clearStack();
        }
        showHome( true );
    }

    @Override
    public void onRegisterFacebookLoginSuccess(Consumer consumer, String authToken) {
        onFacebookLoginSuccess(consumer, authToken);
    }

    @Override
    public void onRegisterLogoutComplete() {
        Timber.d("on register logout complete!");
        // With login enforced, logging out hides the bottom menu and returns to the welcome screen
        // on an emptied stack; otherwise it just goes home.
        if (application.isEnforcingLoginOnStartup()) {
            activity.hideBottomMenu();
            popStackToHome();
            showWelcome(true);
        } else {
            showHome(true);
        }
    }

    @Override
    public void onRegisterPreLogout(DialogMultipleChoiceListener listener) {
        // Logout confirmation, skipped under spoken feedback.
        showLogoutAlert(listener);
    }

    @Override
    public void onRegisterPrivacyPolicyClicked() {
        // done here since showWebView is private
        String webViewTitle = TextUtils.getThemeString(application, R.string.EE_PRIVACY_TITLE);
        // Same fallback to the bundled privacy page.
        String url = application.getDisplayableCache().getConfiguration().getPrivacy();
        url = url == null || url.length() == 0 ? "file:///android_asset/privacy.html" : url;

        showWebView(webViewTitle, url, false, false, DisplayAttributes.newInstance());
    }

    @Override
    public void onRegisterTermsAndConditionsClicked() {
        // done here since showWebView is private
        String webViewTitle = TextUtils.getThemeString(application, R.string.EE_TS_AND_CS_TITLE);
        // Same fallback to the bundled terms page.
        String url = application.getDisplayableCache().getConfiguration().getTermsAndConditions();
        url = url == null || url.length() == 0 ? "file:///android_asset/terms_and_conditions.html" : url;
        showWebView(webViewTitle, url, false, false, DisplayAttributes.newInstance());
    }

    @Override
    public void onRegisterUpdateComplete() {
        // Back to MyAccount
        popStackToFragment(MyAccountFragment.class.getSimpleName(), false);
    }


    @Override
    public void onRegisterUpdateContinueWithHero(final String heroImageKey, DisplayAttributes displayAttributes) {
        // The asynchronous pop removes the registration screen; it is queued ahead of any
        // transaction started below.
        popBackStack();
        // try to find with matching hero image key
        for (final HeroImage image : application.getDisplayableCache().getHeroImages()) {
            if (heroImageKey.equals(image.getHeroImageKey())) {
                screenResourceForwardingHandler.forwardResource(image, displayAttributes);
                return;
            }
        }
        // not found, look for menu item instead
        for (final HeroImage menuItem : application.getDisplayableCache().getMenuImages()) {
            if (heroImageKey.equals(menuItem.getHeroImageKey())) {
                // A menu item with the key is selected in the bottom menu and run without the
                // data-capture check. If neither list has the key, only the pop happens.
                activity.getBottomMenuDelegate().setSelected(heroImageKey);
                onMenuClick(menuItem, false);
                break;
            }
        }
    }

    @Override
    public void onRequiredAccountUpdateComplete() {
        // Home is shown with the stack cleared.
        showHome(true);
    }

    @Override
    public void onScreenResourceForwardingAsMenuClick(@NonNull HeroImage menuHero) {
        // screen resource forwarding performs action like menubar item selection
        activity.getBottomMenuDelegate().performClick(menuHero);
    }

    @Override
    public void onScreenResourceForwardingDialogCancelled() {
        // The pop only happens when the dialog_display_type resource equals standard_dialog,
        // ignoring case.
        if (activity.getResources().getString(R.string.dialog_display_type).equalsIgnoreCase("standard_dialog")) {
            popBackStackImmediate();
        }
    }

    @Override
    public void onScreenResourceForwardingFailed() {
        Timber.d("onScreenResourceForwardingFailed");
    }

    @Override
    public void onScreenResourceForwardingShowDialog(final DialogSingleChoiceListener listener, final PushHolder pushHolder) {
        final ScreenHelper holder = new ScreenHelper(pushHolder.getScreen());
        // Screens that lead somewhere get the action button label; any other screen, or none, gets
        // a plain OK.
        final String button = holder.isOffer() || holder.isWeb() ||
            holder.isFacebook() || holder.isTwitter() || holder.isWallet() ||
            holder.isLoyalty() || holder.isBrowse() || holder.isTag() ||
            holder.isHome() || holder.isLocation() || holder.isMap() ||
            holder.isAccount() || holder.isPayAtTable() || holder.isBarTab() ||
            holder.isPromotion() || holder.isMenubar() ? TextUtils.getThemeString(application, R.string.EE_PUSH_DIALOG_ACTION_BUTTON)
                    : TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_OK);
        // A big-picture push uses BigPictureNotificationView; otherwise a cancellable
        // single-choice dialog without an identifier is shown, so the duplicate check uses no id.
        if (pushHolder.getRequireBigPicture()) {
            new BigPictureNotificationView(activity).show(pushHolder, listener);
        } else {
            showSingleChoiceDialog(listener, pushHolder.getTitle(), pushHolder.getMessage(), button, true);
        }
    }

    @Override
    public void onScreenResourceForwardingToAccount(final Boolean fullScreen) {

        // Always opens WelcomeFragment without checking login, using the account menu item's
        // attributes when one exists.
        final HeroImage image = HeroImageUtils.getMatchingMenuImage(application.getDisplayableCache(), HeroImageScreen.ACCOUNT, null);
        // use the account menu item attributes if there is one
        switchAccountCheckLoginReplace(WelcomeFragment.newInstance( image != null ? DisplayAttributes.menu(image) : DisplayAttributes.newInstance() ));
    }

    @Override
    public void onScreenResourceForwardingStarted() {

    }

    @Override
    public void onScreenResourceForwardingToBrowse() {
        switchToBrowse();
    }

    @Override
    public void onScreenResourceForwardingToBrowseTag(Tag tag) {
        switchToBrowse(tag);
    }

    @Override
    public void onScreenResourceForwardingToCharge() {
        // The charger is enabled only for logged-in consumers; others get the not-logged-in
        // dialog.
        if (application.getConsumer() != null) {
            activity.enableCharger();
        } else {
            showNotLoggedInDialog(notLoggedInDialogListener, R.string.EE_POWERMAT_UNREGISTERED_MESSAGE);
        }
    }

    // FACEBOOK url special handling
    @Override
    public void onScreenResourceForwardingToFacebook(
        final String title,
        final String facebookUrl,
        DisplayAttributes aDisplayAttributes
    ) {
        // AppUtils may return an intent for the Facebook app. If it is null or no activity accepts
        // it, the URL is fixed up by TextUtils and shown in a refreshable web view.
        final Intent intent = AppUtils.launchInFacebookApp(application, facebookUrl);
        if ( intent != null ) {
            try {
                activity.startActivity(intent);
            } catch ( final ActivityNotFoundException e ) {
                showWebView(title, TextUtils.fixFacebookUrlIfInvalid(facebookUrl), true, false, aDisplayAttributes);
            }
        } else {
            showWebView(title, TextUtils.fixFacebookUrlIfInvalid(facebookUrl), true, false, aDisplayAttributes);
        }
    }

    @Override
    public boolean onScreenResourceForwardingToGalvibexIfLoggedIn() {
        // Shows the not-logged-in dialog when needed and returns the login state, so the caller
        // proceeds only on true.
        if (application.getConsumer() == null) {
            showNotLoggedInDialog(notLoggedInDialogListener, R.string.EE_LOGIN_CHECK_MESSAGE);
        }
        return application.getConsumer() != null;
    }

    @Override
    public void onScreenResourceForwardingToHome() {
        // Same tiles choice as the home menu item.
        switchToTiles();
    }

    // INSTAGRAM url special handling
    @Override
    public void onScreenResourceForwardingToInstagram(
        final String title,
        final String instagramUrl,
        DisplayAttributes aDisplayAttributes
    ) {
        // Unlike Facebook, any launch exception falls back, and the URL is shown unmodified.
        Intent intent = AppUtils.launchInInstagramApp( instagramUrl );
        if ( intent != null ) {
            Timber.d("Starting activity with instagram url:" + instagramUrl);
            try {
                activity.startActivity(intent);
            } catch ( final Exception e ) {
                Timber.e(e, "Could not launch instagram url, no app installed?");
                showWebView(title, instagramUrl, true, false, aDisplayAttributes);
            }
        } else {
            showWebView(title, instagramUrl, true, false, aDisplayAttributes);
        }
    }

    @Override
    public void onScreenResourceForwardingToLoyalty(PodifiResourceDisplayable displayable, DisplayAttributes aDisplayAttributes) {
        // Routed through the shared detail dispatch with no transaction id.
        switchToPodifiResourceDisplayableDetail(displayable, null, aDisplayAttributes);
    }

    @Override
    public void onScreenResourceForwardingToOfferView(PodifiResourceDisplayable offerDisplayable, DisplayAttributes aDisplayAttributes) {
        switchToPodifiResourceDisplayableDetail(offerDisplayable, null, aDisplayAttributes);
    }

    // promotion screen forwarding
    @Override
    public void onScreenResourceForwardingToPromotion(final String promotionKey, DisplayAttributes aDisplayAttributes) {
        // Promotions need a logged-in consumer; otherwise the generic not-logged-in dialog is
        // shown with the shared listener.
        if ( application.getConsumer() == null ) {
            onPromotionFragmentShowNotLoggedInDialog(notLoggedInDialogListener);
        } else {
            switchToFragmentReplace(PromotionFragment.newInstance(promotionKey, aDisplayAttributes));
        }
    }

    /**
     * Shared by every not-logged-in dialog here and invoked directly when spoken feedback skips
     * the dialog. Cancel stays put; login shows the welcome screen.
     */
    private final DialogMultipleChoiceListener notLoggedInDialogListener = new DialogMultipleChoiceListener() {
        @Override
        public void onLeftButtonClicked() {
            // leave on current screen, left button is cancel
        }
        @Override
        public void onRightButtonClicked() {
            // show welcome fragment, right button is login
            showWelcome(true);
        }
    };

    // set password with the given token
    @Override
    public void onScreenResourceForwardingToSetPassword(final String token) {
        // The token travels as the "token" argument of the fragment, which opens without
        // animations.
        final SetPasswordFragment fragment = new SetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("token", token);
        fragment.setArguments(args);
        switchToFragmentReplace(fragment, false);
    }

    @Override
    public void onScreenResourceForwardingToSite(PodifiResourceDisplayable displayable, DisplayAttributes aDisplayAttributes) {
        // Not saved, not primary, no transaction id.
        switchToSiteDetail(displayable, null, false, false, aDisplayAttributes);
    }

    @Override
    public void onScreenResourceForwardingToSiteLocator(DisplayAttributes aDisplayAttributes) {
        // Normal locator mode with the given display attributes.
        switchToSiteLocator(false, false, null, aDisplayAttributes);
    }

    // TWITTER url special handling
    @Override
    public void onScreenResourceForwardingToTwitter(
        final String title,
        final String twitterUrl,
        DisplayAttributes aDisplayAttributes
    ) {
        // Same fallback scheme as Instagram: null intent or any launch exception shows the raw URL
        // in a refreshable web view.
        Intent intent = AppUtils.launchInTwitterApp(application, twitterUrl);
        if ( intent != null ) {
            Timber.d("Starting activity with twitter url:" + twitterUrl);
            try {
                activity.startActivity(intent);
            } catch ( final Exception e ) {
                Timber.e(e, "Could not launch twitter url, no app installed?");
                showWebView(title, twitterUrl, true, false, aDisplayAttributes);
            }
        } else {
            showWebView(title, twitterUrl, true, false, aDisplayAttributes);
        }
    }


    /**
     * Public because it is handed to the verification popups from onMenuClick. It hides progress,
     * then shows a toast on the activity's UI thread: a sent message on success, otherwise the
     * server error or a generic sending failure.
     */
    public final MessageListener<VerifyConsumerMessage> mVerifyUserListener = (message) -> {
        hideProgress();
        // completed
        final WhiteLabelMainActivity activity = getActivity();
        if ( activity != null ) {
            activity.runOnUiThread(() -> {
                if (VerifyConsumerMessage.Type.SUCCESS == message.getType()) {
                    ViewUtils.shortToast(TextUtils.getThemeString(activity, R.string.EE_MESSAGE_SENT), activity);
                } else {
                    final String errorMessage = message.errorMessage;
                    if (errorMessage != null) {
                        ViewUtils.shortToast(errorMessage, activity);
                    } else {
                        ViewUtils.shortToast(TextUtils.getThemeString(activity, R.string.EE_SENDING_FAILED), activity);
                    }
                }
            });
        }
    };


    // reports the result of completing a consumer verification
    private final MessageListener<VerifyConsumerMessage> mVerifyUserCompletionListener = message -> {
        // Handles completion of a verification hash. Email and phone-number confirmations get
        // their own toasts, other types none; failures show the server message or a stage-two
        // error.
        hideProgress();
        getActivity().runOnUiThread(() -> {
            if (VerifyConsumerMessage.Type.SUCCESS == message.getType()) {
                final ConsumerVerification.Type type = message.getVerificationType();
                switch (type) {
                    case EMAIL:
                        ViewUtils.shortToast(R.string.EE_VERIFY_EMAIL_CONFIRMED_MESSAGE, getActivity().getApplicationContext());
                        break;
                    case PHONE_NUMBER:
                        ViewUtils.shortToast(R.string.EE_VERIFY_PHONE_NUMBER_CONFIRMED_MESSAGE, getActivity().getApplicationContext());
                        break;
                    default:
                        break;
                }
            } else {
                final String errorMessage = message.errorMessage;
                if (errorMessage != null) {
                    ViewUtils.shortToast(errorMessage, getActivity().getApplicationContext());
                } else {
                    ViewUtils.shortToast(R.string.EE_VERIFY_OFFER_ERROR_STAGE_2, getActivity().getApplicationContext());
                }
            }
        });
    };



    // verificationHash is a string here.
    @Override
    public void onScreenResourceForwardingToUserVerification(final String verificationHash) {
        // verify the user
        final Consumer consumer = application.getConsumer();
        // Completing a verification needs a logged-in consumer; otherwise the not-logged-in dialog
        // uses the SMS-validation failure text.
        if (consumer != null) {
            final ConsumerVerification verification = ConsumerVerification.complete(verificationHash);
            application.getSdk().verifyConsumer(mVerifyUserCompletionListener, verification);
        } else {
            showNotLoggedInDialog(notLoggedInDialogListener, R.string.EE_SMS_VALIDATION_FAIL_NOT_AUTHORIZED);
        }
    }

    @Override
    public void onScreenResourceForwardingToWallet(DisplayAttributes aDisplayAttributes) {
        // Forwarded wallet requests use the refreshing variant of MyStuffFragment.
        switchToMyStuffWithRefresh(aDisplayAttributes);
    }

    @Override
    public void onScreenResourceForwardingToWebView(final String title,
                                                    final String url,
                                                    final boolean addAppParameters,
                                                    DisplayAttributes aDisplayAttributes)
    {
        // The check is case-sensitive: a URL ending in .pdf goes to the external viewer, while one
        // ending in .PDF opens in the web view.
        if ( url.endsWith(".pdf") ) {
            showPdf(url);
        } else {
            // Forwarded web views are refreshable, and addAppParameters is passed as the post
            // flag.
            showWebView(title, url, true, addAppParameters, aDisplayAttributes);
        }
    }

    @Override
    public void onScreenResourceForwardingToWelcome(final Boolean fullScreen) {
        // The full-screen flag reaches showWelcome, which picks the account or welcome screen by
        // login state.
        switchCheckLoginReplace(fullScreen);
    }


    @Override
    public void onSetPasswordCloseButtonPressed() {
        popBackStackImmediate();
    }

    @Override
    public void onSiteBackPressed() {
        // Update required check when backpress on site
        if (RegisterFragment.Mode.UPDATE_REQUIRED == RegisterFragment.currentMode) {
            switchToFragmentReplace(RegisterFragment.newAccountUpdateRequiredInstance(), false);
        } else {
            switchToFragmentReplace(RegisterFragment.newInstance(RegisterFragment.isEditMode), false);
        }
    }

    @Override
    public void onSiteDetailBarcodeClicked() {
        popBackStackImmediate();
    }

    @Override
    public void onSiteDetailCallSiteClicked(final Site site, final DialogMultipleChoiceListener listener) {
        final PodifiResourceDisplayable displayable = PodifiResourceDisplayable.newInstance(site);
        application.getAnalyticsHelper().event(AnalyticsHelper.Event.CALL, displayable);
        showCallAlert(listener);
    }

    @Override
    public void onSiteDetailDescriptionHeightObtained(float height) {
        Timber.d("onSiteDetailDescriptionHeightObtained, height: " + height);
        Timber.d("Looking for fragment: " + SiteLocatorFragment.class.getSimpleName());
        // Finds the locator by tag, which works because switchToFragment tags it with its simple
        // class name; the loop below only logs the stack.
        final Fragment fragment = manager.findFragmentByTag(SiteLocatorFragment.class.getSimpleName());
        Timber.d("Found site locator fragment: " + fragment + " fragments count:" + manager.getBackStackEntryCount());
        for (int i = 0; i < manager.getBackStackEntryCount(); ++i) {
            Timber.d("Entry: " + manager.getBackStackEntryAt(i).getName());
        }
        // No locator on the stack means the height is dropped.
        if (fragment != null) {
            // transmit height obtained to existing site locator fragment
            Timber.d("Communicating site detail description height!");
            ((SiteLocatorFragment) fragment).onSiteDetailDescriptionHeightObtained(height);
        }
    }

    @Override
    public void onSiteDetailHeaderImageClicked() {
        popBackStackImmediate();
    }

    @Override
    public void onSiteDetailNavigateToSiteClicked(Site site) {
        showNavigateToSite(site);
    }

    @Override
    public void onSiteDetailSitePicked(Site site) {
        onHandleSitePicked(site);
    }

    @Override
    public void onSiteLocatorNavigateToSiteClicked(final Site site) {
        showNavigateToSite(site);
    }

    @Override
    public void onSiteLocatorSiteDetailClicked(final Site site, final boolean primary) {
        // The primary flag from the locator is passed on; the site is never marked saved here.
        switchToSiteDetail( PodifiResourceDisplayable.newInstance(site), null, false, primary, DisplayAttributes.newInstance() );
    }

    @Override
    public void onSitePicked(Site site) {
        // Both site-picked callbacks share onHandleSitePicked.
        onHandleSitePicked(site);
    }

    @Override
    public void onWebViewInfoFragmentBackButtonPressed() {
        // Back from the info web view goes home with a cleared stack, whereas its close button
        // only pops one screen.
        showHome(true);
    }

    @Override
    public void onWebViewInfoFragmentCloseButtonPressed() {
        popBackStackImmediate();
    }

    @Override
    public void onWelcomeAccountClicked() {
        // MyAccountFragment without display attributes and without animations.
        switchToFragmentReplace(MyAccountFragment.newInstance(), false);
    }

    @Override
    public void onWelcomeLoginClicked() {
        switchToFragmentReplace( new LoginFragment(), false );
    }

    @Override
    public void onWelcomePrivacyPolicyClicked() {
        // done here since showWebView is private
        Timber.d("onWelcomePrivacyPolicyClicked");
        String webViewTitle = TextUtils.getThemeString(application, R.string.EE_PRIVACY_TITLE);
        String url = application.getDisplayableCache().getConfiguration().getPrivacy();
        // Same bundled privacy fallback as the account and register screens.
        url = url == null || url.length() == 0 ? "file:///android_asset/privacy.html" : url; // fallback to local web page
        showWebView(webViewTitle, url, false, false, DisplayAttributes.newInstance());
    }

    @Override
    public void onWelcomeRegisterClicked(View view) {
        // Don't allow to switch to registration fragment if there are no fields
        if ( !TextUtils.isEmptyOrNull(application.getDisplayableCache().getConfiguration().getRegistrationFields()) ) {
            switchToFragmentReplace(RegisterFragment.newInstance(false), false);
        } else {
            ViewUtils.shortToast(R.string.EE_EDIT_ACCOUNT_NO_FIELDS, application.getApplicationContext());
        }
    }

    @Override
    public void onWelcomeTermsAndConditionsClicked() {
        // done here since showWebView is private
        Timber.d("onWelcomeTermsAndConditionsClicked");
        String webViewTitle = TextUtils.getThemeString(application, R.string.EE_TS_AND_CS_TITLE);
        String url = application.getDisplayableCache().getConfiguration().getTermsAndConditions();
        // Same bundled terms fallback.
        url = url == null || url.length() == 0 ? "file:///android_asset/terms_and_conditions.html" : url; // fallback to local web page
        showWebView(webViewTitle, url, false, false, DisplayAttributes.newInstance());
    }

    @Override
    public void onWhiteLabelMainActivitySdkLogout() {

        // An SDK logout with login enforced goes to the welcome screen on an emptied stack;
        // otherwise it goes home.
        if ( application.isEnforcingLoginOnStartup() ) {
            clearStack();
            showWelcome(true);
        } else {
            showHome(true);
        }
    }

    public void printBackStack() {
        // Logs the stack bottom to top at verbose level, for debugging only.
        int count = manager.getBackStackEntryCount();
        Timber.v("Back stack items, count: " + count);
        Timber.v("------ Back stack start ----");
        for (int i = 0; i < count; ++i) {
            Timber.v("Back stack item " + i + ": " + manager.getBackStackEntryAt(i).getName());
        }
        Timber.v("------ Back stack end ----");
    }

    public void setScreenResourceForwardingHandler(ScreenResourceForwardingHandler screenResourceForwardingHandler) {
        // Has to be called before any resource forwarding, since this field is the only route to
        // the forwarding handler.
        this.screenResourceForwardingHandler = screenResourceForwardingHandler;
    }

    // True if the hero has data capture settings; for web, twitter and facebook screens
    // only when it is neither the selected menu item nor already in the web view cache
    public boolean shouldHandleDataCollection(HeroImage heroImage) {
        // Decides whether a hero should first show the data-capture form. A hero without settings
        // or capture config returns false. A web, Twitter or Facebook hero returns true only when
        // it is not the selected menu item and its resource is not in the web view cache. Any
        // other hero with capture config always returns true.
        final boolean shareAccepted = heroImage.getSettings() != null && heroImage.getSettings().getDataCapture() != null;
        if (shareAccepted) {
            final List<HeroImageScreen> webApplicableCases = Arrays.asList(HeroImageScreen.WEB, HeroImageScreen.TWITTER, HeroImageScreen.FACEBOOK);
            if (webApplicableCases.contains(heroImage.getScreen())) {
                boolean selected = activity.getBottomMenuDelegate().isSelected(heroImage);
                boolean presented = application.getWebViewCache().get( heroImage.getResource() ) != null;
                return !selected && !presented;
            }
        }
        return shareAccepted;
    }

    @Override
    public void showAppUpdateRequiredDialog(Context context) {

        // Strings come from the passed context rather than the application.
        String titleDialog = TextUtils.getThemeString(context, R.string.EE_APP_UPDATE_REQUIRED_TITLE);
        String textDialog = TextUtils.getThemeString(context, R.string.EE_APP_UPDATE_REQUIRED_TEXT);
        String buttonDialog = TextUtils.getThemeString(context, R.string.EE_APP_UPDATE_REQUIRED_BUTTON);

        // Not cancellable and cancels lower dialogs, so only the store button remains; the
        // APP_UPDATE_REQUIRED id blocks duplicates.
        showSingleChoiceDialog( () -> {
            // proceed to market
            switchToAppStore( context );
        }, titleDialog, textDialog, buttonDialog, false, true, DialogIdentifier.APP_UPDATE_REQUIRED);
    }

    @Override
    public void showAppUpdateAvailableDialog(Context context) {

        String titleDialog = TextUtils.getThemeString(context, R.string.EE_APP_UPDATE_AVAILABLE_TITLE);
        String textDialog = TextUtils.getThemeString(context, R.string.EE_APP_UPDATE_AVAILABLE_TEXT);
        String buttonDialog = TextUtils.getThemeString(context, R.string.EE_APP_UPDATE_AVAILABLE_BUTTON);

        // The optional update prompt can be cancelled and leaves lower dialogs untouched.
        showSingleChoiceDialog( () -> {
            // proceed to market
            switchToAppStore( context );
        }, titleDialog, textDialog, buttonDialog, true, false, DialogIdentifier.APP_UPDATE_AVAILABLE);
    }

    @Override
    @RequiresApi(30)
    public void showBackgroundPermissionsRationale() {
        String titleDialog = TextUtils.getThemeString(activity, R.string.EE_BACKGROUND_LOCATION_SETTINGS_DENIED_REMINDER_TITLE);
        // The system's label for the background location option exists only on Android 11+, so
        // older devices substitute an empty string into the message.
        String optionLabel = AppUtils.hasAndroid11()
            ? application.getPackageManager().getBackgroundPermissionOptionLabel().toString() : "";
        String textDialog = String.format(TextUtils.getThemeString(activity, R.string.EE_BACKGROUND_LOCATION_SETTINGS_DENIED_REMINDER_MESSAGE), optionLabel);
        String buttonDialog = TextUtils.getThemeString(activity, R.string.EE_BACKGROUND_LOCATION_SETTINGS_REMINDER_ACTION);

        // Cancellable, cancels lower dialogs, and its button asks for background location
        // permission.
        showSingleChoiceDialog( () -> {
            // ask for background location permission
            application.getPermissionUtils().requestBackgroundLocationPermission(activity);
        }, titleDialog, textDialog, buttonDialog, true, true, DialogIdentifier.BACKGROUND_LOCATION_RATIONALE);
    }

    @Override
    public void showAccountUpdateRequiredDialog() {
        // Plain account-update variant; the two below prebuild the Facebook or Google continuation
        // screen for the current consumer instead.
        showAccountUpdateRequiredDialogInstance(RegisterFragment.newAccountUpdateRequiredInstance());
    }

    @Override
    public void showAccountUpdateRequiredDialogForFacebookLogin() {
        showAccountUpdateRequiredDialogInstance(RegisterFragment.newFacebookLoginInstance(application.getConsumer(), true, null));
    }

    @Override
    public void showAccountUpdateRequiredDialogForGoogleLogin() {
        showAccountUpdateRequiredDialogInstance(RegisterFragment.newGoogleLoginInstance(application.getConsumer(), true));
    }

    // ID based alert variants
    public void showAlert(int title, int text, int button) {
        // Resolves all three resource ids to theme strings before delegating.
        showAlert(TextUtils.getThemeString(application, title), TextUtils.getThemeString(application, text), TextUtils.getThemeString(application, button));
    }

    // cancellable alert without listener
    @Override
    public void showAlert(final String title, final String text, final String button) {
        // Cancellable, without a listener or an identifier.
        showSingleChoiceDialog(null, title, text, button, true);
    }

    /**
     * Each constant's name() is the key for the DialogManager duplicate check.
     * CHOOSE_FAVORITE_SITE's name is also the dialog's fragment tag and the id matched in
     * dialogListenerFor, so renaming a constant changes those strings.
     */
    public static enum DialogIdentifier {
        LOCATION_NOT_AVAILABLE,
        ACCOUNT_UPDATE_REQUIRED,
        APP_UPDATE_REQUIRED,
        APP_UPDATE_AVAILABLE,
        CHOOSE_FAVORITE_SITE,
        BACKGROUND_LOCATION_RATIONALE
    }

    @Override
    public void showDialog(Dialog dialog) {
        // A finishing or missing activity gets no dialog, since showing one then would fail.
        if (activity != null && !activity.isFinishing()) {
            final AlertDialogFragment fragmentDialog = (AlertDialogFragment) AlertDialogFragment.newInstance(dialog);
            // Shown through the navigator's FragmentManager under the fixed tag "dialog".
            fragmentDialog.show(manager, "dialog");
        }
    }


    @Override
    public void showChooseFavoriteSiteDialog(final Context context, final List<Site> sites) {
        // Runs on the UI thread and uses the activity's support fragment manager for both the
        // lookup and the show.
        ViewUtils.runOnUiThread(() -> {
                final FragmentManager fManager = activity.getSupportFragmentManager();
                final DialogIdentifier id = DialogIdentifier.CHOOSE_FAVORITE_SITE;
                // Check if we have already prompted user for primary site
                if (fManager.findFragmentByTag(id.name()) == null) {
                    // A mandatory site makes the list non-cancellable and leaves out the close
                    // button, so the consumer must pick one.
                    final boolean siteMandatory = RegisterFragment.isSiteMandatory(application);
                    final DialogListFragmentBuilders.DialogBuilder dialogBuilder = new DialogListFragmentBuilders.DialogBuilder(
                            DialogListFragment.Type.SITE
                        ).setTitle(TextUtils.getThemeString(application, R.string.EE_POPUP_ALERT_TITLE)
                        ).setMessage(TextUtils.getThemeString(application, R.string.EE_POPUP_ALERT_TEXT)
                        ).addItems(DialogListFragment.Items.fromSites(application, sites)
                        ).setPrimaryActionTitle(TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_SELECT)
                        ).setSelectionMode(DialogListFragment.SelectionMode.SELECT_ROW)
                        .setCancellable(siteMandatory == false)
                        .setLabel(id.name());
                    if (siteMandatory == false) {
                        dialogBuilder.setSecondaryActionTitle(TextUtils.getThemeString(application, R.string.EE_DIALOG_CLOSE));
                    }
                    // only show when there are sites and the consumer is logged in
                    if (sites.size() > 0 && application.getConsumer() != null) {
                        dialogBuilder.build().show(activity.getSupportFragmentManager(), id.name());
                    }
                }

            }
        );
    }

    @Override
    public void showHome(boolean clearStack) {
        // With a menu item, home is shown at once; without one, the search handling is awaited for
        // up to 5000 ms before trying again.
        final HeroImage menuItem = findFirstMenuItem();
        if ( menuItem != null ) {
            switchToHome( menuItem, clearStack );
        } else {
            // no menu item yet, wait for search
            waitForSearch(5000, clearStack);
        }
    }

    @Override
    public void showLocationNotAvailableDialog() {
        // Cancellable OK dialog with the LOCATION_NOT_AVAILABLE id, so repeats are ignored while
        // it is up.
        showSingleChoiceDialog(null,
            TextUtils.getThemeString(application, R.string.EE_LOCATION_NOT_AVAILABLE_TITLE),
            TextUtils.getThemeString(application, R.string.EE_LOCATION_NOT_AVAILABLE_MESSAGE),
            TextUtils.getThemeString(application, R.string.EE_ACTION_TITLE_OK),
            true,
            false,
            DialogIdentifier.LOCATION_NOT_AVAILABLE);
    }

    @Override
    public void showMembershipCard() {
        // A logged-out consumer gets nothing at all.
        if ( application.getConsumer() == null ) {
            return;
        }
        if ( application.getDisplayableCache().getConfiguration().getIdentityEnabled() ) {
            // The preference flag is set before starting MembershipCardActivity; with identity
            // disabled, a toast is shown only when the activity has a content view.
            application.getPreferences().setMembershipCardNotFromOrientationChange(true);
            Intent mIntent = new Intent(activity, MembershipCardActivity.class);
            activity.startActivity(mIntent);
        } else if ( activity.findViewById(android.R.id.content) != null ) {
            ViewUtils.shortToast(R.string.EE_SETTINGS_MEMBERSHIP_NUMBER_NOT_AVAILABLE, activity.getApplicationContext());
        }
    }

    @Override
    public void showNotLoggedInDialog() {
        // Default message is the login-required title string.
        showNotLoggedInDialog(R.string.EE_LOGIN_REQUIRED_TITLE);
    }

    @Override
    public void showNotLoggedInDialog(int textResId) {
        final AccessibilityHelper helper = new AccessibilityHelper(application);
        // Under spoken feedback, the login action runs directly and the welcome screen opens
        // without a dialog.
        if ( helper.isSpokenFeedbackEnabled() ) {
            notLoggedInDialogListener.onRightButtonClicked();
        } else {
            showNotLoggedInDialog(notLoggedInDialogListener, textResId);
        }
    }

    @Override
    public void showProgress(final String title) {
        final BaseFragment fragment = getCurrentFragment();
        // Progress is shown only when the container holds a BaseFragment.
        if ( fragment != null ) {
            fragment.showProgress(title);
        }
    }

    @Override
    public void showWelcome(boolean popToHome) {
        // first select account button
        updateMenuForAccount();
        final HeroImage image = HeroImageUtils.getMatchingMenuImage(application.getDisplayableCache(), HeroImageScreen.ACCOUNT, null);
        // use the account menu item attributes if there is one
        final DisplayAttributes aDisplayAttributes = image != null ? DisplayAttributes.menu(image) : DisplayAttributes.newInstance();
        if ( application.getConsumer() != null ) {
            switchToFragmentReplace(MyAccountFragment.newInstance( aDisplayAttributes ));
        } else {
            switchToFragmentReplace(WelcomeFragment.newInstance( aDisplayAttributes ));
        }
    }

    private void showNotLoggedInDialog(final DialogMultipleChoiceListener listener, final int textResId) {
        // Empty title; the negative button is cancel and the positive is the login check label,
        // which the shared listener maps to showing the welcome screen.
        showMultipleChoiceDialog(listener,
            "",
            TextUtils.getThemeString( application, textResId),
            TextUtils.getThemeString( application, R.string.EE_SET_PASSWORD_CANCEL_BUTTON ),
            TextUtils.getThemeString( application, R.string.EE_LOGIN_CHECK_BUTTON ),
            true);
    }

}
