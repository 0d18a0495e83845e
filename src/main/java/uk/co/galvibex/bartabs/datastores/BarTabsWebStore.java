/*
 * Network layer over the bar-tab Retrofit service. Every method builds the service call and passes
 * it through mWebStoreUtil.call, the helper held by the BaseWebStore parent, so any shared
 * handling that helper adds applies to every bar-tab request. No state is kept here.
 */
package uk.co.galvibex.bartabs.datastores;

import rx.Observable;

import uk.co.galvibex.bartabs.api.BarTabsService;
import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabs.models.body.BarTabsPaymentProvisionBody;
import uk.co.galvibex.bartabs.models.body.CreateTabBody;
import uk.co.galvibex.bartabs.models.body.FeedbackBody;
import uk.co.galvibex.bartabs.models.body.JoinTabBody;
import uk.co.galvibex.bartabs.models.response.ShowTabSecretResponse;
import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.core.datastores.BaseWebStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.payments.models.body.HashPaymentBody;
import uk.co.galvibex.core.payments.models.body.MakePaymentBody;
import uk.co.galvibex.core.payments.models.response.ProvisionBarclaysResponse;
import uk.co.galvibex.core.payments.models.response.ProvisionResponse;

/**
 * Network source for bar tabs; every call goes through WebStoreUtil.call.
 */
public class BarTabsWebStore extends BaseWebStore {
    private BarTabsService mBarTabsService;

    /**
     * mWebStoreUtil is not declared here; it comes from BaseWebStore.
     */
    public BarTabsWebStore(WebStoreUtil webStoreUtil, BarTabsService barTabsService) {
        super(webStoreUtil);
        mBarTabsService = barTabsService;
    }

    public Observable<TabAndPusher> createTab(CreateTabBody createTabBody) {
        // The request is only described at this point; with Retrofit's Rx adapter it runs when the
        // returned stream is subscribed.
        return mWebStoreUtil.call(mBarTabsService.createTab(createTabBody));
    }

    public Observable<TabAndPusher> joinTab(JoinTabBody joinTabBody) {
        return mWebStoreUtil.call(mBarTabsService.joinTab(joinTabBody));
    }

    /**
     * Fetches the tab by its own id, unlike the secret lookup below, which needs the venue's
     * location id.
     */
    public Observable<TabAndPusher> getTabWithId(Integer billTabId) {
        return mWebStoreUtil.call(mBarTabsService.getTabWithId(billTabId));
    }

    /**
     * The id is the venue's location id: the service looks the secret up among that venue's tabs.
     */
    public Observable<TabAndPusher> getTabWithSecret(Integer locationId, String secret) {
        return mWebStoreUtil.call(mBarTabsService.getTabWithSecret(locationId, secret));
    }

    /**
     * Refresh, hide-secret and trust-increase return an empty body, so no tab comes back from them
     * to store.
     */
    public Observable<EmptyResponseBody> refreshTab(Integer billTabId) {
        return mWebStoreUtil.call(mBarTabsService.refreshTab(billTabId));
    }

    /**
     * The tip endpoint is a PUT and answers with the updated tab.
     */
    public Observable<TabAndPusher> addTip(Integer billTabId, AddTipBody addTipBody) {
        return mWebStoreUtil.call(mBarTabsService.addTip(billTabId, addTipBody));
    }

    public Observable<ShowTabSecretResponse> showTabSecret(Integer billTabId) {
        return mWebStoreUtil.call(mBarTabsService.showTabSecret(billTabId));
    }

    public Observable<EmptyResponseBody> hideTabSecret(Integer billTabId) {
        return mWebStoreUtil.call(mBarTabsService.hideTabSecret(billTabId));
    }

    public Observable<EmptyResponseBody> increaseLimitTrust(Integer billTabId) {
        return mWebStoreUtil.call(mBarTabsService.increaseLimitTrust(billTabId));
    }

    public Observable<TabAndPusher> closeTab(Integer billTabId) {
        return mWebStoreUtil.call(mBarTabsService.closeTab(billTabId));
    }

    public Observable<EmptyResponseBody> sendFeedback(FeedbackBody feedbackBody) {
        // The path id is read from the body itself, so the body needs billTabUserId set to form
        // the path; the same body is also sent as the request content.
        return mWebStoreUtil.call(mBarTabsService.sendFeedback(feedbackBody.billTabUserId(), feedbackBody));
    }

    public Observable<ProvisionResponse> provisionBarTabPayment(BarTabsPaymentProvisionBody body) {
        // As with feedback, the tab id for the path comes from the body; both provisioning routes
        // take the same body type.
        return mWebStoreUtil.call(mBarTabsService.provisionBarTabPayment(body.billTabId(), body));
    }

    public Observable<ProvisionBarclaysResponse> provisionBarTabPaymentBarclays(BarTabsPaymentProvisionBody body) {
        return mWebStoreUtil.call(mBarTabsService.provisionBarTabPaymentBarclays(body.billTabId(), body));
    }

    /**
     * The validate, auth and make calls send only the payment body; no tab id is passed
     * separately.
     */
    public Observable<TabAndPusher> validateTabPayment(MakePaymentBody body) {
        return mWebStoreUtil.call(mBarTabsService.validateTabPayment(body));
    }

    public Observable<TabAndPusher> authTabPayment(MakePaymentBody body) {
        return mWebStoreUtil.call(mBarTabsService.authTabPayment(body));
    }

    public Observable<TabAndPusher> makeTabPayment(MakePaymentBody body) {
        return mWebStoreUtil.call(mBarTabsService.makeTabPayment(body));
    }

    /**
     * This is the hash-body auth call, answered like the others with the tab and its channel
     * details.
     */
    public Observable<TabAndPusher> authTabPaymentBarclays(HashPaymentBody body) {
        return mWebStoreUtil.call(mBarTabsService.authTabPaymentBarclays(body));
    }
}
