/*
 * Runs the order confirmation screen. When the view is ready it shows the basket, location and
 * selected card, checks the basket's collection slot against the location's current slots, and
 * then rechecks those slots every minute. Slot fetches and slot picks end in processSlots, which
 * turns each view model into view calls and may replace mBasketModel. makePayment checks the card
 * and slot, sends a payment body built from mBasketModel, and stores the order and payment result
 * for checkPayment and the completed page. onViewReady must run before onViewPaused, because the
 * composite subscription is created there.
 */
package uk.co.galvibex.orderui.confirmation.mvp.presenters;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.DataManagerConstants;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.user.managers.SelectCardInteractor;
import uk.co.galvibex.order.managers.BasketInteractor;
import uk.co.galvibex.order.managers.OrderPaymentInteractor;
import uk.co.galvibex.order.managers.SlotsInteractor;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.order.models.local.OrderMakePaymentBody;
import uk.co.galvibex.order.models.local.OrderPaymentResult;
import uk.co.galvibex.order.models.response.BasketResponse;
import uk.co.galvibex.order.models.response.LocationSlotsResponse;
import uk.co.galvibex.order.models.response.SlotResponse;
import uk.co.galvibex.order.utils.OrderErrorStringUtil;
import uk.co.galvibex.orderui.R;
import uk.co.galvibex.orderui.confirmation.mvp.viewmodels.OrderConfirmationSlotsAction;
import uk.co.galvibex.orderui.confirmation.mvp.viewmodels.OrderConfirmationSlotsViewModel;
import uk.co.galvibex.orderui.confirmation.mvp.viewmodels.OrderConfirmationViewModel;
import uk.co.galvibex.orderui.confirmation.mvp.views.OrderConfirmationView;
import uk.co.galvibex.walletui.ChooseCardHelper;

public class OrderConfirmationPresenterImpl extends MvpBasePresenter<OrderConfirmationView>
    implements OrderConfirmationPresenter {

  private final ChooseCardHelper mChooseCardHelper;
  /**
   * True when the basket total equals 0.0. A free order skips the card checks in initCard and
   * makePayment.
   */
  private final boolean mIsFreeOrder;
  private final boolean mIsOrderAndCollect;
  /**
   * Replaced rather than changed in place. withSlots(null) drops the slot when it is invalid or
   * its fetch fails, and updateBasket swaps in the priced basket returned by fetchBasketPrice.
   * Payment always sends the current value.
   */
  private BasketModel mBasketModel;
  private BasketResponse mBasketResponse;
  private BasketInteractor mBasketInteractor;
  private BusinessInteractor mBusinessInteractor;
  /**
   * Latest slots response from initFirstSlot or from the minute poll. It stays null until the
   * first one arrives.
   */
  private LocationSlotsResponse mLastSlots;
  private OrderPaymentInteractor mPaymentInteractor;
  /**
   * Set, together with mPaymentResult, only when a makePayment result reports success.
   * checkPayment and onGoToOrderCompletedPageClicked read them.
   */
  private OrderMadeModel mOrderMade;
  private PaymentResult mPaymentResult;
  private SelectCardInteractor mSelectCardInteractor;
  /**
   * Created anew in each onViewReady, because an unsubscribed CompositeSubscription cannot take
   * new work. Only the initSlots poll is added to it, so pausing stops the polling.
   */
  private CompositeSubscription mCompositeSubscription;
  private SlotsInteractor mSlotsInteractor;
  /**
   * Held apart from the composite so onViewPaused can also end card updates.
   */
  private Subscription mSelectedCardSubscription;

  public OrderConfirmationPresenterImpl(BusinessInteractor businessInteractor, SelectCardInteractor selectCardInteractor,
      SlotsInteractor slotsInteractor, BasketInteractor basketInteractor, OrderPaymentInteractor paymentInteractor,
      BasketModel basketModel, BasketResponse basketResponse, ChooseCardHelper chooseCardHelper) {
    mBusinessInteractor = businessInteractor;
    mSelectCardInteractor = selectCardInteractor;
    mSlotsInteractor = slotsInteractor;
    mBasketInteractor = basketInteractor;
    mPaymentInteractor = paymentInteractor;
    mBasketModel = basketModel;
    mBasketResponse = basketResponse;
    // Order type 1 is order and collect
    mIsOrderAndCollect = basketModel.orderTypeId().intValue() == 1;
    mIsFreeOrder = (basketResponse.total().equals(0.0));
    mChooseCardHelper = chooseCardHelper;
    // Prepares the helper for this location before initCard subscribes to its selected-card
    // subject.
    mChooseCardHelper.initForDefault(basketModel.locationId());
  }

  /**
   * Returns false when the basket has no slot. Otherwise it returns true only if some slot in the
   * response has a slot value equal to the basket's. For example, if the response lists three
   * slots and none matches, the result is false.
   */
  private boolean areSlotsValid(LocationSlotsResponse slots) {
    if (mBasketModel.slot() == null) return false;
    for (SlotResponse responseSlot : slots.orderSlots()) {
      if (responseSlot.slot().equals(mBasketModel.slot().slot())) return true;
    }
    return false;
  }

  private void initCard() {
    // Receives the current card and each later change. A null card on a paid order switches the
    // view to an add-card prompt.
    mSelectedCardSubscription = mChooseCardHelper.getSelectedCardSubject().subscribe(new GalvibexSafeSubscriber<CreditCard>() {
      @Override
      public void onNext(final CreditCard creditCard) {
        if (creditCard != null) {
          getView().updateCreditCard(creditCard);
        } else if (!mIsFreeOrder) {
          // a free order is placed without a card, so its button keeps placing the order
          getView().setUpUIToAddACard();
        }
      }
    });
  }

  /**
   * One-off slot check, run at start and on retry. The response is cached in mLastSlots, and
   * errors become an error action, so the stream reaches flatMap instead of ending. A fetching
   * model goes out first, so the view shows progress before any result.
   */
  private void initFirstSlot() {
    mSlotsInteractor
        .getLocationSlots(mBasketModel.locationId())
        .doOnNext(locationSlotsResponse -> mLastSlots = locationSlotsResponse)
        .map(OrderConfirmationSlotsAction::createFromSlots)
        .onErrorReturn(e -> OrderConfirmationSlotsAction.createError((GalvibexThrowable) e))
        .flatMap(action -> {
          // When the basket already holds a slot and the fetch worked, the slot is only validated
          // and no repricing happens.
          if (mBasketModel.slot() != null && action.success()) {
            if (areSlotsValid(mLastSlots)) {
              return Observable.just(OrderConfirmationSlotsViewModel.createNoAction());
            } else {
              return Observable.just(OrderConfirmationSlotsViewModel.createSelectedSlotInvalid());
            }
          }
          // Reached when the basket has no slot yet or the fetch failed. updateBasket turns a
          // failure into a slots-error model without calling the server.
          return updateBasket(action);
        })
        .startWith(OrderConfirmationSlotsViewModel.createFetching())
        .compose(RxJavaMainThreadSubscriber.applySchedulers())
        .subscribe(model -> processSlots(model));
  }

  private void initLocation() {
    mBusinessInteractor
        .getLocation(mBasketModel.locationId())
        .subscribe(new GalvibexSafeSubscriber<LocationEntity>() {
          @Override
          public void onNext(final LocationEntity entity) {
            getView().setLocation(entity);
          }
        });
  }

  /**
   * Background poll. delaySubscription holds off the first fetch for a minute, since initFirstSlot
   * covers the start. After each completion repeatWhen fetches again a minute later, and after
   * each error retryWhen does the same, so the loop runs until onViewPaused unsubscribes it.
   */
  private void initSlots() {
    mCompositeSubscription.add(mSlotsInteractor
        .getLocationSlots(mBasketModel.locationId())
        .retryWhen(observable -> observable.delay(1, TimeUnit.MINUTES))
        .repeatWhen(observable -> observable.delay(1, TimeUnit.MINUTES))
        .delaySubscription(1, TimeUnit.MINUTES)
        .doOnNext(locationSlotsResponse -> mLastSlots = locationSlotsResponse)
        .subscribe(new GalvibexSafeSubscriber<LocationSlotsResponse>() {
          @Override
          public void onNext(final LocationSlotsResponse locationSlotsResponse) {
            if (!areSlotsValid(locationSlotsResponse)) {
              // Drops the stale slot so makePayment will demand a new one for order and collect.
              mBasketModel = mBasketModel.withSlots(null);
              getView().showInvalidSlotsDialog(locationSlotsResponse);
            } else {
              getView().setSlotsOK();
            }
          }
        }));
  }

  private void initUi() {
    getView().setBasketData(OrderConfirmationViewModel.create(mBasketModel, mBasketResponse));
  }

  /**
   * The checks run in this order, and any model that matches none of them is treated as an error.
   * In that case the slot is cleared and a dialog shows the title and message from
   * OrderErrorStringUtil.
   */
  private void processSlots(OrderConfirmationSlotsViewModel model) {
    if (model.isFetching()) {
      getView().setSlotsFetching();
    } else if (model.noAction()) {
      getView().setSlotsOK();
    } else if (model.selectedSlotInvalid()) {
      mBasketModel = mBasketModel.withSlots(null);
      // Shows the cached list, which initFirstSlot stored before it emitted this model.
      getView().showInvalidSlotsDialog(mLastSlots);
    } else if (model.success()) {
      // Reads the display time from the priced basket, which updateBasket has already stored in
      // mBasketModel.
      getView().setSlotsData(model.result().basket().slot().displayTime());
    } else if (model.noSlotsAvailable()) {
      getView().setSlotsNoSlotsAvailable();
    } else {
      mBasketModel = mBasketModel.withSlots(null);
      Pair<String, String> locationErrorText = new OrderErrorStringUtil().getLocationSlots(model.error());
      getView().showFetchSlotsDialogError(locationErrorText.first, locationErrorText.second);
    }
  }

  @NonNull
  private Observable<OrderConfirmationSlotsViewModel> updateBasket(OrderConfirmationSlotsAction action) {
    if (action.success()) {
      return mBasketInteractor.fetchBasketPrice(mBasketModel.withSlots(action.selectedSlot()))
          .doOnNext(result -> mBasketModel = result.basket())
          .map(OrderConfirmationSlotsViewModel::createSuccess)
          .onErrorReturn(e -> OrderConfirmationSlotsViewModel.createFetchPriceError((GalvibexThrowable) e));
    } else {
      return Observable.just(OrderConfirmationSlotsViewModel.createSlotsError(action));
    }
  }

  @Override
  public void checkPayment() {
    getView().showPaymentInProgress();
    mPaymentInteractor
        .checkPayment(mOrderMade, mPaymentResult.hash())
        .subscribe(new GalvibexSafeSubscriber<CheckPayment>() {
          @Override
          public void onNext(final CheckPayment payment) {
            getView().hidePaymentInProgress();
            switch (payment.status()) {
              case TRANSACTION_SUCCESS:
                getView().showPaymentSuccessDialog(mOrderMade);
                break;
              case TRANSACTION_FAILED://Goes to Review Payment Failed
                String title = DataManagerConstants.getString(R.string.review_payment_checking_result_payment_issue_h);
                String message = DataManagerConstants.getString(R.string.review_payment_checking_result_payment_issue_m);
                getView().showPaymentFailed(title, message);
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
  public void makePayment(final String cvc, final Boolean fromNewCard, final PaymentContext paymentContext) {
    // The guards run in order. The card is checked first, except for free orders, then an
    // order-and-collect basket must hold a slot. Either guard returns before any progress is
    // shown.
    if (mChooseCardHelper.getSelectedCard() == null && !mIsFreeOrder) {
      getView().showNoCardSelectedWarning();
      return;
    }

    if (mIsOrderAndCollect && mBasketModel.slot() == null) {
      getView().showSelectSlotBeforePayment();
      return;
    }

    getView().showPaymentInProgress();

    // The body is built when the location emits, from mBasketModel and the helper's card as they
    // stand at that moment.
    mBusinessInteractor
        .getLocation(mBasketModel.locationId())
        .toObservable()
        .map(entity -> OrderMakePaymentBody.create(
            cvc, fromNewCard, paymentContext,
            mBasketModel, mBasketResponse,
            // a free order may have no card: 0 stands for "no card" (the body needs an id)
            mChooseCardHelper.getSelectedCard() == null ? Integer.valueOf(0) : mChooseCardHelper.getSelectedCard().getCardId()))
        .flatMap(body -> mPaymentInteractor.makePayment(body))
        .subscribe(new GalvibexSafeSubscriber<OrderPaymentResult>() {
          @Override
          public void onNext(final OrderPaymentResult result) {
            getView().hidePaymentInProgress();
            // A false outer flag carries a throwable, which is turned into title and message text.
            // Only the true branch stores the order and payment result.
            if (result.success()) {
              mOrderMade = result.orderMade();
              mPaymentResult = result.result();
              if (result.result().isSuccess()) {
                getView().showPaymentSuccessDialog(result.orderMade());
              } else {
                // SUCCESS shows nothing here. Statuses not listed fall back to the checking
                // dialog.
                switch (mPaymentResult.status()) {
                  case SUCCESS:
                    break;
                  case INVALID_CVC:
                    getView().invalidCVC();
                    break;
                  case POSSIBLE_DUPLICATE:
                    getView().showPossibleDuplicatePayment();
                    break;
                  case PAYMENT_FAILED:
                    getView().showPaymentFailed(
                        DataManagerConstants.getString(R.string.fp_order_review_payment_failed_hud_title),
                        DataManagerConstants.getString(R.string.fp_order_review_payment_failed_hud_message));
                    break;
                  case CARD_NOT_TOKENISED:
                    // Sends the user to upgrade the selected card. onUpgradeCard then reruns the
                    // payment.
                    getView().goToUpgradeCard(mChooseCardHelper.getSelectedCard().getCardId());
                    break;
                  default:
                    getView().showPaymentRequiresCheckingDialog();
                    break;
                }
              }
            } else {
              Pair<String, String> serverPair = new OrderErrorStringUtil().commitBasket(result.throwable());
              getView().showPaymentFailed(serverPair.first, serverPair.second);
            }
          }
        });
  }

  @Override
  public void onGoToOrderCompletedPageClicked() {
    // Passes the order stored by the last successful makePayment.
    getView().goToOrderCompletedPage(mOrderMade);
  }

  @Override
  public void onShowSlotsDialogClicked() {
    // Cached slots open at once. Only when none has arrived yet does it fetch once, showing an
    // error dialog on failure, and that result is not cached.
    if (mLastSlots != null) {
      getView().showSlotsDialog(mLastSlots, mBasketModel.slot());
    } else {
      getView().setSlotsFetching();
      mSlotsInteractor.getLocationSlots(mBasketModel.locationId())
          .subscribe(new GalvibexSubscriber<LocationSlotsResponse>() {
            @Override
            public void onThrowableError(final GalvibexThrowable throwable) {
              Pair<String, String> locationErrorText = new OrderErrorStringUtil().getLocationSlots(throwable);
              getView().showSlotsDialogError(locationErrorText.first, locationErrorText.second);
            }

            @Override
            public void onNext(final LocationSlotsResponse locationSlotsResponse) {
              getView().showSlotsDialog(locationSlotsResponse, mBasketModel.slot());
            }
          });
    }

  }

  @Override
  public void onUpgradeCard(final int creditCardId, boolean upgrade, String cvc, PaymentContext paymentContext) {
    if (upgrade) {
      mSelectCardInteractor.getCard(creditCardId).subscribe(new GalvibexSafeSubscriber<CreditCard>() {
        @Override
        public void onNext(final CreditCard creditCard) {
          mChooseCardHelper.setSelectedCard(creditCard, false);
          makePayment(cvc, false, paymentContext);
        }
      });
    }
  }

  @Override
  public void onUserSelectedCard(final int creditCardId) {
    // The helper's subject passes the change to initCard's subscriber, which updates the view.
    mChooseCardHelper.setSelectedCard(creditCardId, false);
  }

  @Override
  public void onViewPaused() {
    mCompositeSubscription.unsubscribe();
    if (mSelectedCardSubscription != null && !mSelectedCardSubscription.isUnsubscribed()) {
      mSelectedCardSubscription.unsubscribe();
    }
  }

  @Override
  public void onViewReady() {
    // Must exist before initSlots adds its poll to it.
    mCompositeSubscription = new CompositeSubscription();
    initUi();
    initLocation();
    initCard();
    initSlots();
    initFirstSlot();
  }

  @Override
  public void requestChangeCard() {
    // With no card selected, opens add-card. Otherwise it opens the chooser with the current card
    // id.
    if (mChooseCardHelper.getSelectedCard() == null) {
      getView().goToAddCard(mBasketModel.locationId());
    } else {
      getView().goToChooseCard(mBasketModel.locationId(), mChooseCardHelper.getSelectedCard().getCardId());
    }
  }

  @Override
  public void retryFetchSlots() {
    // Reruns the whole first-slot flow, including the fetching state and the cache update.
    initFirstSlot();
  }

  @Override
  public void slotSelected(final SlotResponse slotResponse) {
    // A user's pick reprices the basket with that slot through updateBasket, showing fetching
    // first. It leaves mLastSlots unchanged.
    Observable.just(OrderConfirmationSlotsAction.createFromSlot(slotResponse))
        .flatMap(action -> updateBasket(action))
        .startWith(OrderConfirmationSlotsViewModel.createFetching())
        .subscribe(model -> processSlots(model));
  }
}
