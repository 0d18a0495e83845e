/*
 * Builds the pay-at-table screens' presenters by hand from the pay-at-table component's
 * interactors. The constructor keeps the component, context and auth scheme provider. It also
 * prepares a tip presenter provider from method references, so each interactor is fetched when a
 * presenter is built rather than at construction. The home, rating, split choice, table number and
 * check number presenters are created new on every get call. One BusinessInteractor and one
 * ServiceReviewInteractor are shared by every presenter this instance builds.
 */
package uk.co.galvibex.payattableui.di;

import android.content.Context;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.bill.utils.BillErrorStringUtil;
import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.serviceReview.interactors.ServiceReviewInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.payattable.di.PayAtTableComponent;
import uk.co.galvibex.payattableui.bill.mvp.presenters.PayAtTableHomePresenterImpl;
import uk.co.galvibex.payattableui.rating.mvp.activities.PayAtTableRatingActivity;
import uk.co.galvibex.payattableui.rating.mvp.presenters.RatingPresenterImpl;
import uk.co.galvibex.payattableui.splitmethodchoice.mvp.presenters.SplitMethodChoicePresenterImpl;
import uk.co.galvibex.payattableui.tablenumber.mvp.presenters.CheckNumberPresenterImpl;
import uk.co.galvibex.payattableui.tablenumber.mvp.presenters.TableNumberPresenterImpl;
import uk.co.galvibex.payattableui.tip.mvp.activities.PayAtTableTipActivity;
import uk.co.galvibex.payattableui.tip.mvp.presenters.PayAtTableTipPresenter;
import uk.co.galvibex.payattableui.tip.mvp.presenters.PayAtTableTipPresenterImpl;

/**
 * The pay-at-table screens' graph, wired by hand on the pay-at-table component. Each screen gets a
 * new presenter; the interactors behind them share the one pay-at-table state.
 */
public class PayAtTableUiComponent {

    /**
     * The source of every pay-at-table interactor below; whether repeated getter calls return the
     * same instance depends on that component.
     */
    private final PayAtTableComponent mPayAtTable;
    private final Provider<PayAtTableTipPresenter> mTipPresenterProvider;
    private final Context mContext;
    private final Provider<APIRequestAuthScheme> mAuthSchemeProvider;
    /**
     * Created once per component, so the tip, table number and check number presenters share it.
     */
    private final BusinessInteractor mBusinessInteractor = new BusinessInteractor();
    /**
     * Shared by the tip and rating presenters built here.
     */
    private final ServiceReviewInteractor mServiceReviewInteractor = new ServiceReviewInteractor();

    public PayAtTableUiComponent(PayAtTableUiModule module, PayAtTableComponent payAtTable, Context context,
                                 Provider<APIRequestAuthScheme> authSchemeProvider,
                                 Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider) {
        mPayAtTable = payAtTable;
        mContext = context;
        mAuthSchemeProvider = authSchemeProvider;
        // Each method reference or lambda serves as a Provider, so getPayAtTableInteractor and the
        // others run only when a tip presenter is requested. The module comes first, followed by
        // the suppliers in the order the factory's create takes them.
        mTipPresenterProvider = PayAtTableUiModule_ProvidesTipPresenterFactory.create(module,
                payAtTable::getPayAtTableInteractor,
                payAtTable::getUserInteractor,
                () -> mBusinessInteractor,
                payAtTable::getPayAtTableUsersInteractor,
                () -> mServiceReviewInteractor,
                payAtTable::getPayAtTablePaymentInteractor,
                frameworkInterfaceProvider);
    }

    /* Field and self injection: the presenters below take everything through their constructors. */

    public void inject(PayAtTableTipActivity activity) {
        // Assigns a presenter taken from the provider; whether it is new each time depends on the
        // module's provides method.
        activity.mPresenter = mTipPresenterProvider.get();
    }

    public void inject(PayAtTableRatingActivity activity) {
        // The rating activity gets a new presenter on every inject.
        activity.mPresenter = getRatingPresenter();
    }

    public void inject(PayAtTableHomePresenterImpl presenter) {
    }

    public void inject(PayAtTableTipPresenterImpl presenter) {
    }

    public void inject(CheckNumberPresenterImpl presenter) {
    }

    /* Presenters of the screens that build their own. */

    public PayAtTableHomePresenterImpl getHomePresenter() {
        // A new presenter on each call, so state that must outlive one screen belongs in the
        // shared interactors, not in the presenter.
        return new PayAtTableHomePresenterImpl(
                mPayAtTable.getPayAtTableInteractor(),
                mPayAtTable.getPayAtTableSplittingInteractor(),
                mPayAtTable.getPayAtTableUsersInteractor(),
                mPayAtTable.getPayAtTableSplitEquallyInteractor(),
                mPayAtTable.getPayAtTableRealTimeSplittingInteractor(),
                mPayAtTable.getUserInteractor(),
                mPayAtTable.getPayAtTablePaymentInteractor());
    }

    public RatingPresenterImpl getRatingPresenter() {
        return new RatingPresenterImpl(mPayAtTable.getPayAtTableInteractor(), mPayAtTable.getPayAtTableUsersInteractor(),
                mServiceReviewInteractor, mPayAtTable.getUserInteractor());
    }

    public SplitMethodChoicePresenterImpl getSplitMethodChoicePresenter() {
        // Each call also gets its own BillErrorStringUtil, as the table number and check number
        // presenters do.
        return new SplitMethodChoicePresenterImpl(mPayAtTable.getPayAtTableInteractor(), mPayAtTable.getUserInteractor(),
                new BillErrorStringUtil(), mPayAtTable.getPayAtTableSplittingInteractor());
    }

    public TableNumberPresenterImpl getTableNumberPresenter() {
        // The auth scheme is read from its provider at build time, so each presenter gets whatever
        // scheme the provider returns at that moment.
        return new TableNumberPresenterImpl(mBusinessInteractor, mPayAtTable.getPayAtTableInteractor(),
                mPayAtTable.getUserInteractor(), new BillErrorStringUtil(), mAuthSchemeProvider.get());
    }

    public CheckNumberPresenterImpl getCheckNumberPresenter() {
        return new CheckNumberPresenterImpl(mBusinessInteractor, mPayAtTable.getPayAtTableInteractor(),
                mPayAtTable.getUserInteractor(), new BillErrorStringUtil(), mAuthSchemeProvider.get());
    }
}
