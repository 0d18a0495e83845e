/*
 * Drives the check-number screen. It checks login state, loads the location named by an id and
 * shows its name, then joins a bill by check number and opens the bill home on success. setup must
 * store the id before onViewReady and onCheckNumberSelectedEntered, since both read mLocationId. A
 * successful lookup overwrites that field with the loaded entity's id, so a later join uses that
 * value. Every outcome goes to the attached view through getView(), including sending the user
 * back when the id is -1, the lookup fails or it yields null.
 */
package uk.co.galvibex.payattableui.tablenumber.mvp.presenters;

import android.util.Log;

import javax.inject.Inject;

import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.AccessTokenType;
import uk.co.galvibex.core.bill.utils.BillErrorStringUtil;
import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.business.utils.LocationUtils;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattableui.di.PayAtTableUiInjector;
import uk.co.galvibex.payattableui.tablenumber.mvp.views.CheckNumberView;

public class CheckNumberPresenterImpl
        extends MvpBasePresenter<CheckNumberView> implements CheckNumberPresenter {

    private static final String LOCATION_INTENT_KEY = "LOCATION_INTENT_KEY";

    private BusinessInteractor mBusinessInteractor;
    private Integer mLocationId;
    private PayAtTableBillInteractor mJoinTableInteractor;
    private BillErrorStringUtil mBillErrorStringUtil;
    public APIRequestAuthScheme mAPIRequestAuthScheme;
    private UserInteractor mUserInteractor;

    /**
     * The arguments are written to the fields after the injector call below, so they are what the
     * rest of the presenter uses.
     */
    @Inject
    public CheckNumberPresenterImpl(BusinessInteractor businessInteractor,
                                    PayAtTableBillInteractor joinTableInteractor,
                                    UserInteractor userInteractor,
                                    BillErrorStringUtil billErrorStringUtil,
                                    APIRequestAuthScheme APIRequestAuthScheme
    ) {
        PayAtTableUiInjector.getInstance().getPayAtTableUiComponent().inject(this);

        mBusinessInteractor = businessInteractor;
        mJoinTableInteractor = joinTableInteractor;
        mUserInteractor = userInteractor;
        mBillErrorStringUtil = billErrorStringUtil;
        mAPIRequestAuthScheme = APIRequestAuthScheme;
    }

    @Override
    public void setup(Integer locationId) {
        this.mLocationId = locationId;
    }

    @Override public void init(CheckNumberView view) {
        super.init(view);
        // Only the no-user case acts. With a Bootstrap access token the view is told to send the
        // user to login; with any other token type the screen stays open and the problem is only
        // logged.
        mUserInteractor.hasUser().subscribe(hasUser -> {
            if (!hasUser) {
                if (mAPIRequestAuthScheme.getAccessTokenType().equals(AccessTokenType.Bootstrap)){
                    getView().onUserNeedsToLogin();
                } else {
                    Log.e(CheckNumberPresenterImpl.class.getSimpleName(),
                            "User not found, force user to login before opening this page");
                }
            }

        });
    }
    @Override
    public void onCheckNumberSelectedEntered(String checkNumber) {
        // The dialog is hidden in both onCompleted and onThrowableError, so either way the join
        // ends, the spinner does not outlive it.
        getView().showGettingBillProgressDialog();
        // Uses mLocationId as last set by setup or by getLocation's onNext.
        mJoinTableInteractor.joinCheck(mLocationId, checkNumber)
                .subscribe(new GalvibexSubscriber<PayAtTableBill>() {
                    @Override
                    public void onCompleted() {
                        getView().hideGettingBillProgressDialog();
                        getView().goToBillHome();
                    }

                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        getView().hideGettingBillProgressDialog();
                        // The helper turns the failure into a pair of strings, which the view then
                        // displays as the error.
                        Pair<String, String> billErrorFromError = mBillErrorStringUtil.getBillErrorFromError(
                                throwable);
                        getView().showErrorMessage(billErrorFromError);

                    }

                    // The emitted bill is not used here. Navigation waits for completion, so a
                    // stream that completes without emitting still goes to the bill home.
                    @Override
                    public void onNext(PayAtTableBill payAtTableBill) {

                    }
                });
    }

    @Override
    public void onViewReady() {
        // An id of -1 sends the user straight back, and the return skips the location lookup
        // entirely.
        if (mLocationId == -1) {
            Log.e(CheckNumberPresenterImpl.class.getSimpleName(),
                    "Couldn't find the location in the intent on create");
            getView().goToPreviousPage();
            return;
        }

        getLocation();
    }

    private void getLocation() {
        mBusinessInteractor.getLocation(mLocationId)
                .subscribe(new GalvibexSubscriber<LocationEntity>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        // Any lookup error closes the screen, just as a null result does below.
                        throwable.printStackTrace();
                        getView().goToPreviousPage();
                    }

                    @Override
                    public void onNext(LocationEntity location) {
                        // A null entity counts as a failed lookup. Otherwise the entity's id
                        // replaces the stored one, so the join uses it.
                        if (location != null) {
                            mLocationId = location.getId();
                            displayLocationDetails(location);
                        } else {
                            getView().goToPreviousPage();
                        }
                    }
                });
    }

    private void displayLocationDetails(LocationEntity location) {
        // The shown name comes from LocationUtils.getFullNameWithAlternatives applied to the whole
        // entity.
        getView().setLocationName(
                LocationUtils.getFullNameWithAlternatives(location));
    }
}
