/*
 * Runs the bar-tab pre-authorisation screen: setup supplies the location id, then onViewReady asks
 * the services layer for the location's payment gateway, starts the card selection stream, listens
 * for tab updates and checks that a user exists. Tab updates set mAuthAmount, either from the
 * tab's own preauth value or from the location's trust amount. User actions lead either to card
 * screens or to authPaymentCall, which takes the Barclay path (makeBarclay) or the standard
 * join-and-pay path (make) based on mGateway. The payment callbacks hide the progress dialog and
 * then go home, show error or auth dialogs, or open a web view. Until checkLocation emits,
 * mGateway is null, so every BARCLAY comparison is false and the standard path is used.
 */
package uk.co.galvibex.bartabsui.preauth.mvp.presenters;

import android.util.Log;

import javax.inject.Inject;

import rx.Subscription;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.bartabs.models.local.JoinTab;
import uk.co.galvibex.bartabs.models.response.BarTabsServiceData;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabs.payments.BarTabsProvisionResponseLocal;
import uk.co.galvibex.bartabs.utils.BarTabsErrorStringUtil;
import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.preauth.mvp.views.BarTabsPreAuthView;
import uk.co.galvibex.bartabsui.viewControllers.TabPaymentDialogPresenter;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.AccessTokenType;
import uk.co.galvibex.core.business.exceptions.NoLocationError;
import uk.co.galvibex.core.business.models.LocationPaymentDetails;
import uk.co.galvibex.core.business.models.response.CheckLocationResponse;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.payments.managers.PaymentInteractor;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.services.interactors.ServicesInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.walletui.ChooseCardHelper;

public class BarTabsPreAuthPresenterImpl extends MvpBasePresenter<BarTabsPreAuthView> implements BarTabsPreAuthPresenter {
    private ChooseCardHelper mChooseCardHelper;
    private BarTabsPaymentInteractor mBarTabsPaymentInteractor;
    private ServicesInteractor mServicesInteractor;
    private BarTabsInteractor mBarTabsInteractor;
    private APIRequestAuthScheme mAPIRequestAuthScheme;
    private PaymentInteractor mPaymentInteractor;
    private UserInteractor mUserInteractor;
    /**
     * Negative means "no location yet"; onViewReady throws NoLocationError unless setup has
     * replaced it with a value of zero or more.
     */
    private Integer mLocationId = -1;
    private Subscription mSelectedCardSubscription;
    /**
     * Holds the tab subscription from initTab so onViewPaused can cancel it together with
     * mSelectedCardSubscription.
     */
    private Subscription mSubscription;
    private TabPaymentDialogPresenter mTabPaymentDialogPresenter;
    /**
     * Null until a tab emits; then set from the tab's preauth value or the trust amount, and
     * copied into every JoinTab built here.
     */
    private ClassMoney mAuthAmount;
    /**
     * Stays null until a Barclay payment returns an unfinished response; it is then kept and
     * passed back on the next makeBarclay call, for example after onResultBarclay(true).
     */
    private BarclaysProvisionResponseLocal mBarclaysProvisionResponseLocal;
    private Tab mTab;
    /**
     * Set asynchronously from checkLocation; it selects the Barclay or standard branch in
     * authPaymentCall, goToAddCard and goToChooseCard.
     */
    private LocationPaymentDetails.Gateway mGateway;

    @Inject
    public BarTabsPreAuthPresenterImpl(BarTabsInteractor barTabsInteractor
            , UserInteractor userInteractor
            , BarTabsPaymentInteractor barTabsPaymentInteractor
            , TabPaymentDialogPresenter tabPaymentDialogPresenter
            , PaymentInteractor paymentInteractor
            , ServicesInteractor servicesInteractor
            , APIRequestAuthScheme apiRequestAuthScheme
            , ChooseCardHelper chooseCardHelper) {
        mBarTabsInteractor = barTabsInteractor;
        mUserInteractor = userInteractor;
        mBarTabsPaymentInteractor = barTabsPaymentInteractor;
        mTabPaymentDialogPresenter = tabPaymentDialogPresenter;
        mPaymentInteractor = paymentInteractor;
        mServicesInteractor = servicesInteractor;
        mAPIRequestAuthScheme = apiRequestAuthScheme;
        mChooseCardHelper = chooseCardHelper;
    }

    @Override
    public void setup(Integer locationId) {
        mLocationId = locationId;
    }

    @Override
    public void onViewReady() {
        // Guards against setup not having been called, because the default of -1 would otherwise
        // be sent to the services layer.
        if (mLocationId.intValue() < 0) {
            throw new NoLocationError();
        }

        mServicesInteractor.checkLocation(mLocationId)
                .subscribe(new GalvibexSafeSubscriber<CheckLocationResponse>() {
                    @Override
                    public void onNext(CheckLocationResponse checkLocationResponse) {
                        // Stored before initCard so that later user actions branch on the same
                        // gateway that the card UI was set up for.
                        mGateway = checkLocationResponse.location().locationPaymentDetails().getState();
                        initCard(checkLocationResponse.location().locationPaymentDetails().getState());
                    }
                });
        // The tab and user checks start at once and do not wait for checkLocation, so a tab can
        // set mAuthAmount before mGateway is known.
        initTab();
        initUser();
    }

    @Override
    public void userWantToAuthTab() {
        // With no selected card, goToAddCard either opens the add-card screen or, at a Barclay
        // location, goes straight to payment.
        if (mChooseCardHelper.getSelectedCard() == null) {
            goToAddCard();
            return;
        }
        authPaymentCall(null, false);
    }

    @Override
    public void requestChangeCard() {
        if (mChooseCardHelper.getSelectedCard() == null) {
            goToAddCard();
            return;
        }
        // A selected card exists here, so its id is passed to let the chooser mark the current
        // choice.
        goToChooseCard(mChooseCardHelper.getSelectedCard().getCardId());
    }

    @Override
    public void onUserSelectedCard(int cardId) {
        // Stores the choice in the helper; userWantToAuthTab, requestChangeCard and
        // authPaymentCall read it back from there later.
        mChooseCardHelper.setSelectedCard(cardId, false);
    }

    @Override
    public void onUpgradeCard(boolean success) {
        // Only a successful upgrade retries the payment, as a fresh attempt with no provision
        // response and isRetry false.
        if (success) {
            authPaymentCall(null, false);
        }
    }

    @Override
    public void onResultBarclay(Boolean success) {
        // The Boolean may be null, which counts as failure. On success the payment reruns, and
        // makeBarclay reuses the stored mBarclaysProvisionResponseLocal.
        if (success != null && success) {
            authPaymentCall(null, false);
        }
    }

    /**
     * The amount is taken from the tab's preauth entry stored under key 1 and converted through
     * doubleValue; the view also gets the tab's auth flag.
     */
    private void setupAuth(Tab tab) {
        mAuthAmount = new ClassMoney(
                tab.preauth().get(Integer.valueOf(1)).doubleValue());
        getView().updateAuthAmount(tab.isAuth(), mAuthAmount);
    }

    /**
     * Fetches the location's service data asynchronously; mAuthAmount keeps its earlier value
     * until the trust amount arrives.
     */
    private void setupTrust(Tab tab) {
        mServicesInteractor.getServiceData(mLocationId, BarTabsServiceData.class)
                .subscribe(new GalvibexSafeSubscriber<BarTabsServiceData>() {
                    @Override
                    public void onNext(BarTabsServiceData barTabsServiceData) {
                        mAuthAmount = barTabsServiceData.trustAmount();
                        getView().updateAuthAmount(tab.isAuth(), mAuthAmount);
                    }
                });
    }

    /**
     * Always false, and passed to both the add-card and choose-card screens.
     */
    private boolean allowTempCards() {
        return false;
    }

    /**
     * Builds a JoinTab from the view's CVC, the selected card id (or null), the retry flag, any
     * provision response and mAuthAmount, then shows the progress dialog. The dialog is hidden by
     * the callbacks in make or makeBarclay.
     */
    private void authPaymentCall(BarTabsProvisionResponseLocal barTabsProvisionResponseLocal
            , final boolean isRetry) {
        Integer cardId = mChooseCardHelper.getSelectedCard() != null
                ? mChooseCardHelper.getSelectedCard().getCardId() : null;

        final JoinTab joinTab = JoinTab.create(getView().getCvc(), cardId, isRetry,
                new PaymentContext(getView().getActivity()), barTabsProvisionResponseLocal,
                mAuthAmount);

        mTabPaymentDialogPresenter.showPaymentInProgressDialog(getView().getActivity(),
                getView().getActivity().getString(R.string.dialog_paying_in_progress));

        if (mGateway == LocationPaymentDetails.Gateway.BARCLAY) {
            makeBarclay(joinTab);
        } else {
            make(joinTab, barTabsProvisionResponseLocal);
        }
    }

    /**
     * Confirms an earlier payment by its hash. When the result is not a success, the dialog's
     * onCheckPayment callback calls this method again with the same hash, so the user can repeat
     * the check as many times as they want.
     */
    private void checkTabPayment(final String hash) {
        mTabPaymentDialogPresenter.showPaymentInProgressDialog(getView().getActivity(),
                getView().getActivity()
                        .getString(R.string.fp_bartabsui_review_payment_check_in_progress));
        mPaymentInteractor.checkPayment(hash)
                .subscribe(new GalvibexSubscriber<CheckPayment>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                        // The error text for a failed check comes from getError, while make and
                        // makeBarclay use createTab.
                        Pair<String, String> errorDialogStrings = new BarTabsErrorStringUtil().getError(throwable);
                        mTabPaymentDialogPresenter.showPaymentErrorDialog(getView().getActivity(),
                                errorDialogStrings.first, errorDialogStrings.second);
                    }

                    @Override
                    public void onNext(CheckPayment checkPayment) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                        if (checkPayment.isSuccess()) {
                            getView().goToBarTabsHome();
                        } else {
                            mTabPaymentDialogPresenter.onCheckPaymentErrorResponse(
                                    getView().getActivity(),
                                    new TabPaymentDialogPresenter.DialogPresenterInterface() {
                                        @Override
                                        public void onCheckPayment() {
                                            checkTabPayment(hash);
                                        }

                                        @Override
                                        public void onCardNotTokenised(int cardId) {
                                            getView().goToUpgradeCard(cardId);
                                        }
                                    }, checkPayment);
                        }
                    }
                });
    }

    /**
     * There are three outcomes. Success goes home. A failure whose provision response asks for an
     * auth message shows that message, and agreeing reruns the payment with the agreed response.
     * Any other failure opens the error dialog, which can check the payment by hash, upgrade the
     * card, or retry.
     */
    private void make(final JoinTab joinTab
            , final BarTabsProvisionResponseLocal barTabsProvisionResponseLocal) {
        mBarTabsPaymentInteractor.joinTabAndMakePayment(joinTab)
                .subscribe(new GalvibexSubscriber<PaymentResult>() {
                    @Override
                    public void onNext(final PaymentResult paymentResult) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                        if (paymentResult.isSuccess()) {
                            getView().goToBarTabsHome();
                        } else {
                            if (paymentResult.paymentData().provisionResponseLocal()
                                    .shouldShowAuthMessage()) {
                                // The cast requires the provision response returned on this path
                                // to be a BarTabsProvisionResponseLocal; any other type would
                                // throw ClassCastException.
                                final BarTabsProvisionResponseLocal realProvLocal =
                                        (BarTabsProvisionResponseLocal) paymentResult.paymentData()
                                                .provisionResponseLocal();
                                mTabPaymentDialogPresenter.showAuthMessageDialog(
                                        getView().getActivity(),
                                        paymentResult.paymentData().provisionResponseLocal()
                                                .authWarningMessage(),
                                        () -> authPaymentCall(realProvLocal
                                                .withAgreedAuthMsg(), false));
                            } else {
                                mTabPaymentDialogPresenter.onPaymentErrorResponse(
                                        getView().getActivity(),
                                        new TabPaymentDialogPresenter.DialogPresenterInterface() {
                                            @Override
                                            public void onCheckPayment() {
                                                checkTabPayment(paymentResult.hash());
                                            }

                                            @Override
                                            public void onCardNotTokenised(int cardId) {
                                                getView().goToUpgradeCard(cardId);
                                            }
                                        },
                                        () -> authPaymentCall(barTabsProvisionResponseLocal, true),
                                        paymentResult
                                        , mChooseCardHelper.getSelectedCard().getCardId());
                            }
                        }
                    }

                    @Override
                    public void onThrowableError(final GalvibexThrowable throwable) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                        Pair<String, String> errorDialogStrings = new BarTabsErrorStringUtil()
                                .createTab(throwable);
                        mTabPaymentDialogPresenter.showPaymentErrorDialog(getView().getActivity(),
                                errorDialogStrings.first, errorDialogStrings.second);
                    }
                });
    }

    /**
     * A Barclay location does not open the in-app add-card screen; instead it starts a payment,
     * whose Barclay branch can open a web view.
     */
    private void goToAddCard() {
        if (mGateway == LocationPaymentDetails.Gateway.BARCLAY) {
            authPaymentCall(null, false);
        } else {
            getView().goToAddCard(mLocationId, allowTempCards());
        }
    }

    /**
     * At a Barclay location, cashJoinTabBarclay is called first with a JoinTab that has no card,
     * no provision response and no retry flag. The final boolean tells the chooser whether the
     * location is a Barclay one.
     */
    private void goToChooseCard(int selectedCardId) {
        if (mGateway == LocationPaymentDetails.Gateway.BARCLAY) {
            JoinTab joinTab = JoinTab.create(getView().getCvc(), null, false,
                    new PaymentContext(getView().getActivity()), null, mAuthAmount);
            mBarTabsPaymentInteractor.cashJoinTabBarclay(joinTab);
        }

        getView().goToChooseCard(mLocationId, selectedCardId, allowTempCards(),
                mGateway == LocationPaymentDetails.Gateway.BARCLAY);
    }

    /**
     * A missing user leads to the login screen only when the current access token type is
     * Bootstrap. With any other token type the missing user is only logged and the screen stays
     * open.
     */
    private void initUser() {
        mUserInteractor.hasUser().subscribe(new GalvibexSafeSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean userExists) {
                if (!userExists) {
                    if (!mAPIRequestAuthScheme.getAccessTokenType()
                            .equals(AccessTokenType.Bootstrap)) {
                        Log.e(getClass().getSimpleName(), "User not found," +
                                " force user to login before opening this page");
                    } else {
                        getView().goToLogin(mLocationId);
                    }
                }
            }
        });
    }

    /**
     * Prepares the card helper for this location, then shows each selected card only if its
     * gateway matches the location's. For example, a Barclay card at a non-Barclay location gives
     * the add-card UI, as does a null card.
     */
    private void initCard(final LocationPaymentDetails.Gateway gateway) {
        final boolean isBarclayLocation = gateway == LocationPaymentDetails.Gateway.BARCLAY;
        mChooseCardHelper.initForDefaultWithBarclays(mLocationId, isBarclayLocation);
        mSelectedCardSubscription = mChooseCardHelper
                .getSelectedCardSubject()
                .subscribe(new GalvibexSafeSubscriber<CreditCard>() {
                    @Override
                    public void onNext(CreditCard cards) {
                        if (cards != null && isLocationPaymentMatchCard(cards, isBarclayLocation)) {
                            getView().updateCard(cards, isBarclayLocation);
                        } else {
                            getView().setUpUIToAddACard(isBarclayLocation);
                        }
                    }
                });
    }

    private boolean isLocationPaymentMatchCard(final CreditCard cards,
                                               final boolean isBarclayLocation) {
        // Compares the card's Barclay flag with the location's, so it is true only when both are
        // Barclay or both are not.
        return cards.getGateways().isBarclay() == isBarclayLocation;
    }

    /**
     * Cancels only the two stored subscriptions; a later onViewReady creates new ones through
     * initTab and initCard.
     */
    @Override
    public void onViewPaused() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mSelectedCardSubscription != null && !mSelectedCardSubscription.isUnsubscribed()) {
            mSelectedCardSubscription.unsubscribe();
        }
    }

    /**
     * Each tab emission replaces mTab and recomputes the auth amount, so the amount shown follows
     * the latest tab state.
     */
    private void initTab() {
        mSubscription = mBarTabsInteractor.subscribeToTab()
                .subscribe(new GalvibexSafeSubscriber<Tab>() {
                    @Override
                    public void onNext(final Tab tab) {
                        mTab = tab;
                        initRounds();
                    }
                });
    }

    private void initRounds() {
        // Guards the case where no tab has been received yet.
        if (mTab == null) return;

        // Auth tabs carry their own preauth amount; other tabs use the location's trust amount
        // from the service data.
        if (mTab.isAuth()) {
            setupAuth(mTab);
        } else {
            setupTrust(mTab);
        }
    }

    /**
     * Used after a Barclay payment succeeds. A fresh user is fetched, and both success and failure
     * hide the dialog and go home, so a failed refresh never keeps the user on this screen.
     */
    private void updateUser() {
        mUserInteractor.getFreshUser().subscribe(new GalvibexSubscriber<User>() {
            @Override
            public void onNext(User user) {
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                getView().goToBarTabsHome();
            }

            @Override
            public void onThrowableError(GalvibexThrowable error) {
                error.printStackTrace();
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                getView().goToBarTabsHome();
            }
        });
    }

    /**
     * Sends the JoinTab along with any provision response kept from an earlier Barclay attempt. If
     * the payment is unfinished, the returned provision response is kept and the returned URL
     * opens in a web view. The web view's outcome comes back through onResultBarclay, which reruns
     * authPaymentCall and so reaches this method again with the kept response.
     */
    private void makeBarclay(JoinTab joinTab) {
        mBarTabsPaymentInteractor.joinTabAndMakePaymentBarclay(joinTab,
                mBarclaysProvisionResponseLocal)
                .subscribe(new GalvibexSubscriber<BarclaysPaymentDataLocal>() {
                    @Override
                    public void onNext(BarclaysPaymentDataLocal barclaysPaymentDataLocal) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                        // A null make-payment response is treated the same as success, and both
                        // lead to updateUser.
                        if (barclaysPaymentDataLocal.makePaymentResponseLocal() == null
                                || barclaysPaymentDataLocal.makePaymentResponseLocal()
                                .isSuccess()) {
                            updateUser();
                        } else {
                            mBarclaysProvisionResponseLocal =
                                    barclaysPaymentDataLocal.provisionResponseLocal();
                            mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                            getView().openWebView(barclaysPaymentDataLocal
                                    .makePaymentResponseLocal().url());
                        }
                    }

                    @Override
                    public void onThrowableError(GalvibexThrowable error) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                        // Errors are turned into a title and message pair by createTab, the same
                        // mapping that the standard payment path uses.
                        Pair<String, String> errorDialogStrings = new BarTabsErrorStringUtil()
                                .createTab(error);
                        mTabPaymentDialogPresenter.showPaymentErrorDialog(getView().getActivity(),
                                errorDialogStrings.first, errorDialogStrings.second);
                    }
                });
    }
}
