/*
 * Runs the bar-tab limit increase screen: it keeps a live view model of the tab and current user,
 * builds an IncreaseTab payment request from it, and sends it either through a two-step Barclays
 * web-page flow or through a direct payment call. subscribeAll and unsubscribeAll start and clear
 * the tab and user-state streams held in mSubscription. Each payment attempt clears those streams
 * first, and the failure paths call subscribeAll so the screen keeps updating again. Payment
 * errors go to TabPaymentDialogPresenter, whose callbacks can retry the payment, upgrade a card or
 * check a payment by its hash. A payment can only be prepared after initTab has delivered a view
 * model, because prepareIncreasePaymentCall reads mIncreaseLimitViewModel without a null check.
 */
package uk.co.galvibex.bartabsui.increase.mvp.presenters;

import android.os.Handler;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabs.models.local.IncreaseTab;
import uk.co.galvibex.bartabs.models.response.BarTabsServiceData;
import uk.co.galvibex.bartabs.payments.BarTabsProvisionResponseLocal;
import uk.co.galvibex.bartabs.utils.BarTabsErrorStringUtil;
import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.increase.models.IncreaseLimitViewModel;
import uk.co.galvibex.bartabsui.increase.mvp.views.BarTabsIncreaseView;
import uk.co.galvibex.bartabsui.models.TipOptionsViewModel;
import uk.co.galvibex.bartabsui.models.UserStateViewModel;
import uk.co.galvibex.bartabsui.viewControllers.TabPaymentDialogPresenter;
import uk.co.galvibex.core.business.models.LocationPaymentDetails;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.ClassTip;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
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
import uk.co.galvibex.core.user.managers.SelectCardInteractor;

public class BarTabsIncreasePresentersImp extends MvpBasePresenter<BarTabsIncreaseView> implements BarTabsIncreasePresenter {

    /**
     * Holds the initTab and initUserState subscriptions; unsubscribeAll uses clear rather than
     * unsubscribe, so the same composite can take new subscriptions when subscribeAll runs again.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * -1 means no card has been picked yet; initCard loads the tab user's own card only while the
     * value is still -1, so later tab updates do not replace a card the user chose.
     */
    private Integer mSelectedCardId = -1;
    /**
     * Latest model from initTab; it stays null until the first emission, a case onBackPressed
     * handles by going to the previous page.
     */
    private IncreaseLimitViewModel mIncreaseLimitViewModel;
    /**
     * Set by the first back press and reset by mBackButtonHandler after BACK_HANDLER_DELAY, so a
     * second press inside that window exits.
     */
    private volatile boolean mBackPressed = false;
    private Handler mBackButtonHandler = new Handler();
    /**
     * The double back-press window, in milliseconds.
     */
    private static final long BACK_HANDLER_DELAY = 4000;

    /**
     * Non-null only between the first Barclays call, which opens the web page, and the repeated
     * call that completes the increase; it is passed into each IncreaseTab so the repeat carries
     * it.
     */
    private BarclaysProvisionResponseLocal mBarclaysProvisionResponseLocal;

    private SelectCardInteractor mCardInteractor;
    private BarTabsInteractor mBarTabsInteractor;
    private BarTabsUsersInteractor mBarTabsUserInteractor;
    private BarTabsPaymentInteractor mBarTabsPaymentInteractor;
    private TabPaymentDialogPresenter mTabPaymentDialogPresenter;
    private PaymentInteractor mPaymentInteractor;
    private ServicesInteractor mServicesInteractor;

    /**
     * Injected dependencies are only stored; no stream starts until onViewReady calls
     * subscribeAll.
     */
    @Inject
    public BarTabsIncreasePresentersImp(SelectCardInteractor cardInteractor,
                                        BarTabsInteractor barTabsInteractor,
                                        BarTabsUsersInteractor barTabsUserInteractor,
                                        BarTabsPaymentInteractor barTabsPaymentInteractor,
                                        TabPaymentDialogPresenter tabPaymentDialogPresenter,
                                        PaymentInteractor paymentInteractor,
                                        ServicesInteractor servicesInteractor) {

        mCardInteractor = cardInteractor;
        mBarTabsInteractor = barTabsInteractor;
        mBarTabsUserInteractor = barTabsUserInteractor;
        mBarTabsPaymentInteractor = barTabsPaymentInteractor;
        mTabPaymentDialogPresenter = tabPaymentDialogPresenter;
        mPaymentInteractor = paymentInteractor;
        mServicesInteractor = servicesInteractor;
    }

    /**
     * Checks a payment by its hash behind a progress dialog; success goes to the increase success
     * page, and any other result goes to the dialog presenter with callbacks for a card upgrade or
     * another check.
     */
    private void checkTabPayment(final String hash) {
        mTabPaymentDialogPresenter.showPaymentInProgressDialog(
                getView().getActivity(),
                getView().getActivity().getString(R.string.fp_bartabsui_review_payment_check_in_progress));

        mPaymentInteractor.checkPayment(hash).subscribe(new GalvibexSubscriber<CheckPayment>() {

            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                Pair<String, String> errorMsg = new BarTabsErrorStringUtil().getError(throwable);
                mTabPaymentDialogPresenter.showPaymentErrorDialog(getView().getActivity(), errorMsg.first, errorMsg.second);
            }

            @Override
            public void onNext(final CheckPayment checkPayment) {
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                if (checkPayment.isSuccess()) {
                    getView().goToIncreaseSuccess();
                } else {
                    final TabPaymentDialogPresenter.DialogPresenterInterface dialogCallback = new TabPaymentDialogPresenter.DialogPresenterInterface() {
                        @Override
                        public void onCardNotTokenised(int cardId) {
                            getView().goToUpgradeCard(cardId);
                        }

                        @Override
                        public void onCheckPayment() {
                            // Checking again re-enters this method with the same hash, so the
                            // progress dialog is shown again for each retry.
                            checkTabPayment(hash);
                        }
                    };
                    mTabPaymentDialogPresenter.onCheckPaymentErrorResponse(getView().getActivity(), dialogCallback, checkPayment);
                }
            }
        });
    }

    /**
     * Loads the card and hands it to onNewCard, which records its id as the selected card; a
     * failure only shows an error message.
     */
    private void getUserCard(int cardId) {
        mCardInteractor.getCard(cardId)
                .subscribe(new GalvibexSubscriber<CreditCard>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        Pair<String, String> errorString = new BarTabsErrorStringUtil().getError(throwable);
                        getView().showErrorMsg(errorString.first, errorString.second);
                    }

                    @Override
                    public void onNext(CreditCard creditCard) {
                        onNewCard(creditCard);
                    }
                });
    }

    private void goToChooseCard() {
        // Sends the current selection, -1 when no card has been picked, so the chooser can mark
        // it.
        getView().goToChooseCard(mIncreaseLimitViewModel.locationId(), mSelectedCardId);
    }

    private void increasePaymentBarclayCall(IncreaseTab increaseTab) {
        // Unlike increasePaymentCall, this result carries no retry options; it either opens the
        // web page or finishes the increase, depending on the stored provision response.
        mBarTabsPaymentInteractor.increaseTabPaymentBarclays(increaseTab).subscribe(new GalvibexSubscriber<BarclaysPaymentDataLocal>() {

            @Override
            public void onThrowableError(GalvibexThrowable galvibexThrowable) {
                // The error is shown and the updates resume; the stored provision response is
                // cleared, so the next attempt opens the web page again.
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                mBarclaysProvisionResponseLocal = null;
                Pair<String, String> barTabErrorMsg = new BarTabsErrorStringUtil().createTab(galvibexThrowable);
                mTabPaymentDialogPresenter.showPaymentErrorDialog(getView().getActivity(), barTabErrorMsg.first, barTabErrorMsg.second);
                subscribeAll();
            }

            @Override
            public void onNext(BarclaysPaymentDataLocal barclaysPaymentDataLocal) {
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();

                // First call opens the Barclays web page; the repeated call after it completes the increase
                if (mBarclaysProvisionResponseLocal == null) {
                    getView().openWebView(barclaysPaymentDataLocal.makePaymentResponseLocal().url());
                    // Keeping this response makes the next prepareIncreasePaymentCall, started by
                    // onResultBarclayIncrease, take the completion branch below.
                    mBarclaysProvisionResponseLocal = barclaysPaymentDataLocal.provisionResponseLocal();
                } else {
                    mBarclaysProvisionResponseLocal = null;
                    getView().goToIncreaseSuccess();
                }

            }
        });
    }

    private void increasePaymentCall(IncreaseTab increaseTab, BarTabsProvisionResponseLocal provisionResponseLocal) {
        // Sends the increase directly; a success goes to the success page, and a failure either
        // asks for auth agreement or hands the result to the dialog presenter for its retry
        // options.
        mBarTabsPaymentInteractor.increaseTabPayment(increaseTab).subscribe(new GalvibexSubscriber<PaymentResult>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                Pair<String, String> barTabErrorMsg = new BarTabsErrorStringUtil().createTab(throwable);
                mTabPaymentDialogPresenter.showPaymentErrorDialog(getView().getActivity(), barTabErrorMsg.first,barTabErrorMsg.second);
                subscribeAll();
            }

            @Override
            public void onNext(PaymentResult paymentResult) {
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                if (paymentResult.isSuccess()) {
                    getView().goToIncreaseSuccess();
                } else {
                    // When the provision response asks for an auth warning, agreeing repeats the
                    // payment with withAgreedAuthMsg and confirmDuplicate false, while declining
                    // only restarts the streams.
                    if (((BarTabsProvisionResponseLocal) paymentResult.paymentData().provisionResponseLocal()).shouldShowAuthMessage()) {
                        BarTabsProvisionResponseLocal barTabsProvisionResponseLocal = (BarTabsProvisionResponseLocal) paymentResult.paymentData().provisionResponseLocal();
                        mTabPaymentDialogPresenter.showAuthMessageDialog(getView().getActivity(), paymentResult.paymentData().provisionResponseLocal().authWarningMessage(),
                                () -> prepareIncreasePaymentCall(barTabsProvisionResponseLocal.withAgreedAuthMsg(), false),
                                () -> subscribeAll()
                        );
                    } else {
                        final TabPaymentDialogPresenter.DialogPresenterInterface dialogCallback = new TabPaymentDialogPresenter.DialogPresenterInterface() {
                            @Override
                            public void onCardNotTokenised(int cardId) {
                                getView().goToUpgradeCard(cardId);
                            }

                            @Override
                            public void onCheckPayment() {
                                checkTabPayment(paymentResult.hash());
                            }
                        };
                        // The retry callback reuses the original provisionResponseLocal with
                        // confirmDuplicate true; the streams restart right after the dialog is
                        // handed over, not when it closes.
                        mTabPaymentDialogPresenter.onPaymentErrorResponse(getView().getActivity(), dialogCallback, () -> prepareIncreasePaymentCall(provisionResponseLocal, true), paymentResult, mSelectedCardId);
                        subscribeAll();
                    }
                }
            }
        });
    }

    /**
     * Only the first card seen is loaded; while mSelectedCardId is set, later tab emissions leave
     * the selection alone.
     */
    private void initCard(Integer cardId) {
        if (mSelectedCardId == -1) {
            getUserCard(cardId);
        }
    }

    /**
     * For each tab emission it zips the current tab user, the service data and the location check
     * for the tab's location into one IncreaseLimitViewModel, then stores it and updates the view
     * on the main thread.
     */
    private Subscription initTab() {
        return mBarTabsInteractor
                .subscribeToTab()
                .flatMap(tab ->
                        Observable.zip(
                                mBarTabsUserInteractor.subscribeToCurrentTabUser(),
                                mServicesInteractor.getServiceData(tab.bill().table().getLocation().getId(), BarTabsServiceData.class),
                                mServicesInteractor.checkLocation(tab.bill().table().getLocation().getId()),
                                (user, serviceData, locationResponse) -> {
                                    // The location counts as Barclays only when its
                                    // payment-details state equals the BARCLAY gateway; that flag
                                    // later picks the payment path in prepareIncreasePaymentCall.
                                    Boolean isBarclays = locationResponse.location().locationPaymentDetails().getState() == LocationPaymentDetails.Gateway.BARCLAY;
                                    // Side effect inside the zip: the user's card is loaded here
                                    // when the user has one and no card is selected yet.
                                    if (user.paymentCard() != null) initCard(user.paymentCard().getCardId());
                                    return IncreaseLimitViewModel.create(tab, user, serviceData, isBarclays);
                                }
                        )
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GalvibexSafeSubscriber<IncreaseLimitViewModel>() {
                    @Override
                    public void onNext(IncreaseLimitViewModel increaseLimitViewModel) {
                        mIncreaseLimitViewModel = increaseLimitViewModel;
                        getView().updateView(increaseLimitViewModel);
                    }
                });
    }

    /**
     * Pairs each current-user emission with a tab-users emission into a UserStateViewModel and
     * moves the screen away for three states; any other state is ignored.
     */
    private Subscription initUserState() {
        return Observable
                .zip(mBarTabsUserInteractor.subscribeToCurrentTabUser(),
                        mBarTabsUserInteractor.subscribeToTabUsers(),
                        UserStateViewModel::create)
                .subscribe(new GalvibexSafeSubscriber<UserStateViewModel>() {
                    @Override
                    public void onNext(UserStateViewModel userState) {
                        // State changes that arrive while a payment dialog is showing are dropped,
                        // not queued, so they can't move the screen away in the middle of a
                        // payment flow.
                        if (mTabPaymentDialogPresenter.isPaymentDialogShowing()) {
                            return;
                        }
                        switch (userState.state()) {
                            case "IncreaseSuccess":
                                // Each of these branches clears the streams before navigating, so
                                // no more tab or state updates reach the view after it leaves.
                                unsubscribeAll();
                                getView().goToIncreaseSuccess();
                                break;
                            case "TabClosed":
                                unsubscribeAll();
                                getView().goToTabClosed();
                                break;
                            case "Settle":
                                unsubscribeAll();
                                getView().goToSettle();
                                break;
                        }
                    }
                });
    }

    /**
     * Keeps the id of the card shown in the view, and the id sent with the next payment, in step
     * with each other.
     */
    private void onNewCard(CreditCard creditCard) {
        mSelectedCardId = creditCard.getCardId();
        getView().updateCard(creditCard);
    }

    /**
     * Clears the streams, shows the progress dialog, builds the IncreaseTab from the current view
     * model and the view's inputs, then sends it through the Barclays or the direct path.
     */
    private void prepareIncreasePaymentCall(BarTabsProvisionResponseLocal provisionResponseLocal, boolean confirmDuplicate) {
        unsubscribeAll();

        IncreaseTab.Builder builder = IncreaseTab.builder();

        mTabPaymentDialogPresenter.showPaymentInProgressDialog(getView().getActivity(), getView().getActivity().getString(R.string.dialog_paying_in_progress));

        // In auth mode only a limit is paid, with a default-constructed ClassMoney for both
        // service and tip; otherwise the request pays the amount without tip plus the service
        // charge and tip.
        if (mIncreaseLimitViewModel.isAuth()) {
            if (mIncreaseLimitViewModel.allowChooseLimit()) {
                // The view's selected index picks from increaseLimits; for example, with three
                // limits and index 1 the second limit is paid.
                builder.setAmountToPay(mIncreaseLimitViewModel.increaseLimits().get(getView().getSelectedLimitIndex()));
            } else {
                builder.setAmountToPay(mIncreaseLimitViewModel.limit());
            }
            builder.setTipToPay(new ClassTip(new ClassMoney(), 0));
            builder.setServiceToPay(new ClassMoney());
        } else {
            builder.setAmountToPay(mIncreaseLimitViewModel.payWithoutTip());
            builder.setServiceToPay(mIncreaseLimitViewModel.serviceChargeToPay());
            builder.setTipToPay(new ClassTip(mIncreaseLimitViewModel.tipToPay(), 0));
        }

        builder.setConfirmDuplicate(confirmDuplicate);
        builder.setUserPaymentCardId(mSelectedCardId);
        builder.setProvisionResponseLocal(provisionResponseLocal);
        builder.setCvc(getView().getCvc());
        builder.setPaymentContext(new PaymentContext(getView().getActivity()));
        // Null on a first Barclays attempt; after the web page step it holds the stored response,
        // so the call completes the increase.
        builder.setBarclaysProvisionResponseLocal(mBarclaysProvisionResponseLocal);

        if (mIncreaseLimitViewModel.isBarclay()) {
            increasePaymentBarclayCall(builder.build());
        } else {
            increasePaymentCall(builder.build(), provisionResponseLocal);
        }
    }

    /**
     * Starts the tab and user-state streams and runs a one-off check that sends the user home when
     * no unexpired bar tab exists; that check is not added to mSubscription, so unsubscribeAll
     * does not cancel it.
     */
    final void subscribeAll() {
        mSubscription.add(initTab());
        mSubscription.add(initUserState());
        mBarTabsInteractor.hasBarTabWhichHasNotExpired().subscribe(new GalvibexSafeSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean hasBarTabWhichHasNotExpired) {
                if (!hasBarTabWhichHasNotExpired) {
                    getView().goToHome();
                }
            }
        });
    }

    private void unsubscribeAll() {
        mSubscription.clear();
    }

    /**
     * Ignored while a payment dialog is showing; with no view model yet, or when limits can be
     * chosen, it goes straight back, otherwise it needs two presses.
     */
    @Override
    public void onBackPressed() {
        if (!mTabPaymentDialogPresenter.isPaymentDialogShowing()) {
            if (mIncreaseLimitViewModel == null) {
                getView().goToPreviousPage();
            } else if (mIncreaseLimitViewModel.allowChooseLimit() != null && mIncreaseLimitViewModel.allowChooseLimit()) {
                getView().goToPreviousPage();
            } else {
                // A second press within the delay leaves to the application home
                if (mBackPressed) {
                    getView().goToApplicationHome();
                } else {
                    getView().showOnBackPressWarning();
                    mBackPressed = true;
                    // For example, presses at 0 s and 3 s reach the application home, while
                    // presses at 0 s and 5 s show the warning twice, since the flag was reset at 4
                    // s.
                    mBackButtonHandler.postDelayed(() -> mBackPressed = false, BACK_HANDLER_DELAY);
                }
            }
        }
    }

    /**
     * Handles the web page result: success repeats the payment, which now carries the stored
     * provision response and so completes the increase, while failure or null clears it so the
     * next attempt opens the page again.
     */
    @Override
    public void onResultBarclayIncrease(Boolean success) {
        if (success != null && success) {
            prepareIncreasePaymentCall(null, false);
        } else {
            mBarclaysProvisionResponseLocal = null;
        }
    }

    @Override
    public void onTipDialogClicked() {
        // Combines the current tab user with the tip options into the model the tip dialog shows.
        Observable.zip(mBarTabsUserInteractor.getCurrentTabUser(),
                mBarTabsInteractor.getTipOptions(),
                TipOptionsViewModel::create
        ).subscribe(tipOptionsViewModel -> getView().showTipDialog(tipOptionsViewModel));
    }

    /**
     * After an upgrade the payment restarts from scratch, with no provision response and no
     * duplicate confirmation.
     */
    @Override
    public void onUpgradeCard(boolean cardUpgraded) {
        if (cardUpgraded) {
            prepareIncreasePaymentCall(null, false);
        }
    }

    /**
     * -1 means nothing was chosen and keeps the current card; otherwise the id is stored at once
     * and the card is then loaded, and onNewCard stores it again.
     */
    @Override
    public void onUserSelectedCard(int cardId) {
        if (cardId != -1) {
            mSelectedCardId = cardId;
            getUserCard(cardId);
        }
    }

    /**
     * Pausing clears the streams so no updates reach a paused view; onViewReady restarts them.
     */
    @Override
    public void onViewPaused() {
        unsubscribeAll();
    }

    @Override
    public void onViewReady() {
        subscribeAll();
    }

    @Override
    public void requestChangeCard() {
        goToChooseCard();
    }

    @Override
    public void userWantsToAddATip(final AddTipBody addTip) {
        // addTipFinished is called for both outcomes, and on failure before the error message is
        // shown.
        mBarTabsInteractor.addTip(addTip).subscribe(new GalvibexSubscriber<EmptyResponseBody>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                ((BarTabsIncreaseView)getView()).addTipFinished();

                Pair<String, String> errorString = new BarTabsErrorStringUtil().getError(throwable);
                ((BarTabsIncreaseView)getView()).showErrorMsg(errorString.first, errorString.second);
            }

            @Override
            public void onNext(EmptyResponseBody emptyResponseBody) {
                ((BarTabsIncreaseView)getView()).addTipFinished();
            }
        });
    }

    /**
     * Every user-started increase begins with no provision response and no duplicate confirmation.
     */
    @Override
    public void userWantsToIncreaseLimit() {
        prepareIncreasePaymentCall(null, false);
    }
}
