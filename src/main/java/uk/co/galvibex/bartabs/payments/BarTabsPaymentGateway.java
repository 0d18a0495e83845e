/*
 * Serves the bar-tab side of the shared payment flow by turning provision and payment requests
 * into BarTabsWebStore calls and wrapping the replies in the core payment models. Every tab the
 * store returns from a payment call is first handed to the callback set by init, so init must run
 * before any of these streams emits. Provision calls reuse a provision already carried in the
 * request body when it qualifies, and go to the store only otherwise. Payment calls choose the
 * store endpoint from the provision's action, and the Barclays path turns a server request for 3DS
 * into an ordinary emitted result.
 */
package uk.co.galvibex.bartabs.payments;

import androidx.annotation.NonNull;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import uk.co.galvibex.bartabs.datastores.BarTabsWebStore;
import uk.co.galvibex.bartabs.models.body.BarTabsPaymentProvisionBody;
import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.payments.PaymentGateway;
import uk.co.galvibex.core.payments.models.body.HashPaymentBody;
import uk.co.galvibex.core.payments.models.body.MakePaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.BarclaysMakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.MakePaymentResponseLocal;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.response.MakePaymentBarclaysResponse;
import uk.co.galvibex.core.payments.models.response.Payment3dsBarclaryResponse;
import uk.co.galvibex.core.utils.GsonFactory;

public class BarTabsPaymentGateway implements PaymentGateway {

  /**
   * Source of every network call here; it is set once in the constructor.
   */
  private BarTabsWebStore mBarTabsWebStore;

  /**
   * Null until init runs; storeTab dereferences it, so a tab emitted before init raises
   * NullPointerException inside the stream.
   */
  private BarTabPaymentCallback mBarTabPaymentCallback;

  public BarTabsPaymentGateway(final BarTabsWebStore barTabsWebStore) {
    mBarTabsWebStore = barTabsWebStore;
  }

  public void init(@NonNull final BarTabPaymentCallback barTabPaymentCallback) {
    mBarTabPaymentCallback = barTabPaymentCallback;
  }

  /**
   * Shared side step for each validate, auth, make and Barclays auth stream: the returned tab goes
   * to the callback here, because the following map replaces it with a plain success value and
   * discards it.
   */
  @NonNull
  private Action1<TabAndPusher> storeTab() {
    return new Action1<TabAndPusher>() {
      @Override
      public void call(final TabAndPusher tabAndPusher) {
        mBarTabPaymentCallback.onNewTab(tabAndPusher);
      }
    };
  }

  @NonNull
  @Override
  public Observable<MakePaymentResponseLocal> getMakePaymentCall(
          @NonNull final ProvisionResponseLocal provisionResponseLocal,
          @NonNull final String venueId) {

    // The action string picks the endpoint: "validate", "auth" and "make" each post the same
    // MakePaymentBody to a different store call and map any tab reply to success. A null or any
    // other action matches none of these equals checks.
    if ("validate".equals(provisionResponseLocal.action())) {
      return mBarTabsWebStore.validateTabPayment(MakePaymentBody.create(provisionResponseLocal, venueId))
              .doOnNext(storeTab()).map(new Func1<TabAndPusher, MakePaymentResponseLocal>() {
                @Override
                public MakePaymentResponseLocal call(final TabAndPusher tabAndPusher) {
                  return MakePaymentResponseLocal.onSuccess();
                }
              });
    } else if ("auth".equals(provisionResponseLocal.action())) {
      return mBarTabsWebStore.authTabPayment(MakePaymentBody.create(provisionResponseLocal, venueId))
              .doOnNext(storeTab()).map(new Func1<TabAndPusher, MakePaymentResponseLocal>() {
                @Override
                public MakePaymentResponseLocal call(final TabAndPusher tabAndPusher) {
                  return MakePaymentResponseLocal.onSuccess();
                }
              });
    } else if ("make".equals(provisionResponseLocal.action())) {
      return mBarTabsWebStore.makeTabPayment(MakePaymentBody.create(provisionResponseLocal, venueId))
              .doOnNext(storeTab()).map(new Func1<TabAndPusher, MakePaymentResponseLocal>() {
                @Override
                public MakePaymentResponseLocal call(final TabAndPusher tabAndPusher) {
                  return MakePaymentResponseLocal.onSuccess();
                }
              });
    }
    // Unknown actions never reach the network and emit a single failed result with code -1 instead
    // of an error.
    return Observable.just(MakePaymentResponseLocal.onPaymentFailed(-1));
  }

  @NonNull
  @Override
  public Observable<BarclaysPaymentDataLocal> getMakePaymentCallBarclays(@NonNull final BarclaysPaymentDataLocal provision) {
    // Only the provision's hash is sent; on success the reply becomes a fresh Barclays response,
    // which the last map attaches to the provision.
    return mBarTabsWebStore.authTabPaymentBarclays(HashPaymentBody.create(provision.provisionResponseLocal().hash()))
            .doOnNext(storeTab()).map(new Func1<TabAndPusher, BarclaysMakePaymentResponseLocal>() {
              @Override
              public BarclaysMakePaymentResponseLocal call(TabAndPusher tabAndPusher) {
                return BarclaysMakePaymentResponseLocal.create();
              }
            })
            .onErrorResumeNext(new Func1<Throwable, Observable<? extends BarclaysMakePaymentResponseLocal>>() {
              @Override
              public Observable<? extends BarclaysMakePaymentResponseLocal> call(final Throwable throwable) {
                if (throwable instanceof GalvibexThrowable) {
                  GalvibexThrowable galvibexThrowable = (GalvibexThrowable) throwable;
                  // 402002: the server asks for 3DS before the tab can be authorised
                  if (galvibexThrowable.getAPIErrorCode() == 402002) {

                    // The error's context data is expected to hold the 3DS payload as a String
                    // under "3ds"; any other type there throws ClassCastException.
                    final String dsCode = (String) galvibexThrowable.getAPIError().getContextData().get("3ds");

                    // Emitted as a normal item rather than an error, so the 3DS challenge reaches
                    // the caller through the same final map as a success.
                    return Observable.just(BarclaysMakePaymentResponseLocal.createError(
                            MakePaymentBarclaysResponse.create(Payment3dsBarclaryResponse.create(
                                    dsCode
                            ))));
                  }
                }
                // Any other failure, including non-GalvibexThrowable errors, is passed on unchanged.
                return Observable.error(throwable);
              }
            })
            .map(new Func1<BarclaysMakePaymentResponseLocal, BarclaysPaymentDataLocal>() {
              // Both the success branch and the 3DS branch end here, joined to the provision that
              // was passed in, so the caller gets that provision together with the payment
              // outcome.
              @Override
              public BarclaysPaymentDataLocal call(BarclaysMakePaymentResponseLocal barclaysMakePaymentResponseLocal) {
                return provision.withMakePaymentResponseLocal(barclaysMakePaymentResponseLocal);
              }
            });
  }

  @NonNull
  @Override
  public Observable<BarclaysProvisionResponseLocal> getProvisionBarclaysCall(@NonNull PaymentProvisionBody paymentProvisionBody) {

    // The body must be a BarTabsPaymentProvisionBody; any other PaymentProvisionBody fails this
    // cast with ClassCastException.
    BarTabsPaymentProvisionBody barTabPaymentProvisionBody = (BarTabsPaymentProvisionBody) paymentProvisionBody;

    // A body that already carries a Barclays provision has it emitted as-is, so no second
    // provision request is made.
    if (barTabPaymentProvisionBody.provisionResponseLocal() != null && barTabPaymentProvisionBody.provisionResponseLocal() instanceof BarclaysProvisionResponseLocal) {
      return Observable.just((BarclaysProvisionResponseLocal) barTabPaymentProvisionBody.provisionResponseLocal());
    } else {
      // Otherwise the store reply is wrapped through BarclaysProvisionResponseLocal.create; errors
      // on this path are not caught and reach the subscriber.
      return mBarTabsWebStore.provisionBarTabPaymentBarclays(barTabPaymentProvisionBody)
              .map(BarclaysProvisionResponseLocal::create);
    }

  }

  @NonNull
  @Override
  public Observable<ProvisionResponseLocal> getProvisionCall(@NonNull PaymentProvisionBody paymentProvisionBody) {

    // Same precondition on the body type as in the Barclays variant.
    BarTabsPaymentProvisionBody barTabPaymentProvisionBody = (BarTabsPaymentProvisionBody) paymentProvisionBody;

    // Reuse needs both a carried provision and agreedAuth set to true; a carried provision with
    // agreedAuth false is fetched from the store again.
    if (barTabPaymentProvisionBody.provisionResponseLocal() != null
            && ((BarTabsProvisionResponseLocal) barTabPaymentProvisionBody.provisionResponseLocal()).agreedAuth()) {

      return Observable.just((BarTabsProvisionResponseLocal) barTabPaymentProvisionBody.provisionResponseLocal());

    } else {

      // The explicit type argument widens the mapped stream to ProvisionResponseLocal, so the
      // error handler can supply an item of the same type.
      return mBarTabsWebStore.provisionBarTabPayment(barTabPaymentProvisionBody).<ProvisionResponseLocal>map(BarTabsProvisionResponseLocal::create)
              .onErrorResumeNext(new Func1<Throwable, Observable<? extends ProvisionResponseLocal>>() {
                @Override
                public Observable<? extends ProvisionResponseLocal> call(Throwable throwable) {
                  // Every error becomes an emitted provision built from the error, so this stream
                  // never errors; the cast requires every failure to be a GalvibexThrowable, or a
                  // ClassCastException is thrown here.
                  return Observable.just(BarTabsProvisionResponseLocal.create(
                          ProvisionResponseLocal.createFromError((GalvibexThrowable) throwable, new GsonFactory())));
                }
              });
    }

  }

  /**
   * Implemented by whoever calls init, to receive each tab returned by the validate, auth, make
   * and Barclays auth calls.
   */
  public interface BarTabPaymentCallback {
    void onNewTab(final TabAndPusher tabAndPusher);
  }
}
