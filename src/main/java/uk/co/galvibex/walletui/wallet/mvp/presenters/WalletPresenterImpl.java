/*
 * Drives the wallet screen through a two-step card-adding flow and a live card list.
 * loadBarclayView asks the wallet interactor to start the flow, keeps the returned transaction
 * reference and opens the redirect URL in the view's web view; finishAddCardBarclays later posts
 * that reference back. Each request shows progress on the view and hides it on success or error.
 * onViewReady subscribes the view to credit card updates and checks for a stored user, and
 * onViewPaused ends the card subscription.
 */
package uk.co.galvibex.walletui.wallet.mvp.presenters;

import android.util.Log;

import javax.inject.Inject;

import rx.Subscription;

import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.AccessTokenType;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.wallet.managers.WalletInteractor;
import uk.co.galvibex.wallet.models.body.AddCardBarclayFinishBody;
import uk.co.galvibex.wallet.models.response.AddCardBarclaysStartResponse;
import uk.co.galvibex.walletui.WalletUiInjector;
import uk.co.galvibex.walletui.wallet.mvp.views.WalletView;

public class WalletPresenterImpl extends MvpBasePresenter<WalletView>
    implements WalletPresenter {

  /**
   * Filled by the component injection in the constructor; read in onViewReady to choose between
   * asking for login and only logging.
   */
  @Inject public APIRequestAuthScheme mAPIRequestAuthScheme;

  private Subscription mSubscription;
  private WalletInteractor mWalletInteractor = new WalletInteractor();
  private UserInteractor mUserInteractor = new UserInteractor();

  public WalletPresenterImpl() {
    super();
    WalletUiInjector.getInstance().getComponent().inject(this);
  }

  /**
   * Set only when loadBarclayView succeeds, so finishAddCardBarclays should follow a successful
   * load.
   */
  private String transactionReference;

  @Override public void finishAddCardBarclays() {
    getView().showProgress();
    mWalletInteractor.finishCreditCardBarclays(new AddCardBarclayFinishBody(transactionReference))
        .subscribe(new GalvibexSubscriber<User>() {
          @Override public void onThrowableError(GalvibexThrowable throwable) {
            throwable.printStackTrace();
            getView().hideProgress();
          }

          @Override public void onNext(User response) {
            getView().hideProgress();
          }
        });
  }

  @Override public void loadBarclayView() {
    getView().showProgress();
    mWalletInteractor.addCardBarclays()
        .subscribe(new GalvibexSubscriber<AddCardBarclaysStartResponse>() {
          @Override public void onThrowableError(GalvibexThrowable throwable) {
            getView().hideProgress();
          }

          @Override public void onNext(AddCardBarclaysStartResponse response) {
            transactionReference = response.transactionReference();
            getView().openWebView(response.redirectUrl());
            getView().hideProgress();
          }
        });
  }

  @Override public void onViewPaused() {
    // mSubscription is assigned only in onViewReady, so that must run before a pause.
    mSubscription.unsubscribe();
  }

  @Override public void onViewReady() {
    mSubscription = mWalletInteractor
        .subscribeToCreditCards()
        .subscribe(creditCards -> getView().updateCards(creditCards));
    mUserInteractor.hasUser().subscribe(exists -> {
      if (!exists) {
        // With no user, a Bootstrap token sends the view to login; any other token type just logs
        // an error.
        if (mAPIRequestAuthScheme.getAccessTokenType().equals(AccessTokenType.Bootstrap)) {
          getView().onUserNeedsToLogin();
        } else {
          Log.e(WalletPresenterImpl.class.getSimpleName(),
              "User not found, force user to login before opening this page");
        }
      }
    });
  }
}
