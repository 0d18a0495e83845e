/*
 * Presenter for the pay-at-table confirmation screen. onViewReady zips the bill and the payment
 * into a view model, asks the services layer which gateway the location uses, and then binds the
 * selected card through ChooseCardHelper while it watches for bill-state changes. A payment takes
 * one of two makePayment paths, chosen by mGateway. The Barclays path may open a web view and
 * later resume through onResultBarclay. The other path sends a CVC and branches on the
 * PaymentResult status. mIsPaying is shared by both payment paths and the bill-state subscriber,
 * and mHashList decides which user hashes are later marked paid or unpaid. onViewReady must run
 * before onViewPaused, which unsubscribes mBillStateSubscription directly.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.presenters;

import android.util.Log;

import java.util.ArrayList;
import java.util.Objects;

import rx.Observable;
import rx.Subscription;

import uk.co.galvibex.core.business.models.LocationPaymentDetails;
import uk.co.galvibex.core.business.models.response.CheckLocationResponse;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.DataManagerConstants;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.payments.models.local.MakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.services.interactors.ServicesInteractor;
import uk.co.galvibex.core.user.managers.SelectCardInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.utils.ErrorStringUtil;
import uk.co.galvibex.payattable.PayAtTableInjector;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTablePaymentInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableUsersInteractor;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBarclayBody;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBody;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.confirmation.mvp.viewmodels.PayAtTableConfirmationViewModel;
import uk.co.galvibex.payattableui.confirmation.mvp.views.PayAtTableConfirmationView;
import uk.co.galvibex.walletui.ChooseCardHelper;

import static uk.co.galvibex.core.business.models.LocationPaymentDetails.Gateway.BARCLAY;

public class PayAtTableConfirmationPresenterImpl extends MvpBasePresenter<PayAtTableConfirmationView> implements PayAtTableConfirmationPresenter {

  // API error code returned when the payment's split type is not allowed
  private static final int DISALLOWED_SPLIT_TYPE = 409015;

  /**
   * Set in onViewReady and unsubscribed in onViewPaused, so it must be non-null by the time the
   * view pauses.
   */
  private Subscription mBillStateSubscription;
  /**
   * Only created by initCard after the location check answers, so it may still be null when the
   * view pauses, hence the guard in onViewPaused.
   */
  private Subscription mSelectedCardSubscription;

  private ChooseCardHelper mChooseCardHelper;

  /**
   * Holds the last Barclays result whose response was not successful. The next Barclays attempt
   * passes it into the request body, for example after the web view returns through
   * onResultBarclay.
   */
  private BarclaysPaymentDataLocal mBarclaysPaymentDataLocal;
  /**
   * Stored only when a non-Barclays payment comes back unsuccessful; checkPayment reads its hash,
   * so checkPayment assumes such a payment has happened.
   */
  private PaymentResult mPaymentResult;

  /**
   * Null until checkLocation answers. Objects.equals with BARCLAY is false for null, so any
   * payment started before then takes the CVC path.
   */
  private LocationPaymentDetails.Gateway mGateway;

  private PayAtTableBillInteractor mBillInteractor;
  private PayAtTablePaymentInteractor mPayAtTablePaymentInteractor;

  private PayAtTableUsersInteractor mUsersInteractor;
  private SelectCardInteractor mSelectCardInteractor;
  private ServicesInteractor mServicesInteractor;
  private UserInteractor mUserInteractor;

  /**
   * Hashes the user is paying for. It starts empty, updateUserPaying replaces it, and it is passed
   * unchanged to the paid and unpaid updates.
   */
  private ArrayList<String> mHashList;
  /**
   * Cached by each payment chain from getPayment so that success dialogs can show the amount.
   */
  private PayAtTablePayment mPayment;

  /**
   * Filled from the zipped view model in onViewReady before location() runs; card selection and
   * add-card navigation use it.
   */
  private Integer mLocationId;
  /**
   * True from the start of a payment request until its result or error arrives; bill-state events
   * are ignored while it is true.
   */
  private boolean mIsPaying = false;

  public PayAtTableConfirmationPresenterImpl() {
    mBillInteractor = PayAtTableInjector.getInstance()
            .getPayAtTableComponent().getPayAtTableInteractor();

    mPayAtTablePaymentInteractor = PayAtTableInjector.getInstance()
        .getPayAtTableComponent().getPayAtTablePaymentInteractor();

    mUsersInteractor = PayAtTableInjector.getInstance()
        .getPayAtTableComponent().getPayAtTableUsersInteractor();
    mSelectCardInteractor = new SelectCardInteractor();
    mServicesInteractor = new ServicesInteractor();

    mUserInteractor = new UserInteractor();
    mHashList = new ArrayList<>();

    mChooseCardHelper = new ChooseCardHelper(mSelectCardInteractor);
  }

  private void goToAddCard() {
    // For Barclays there is no separate add-card screen: the card is handled inside the payment
    // flow, so this starts a payment without forcing duplicates.
    if (Objects.equals(mGateway, BARCLAY)) {
      makePayment(false);
    } else {
      getView().goToAddCard(mLocationId);
    }
  }

  private void goToChangeCard() {
    // Only reached from requestChangeCard when a card is selected, so getSelectedCard is non-null
    // here; the flag tells the chooser the location is Barclays.
    getView().goToChooseCard(mLocationId, mChooseCardHelper.getSelectedCard()
        .getCardId(), Objects.equals(mGateway, BARCLAY));
  }

  private void goToHomeAsBillHasFinishedBeingPaid() {
    updateUserIsNotPaying();
    getView().goToHomeAsBillHasFinishedBeingPaid();
  }

  private void initCard(LocationPaymentDetails.Gateway gateway) {
    final boolean isBarclayLocation = gateway == BARCLAY;

    // Each card the helper's subject emits is checked against the location's gateway. For example,
    // a Barclays location emitting a card whose gateways are not Barclays gets
    // noCardSelected(true), and so does a null card.
    mChooseCardHelper.initForDefaultWithBarclays(mLocationId, isBarclayLocation);

    mSelectedCardSubscription = mChooseCardHelper.getSelectedCardSubject()
        .subscribe(new GalvibexSafeSubscriber<CreditCard>() {
          @Override
          public void onNext(CreditCard card) {
            if (card != null && isLocationPaymentMatchCard(card, isBarclayLocation)) {
              getView().updateCard(card);
            } else {
              getView().noCardSelected(isBarclayLocation);
            }
          }
        });
  }

  private boolean isLocationPaymentMatchCard(CreditCard card, boolean isBarclayLocation) {
    return card.getGateways().isBarclay() == isBarclayLocation;
  }

  private void location(PayAtTableConfirmationViewModel model) {
    // The UI is set up at once from the model, while gateway and card setup follow asynchronously
    // when checkLocation emits.
    getView().setupUi(model);

    mServicesInteractor.checkLocation(mLocationId)
        .subscribe(new GalvibexSafeSubscriber<CheckLocationResponse>() {
          @Override
          public void onNext(CheckLocationResponse checkLocationResponse) {
            // mGateway is stored before initCard so that later user actions pick the right payment
            // path.
            mGateway = checkLocationResponse.location()
                .locationPaymentDetails().getState();
            initCard(checkLocationResponse.location()
                    .locationPaymentDetails().getState());
          }
        });
  }

  /**
   * Barclays payment path. It reads the current payment and builds a Barclays body from the
   * selected card id, the previous mBarclaysPaymentDataLocal and the duplicate flag. A null body
   * ends the chain without a request.
   */
  private void makePayment(boolean forceDuplicatePayments) {
    mIsPaying = true;
    getView().showPleaseWaitProgressDialog();

    // cardId is null when no card is selected, which this path allows because goToAddCard calls it
    // without a card.
    Integer cardId = mChooseCardHelper.getSelectedCard() != null
        ? mChooseCardHelper.getSelectedCard().getCardId() : null;

    mPayAtTablePaymentInteractor.getPayment()
        .doOnNext(payment -> mPayment = payment)
        .map(payment -> PayAtTablePaymentBarclayBody.create(
            payment,
            cardId,
            mBarclaysPaymentDataLocal,
            forceDuplicatePayments,
            new PaymentContext(getView().getActivity())
        ))
        .filter(body -> body != null)
        .flatMap(mPayAtTablePaymentInteractor::makePaymentBarclays)
        .subscribe(new GalvibexSubscriber<BarclaysPaymentDataLocal>() {
          @Override
          public void onThrowableError(GalvibexThrowable throwable) {
            mIsPaying = false;
            getView().hidePleaseWaitProgressDialog();
            // A possible-duplicate API error shows the duplicate prompt; confirming it goes
            // through confirmDuplicatedPayment, which retries with forceDuplicatePayments true.
            if (throwable.getAPIErrorCode() == MakePaymentResponseLocal.POSSIBLE_DUPLICATE_ERROR) {
              getView().showPossibleDuplicatePayment();
            } else {
              Pair<String, String> errorAndMessage =
                  new ErrorStringUtil().getError(throwable);
              getView().showPaymentFailed(errorAndMessage.first, errorAndMessage.second);
            }
          }

          @Override
          public void onNext(BarclaysPaymentDataLocal paymentResult) {
            Log.d("LOGS", "paymentResponse");
            mIsPaying = false;
            getView().hidePleaseWaitProgressDialog();
            // A response that is present but not successful means the payment needs further steps
            // in the web view. The result is kept for the follow-up attempt and its url is opened.
            if (paymentResult.makePaymentResponseLocal() != null
                && !paymentResult.makePaymentResponseLocal().isSuccess()) {
              mBarclaysPaymentDataLocal = paymentResult;
              getView().openWebView(paymentResult.makePaymentResponseLocal().url());
            } else {
              // A missing response, or one marked successful, counts as paid. Success is shown
              // once the fresh user load finishes, whether or not it succeeds.
              updateUser(paymentResult);
            }
          }
        });
  }

  private void showBillSplitTypeChangedAndGoToBillHome() {
    updateUserIsNotPaying();
    getView().showBillSplitTypeChangedAndGoToBillHome();
  }

  /**
   * Reloads the user and then, on success or error alike, hides progress, shows success with the
   * amount including tip and the provision hash, and marks mHashList paid. mPayment was set
   * earlier in the same payment chain.
   */
  private void updateUser(BarclaysPaymentDataLocal aPaymentResult) {
    mUserInteractor.getFreshUser()
        .subscribe(new GalvibexSubscriber<User>() {
          @Override
          public void onThrowableError(GalvibexThrowable throwable) {
            throwable.printStackTrace();
            getView().hidePleaseWaitProgressDialog();
            getView().showPaymentSuccessDialog(mPayment.amountToPayIncludingTip()
                .getPriceAsStringCurrency(),
                aPaymentResult.provisionResponseLocal().hash());
            mUsersInteractor.updateUserPaid(mHashList);
          }

          @Override
          public void onNext(User user) {
            getView().hidePleaseWaitProgressDialog();
            getView().showPaymentSuccessDialog(mPayment.amountToPayIncludingTip()
                .getPriceAsStringCurrency(),
                aPaymentResult.provisionResponseLocal().hash());
            mUsersInteractor.updateUserPaid(mHashList);
          }
        });
  }

  @Override
  public void checkPayment() {
    getView().showPaymentProgressDialog();
    // The hash of the stored unsuccessful result identifies the transaction to poll.
    mPayAtTablePaymentInteractor.checkPayment(mPaymentResult.hash())
        .subscribe(new GalvibexSafeSubscriber<CheckPayment>() {
          @Override
          public void onNext(CheckPayment checkPayment) {
            getView().hidePaymentProgressDialog();
            // CHECK_TRANSACTION_AGAIN leaves the checking dialog showing so the user can trigger
            // checkPayment again; ERROR is reported as no internet.
            switch (checkPayment.status()) {
              case TRANSACTION_SUCCESS:
                mUsersInteractor.updateUserPaid(mHashList);
                getView().hidePaymentRequiresCheckingDialog();
                // The amount here comes from getAmount, while the other success paths use
                // amountToPayIncludingTip.
                getView().showPaymentSuccessDialog(mPayment.getAmount().getPriceAsStringCurrency(),
                    mPaymentResult.hash());
                break;

              case TRANSACTION_FAILED:
                getView().hidePaymentRequiresCheckingDialog();
                String transactionFailedTitle = DataManagerConstants.getString(
                    R.string.review_payment_checking_result_payment_issue_h);
                String transactionFailedBody = DataManagerConstants.getString(
                    R.string.review_payment_checking_result_payment_issue_m);
                getView().showPaymentFailed(transactionFailedTitle, transactionFailedBody);
                break;

              case CHECK_TRANSACTION_AGAIN:
                getView().showPaymentRequiresCheckingDialog();
                break;

              case ERROR:
                getView().showNoInternetDialog();
                break;
            }
          }
        });
  }

  @Override
  public void confirmDuplicatedPayment(String cvc) {
    // Same gateway choice as userWantsToPay but forcing duplicates; the cvc is unused on the
    // Barclays path.
    if (Objects.equals(mGateway, BARCLAY)) {
      makePayment(true);
    } else {
      makePayment(cvc, true);
    }
  }

  @Override
  public void onResultBarclay(Boolean flag) {
    // The Boolean may be null, and only an explicit true retries the Barclays payment with the
    // stored mBarclaysPaymentDataLocal.
    if (flag != null && flag) {
      makePayment(false);
    }
  }

  @Override
  public void onResultPayment(String hash, String price) {
    // Success is shown only when both values are present; otherwise nothing happens.
    if (hash != null && price != null) {
      getView().showPaymentSuccessDialog(price, hash);
    }
  }

  @Override
  public void onUpgradeCard(boolean successful, Integer cardId, String cvc) {
    // After an upgrade the card is reloaded, selected and paid with the same cvc. If the card
    // fails to load, the error is dropped and no retry happens.
    if (successful) {
      mSelectCardInteractor.getCard(cardId)
          .subscribe(new GalvibexSubscriber<CreditCard>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
              // do nothing
            }

            @Override
            public void onNext(CreditCard creditCard) {
              mChooseCardHelper.setSelectedCard(creditCard, false);
              userWantsToPay(cvc);
            }
          });
    }
  }

  @Override
  public void onUserSelectedCard(Integer aId) {
    // aId must be non-null because it is unboxed with intValue.
    mChooseCardHelper.setSelectedCard(aId.intValue(), false);
  }

  @Override
  public void onViewPaused() {
    mBillStateSubscription.unsubscribe();

    if (mSelectedCardSubscription != null && !mSelectedCardSubscription.isUnsubscribed()) {
      mSelectedCardSubscription.unsubscribe();
    }
  }

  @Override
  public void onViewReady() {
    // With no active bill, the paying state is cleared and the user leaves for the application
    // home.
    mBillInteractor.hasActiveBill()
        .subscribe(new GalvibexSafeSubscriber<Boolean>() {
          @Override
          public void onNext(Boolean aHasActiveBill) {
            if (!aHasActiveBill) {
              updateUserIsNotPaying();
              getView().goToApplicationHome();
            }
          }
        });

    mBillStateSubscription = mBillInteractor.subscribeBillStatePaymentSessionSubject()
        .subscribe(billState -> {

          // Don't interrupt while a payment is in progress
            if (mIsPaying) {
                return;
            }

          // Checks run in order: a changed bill first, then a disallowed split type, then somebody
          // else paying. Only the first match acts.
          if (billState.billHasChangedAndRequiresUserAttention()) {
            showBillSplitTypeChangedAndGoToBillHome();
          } else if (billState.isSplitTypeDisallowed()) {
            updateUserIsNotPaying();
            getView().showDisallowedSplitType();
          } else if (billState.somebodyElsePaidOffTheBill()) {
            goToHomeAsBillHasFinishedBeingPaid();
          }
        });


    // zip waits for one bill and one payment. doOnNext sets mLocationId before location() receives
    // the same model, since both run in order for each emission.
    Observable.zip(mBillInteractor.getBill(), mPayAtTablePaymentInteractor.getPayment(),
        PayAtTableConfirmationViewModel::create)
        .doOnNext(model -> mLocationId = model.locationId())
        .subscribe(this::location);
  }

  @Override
  public void requestChangeCard() {
    // With no card selected the user is sent to add one (or, for Barclays, straight to payment);
    // otherwise to change it.
    if (mChooseCardHelper.getSelectedCard() == null) {
      goToAddCard();
    } else {
      goToChangeCard();
    }
  }

  @Override
  public void updateUserIsNotPaying() {
    mUsersInteractor.updateUserUnpaid(mHashList);
  }

  @Override
  public void updateUserPaying(ArrayList<String> payingHashList) {
    // The list is kept so that the later paid and unpaid updates target the same hashes.
    mHashList = payingHashList;
    mUsersInteractor.updateUserPaying(payingHashList);
  }

  @Override
  public void userWantsToPay(String cvc) {
    if (Objects.equals(mGateway, BARCLAY)) {
      makePayment(false);
    } else {
      makePayment(cvc, false);
    }
  }

  /**
   * Non-Barclays payment path. The body carries the whole selected card, the cvc and the duplicate
   * flag, and a null body ends the chain without a request.
   */
  private void makePayment(String cvc, boolean forceDuplicatePayments) {
    mIsPaying = true;
    getView().showPleaseWaitProgressDialog();

    mPayAtTablePaymentInteractor.getPayment()
        .doOnNext(payment -> mPayment = payment)
        .map(payment -> PayAtTablePaymentBody.create(
            payment,
            mChooseCardHelper.getSelectedCard(),
            forceDuplicatePayments,
            cvc,
            new PaymentContext(getView().getActivity())))
        .filter(body -> body != null)
        .flatMap(mPayAtTablePaymentInteractor::makePayment)
        .subscribe(new GalvibexSubscriber<PaymentResult>() {
          @Override
          public void onThrowableError(GalvibexThrowable throwable) {
            mIsPaying = false;
            getView().hidePleaseWaitProgressDialog();
            Pair<String, String> errorAndMessage = new ErrorStringUtil().getError(throwable);
            getView().showPaymentFailed(errorAndMessage.first, errorAndMessage.second);
          }

          @Override
          public void onNext(PaymentResult paymentResult) {
            mIsPaying = false;
            getView().hidePleaseWaitProgressDialog();
            // A successful result shows the dialog and marks mHashList paid. Otherwise the result
            // is stored for checkPayment and its status chooses what the view shows.
            if (paymentResult.isSuccess()) {
              getView().showPaymentSuccessDialog(mPayment
                  .amountToPayIncludingTip().getPriceAsStringCurrency(), paymentResult.hash());
              mUsersInteractor.updateUserPaid(mHashList);
            } else {
              mPaymentResult = paymentResult;

              switch (paymentResult.status()) {
                case POSSIBLE_DUPLICATE:
                  getView().showPossibleDuplicatePayment();
                  break;

                case SUCCESS:
                  // A SUCCESS status on a result whose isSuccess is false changes nothing in the
                  // view.
                  break;

                case INVALID_CVC:
                  getView().invalidCVC();
                  break;

                case PAYMENT_FAILED:
                  // Error code 409015 picks the disallowed-split-type variant. Both branches pass
                  // the same title and message but call different view methods.
                  if (DISALLOWED_SPLIT_TYPE == paymentResult.errorCode()) {
                    getView().showPaymentFailedBecauseDisallowedSplitType(
                        getView().getActivity()
                            .getString(R.string.fp_patui_review_payment_failed_hud_title),
                        getView().getActivity()
                            .getString(R.string.fp_patui_review_payment_failed_hud_message));
                  } else {
                    getView().showPaymentFailed(
                        getView().getActivity()
                            .getString(R.string.fp_patui_review_payment_failed_hud_title),
                        getView().getActivity()
                            .getString(R.string.fp_patui_review_payment_failed_hud_message));
                  }
                  break;

                case CARD_NOT_TOKENISED:
                  // An untokenised card is sent for upgrade; onUpgradeCard later retries the
                  // payment with the upgraded card.
                  getView().hidePaymentProgressDialog();
                  getView().goToUpgradeCard(mChooseCardHelper.getSelectedCard().getCardId());
                  break;

                default:
                  // Any other status asks the user to check the payment, and checkPayment then
                  // polls with the stored hash.
                  getView().showPaymentRequiresCheckingDialog();
              }
            }
          }
        });
  }
}
