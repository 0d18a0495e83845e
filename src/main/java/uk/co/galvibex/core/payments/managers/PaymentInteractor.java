/*
 * Pages call this class instead of the manager; RxJavaMainThreadSubscriber.applySchedulers sets
 * the threads of each result before it reaches the page.
 */
package uk.co.galvibex.core.payments.managers;

import rx.Observable;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.models.local.CheckPayment;

/**
 * Facade of the payment manager for the pages.
 */
public class PaymentInteractor {

    private final PaymentManager mPaymentManager;

    public PaymentInteractor() {
        // The no-argument form looks the manager up in the Injector's auth component; the other
        // constructor takes one directly.
        this(Injector.getInstance().getAuthComponent().getPaymentManager());
    }

    public PaymentInteractor(PaymentManager paymentManager) {
        mPaymentManager = paymentManager;
    }

    public Observable<CheckPayment> checkPayment(String hash) {
        return mPaymentManager.checkPayment(hash)
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
