/*
 * Lets the screens reach this user's payment through PayAtTableManager. The tip and setup methods
 * are fire-and-forget calls into the manager, while getPayment, checkPayment and the two
 * make-payment calls return streams delivered on RxJavaMainThreadSubscriber's schedulers. The
 * manager is set either by component injection or by the second constructor.
 */
package uk.co.galvibex.payattable.interactors;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.payattable.PayAtTableInjector;
import uk.co.galvibex.payattable.managers.PayAtTableManager;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBarclayBody;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBody;
import uk.co.galvibex.payattable.models.body.PayAtTableTipBody;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;

/**
 * Sets up this user's payment (share and tip) and makes it.
 */
public class PayAtTablePaymentInteractor {

    /**
     * Public so PayAtTableComponent.inject can assign it; the no-argument constructor depends on
     * that injection.
     */
    @Inject public PayAtTableManager mManager;

    /**
     * The pay-at-table component has to exist before this constructor runs, because the
     * constructor asks PayAtTableInjector for it straight away.
     */
    public PayAtTablePaymentInteractor() {
        PayAtTableInjector.getInstance().getPayAtTableComponent().inject(this);
    }

    public PayAtTablePaymentInteractor(PayAtTableManager manager) {
        mManager = manager;
    }

    public Observable<PayAtTablePayment> getPayment() {
        return mManager.getPayment().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * changeTip and both setup methods return nothing, so their effect can only be seen through
     * the manager's payment stream.
     */
    public void changeTip(PayAtTableTipBody tipBody) {
        mManager.changeTip(tipBody);
    }

    public void setupPayPartially() {
        mManager.setupPayPartially();
    }

    public void setupPayRemaining() {
        mManager.setupPayRemaining();
    }

    /**
     * The hash is passed to the manager exactly as given and is not checked here.
     */
    public Observable<CheckPayment> checkPayment(String hash) {
        return mManager.checkPayment(hash).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<PaymentResult> makePayment(PayAtTablePaymentBody body) {
        return mManager.makePayment(body).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * Backed by the manager's makePaymentBarclay.
     */
    public Observable<BarclaysPaymentDataLocal> makePaymentBarclays(PayAtTablePaymentBarclayBody body) {
        return mManager.makePaymentBarclay(body).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
