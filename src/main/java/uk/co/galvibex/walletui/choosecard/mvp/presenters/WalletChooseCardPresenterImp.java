/*
 * Drives the choose-card screen: it loads the location and saved cards into a ChooseCardViewModel,
 * deletes cards, and runs card addition or payment, sending the view to a web page when a Barclays
 * step needs one. The constructor subscribes to the bar-tab interactor and keeps the latest
 * create-tab and join-tab requests. addCard and finishAddCardBarclays then choose in one order: a
 * pending create-tab, then a join-tab, then a pay-at-table payment when isPayment, else the
 * wallet's own card-adding flow. A Barclays response that is present but unsuccessful opens its
 * URL and leaves state in fields, so the next finishAddCardBarclays call continues it. A finished
 * payment goes through updateUser.
 */
package uk.co.galvibex.walletui.choosecard.mvp.presenters;

import rx.Observable;

import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.bartabs.models.local.CreateTabBarclays;
import uk.co.galvibex.bartabs.models.local.JoinTab;
import uk.co.galvibex.bartabs.utils.BarTabsErrorStringUtil;
import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.MakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.utils.ErrorStringUtil;
import uk.co.galvibex.payattable.interactors.PayAtTablePaymentInteractor;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBarclayBody;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;
import uk.co.galvibex.wallet.managers.WalletInteractor;
import uk.co.galvibex.wallet.models.body.AddCardBarclayFinishBody;
import uk.co.galvibex.wallet.models.body.DeleteCreditCardBody;
import uk.co.galvibex.wallet.models.response.AddCardBarclaysStartResponse;
import uk.co.galvibex.walletui.choosecard.models.ChooseCardViewModel;
import uk.co.galvibex.walletui.choosecard.mvp.views.WalletChooseCardView;

public class WalletChooseCardPresenterImp extends MvpBasePresenter<WalletChooseCardView> implements WalletChooseCardPresenter {
    /**
     * Location whose entity both onViewReady and deleteCard load to build the view model.
     */
    private final Integer mLocationId;
    /**
     * Latest JoinTab from the interactor's join stream; it is checked second, after
     * mCreateTabBarclays, when a path is chosen.
     */
    private JoinTab mJoinTabBarclays;
    /**
     * Latest CreateTabBarclays from the interactor's create stream; when non-null it takes
     * precedence over every other add or finish path.
     */
    private CreateTabBarclays mCreateTabBarclays;
    /**
     * Response data of the last unsuccessful join-tab or pay-at-table attempt, null before one; it
     * is fed back into the next attempt so that attempt can continue after the web view.
     */
    private BarclaysPaymentDataLocal mBarclaysPaymentDataLocal;
    private WalletInteractor mWalletInteractor;
    private UserInteractor mUserInteractor;
    private PayAtTablePaymentInteractor mPayAtTablePaymentInteractor;
    private BusinessInteractor mBusinessInteractor;
    private BarTabsPaymentInteractor mBarTabsPaymentInteractor;
    /**
     * Card shown as selected by onViewReady; deleteCard builds its model with null here instead.
     */
    private final Integer mCurrentlySelectedCardId;
    /**
     * When true and no tab request is held, adding or finishing a card makes the pay-at-table
     * payment instead of storing a card.
     */
    private boolean mIsPayment = false;
    private boolean mIsBarclaysLocation;
    /**
     * Set by makePayment before paying; updateUser reads its amount for the success dialog.
     */
    private PayAtTablePayment mPayment;
    /**
     * Reference returned when the wallet's card-adding flow starts, sent back by
     * finishAddCardBarclays; null until addCard reaches that flow.
     */
    private String transactionReference;

    public WalletChooseCardPresenterImp(WalletInteractor walletInteractor, BusinessInteractor businessInteractor, BarTabsPaymentInteractor barTabsPaymentInteractor, PayAtTablePaymentInteractor payAtTablePaymentInteractor, Integer locationId, boolean isBarclaysLocation, Integer currentlySelectedCardId, boolean isPayment) {
        mWalletInteractor = walletInteractor;
        mUserInteractor = new UserInteractor();
        mBusinessInteractor = businessInteractor;
        mLocationId = locationId;
        mCurrentlySelectedCardId = currentlySelectedCardId;
        mPayAtTablePaymentInteractor = payAtTablePaymentInteractor;
        mBarTabsPaymentInteractor = barTabsPaymentInteractor;
        mIsBarclaysLocation = isBarclaysLocation;
        mIsPayment = isPayment;
        // Each emission replaces the stored request; errors are only printed and leave the field
        // as it was.
        barTabsPaymentInteractor.subscribeCreateBarTabs().subscribe(new GalvibexSubscriber<CreateTabBarclays>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(CreateTabBarclays createTabBarclays) {
                mCreateTabBarclays = createTabBarclays;
            }
        });
        barTabsPaymentInteractor.subscribeJoinTabTabs().subscribe(new GalvibexSubscriber<JoinTab>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(JoinTab joinTab) {
                mJoinTabBarclays = joinTab;
            }
        });
    }

    /**
     * Same precedence as finishAddCardBarclays; only the last branch differs, starting the wallet
     * flow instead of finishing it.
     */
    private void addBarclayCard() {
        if (mCreateTabBarclays != null) {
            createTabAndMakePaymentBarclays(mCreateTabBarclays);
        } else if (mJoinTabBarclays != null) {
            makeBarclay(mJoinTabBarclays);
        } else
        if(mIsPayment)
            makePayment();
        else
        mWalletInteractor.addCardBarclays().subscribe(new GalvibexSubscriber<AddCardBarclaysStartResponse>() {
            @Override
            public void onThrowableError(GalvibexThrowable error) {

            }

            @Override
            public void onNext(AddCardBarclaysStartResponse addCardBarclaysStartResponse) {
                // Kept for finishAddCardBarclays, which sends it back to complete the addition
                // once the redirect page is done.
                transactionReference = addCardBarclaysStartResponse.transactionReference();
                getView().openWebView(addCardBarclaysStartResponse.redirectUrl());
            }
        });
    }

    /**
     * Progress is hidden on error or when a web step is needed; on success it stays up until
     * updateUser finishes.
     */
    private void createTabAndMakePaymentBarclays(CreateTabBarclays createTabBarclays) {
        getView().showProgress();
        mBarTabsPaymentInteractor.createTabAndMakePaymentBarclays(createTabBarclays).subscribe(new GalvibexSubscriber<BarclaysPaymentDataLocal>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                throwable.printStackTrace();
                getView().hideProgress();
                new BarTabsErrorStringUtil().createTab(throwable);
            }

            @Override
            public void onNext(BarclaysPaymentDataLocal barclaysPaymentDataLocal) {
                // A missing payment response counts as success. For example, with a response
                // present and isSuccess false, progress hides, the provision response is folded
                // into mCreateTabBarclays and the URL opens, so the next finishAddCardBarclays
                // call retries with it.
                if (barclaysPaymentDataLocal.makePaymentResponseLocal() != null && !barclaysPaymentDataLocal.makePaymentResponseLocal().isSuccess()) {
                    getView().hideProgress();
                    mCreateTabBarclays = mCreateTabBarclays.withProvisionResponseLocal(barclaysPaymentDataLocal.provisionResponseLocal());
                    getView().openWebView(barclaysPaymentDataLocal.makePaymentResponseLocal().url());
                } else
                    updateUser(barclaysPaymentDataLocal);
            }
        });
    }

    /**
     * On the first try mBarclaysPaymentDataLocal is null and no provision response is sent; after
     * a web step it carries the one saved below.
     */
    private void makeBarclay(JoinTab joinTab) {
        getView().showProgress();

        BarclaysProvisionResponseLocal provisionResponseLocal = null;
        if (mBarclaysPaymentDataLocal != null)
            provisionResponseLocal = mBarclaysPaymentDataLocal.provisionResponseLocal();
        mBarTabsPaymentInteractor.joinTabAndMakePaymentBarclay(joinTab, provisionResponseLocal).subscribe(new GalvibexSubscriber<BarclaysPaymentDataLocal>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                getView().hideProgress();
                new BarTabsErrorStringUtil().createTab(throwable);
            }

            @Override
            public void onNext(BarclaysPaymentDataLocal barclaysPaymentDataLocal) {
                if (barclaysPaymentDataLocal.makePaymentResponseLocal() != null && !barclaysPaymentDataLocal.makePaymentResponseLocal().isSuccess()) {
                    // Saved so the retry from finishAddCardBarclays passes its provision response.
                    mBarclaysPaymentDataLocal = barclaysPaymentDataLocal;
                    getView().hideProgress();
                    getView().openWebView(barclaysPaymentDataLocal.makePaymentResponseLocal().url());
                } else
                    updateUser(barclaysPaymentDataLocal);
            }
        });
    }

    /**
     * Fetches the payment and keeps it in mPayment for the success dialog. It then builds a
     * Barclays body that includes any data saved from an earlier unsuccessful attempt; null bodies
     * are filtered out before paying.
     */
    private void makePayment() {
        getView().showProgress();
        mPayAtTablePaymentInteractor.getPayment()
                .doOnNext(payment -> mPayment = payment)
                .map(payment ->
                        PayAtTablePaymentBarclayBody.create(payment, null,
                                mBarclaysPaymentDataLocal, false, new PaymentContext(getView().getActivity())
                        ))
                .filter((f) -> f != null)
                .flatMap(mPayAtTablePaymentInteractor::makePaymentBarclays)
                .subscribe(new GalvibexSubscriber<BarclaysPaymentDataLocal>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        getView().hideProgress();
                        // A possible-duplicate API error only hides progress; any other error code
                        // is passed to ErrorStringUtil.
                        if (throwable.getAPIErrorCode() != MakePaymentResponseLocal.POSSIBLE_DUPLICATE_ERROR) {
                            new ErrorStringUtil().getError(throwable);
                        }
                    }

                    @Override
                    public void onNext(BarclaysPaymentDataLocal barclaysPaymentDataLocal) {
                        getView().hideProgress();
                        // A null or successful response finishes through updateUser; otherwise the
                        // data is saved for the retry and the URL opens.
                        if (barclaysPaymentDataLocal.makePaymentResponseLocal() == null || barclaysPaymentDataLocal.makePaymentResponseLocal().isSuccess()) {
                            updateUser(barclaysPaymentDataLocal);
                        } else {
                            mBarclaysPaymentDataLocal = barclaysPaymentDataLocal;
                            getView().openWebView(barclaysPaymentDataLocal.makePaymentResponseLocal().url());
                        }
                    }
                });
    }

    /**
     * Refreshes the user after a completed payment; progress stays visible until the fresh user
     * arrives or fails. The payment is complete either way, so a failure goes on as a fresh user
     * does.
     */
    private void updateUser(BarclaysPaymentDataLocal result) {
        mUserInteractor.getFreshUser().subscribe(new GalvibexSubscriber<User>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                throwable.printStackTrace();
                // onNext ignores its user argument, so passing null makes the failure path
                // identical to success.
                onNext(null);
            }

            @Override
            public void onNext(User user) {
                if (mCreateTabBarclays == null && mJoinTabBarclays == null) {
                    // This branch reads mPayment, which only makePayment sets; the dialog shows
                    // the amount including tip and the provision response's hash.
                    getView().showPaymentSuccessDialog(mPayment.amountToPayIncludingTip(), result.provisionResponseLocal().hash());
                } else {
                    // Passes null to both interactor cash methods, as clearCash does, before the
                    // view opens the tabs.
                    mBarTabsPaymentInteractor.cashCreateTabBarclay(null);
                    mBarTabsPaymentInteractor.cashJoinTabBarclay(null);
                    getView().openTabs();
                }
                getView().hideProgress();
            }
        });
    }

    @Override
    public void addCard() {
        // Non-Barclays locations hand adding to the view's native screen.
        if (mIsBarclaysLocation)
            addBarclayCard();
        else
            getView().showAddCardNative();
    }

    @Override
    public void clearCash() {
        // The same pair of calls updateUser makes after a tab payment; mCreateTabBarclays and
        // mJoinTabBarclays are not set here directly.
        mBarTabsPaymentInteractor.cashCreateTabBarclay(null);
        mBarTabsPaymentInteractor.cashJoinTabBarclay(null);
    }

    @Override
    public void deleteCard(CreditCard card) {
        getView().showDeletingCardMessage();
        // zip emits only once both the location and the delete response arrive, building the model
        // from the wallet in that response with no selected card. A failure in either source shows
        // the deleting-failed message.
        Observable.zip(mBusinessInteractor.getLocation(mLocationId).toObservable(),
                mWalletInteractor.deleteCreditCard(new DeleteCreditCardBody(card.getCardId())),
                (entity, wallet) -> ChooseCardViewModel.create(entity, wallet.getWallet(), null,mIsBarclaysLocation))
                .subscribe(new GalvibexSubscriber<ChooseCardViewModel>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable error) {
                        getView().showDeletingFailed();
                    }

                    @Override
                    public void onNext(ChooseCardViewModel chooseCardViewModel) {
                        getView().updateUI(chooseCardViewModel);
                        getView().showDeletingSuccessful();
                    }
                });
    }

    @Override
    public void finishAddCardBarclays() {
        // Called after the web view returns. A pending tab request or payment is retried with the
        // state saved by the failed attempt; otherwise the wallet addition is finished with
        // transactionReference.
        if (mCreateTabBarclays != null) {
            createTabAndMakePaymentBarclays(mCreateTabBarclays);
        } else if (mJoinTabBarclays != null) {
            makeBarclay(mJoinTabBarclays);
        } else
            if(mIsPayment)
                makePayment();
        else
        mWalletInteractor.finishCreditCardBarclays(new AddCardBarclayFinishBody(transactionReference)).subscribe(new GalvibexSubscriber<User>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(User user) {
                // Re-runs onViewReady's zip to refresh the view once the card addition is
                // finished.
                onViewReady();
            }
        });
    }

    @Override
    public void onViewReady() {
        // zip pairs each location emission with a credit-card emission in order and rebuilds the
        // model from each pair; errors are only printed and leave the view as it was.
        Observable.zip(mBusinessInteractor.getLocation(mLocationId).toObservable(),
                mWalletInteractor.subscribeToCreditCards(),
                (entity, creditCards) -> ChooseCardViewModel.create(entity, creditCards, mCurrentlySelectedCardId,mIsBarclaysLocation))
                .subscribe(model -> getView().updateUI(model), Throwable::printStackTrace);

    }
}
