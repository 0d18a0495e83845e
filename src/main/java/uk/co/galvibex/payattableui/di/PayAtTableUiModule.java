/*
 * Dagger module that supplies the tip page's presenter to the pay-at-table UI component. It holds
 * the application Context that PayAtTableUiInjector hands in and uses it only to read one string
 * resource. Every other dependency arrives as a parameter of the provider method and is resolved
 * by the component. The method has no scope annotation, so each request builds a new presenter.
 */
package uk.co.galvibex.payattableui.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.serviceReview.interactors.ServiceReviewInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTablePaymentInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableUsersInteractor;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.tip.mvp.presenters.PayAtTableTipPresenter;
import uk.co.galvibex.payattableui.tip.mvp.presenters.PayAtTableTipPresenterImpl;

/**
 * Pay-at-table screen bindings.
 */
@Module
public class PayAtTableUiModule {

    /**
     * Used only to read the cash tip label.
     */
    private final Context mContext;

    public PayAtTableUiModule(Context context) {
        mContext = context;
    }

    /**
     * The presenter takes its interactors in another order than the factory passes them, and the
     * label of the "cash" tip option from the app's strings.
     */
    @Provides
    public PayAtTableTipPresenter providesTipPresenter(PayAtTableBillInteractor payAtTableBillInteractor,
                                                       UserInteractor userInteractor,
                                                       BusinessInteractor businessInteractor,
                                                       PayAtTableUsersInteractor usersInteractor,
                                                       ServiceReviewInteractor serviceReviewInteractor,
                                                       PayAtTablePaymentInteractor paymentInteractor,
                                                       GalvibexFrameworkInterface galvibexFrameworkInterface) {
        // The constructor's order is: bill, users, service review, business, user and payment
        // interactors, then the label. The label is read from the context on every call rather
        // than cached.
        return new PayAtTableTipPresenterImpl(payAtTableBillInteractor, usersInteractor, serviceReviewInteractor,
                businessInteractor, userInteractor, paymentInteractor, mContext.getString(R.string.fp_patui_tip_cash));
    }
}
