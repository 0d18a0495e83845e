/*
 * Gathers into one interface the navigator callbacks of the app's fragments, views, main activity
 * and helpers, so a single implementation can act as the navigator for all of them. It adds the
 * shared operations declared here for moving between screens, searching, showing progress and
 * raising dialogs. Callers depend only on these method signatures. How screens and dialogs are
 * actually shown is left to the implementing class.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.nav;

import android.app.Dialog;
import android.content.Context;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BrowseTabFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogListFragment;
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
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SetPasswordFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteLocatorFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.bottommenu.BottomMenuFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.LoyaltyTrailMapView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.GoogleSignInHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScreenResourceForwardingHandler;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.List;

public interface WhiteLabelFragmentNavigator extends WelcomeFragment.WelcomeFragmentNavigator, SetPasswordFragment.SetPasswordFragmentNavigator, LoginFragment.LoginFragmentNavigator, RegisterFragment.RegisterFragmentNavigator, MyAccountFragment.MyAccountFragmentNavigator, BottomMenuFragment.MenuItemOnClickListener, ScreenResourceForwardingHandler.ScreenResourceForwardingHandlerNavigator, HeroImagesFragment.HeroImagesFragmentNavigator, MyStuffFragment.MyStuffFragmentNavigator, BrowseTabFragment.BrowseTabFragmentNavigator, OfferDetailFragment.OfferDetailFragmentNavigator, LoyaltyDetailFragment.LoyaltyDetailFragmentNavigator, SiteLocatorFragment.SiteLocatorFragmentNavigator, SiteDetailFragment.SiteDetailFragmentNavigator, LoyaltyTrailMapView.LoyaltyTrailMapViewNavigator, EmptyWalletFragment.EmptyWalletFragmentNavigator, WhiteLabelMainActivity.WhiteLabelMainActivityNavigator, PromotionFragment.PromotionFragmentNavigator, InviteFragment.Navigator, WebViewFragment.Navigator, PointsLoyaltyDetailFragment.Navigator, GoogleSignInHelper.Navigator {
    /**
     * The boolean is passed straight to the implementation, which decides how the existing back
     * stack is treated.
     */
    void showWelcome(boolean replaceBackStack);


    void showHome(boolean replaceBackStack);

    /**
     * Takes the raw scanned text as a string; interpreting it is left to the implementation.
     */
    void onBarcodeScanResult(String scanResult);

    /**
     * The search term is passed as given, with no trimming or checks at this level.
     */
    void executeSearch(String searchTerm);

    /**
     * Paired with hideProgress below; a caller that shows progress needs to hide it again.
     */
    void showProgress(String message);

    void hideProgress();

    void showAlert(String title, String message, String buttonLabel);

    void showNotLoggedInDialog();

    void showLocationNotAvailableDialog();

    /**
     * Looks up the listener for a DialogListFragment by a string key, so the implementation can
     * route list-dialog selections by key.
     */
    DialogListFragment.Listener dialogListenerFor(String key);

    /**
     * Overload of showNotLoggedInDialog that takes an int message format, while the version above
     * takes no arguments.
     */
    void showNotLoggedInDialog(final int messageFormat);

    void showBackgroundPermissionsRationale();

    /**
     * The annotation shows this method is already declared by one of the extended interfaces;
     * redeclaring it adds no new method.
     */
    @Override
    void showMembershipCard();

    void showDialog(Dialog dialog);

    /**
     * The two app update dialogs take a Context from the caller, unlike the account update dialogs
     * below, which take none.
     */
    void showAppUpdateAvailableDialog(Context ctx);

    void showAppUpdateRequiredDialog(Context ctx);

    void showAccountUpdateRequiredDialog();

    void showAccountUpdateRequiredDialogForFacebookLogin();

    void showAccountUpdateRequiredDialogForGoogleLogin();

    /**
     * The caller supplies the candidate sites along with a Context, so the implementation chooses
     * from that list only.
     */
    void showChooseFavoriteSiteDialog(Context context, List<Site> sites);
}
