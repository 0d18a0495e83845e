/*
 * Shows the wallet items held in the application's displayable cache, keeping only those whose
 * wrapped object is an instance of the class given to newInstance. Data flows from the cache
 * through getList into walletUpdated, which filters it and passes the result to setData. A refresh
 * asks the application to sync the wallet. WalletDisplayableCacheObserver is registered in
 * onResume and removed in onPause, and it hears back from the cache: it stops the spinner, filters
 * the list again and checks the sync banner. onResume also resets the unread wallet counters and
 * scrolls back to a remembered item, and it may send a pending consumer verification. Item clicks
 * and deletes go to a MyStuffFragmentNavigator.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SwipeRefreshHandler;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WalletRefreshBannerHelper;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import com.vallera.podifi.android.sdk.model.Offer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Fragment showing wallet contents
 */
public class MyStuffFragment extends BasePagingListFragment
    implements SwipeRefreshHandler {
    /**
     * Set by newInstance and read once in loadMoreData, which then starts a server sync and resets
     * the flag to false.
     */
    private boolean walletNeedsRefresh = false;
    /**
     * The class that walletUpdated uses as its filter; getType also reads it to label log lines.
     */
    private Class<?> typeClass;
    private DisplayableCache.DisplayableCacheObserver displayableCacheObserver;

    /**
     * Verification token sent in onResume once the wallet holds an offer that needs verification;
     * until then it stays set and is checked again on each resume.
     */
    private String mToken;

    /**
     * Builds a new banner helper on every call; nothing happens when getApp() returns null.
     */
    private void checkShowWalletSyncDate() {
        final WhiteLabelApplication application = getApp();
        if (application != null) {
            new WalletRefreshBannerHelper(application, getNavigator(WhiteLabelFragmentNavigator.class)).
                checkShowBanner(getView(), R.id.banner_view);
        }
    }

    /**
     * Used only to label log messages, so a missing filter class shows as the text "null".
     */
    private String getType() {
        return typeClass != null? typeClass.getSimpleName() : "null";
    }

    /**
     * The values go straight into fields, not into an arguments bundle.
     */
    public static MyStuffFragment newInstance(Class<?> clazz,
                                              boolean walletNeedsRefresh, String token, DisplayAttributes displayAttributes) {

        MyStuffFragment fragment = new MyStuffFragment();
        fragment.typeClass = clazz;
        fragment.walletNeedsRefresh = walletNeedsRefresh;
        fragment.mToken = token;
        fragment.displayAttributes = displayAttributes;
        return fragment;
    }

    private void updateWallet() {
        notifyOnSwipeRefresh();
    }

    /**
     * Filters the cache by typeClass and shows the result. For example, if the cache holds 5 items
     * and 2 of them wrap typeClass objects, 2 items are shown and the stored total wallet count
     * becomes 2. Any Throwable is logged and swallowed, so the list on screen stays as it was.
     */
    private void walletUpdated() {
        try {
            Timber.d("Wallet updated called for type:" + getType());
            ArrayList<PodifiResourceDisplayable> tempList = new ArrayList<>();
            // Iterates over a copy, so changes to the cache's list during filtering do not touch
            // the loop.
            ArrayList<PodifiResourceDisplayable> podifiResourceDisplayables
                = new ArrayList<>(getList());
            Timber.d("wallet list size:" + podifiResourceDisplayables.size() + " type:" +
                getType());
            //Filter list
            for (PodifiResourceDisplayable podifiResourceDisplayable : podifiResourceDisplayables) {
                if (typeClass.isInstance(podifiResourceDisplayable.getObject())) {
                    tempList.add(podifiResourceDisplayable);
                }
            }
            Timber.d("wallet filtered list size:" + tempList.size() + " for type:" +
                getType());
            // Stores the filtered count, not the size of the whole cache.
            getApp().getPreferences().setTotalWalletCount(tempList.size());
            setData(tempList);
            Timber.d("Wallet is now updated!");
        } catch (Throwable e) {
            Timber.e(e, "Caught throwable");
        }
    }

    /**
     * Filters the full cache again instead of appending a page, because the wallet comes whole
     * from the cache.
     */
    @Override
    public void appendDownloadedData() {
        Timber.d("appendDownloadedData()");
        walletUpdated();
    }

    @Override
    public String getActionBarTitle() {
        return getThemeString(R.string.EE_WALLET_TITLE);
    }


    /**
     * Returns the cache's own list, or an empty immutable list when the app or cache is missing;
     * callers copy it before iterating.
     */
    public List<PodifiResourceDisplayable> getList() {
        if (getApp() != null && getApp().getDisplayableCache() != null) {
            return getApp().getDisplayableCache().getMyStuff();
        }
        return Collections.emptyList();
    }

    @Override
    public void handleSwipeRefresh() {
        Timber.d("Handling swipe refresh");
        this.reloadFromServer();
        this.startSwipeRefreshing();
    }

    @Override
    public boolean isSwipeRefreshable() {
        return true;
    }

    /**
     * Always returns false. The empty check uses the unfiltered cache, so a cache holding only
     * other types goes through walletUpdated and shows an empty filtered list, not showEmpty.
     */
    @Override
    public boolean loadMoreData() {
        Timber.d("loadMoreData() type:" + getType());
        // The flag is cleared right after the sync request, so only the first load after creation
        // starts a sync.
        if (this.walletNeedsRefresh) {
            updateWallet();
            this.walletNeedsRefresh = false;
        }
        if(this.getList().isEmpty()) {
            Timber.d("Updating wallet for type:" + getType());
            showEmpty();
        } else {
            Timber.d("Wallet updated for type:" + getType());
            walletUpdated();
        }
        return false;
    }

    public void notifyOnSwipeRefresh() {
        this.reloadFromServer();
        this.startSwipeRefreshing();
    }

    /**
     * The superclass runs first, then the navigator carries out the deletion for this item.
     */
    @Override
    public void onBeforeDelete(PodifiResourceDisplayable displayable) {
        super.onBeforeDelete(displayable);
        getNavigator(MyStuffFragmentNavigator.class).onMyStuffItemDeleteClicked(displayable);
    }

	/**
	 * Clears any remembered detail item, so onResume only scrolls to one chosen after this
	 * fragment was created. The observer is built once here and registered later, in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getPreferences().setSelectedDetailView(null);
        this.displayableCacheObserver = new WalletDisplayableCacheObserver(this);
    }

	/**
	 * Removes the item from the list at once, without waiting for a cache update.
	 */
	@Override
	public void onDeleteSuccess(PodifiResourceDisplayable d) {
        this.removeDisplayable(d);
    }
	
    @Override
    public void onEntriesListUpdated(List<PodifiResourceDisplayable> entriesList) {
    	Timber.d("Updated mystuff entries size:" + entriesList.size() + " type:" + getType());
    }

	/**
	 * Shared-element transitions are set up only on Android 5 and later. Navigation happens only
	 * while the fragment is attached to an activity.
	 */
	@Override
    public void onItemClicked(PodifiResourceDisplayable displayable, View view) {
        Timber.d("On item clicked: " + displayable);
        ImageView imageView = view.findViewById(R.id.card_resource_iv);

        if (getActivity() != null) {

            if (AppUtils.hasAndroid5()) {
                Timber.d("Setting shared element return and exit transitions");
                setSharedElementReturnTransition(
                    TransitionInflater.from(getActivity())
                        .inflateTransition(R.transition.list_expand)
                );
                setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(
                    android.R.transition.fade));


                // The adapter position is appended so equal keys get different names. For example,
                // key "abc" at position 3 gives "abc3".
                String transitionName = displayable.getKey() + getChildAdapterPosition(view);
                imageView.setTransitionName(transitionName);
                Timber.d("Transition name is: "  + transitionName);

            }
            getNavigator(MyStuffFragmentNavigator.class).onMyStuffItemClicked(displayable, imageView);
        }

    }

    @Override
    public void onIssueSuccess(PodifiResourceDisplayable d) {
    }

	/**
	 * Static and holding only a weak reference, so the cache's hold on the observer does not keep
	 * the fragment alive; callbacks do nothing once the fragment is gone.
	 */
	public static class WalletDisplayableCacheObserver extends
			DisplayableCache.DisplayableCacheObserverAdapter {
		private final WeakReference<MyStuffFragment> fragmentRef;
		
		public WalletDisplayableCacheObserver(MyStuffFragment fragment) {
			super();
			fragmentRef = new WeakReference<MyStuffFragment>(fragment);
		}
		
		/**
		 * On failure the spinner stops and the banner is checked, but the list on screen is left
		 * unchanged.
		 */
		@Override
		public void onMyStuffUpdateFailed() {
			super.onMyStuffUpdateFailed();
			MyStuffFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.stopSwipeRefreshing();
				fragment.checkShowWalletSyncDate();
			}
		}
		
		@Override
		public void onMyStuffUpdated() {
			MyStuffFragment fragment = fragmentRef.get();
			if (fragment != null) {
				Timber.d("onMyStuffUpdated()");
				fragment.stopSwipeRefreshing();
				fragment.walletUpdated();
				fragment.checkShowWalletSyncDate();
			}
		}
		
	}
    /**
     * Pairs with the addObserver call in onResume, so cache callbacks only reach a resumed
     * fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause()");
        getApp().getDisplayableCache().removeObserver(displayableCacheObserver);
    }

    /**
     * The observer is registered before loadMoreData runs, so a sync started there reports back to
     * this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.displayAttributes.isFullScreen()) {
            ViewUtils.enableFullWindow(getAct());
        }
        if(getApp() != null) {
            // Push-enabled and push-disabled states keep separate unread counters; only the
            // matching one is reset to 0.
            if(getApp().getPreferences().isPushEnabled()) {
                getApp().updateUnreadWalletPushEnabled(0);
            } else {
                getApp().updateUnreadWalletPushDisabled(0);
                getApp().getPreferences().setUnreadWalletCountPushDisabled(0);
            }
            getApp().getDisplayableCache().addObserver(displayableCacheObserver);
        }
        Timber.d("onResume(), type:" + this.getType());
        this.loadMoreData();
        // Scrolls to the remembered item once, then clears it so later resumes do not scroll
        // again.
        if(isVisible()) {
            String selectedDetailView = getApp().getPreferences().getSelectedDetailView();
            if (selectedDetailView != null) {
                scrollToItem(selectedDetailView);
                getApp().getPreferences().setSelectedDetailView(null);
            }
        }
        // Scans the unfiltered cache and stops at the first offer that requires verification.
        if (mToken != null) {
            boolean consumerVerificationRequired = false;
            ArrayList<PodifiResourceDisplayable> podifiResourceDisplayables = new ArrayList<>(getList());
            for (PodifiResourceDisplayable displayable : podifiResourceDisplayables) {
                if (displayable.isOffer() && ((Offer) displayable.getObject()).getVerificationRequired()) {
                    consumerVerificationRequired = true;
                    break;
                }
            }
            if (consumerVerificationRequired) {
                showProgress();
                getSdk().verifyConsumer(mVerifyUserListener, ConsumerVerification.complete(mToken));
                // The token is cleared once the request is sent, so later resumes do not send it
                // again.
                mToken = null;
            }
        }
        checkShowWalletSyncDate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.d("onSaveInstanceState() type:" + this.getType());
    }

    @Override
    public void onSwipeRefresh() {
        Timber.d("onSwipeRefresh! type:" + this.getType());
        this.notifyOnSwipeRefresh();
    }

    /**
     * Puts the adapter into wallet mode and hides the close button unless the view is full screen.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.adapter.setIsWallet(true);
        if (!displayAttributes.isFullScreen()) {
            view.findViewById(R.id.close_btn).setVisibility(View.GONE);
        }
    }


	/**
	 * Only starts the sync; its result arrives through WalletDisplayableCacheObserver.
	 */
	public void reloadFromServer() {
        Timber.d("Executing reloadFromServer()");
        getApp().executeSyncWallet();
    }

    @Override
    public String toString() {
        return super.toString() + " typeClass:" + typeClass;
    }

    public interface MyStuffFragmentNavigator {
        void onMyStuffItemClicked(PodifiResourceDisplayable d, View view);

        void onMyStuffItemDeleteClicked(PodifiResourceDisplayable d);
    }

    /**
     * Progress is hidden before the UI work is posted to the activity's UI thread. On success a
     * toast shows only for phone or email verification, then updateWallet starts a sync. On
     * failure the server's message is shown, or a fixed fallback string when that message is null.
     */
    private final MessageListener<VerifyConsumerMessage> mVerifyUserListener
        = new MessageListener<VerifyConsumerMessage>() {
        @Override
        public void onMessage(final VerifyConsumerMessage message) {
            hideProgress();
            getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (message.getType() == VerifyConsumerMessage.Type.SUCCESS) {
                        switch (message.getVerificationType()) {
                            case PHONE_NUMBER:
                                ViewUtils.shortToast(R.string.EE_VERIFY_PHONE_NUMBER_CONFIRMED_MESSAGE,
                                    getContext());
                                break;
                            case EMAIL:
                                ViewUtils.shortToast(R.string.EE_VERIFY_EMAIL_CONFIRMED_MESSAGE,
                                    getContext());
                                break;
                        }
                        updateWallet();
                    } else {
                        String errorMessage = message.errorMessage;
                        if (errorMessage != null) {
                            ViewUtils.shortToast(errorMessage, getContext());
                        } else {
                            ViewUtils.shortToast(R.string.EE_VERIFY_OFFER_ERROR_STAGE_2, getContext());
                        }
                    }

                }
            });
        }
    };
}
