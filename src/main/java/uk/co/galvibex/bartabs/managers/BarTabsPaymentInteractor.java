/*
 * Entry point for tab payments on screens. The constructor fetches the manager from the bar-tab
 * component singleton, so core must already be initialised; each flow then forwards to the manager
 * and applies the shared schedulers. The card flows pass through withProvision first, so every
 * PaymentResult they emit carries a provision response. The other create, join and increase flows
 * emit their own payment data unchanged.
 */
package uk.co.galvibex.bartabs.managers;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.bartabs.BarTabsInjector;
import uk.co.galvibex.bartabs.models.body.BarTabsPaymentBody;
import uk.co.galvibex.bartabs.models.local.CreateTab;
import uk.co.galvibex.bartabs.models.local.CreateTabBarclays;
import uk.co.galvibex.bartabs.models.local.IncreaseTab;
import uk.co.galvibex.bartabs.models.local.JoinTab;
import uk.co.galvibex.bartabs.payments.AutoValue_BarTabsProvisionResponseLocal;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocal;

/**
 * Wraps the manager's tab payments (create, join, increase, settle) with the shared schedulers.
 */
public class BarTabsPaymentInteractor {

    /**
     * The field is public and non-final because the component assigns it directly during
     * construction.
     */
    @Inject public BarTabsManager mManager;

    public BarTabsPaymentInteractor() {
        // Injection happens inside the constructor, so mManager is set before any method can run.
        BarTabsInjector.getInstance().getBarTabsComponent().inject(this);
    }

    public Observable<PaymentResult> createTabAndMakePayment(CreateTab createTab) {
        return mManager.createTabAndMakePayment(createTab).map(BarTabsPaymentInteractor::withProvision)
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * This flow skips withProvision, and its data type is emitted exactly as the manager gives it.
     */
    public Observable<BarclaysPaymentDataLocal> createTabAndMakePaymentBarclays(CreateTabBarclays createTab) {
        return mManager.createTabAndMakePaymentBarclays(createTab).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<PaymentResult> joinTabAndMakePayment(JoinTab joinTab) {
        return mManager.joinTabAndMakePayment(joinTab).map(BarTabsPaymentInteractor::withProvision)
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * Join takes a provision response that the caller has already obtained, unlike create and
     * increase.
     */
    public Observable<BarclaysPaymentDataLocal> joinTabAndMakePaymentBarclay(JoinTab joinTab, BarclaysProvisionResponseLocal provisionResponseLocal) {
        return mManager.joinTabAndMakePaymentBarclay(joinTab, provisionResponseLocal).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<PaymentResult> increaseTabPayment(IncreaseTab increaseTab) {
        return mManager.increaseTabPayment(increaseTab).map(BarTabsPaymentInteractor::withProvision)
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<BarclaysPaymentDataLocal> increaseTabPaymentBarclays(IncreaseTab increaseTab) {
        return mManager.increaseTabPaymentBarclays(increaseTab).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * Settles the tab; the manager calls this a bar-tab payment.
     */
    public Observable<PaymentResult> makeTabPayment(BarTabsPaymentBody body) {
        return mManager.makeBarTabPayment(body).map(BarTabsPaymentInteractor::withProvision)
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * A payment ended before provisioning (an invalid CVC) has no provision response; the tab
     * screens read one from every failed result, so it gets an empty tab provision.
     */
    private static PaymentResult withProvision(PaymentResult result) {
        // Example: a result whose provision is null comes back as a new result, with its payment
        // data rebuilt through withProvisionResponseLocal around a provision of NO_ERROR, a false
        // flag and nulls elsewhere. A result that already has a provision is returned as it is.
        return result.paymentData().provisionResponseLocal() != null ? result
                : PaymentResult.create(result.paymentData().withProvisionResponseLocal(new AutoValue_BarTabsProvisionResponseLocal(
                        null, null, null, ProvisionResponseLocal.NO_ERROR, null, null, Boolean.FALSE)));
    }

    /**
     * These four methods hand pending create and join requests to the manager and read them back;
     * they apply no schedulers.
     */
    public void cashCreateTabBarclay(CreateTabBarclays createTabBarclays) {
        mManager.cashCreateTabBarclay(createTabBarclays);
    }

    public void cashJoinTabBarclay(JoinTab joinTab) {
        mManager.cashJoinTabBarclay(joinTab);
    }

    public Observable<CreateTabBarclays> subscribeCreateBarTabs() {
        return mManager.subscribeCreateBarTabs();
    }

    public Observable<JoinTab> subscribeJoinTabTabs() {
        return mManager.subscribeJoinTabTabs();
    }
}
