/*
 * Runs the table-number screen. After a login check it loads the location whose id was given to
 * setup, shows its name, and joins that location's bill by table number. When the join completes
 * it sends the view to the bill home. mLocationId is shared state: setup must fill it before
 * onViewReady and onTableNumberSelectedEntered read it, and a successful lookup overwrites it with
 * the entity's id. Each failure path (an id of -1, a lookup error or a null entity) ends in
 * goToPreviousPage.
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
import uk.co.galvibex.payattableui.tablenumber.mvp.views.TableNumberView;

public class TableNumberPresenterImpl
        extends MvpBasePresenter<TableNumberView> implements TableNumberPresenter {

    private static final String LOCATION_INTENT_KEY = "LOCATION_INTENT_KEY";

    private BusinessInteractor mBusinessInteractor;
    private Integer mLocationId;
    private PayAtTableBillInteractor mJoinTableInteractor;
    private BillErrorStringUtil mBillErrorStringUtil;
    private APIRequestAuthScheme mAPIRequestAuthScheme;
    private UserInteractor mUserInteractor;

    @Inject
    public TableNumberPresenterImpl(BusinessInteractor businessInteractor,
                                    PayAtTableBillInteractor joinTableInteractor,
                                    UserInteractor userInteractor,
                                    BillErrorStringUtil billErrorStringUtil,
                                    APIRequestAuthScheme APIRequestAuthScheme
    ) {
        // The collaborators come only from these constructor arguments and are kept for the
        // presenter's whole lifetime.
        mBusinessInteractor = businessInteractor;
        mJoinTableInteractor = joinTableInteractor;
        mUserInteractor = userInteractor;
        mBillErrorStringUtil = billErrorStringUtil;
        mAPIRequestAuthScheme = APIRequestAuthScheme;
    }

    @Override
    public void onViewReady() {
        // -1 returns the user to the previous page before any lookup; getLocation runs only for
        // other ids.
        if (mLocationId == -1) {
            Log.e(TableNumberPresenterImpl.class.getSimpleName(),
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
                        throwable.printStackTrace();
                        // Logs the current mLocationId. That is the id passed to the lookup unless
                        // an earlier onNext already replaced it.
                        Log.e(getClass().getSimpleName(),
                                "Error getting location with ID: " + mLocationId);
                        getView().goToPreviousPage();
                    }

                    @Override
                    public void onNext(LocationEntity location) {
                        // A null entity is handled like an error. A real one supplies the id that
                        // onTableNumberSelectedEntered will later join with.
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
        // The label is built by LocationUtils.getFullNameWithAlternatives from the entity, not
        // taken from a single field.
        getView().setLocationName(
                LocationUtils.getFullNameWithAlternatives(location));
    }

    @Override
    public void setup(Integer locationId) {
        this.mLocationId = locationId;
    }

    @Override public void init(TableNumberView view) {
        super.init(view);
        // Only a missing user matters. A Bootstrap token makes the view prompt for login; any
        // other token type just logs and leaves the screen open.
        mUserInteractor.hasUser().subscribe(hasUser -> {
            if (!hasUser) {
                if (mAPIRequestAuthScheme.getAccessTokenType().equals(AccessTokenType.Bootstrap)){
                    getView().onUserNeedsToLogin();
                } else {
                    Log.e(TableNumberPresenterImpl.class.getSimpleName(),
                            "User not found, force user to login before opening this page");
                }
            }

        });
    }

    @Override
    public void onTableNumberSelectedEntered(String tableNumber) {
        // The dialog is closed in both terminal callbacks, whether the join completes or fails.
        getView().showGettingBillProgressDialog();
        // The entered table number is passed on unchanged with the stored location id.
        mJoinTableInteractor.joinTable(mLocationId, tableNumber)
                .subscribe(new GalvibexSubscriber<PayAtTableBill>() {
                    @Override
                    public void onCompleted() {
                        getView().hideGettingBillProgressDialog();
                        getView().goToBillHome();
                    }

                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        getView().hideGettingBillProgressDialog();
                        // The helper maps the failure to a pair of strings, which is handed as-is
                        // to the view's error display.
                        Pair<String, String> billErrorFromError = mBillErrorStringUtil.getBillErrorFromError(
                                throwable);
                        getView().showErrorMessage(billErrorFromError);

                    }

                    // The bill itself is ignored. Completion alone triggers navigation, even if
                    // nothing was emitted.
                    @Override
                    public void onNext(PayAtTableBill payAtTableBill) {

                    }
                });
    }
}
