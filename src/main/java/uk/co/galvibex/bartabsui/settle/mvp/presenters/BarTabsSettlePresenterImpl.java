/*
 * Builds the settle screen by combining the current tab with the current tab user into a view
 * model, picks the payment card through ChooseCardHelper, and sends the tab payment through the
 * bar tabs payment interactor. A payment that does not succeed can lead to an auth-message retry,
 * a retry with the error flag set, a card upgrade, or a payment check by hash, all driven by
 * TabPaymentDialogPresenter callbacks. onViewReady starts the tab subscription and onViewPaused
 * drops it along with the selected-card subscription. Settling and changing card read
 * mSettleViewModel, so they need the tab stream to have emitted once, and settling also needs a
 * selected card.
 */
package uk.co.galvibex.bartabsui.settle.mvp.presenters;

import android.os.Handler;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabs.models.body.BarTabsPaymentBody;
import uk.co.galvibex.bartabs.models.local.TabPayment;
import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabs.payments.BarTabsProvisionResponseLocal;
import uk.co.galvibex.bartabs.utils.BarTabsErrorStringUtil;
import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.models.TipOptionsViewModel;
import uk.co.galvibex.bartabsui.settle.models.SettleViewModel;
import uk.co.galvibex.bartabsui.settle.mvp.views.BarTabsSettleView;
import uk.co.galvibex.bartabsui.viewControllers.TabPaymentDialogPresenter;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.payments.managers.PaymentInteractor;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.walletui.ChooseCardHelper;

public class BarTabsSettlePresenterImpl extends MvpBasePresenter<BarTabsSettleView> implements BarTabsSettlePresenter {

    /**
     * Length in milliseconds, as postDelayed expects, of the window in which a second back press
     * leaves the screen; 4000 gives four seconds.
     */
    private static final long BACK_HANDLER_DELAY = 4000;
    private final ChooseCardHelper mChooseCardHelper;

    /**
     * Holds the tab subscription from initTab; clear() on pause unsubscribes it but leaves the
     * composite open, so the next onViewReady can add to it again.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    private BarTabsInteractor mBarTabsInteractor;
    private BarTabsUsersInteractor mBarTabsUserInteractor;
    private BarTabsPaymentInteractor mBarTabsPaymentInteractor;
    private TabPaymentDialogPresenter mTabPaymentDialogPresenter;
    private PaymentInteractor mPaymentInteractor;

    /**
     * Set only in initTab's onNext and read when paying or changing card.
     */
    private SettleViewModel mSettleViewModel;

    //For handling onBackPress
    private volatile boolean mBackPressed = false;
    /**
     * Created without a Looper argument, so it posts to the thread that constructed the presenter;
     * used only to reset mBackPressed after the delay.
     */
    private Handler mBackButtonHandler = new Handler();

    /**
     * Kept apart from mSubscription so initCard can replace it on every tab emission without
     * touching the tab subscription.
     */
    private Subscription mSelectedCardSubscription;

    @Inject
    public BarTabsSettlePresenterImpl(
            BarTabsInteractor barTabsInteractor,
            BarTabsUsersInteractor barTabsUserInteractor,
            BarTabsPaymentInteractor barTabsPaymentInteractor,
            TabPaymentDialogPresenter tabPaymentDialogPresenter,
            PaymentInteractor paymentInteractor,
            ChooseCardHelper chooseCardPresenter) {
        mBarTabsInteractor = barTabsInteractor;
        mBarTabsUserInteractor = barTabsUserInteractor;
        mBarTabsPaymentInteractor = barTabsPaymentInteractor;
        mTabPaymentDialogPresenter = tabPaymentDialogPresenter;
        mPaymentInteractor = paymentInteractor;
        mChooseCardHelper = chooseCardPresenter;
    }

    /**
     * Shows a progress dialog, then asks the payment interactor for the status of the payment with
     * this hash. Success ends the flow; any other result goes to the dialog presenter, whose
     * callbacks either open the card upgrade screen or run this same check again with the same
     * hash, so the check can repeat as often as the user asks.
     */
    private void checkTabPayment(final String hash) {
        mTabPaymentDialogPresenter.showPaymentInProgressDialog(
                getView().getActivity(), getView().getActivity().getString(
                        R.string.fp_bartabsui_review_payment_check_in_progress
                )
        );
        mPaymentInteractor.checkPayment(hash).subscribe(new GalvibexSubscriber<CheckPayment>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                // Hidden before the error dialog appears, as it also is in onNext, so the progress
                // dialog does not stay up under the result.
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();

                Pair<String, String> errorDialog = new BarTabsErrorStringUtil().getError(throwable);
                mTabPaymentDialogPresenter.showPaymentErrorDialog(
                        getView().getActivity(),
                        errorDialog.first, errorDialog.second
                );
            }

            @Override
            public void onNext(CheckPayment checkPayment) {
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                if (checkPayment.isSuccess()) {
                    getView().tabPaymentSuccess();
                } else {
                    mTabPaymentDialogPresenter.onCheckPaymentErrorResponse(getView().getActivity(),
                            new TabPaymentDialogPresenter.DialogPresenterInterface() {
                                @Override
                                public void onCardNotTokenised(int cardId) {
                                    getView().goToUpgradeCard(cardId);
                                }

                                @Override
                                public void onCheckPayment() {
                                    checkTabPayment(hash);
                                }
                            }, checkPayment);
                }
            }
        });
    }

    /**
     * Runs on every zipped tab emission. The tab user's own card is selected with a true flag; -1
     * falls back to the location's default card. The selected-card subject then drives the view: a
     * card updates it, a null switches the UI to adding a card.
     */
    private void initCard(Integer cardId, int locationId) {
        //Use the user's tab card if one is set (-1 means none), otherwise the location default
        if (cardId != -1) {
            mChooseCardHelper.setSelectedCard(cardId, true);
        } else {
            mChooseCardHelper.initForDefault(locationId);
        }
        // Drops the previous listener first, so repeated calls keep only one subscription on the
        // selected-card subject.
        if (mSelectedCardSubscription != null && !mSelectedCardSubscription.isUnsubscribed()) {
            mSelectedCardSubscription.unsubscribe();
        }
        mSelectedCardSubscription =
                mChooseCardHelper.getSelectedCardSubject().subscribe(new GalvibexSafeSubscriber<CreditCard>() {
                    @Override
                    public void onNext(CreditCard card) {
                        if (card != null) {
                            getView().updateCard(card);
                        } else {
                            getView().setUpUIToAddACard();
                        }
                    }
                });
    }

    /**
     * zip pairs emissions by index: the first tab with the first tab user, the second with the
     * second, and so on. If the tab emits twice before the user emits once, only one pair is
     * produced until the user emits again. Each pair resets the card and becomes the view model
     * that is stored and shown.
     */
    private Subscription initTab() {
        return Observable.zip(
                mBarTabsInteractor.subscribeToTab(),
                mBarTabsUserInteractor.subscribeToCurrentTabUser(),
                (tab, tabUser) -> {
                    // A user without a payment card maps to -1, which initCard reads as use the
                    // location default.
                    initCard(tabUser.paymentCard() != null ? tabUser.paymentCard().getCardId() : -1, tab.bill().table().getLocation().getId());
                    return SettleViewModel.create(tab, tabUser);
                }
        ).subscribe(new GalvibexSafeSubscriber<SettleViewModel>() {
            @Override
            public void onNext(SettleViewModel settleViewModel) {
                mSettleViewModel = settleViewModel;
                getView().updateView(settleViewModel);
            }
        });
    }

    private void onPaymentError() {
        mBarTabsUserInteractor.getCurrentTabUser().subscribe(new GalvibexSafeSubscriber<TabUser>() {
            @Override
            public void onNext(TabUser tabUser) {
                if (tabUser.hasInsecurePayment()) {
                    getView().showInsecurePaymentMad();
                } else {
                    getView().showPaymentIsBeingProcessed();
                }
            }
        });
    }

    /**
     * Builds the payment from the stored view model (amount without tip, tip, service charge and a
     * FALSE flag), the selected card's id, the error flag, the CVC typed into the view and an
     * optional provision response, then submits it. A first attempt passes null and false. If the
     * result asks for an auth message, confirming it calls this again with the agreed response and
     * false. Otherwise the dialog presenter gets a retry that calls again with the same provision
     * response and true.
     */
    private void settlePaymentCall(
            @Nullable BarTabsProvisionResponseLocal authMessageProvisionResponse,
            boolean currentErrorState) {

        BarTabsPaymentBody body = BarTabsPaymentBody.create(
                mSettleViewModel.tabId(),
                TabPayment.create(
                        mSettleViewModel.payWithoutTip(),
                        mSettleViewModel.tipToPay(),
                        mSettleViewModel.serviceChargeToPay(),
                        Boolean.FALSE
                ),
                mChooseCardHelper.getSelectedCard().getCardId(),
                currentErrorState,
                getView().getCvc(),
                new PaymentContext(getView().getActivity()),
                authMessageProvisionResponse
        );

        // Shown after the body is built and before the request, and hidden first in both callbacks
        // below.
        mTabPaymentDialogPresenter.showPaymentInProgressDialog(
                getView().getActivity(), getView().getActivity().getString(R.string.dialog_paying_in_progress)
        );

        mBarTabsPaymentInteractor.makeTabPayment(body)
                .subscribe(new GalvibexSubscriber<PaymentResult>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();

                        // Failed settle calls take their title and message from closeTab, while
                        // the payment check and tip paths use getError.
                        Pair<String, String> errorDialog = new BarTabsErrorStringUtil().closeTab(throwable);
                        mTabPaymentDialogPresenter.showPaymentErrorDialog(
                                getView().getActivity(),
                                errorDialog.first, errorDialog.second
                        );
                    }

                    @Override
                    public void onNext(final PaymentResult paymentResult) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();

                        if (paymentResult.isSuccess()) {
                            getView().tabPaymentSuccess();
                        } else {

                            // The explicit type argument makes the generic provisionResponseLocal
                            // return the bar tabs type, so shouldShowAuthMessage can be called on
                            // it.
                            if (paymentResult.paymentData()
                                    .<BarTabsProvisionResponseLocal>provisionResponseLocal().shouldShowAuthMessage()) {

                                // Stored in a final local so the confirm lambda below can still
                                // use it after this callback returns.
                                final BarTabsProvisionResponseLocal provisionResponseLocal =
                                        paymentResult.paymentData().provisionResponseLocal();

                                mTabPaymentDialogPresenter.showAuthMessageDialog(
                                        getView().getActivity(),
                                        paymentResult.paymentData().provisionResponseLocal().authWarningMessage(),
                                        () -> settlePaymentCall(provisionResponseLocal.withAgreedAuthMsg(), false));

                            } else {
                                // Besides the upgrade and hash-check callbacks, this passes a
                                // retry that reuses the current provision response with the error
                                // flag true, along with the result and the selected card id.
                                mTabPaymentDialogPresenter.onPaymentErrorResponse(
                                        getView().getActivity(),
                                        new TabPaymentDialogPresenter.DialogPresenterInterface() {
                                            @Override
                                            public void onCardNotTokenised(int cardId) {
                                                getView().goToUpgradeCard(cardId);
                                            }

                                            @Override
                                            public void onCheckPayment() {
                                                checkTabPayment(paymentResult.hash());
                                            }
                                        },
                                        () -> settlePaymentCall(authMessageProvisionResponse, true),
                                        paymentResult,
                                        mChooseCardHelper.getSelectedCard().getCardId());
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing while a payment dialog is showing. A first press shows a warning and sets
     * mBackPressed for four seconds; a second press in that window goes to the application home.
     * Presses at 0 s and 3 s leave the screen; presses at 0 s and 5 s show the warning twice,
     * because the flag was reset at 4 s.
     */
    @Override
    public void onBackPressed() {
        if (!mTabPaymentDialogPresenter.isPaymentDialogShowing()) {
            if (mBackPressed) {
                getView().goToApplicationHome();
            } else {
                getView().showOnBackPressWarning();
                this.mBackPressed = true;
                mBackButtonHandler.postDelayed(() -> mBackPressed = false, BACK_HANDLER_DELAY);
            }
        }
    }

    /**
     * Zips the current tab user with the tip options into one TipOptionsViewModel for the dialog;
     * the subscription is not kept in mSubscription, so pausing does not cancel it.
     */
    @Override
    public void onTipDialogClicked() {
        Observable.zip(
                mBarTabsUserInteractor.getCurrentTabUser(),
                mBarTabsInteractor.getTipOptions(),
                TipOptionsViewModel::create
        ).subscribe(new GalvibexSafeSubscriber<TipOptionsViewModel>() {
            @Override
            public void onNext(TipOptionsViewModel tipOptionsViewModel) {
                getView().showTipDialog(tipOptionsViewModel);
            }
        });
    }

    /**
     * After a successful upgrade the settle starts over with no provision response and the error
     * flag false; a failed upgrade leaves the screen as it is.
     */
    @Override
    public void onUpgradeCard(boolean successfulUpdate) {
        if (successfulUpdate) {
            settlePaymentCall(null, false);
        }
    }

    /**
     * Passes false, where initCard passes true for the tab user's card; the new card reaches the
     * view through the selected-card subscription.
     */
    @Override
    public void onUserSelectedCard(int cardId) {
        mChooseCardHelper.setSelectedCard(cardId, false);
    }

    /**
     * Both subscriptions end here; onViewReady rebuilds the tab one, and the card one comes back
     * when the tab stream next emits and calls initCard.
     */
    @Override
    public void onViewPaused() {
        mSubscription.clear();

        if (mSelectedCardSubscription != null && !mSelectedCardSubscription.isUnsubscribed()) {
            mSelectedCardSubscription.unsubscribe();
        }
    }

    /**
     * Besides starting the tab stream, sends the view home when no unexpired bar tab exists; that
     * check is not added to mSubscription.
     */
    @Override
    public void onViewReady() {
        mSubscription.add(initTab());
        mBarTabsInteractor.hasBarTabWhichHasNotExpired().subscribe(new GalvibexSafeSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean hasTab) {
                if (!hasTab) {
                    getView().goToHome();
                }
            }
        });
    }

    /**
     * Does nothing until a card is selected; otherwise opens card choice for the tab's location
     * with the current card id marked.
     */
    @Override
    public void requestChangeCard() {
        if (mChooseCardHelper.getSelectedCard() != null) {
            getView().goToChooseCard(
                    mSettleViewModel.locationId(),
                    mChooseCardHelper.getSelectedCard().getCardId()
            );
        }
    }

    /**
     * addTipFinished is called on both error and success so the view can end its tip state; only
     * the error path also shows a message.
     */
    @Override
    public void userWantsToAddATip(AddTipBody body) {
        mBarTabsInteractor.addTip(body).subscribe(new GalvibexSubscriber<EmptyResponseBody>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                getView().addTipFinished();

                Pair<String, String> pair = new BarTabsErrorStringUtil().getError(throwable);
                getView().showErrorMsg(pair.first, pair.second);
            }

            @Override
            public void onNext(EmptyResponseBody emptyResponseBody) {
                getView().addTipFinished();
            }
        });
    }

    /**
     * A user-started settle always begins with no provision response and the error flag false.
     */
    @Override
    public void userWantsToSettleTab() {
        settlePaymentCall(null, false);
    }

}
