/*
 * Base for fragments that save (issue) or delete offers and loyalty schemes through the SDK.
 * executeIssue and executeDelete check and set the buttonsLocked flag, show progress and pass one
 * of the listeners built in onCreate to the SDK, so onCreate must have run before either is
 * called. Each listener hides progress, releases the lock, toasts the result and, on success,
 * updates the displayable cache, the options menu, the unread wallet count and analytics before
 * calling the subclass hook onIssueSuccess or onDeleteSuccess. Subclasses must implement those two
 * hooks and may override the onBefore hooks.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.DeleteOfferMessage;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;

import timber.log.Timber;

public abstract class BaseApiHandlingFragment extends BaseFragment {
    private static final int BUTTON_UNLOCK_TIMEOUT = 10000;

    /**
     * True while a save or delete started here is waiting for its SDK result; both execute methods
     * do nothing while it is set. onCreate, onResume and every listener clear it.
     */
    private boolean buttonsLocked;

    private FragmentMessageListener<IssueOfferMessage> saveOfferListener;
    private FragmentMessageListener<IssueLoyaltySchemeMessage> saveLSListener;
    private FragmentMessageListener<DeleteOfferMessage> deleteOfferListener;

    public View.OnClickListener deleteClickListener;


    // ------------------------------------------------------------------------
    // Fragment
    // ------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts unlocked, since no request can be pending for a newly created fragment.
        setButtonsLocked(false);

        // Receives the result of issueLoyaltyScheme; on SUCCESS the scheme joins the my-stuff
        // cache and the subclass is notified, while each listed failure type only shows a toast
        // that also gets the message.
        saveLSListener = new FragmentMessageListener<IssueLoyaltySchemeMessage>(this) {
            @Override
            public void handleOnMessage(IssueLoyaltySchemeMessage msg) {
                Timber.d("Opt in result:" + msg.getType());

                hideProgress();

                // Unlocking before the switch means result types not listed below also re-enable
                // the actions.
                setButtonsLocked(false);

                switch (msg.getType()) {
                    case SUCCESS:
                        ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_ISSUE_SUCCESS, getContext());
                        getApp().getDisplayableCache().putMystuffItem(PodifiResourceDisplayable.newInstance(msg.getLoyaltyScheme()));
                        getAct().supportInvalidateOptionsMenu();
                        PodifiResourceDisplayable lsResource = PodifiResourceDisplayable.newInstance(msg.getLoyaltyScheme());
                        onIssueSuccess(lsResource);
                        // The unread wallet count rises by exactly one per saved item, and only
                        // while push is enabled in preferences.
                        if (getApp().getPreferences().isPushEnabled()) {
                            getApp().updateUnreadWalletPushEnabled(1);
                        }
                        getAct().findRootView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        // analytics
                        getApp().getAnalyticsHelper().event(AnalyticsHelper.Event.RESOURCE_SAVED, lsResource);
                        break;

                    case FAILED:
                        ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_ISSUE_FAILED, msg, getContext());
                        break;

                    case FAILED_ALREADY_EXISTS:
                        ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_ISSUE_FAILED_ALREADY_EXISTS, msg, getContext());
                        break;

                    case FAILED_NO_CONNECTION:
                        ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_ISSUE_FAILED_NO_CONNECTION, msg, getContext());
                        break;
                }
            }
        };

        // Receives the result of issueOffer; it works like the loyalty scheme listener but also
        // stops swipe refreshing and handles the not-found and unauthorized failures.
        // FAILED_ALREADY_ISSUED reuses the already-exists text.
        saveOfferListener = new FragmentMessageListener<IssueOfferMessage>(this) {
            @Override
            public void handleOnMessage(IssueOfferMessage msg) {
                Timber.d("Issue result:" + msg.getType());

                stopSwipeRefreshing();
                hideProgress();
                setButtonsLocked(false);

                switch (msg.getType()) {
                    case SUCCESS:
                        ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_ISSUE_SUCCESS, getContext());
                        getApp().getDisplayableCache().putMystuffItem(PodifiResourceDisplayable.newInstance(msg.getOffer()));
                        getAct().supportInvalidateOptionsMenu();
                        PodifiResourceDisplayable resource = PodifiResourceDisplayable.newInstance(msg.getOffer());
                        onIssueSuccess(resource);
                        if (getApp().getPreferences().isPushEnabled()) {
                            getApp().updateUnreadWalletPushEnabled(1);
                        }
                        getAct().findRootView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        // analytics
                        getApp().getAnalyticsHelper().event(AnalyticsHelper.Event.RESOURCE_SAVED, resource);
                        break;

                    case FAILED:
                        ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_ISSUE_FAILED, msg, getContext());
                        break;

                    case FAILED_NOT_FOUND:
                        ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_ISSUE_FAILED_NOT_FOUND, msg, getContext());
                        break;

                    case FAILED_UNAUTHORIZED:
                        ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_ISSUE_FAILED_UNAUTHORIZED, msg, getContext());
                        break;

                    case FAILED_ALREADY_ISSUED:
                        ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_ISSUE_FAILED_ALREADY_EXISTS, msg, getContext());
                        break;

                    case FAILED_NO_CONNECTION:
                        ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_ISSUE_FAILED_NO_CONNECTION, msg, getContext());
                        break;
                }
            }
        };
        // Receives the result of deleteOffer; SUCCESS removes the offer from the my-stuff cache
        // and lowers the unread wallet count by one when push is enabled, mirroring the +1 given
        // on save.
        deleteOfferListener = new FragmentMessageListener<DeleteOfferMessage>(this) {
            @Override
            public void handleOnMessage(DeleteOfferMessage msg) {
                stopSwipeRefreshing();

                Timber.d("Delete result:" + msg.getType());

                // Only SUCCESS, FAILED_NO_CONNECTION and FAILED are checked; any other type shows
                // no toast but still reaches the unlock below.
                if (msg.getType() == DeleteOfferMessage.Type.SUCCESS) {
                    PodifiResourceDisplayable resource = PodifiResourceDisplayable.newInstance(msg.getOffer());
                    ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_DELETE_SUCCESS, getContext());
                    getAct().supportInvalidateOptionsMenu();
                    getApp().getDisplayableCache().removeMystuffItem(resource);
                    PodifiResourceDisplayable offerResource = PodifiResourceDisplayable.newInstance(msg.getOffer());
                    onDeleteSuccess(offerResource);
                    if (getApp().getPreferences().isPushEnabled()) {
                        getApp().updateUnreadWalletPushEnabled(-1);
                    }
                    // analytics
                    getApp().getAnalyticsHelper().event(AnalyticsHelper.Event.RESOURCE_DELETED, offerResource);
                    getAct().findRootView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                } else if (msg.getType() == DeleteOfferMessage.Type.FAILED_NO_CONNECTION) {
                    ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_DELETE_FAILED_NO_CONNECTION, getContext());
                } else if (msg.getType() == DeleteOfferMessage.Type.FAILED) {
                    ViewUtils.shortToast(R.string.EE_OFFER_DETAIL_DELETE_FAILED, getContext());
                }

                // Progress and lock are released at the end, after the result handling, for every
                // result type.
                hideProgress();
                setButtonsLocked(false);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the lock every time the fragment resumes, even when a request is still pending,
        // so a new save or delete can start afterwards.
        setButtonsLocked(false);
    }

    // ------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------

    public void executeDelete(PodifiResourceDisplayable resource) {
        Timber.d("Executing delete for item: %s", resource);

        // The analytics event is logged before the lock and type checks, so it is recorded even
        // when nothing is deleted.
        getApp().getAnalyticsHelper().event(AnalyticsHelper.Event.RESOURCE_DELETE, resource);

        // only when there's no other ongoing operation
        if (!buttonsLocked) {
            // application rewards can't be deleted
            if (resource.isOffer() && !((Offer) resource.getObject()).isRewardOffer()) {
                showProgress();
                // The lock is set before onBeforeDelete and the SDK call, so a second tap during
                // the request is ignored.
                setButtonsLocked(true);

                onBeforeDelete(resource);

                Offer offer = (Offer) resource.getObject();

                // The result arrives in deleteOfferListener, which unlocks and hides the progress
                // shown above.
                getSdk().deleteOffer(deleteOfferListener, offer);
            }
        }
    }


    public void executeIssue(PodifiResourceDisplayable resource) {
        Timber.d("Executing issue for item: %s", resource);

        // analytics
        getApp().getAnalyticsHelper().event(AnalyticsHelper.Event.RESOURCE_SAVE, resource);

        if (!buttonsLocked) {
            // The lock is taken before the null and type checks; every branch that ends without an
            // SDK call clears it again, so only a real request keeps the actions locked.
            setButtonsLocked(true);
            if (resource != null) {
                if (resource.isOffer()) {
                    Offer offer = (Offer) resource.getObject();

                    onBeforeIssue(PodifiResourceDisplayable.newInstance(offer));

                    // With no logged-in consumer the lock is released and onBeforeIssueNotLoggedIn
                    // runs instead of the SDK call; onBeforeIssue has already run at this point.
                    if (getApp().getConsumer() == null) {
                        setButtonsLocked(false);
                        onBeforeIssueNotLoggedIn(PodifiResourceDisplayable.newInstance(offer));
                    } else {
                        showProgress();
                        getSdk().issueOffer(saveOfferListener, offer);
                    }
                } else if (resource.isLoyaltyScheme()) {
                    // A loyalty scheme that is already saved, or a resource that is neither an
                    // offer nor a loyalty scheme, releases the lock without calling the SDK.
                    if (!resource.isSaved()) {
                        // Loyalty schemes are read with the typed getObject, while offers are cast
                        // from the untyped one.
                        LoyaltyScheme loyaltyScheme = resource.getObject(LoyaltyScheme.class);
                        onBeforeIssue(PodifiResourceDisplayable.newInstance(loyaltyScheme));

                        if (getApp().getConsumer() == null) {
                            setButtonsLocked(false);
                            onBeforeIssueNotLoggedIn(PodifiResourceDisplayable.newInstance(loyaltyScheme));
                        } else {
                            if (!resource.isSaved()) {
                                showProgress();
                                getSdk().issueLoyaltyScheme(saveLSListener, loyaltyScheme);
                            }
                        }
                    } else {
                        // A loyalty scheme that is already saved is not issued again, so only the
                        // lock is released.
                        setButtonsLocked(false);
                    }
                } else {
                    setButtonsLocked(false);
                }
            } else {
                setButtonsLocked(false);
            }
        }
    }

    /**
     * Public so subclasses and other callers can lock or unlock the actions, for example while
     * running work of their own.
     */
    public void setButtonsLocked(boolean locked) {
        buttonsLocked = locked;
    }


    /**
     * Invoked before a resource is deleted
     */
    public void onBeforeDelete(PodifiResourceDisplayable resource) {};


    /**
     * Called from deleteOfferListener on SUCCESS, after the offer has left the cache and the
     * options menu was invalidated, with a new displayable built from the deleted offer.
     */
    public abstract void onDeleteSuccess(PodifiResourceDisplayable resource);


    /**
     * Invoked before a resource is issued, regardless of whether the user is logged in or not
     */
    public void onBeforeIssue(PodifiResourceDisplayable resource) {}


    /**
     * Default reaction to an issue attempt without a consumer is the navigator's not-logged-in
     * dialog; overrides replace it.
     */
    public void onBeforeIssueNotLoggedIn(PodifiResourceDisplayable resource) {
        getAct().getNavigator().showNotLoggedInDialog();
    };


    /**
     * Called on a successful save of an offer or loyalty scheme, after the cache insert and menu
     * invalidation but before the wallet count update, haptic feedback and analytics.
     */
    public abstract void onIssueSuccess(PodifiResourceDisplayable resource);
}
