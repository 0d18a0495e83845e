/*
 * Drives the increase-success screen. onViewReady builds a view model from each tab-user emission,
 * leaves for the tab home when the zipped current-user state is neither "IncreaseSuccess" nor
 * "Ok", and goes to the main home when no unexpired tab exists. onViewPaused clears the shared
 * composite subscription. The latest view model gates back and back-to-tab navigation, and setup
 * must supply the dialog helper before closeTab uses it.
 */
package uk.co.galvibex.bartabsui.increasesuccess.mvp.presenters;

import android.os.Handler;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.utils.BarTabsErrorStringUtil;
import uk.co.galvibex.bartabsui.home.helpers.BarTabsHomeDialogHelperImpl;
import uk.co.galvibex.bartabsui.increasesuccess.models.IncreaseSuccessViewModel;
import uk.co.galvibex.bartabsui.increasesuccess.mvp.views.BarTabsIncreaseSuccessView;
import uk.co.galvibex.bartabsui.models.UserStateViewModel;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;

public class BarTabsIncreaseSuccessPresenterImpl extends MvpBasePresenter<BarTabsIncreaseSuccessView> implements BarTabsIncreaseSuccessPresenter {

  private BarTabsUsersInteractor mBarTabsUsersInteractor;
  private BarTabsInteractor mBarTabsInteractor;

  /**
   * Stays null until the first emission. While it is null, back goes to the tab home but the
   * back-to-tab button does nothing.
   */
  private IncreaseSuccessViewModel mViewModel;

  private BarTabsHomeDialogHelperImpl mDialogHelper;

  /**
   * Window in milliseconds for a second back press to leave the app.
   */
  private static final long BACK_HANDLER_DELAY = 4000;
  private boolean mBackPressed = false;

  private Handler mBackButtonHandler = new Handler();

  @Override
  public void userWantsToGoTabHome() {
    // Example: with a view model where allIncreased is false, the tap is ignored.
    if (mViewModel != null && mViewModel.allIncreased()) {
      getView().goToTabHome();
    }
  }

  @Override
  public void closeTab() {
    // The progress dialog is hidden on both success and error.
    mDialogHelper.showCloseTabProgressDialog();
    mBarTabsInteractor.closeTab().subscribe(new GalvibexSubscriber<EmptyResponseBody>() {
      @Override
      public void onThrowableError(GalvibexThrowable throwable) {
        mDialogHelper.hideCloseTabProgressDialog();
        processCloseTabError(throwable);
      }

      @Override
      public void onNext(EmptyResponseBody response) {
        mDialogHelper.hideCloseTabProgressDialog();
      }
    });
  }

  @Override
  public void onBackButtonClicked() {
    // While users are still waiting, the first press shows a warning and sets the flag. A second
    // press within 4 seconds opens the device home screen; otherwise the delayed task resets the
    // flag.
    if (mViewModel == null || mViewModel.allIncreased()) {
      getView().goToTabHome();
    } else {
      if (mBackPressed) {
        getView().goToApplicationHome();
      } else {
        getView().showOnBackPressWarning();
        mBackPressed = true;
        // Handler() binds to the Looper of the thread that created the presenter, and the reset
        // runs there.
        mBackButtonHandler.postDelayed(() -> mBackPressed = false, BACK_HANDLER_DELAY);
      }
    }
  }

  @Override
  public void setup(BarTabsHomeDialogHelperImpl dialogHelper) {
    mDialogHelper = dialogHelper;
  }

  @Override
  public void onViewPaused() {
    unsubscribeAll();
  }

  /**
   * Shared by the two onViewReady subscriptions. clear() unsubscribes them but leaves the
   * composite usable, so later onViewReady calls can add to it again.
   */
  private CompositeSubscription mSubscription = new CompositeSubscription();

  @Override
  public void onViewReady() {

    // zip pairs the current-user and tab-users emissions by position and emits only when both
    // sides have a new value.
    Observable<UserStateViewModel> stateViewModelObservable =
        Observable.zip(mBarTabsUsersInteractor.subscribeToCurrentTabUser(),
            mBarTabsUsersInteractor.subscribeToTabUsers(), UserStateViewModel::create);

    mSubscription.add(mBarTabsUsersInteractor.subscribeToTabUsers()
        .map(IncreaseSuccessViewModel::create)
        .subscribe(new GalvibexSafeSubscriber<IncreaseSuccessViewModel>() {
          @Override
          public void onNext(IncreaseSuccessViewModel increaseSuccessViewModel) {
            mViewModel = increaseSuccessViewModel;
            getView().updateView(increaseSuccessViewModel);
          }
        }));

    mSubscription.add(stateViewModelObservable.subscribe(new GalvibexSafeSubscriber<UserStateViewModel>() {
      @Override
      public void onNext(UserStateViewModel stateViewModel) {
        // Only the "IncreaseSuccess" and "Ok" states keep the user on this screen.
        if (!"IncreaseSuccess".equals(stateViewModel.state())&&(!"Ok".equals(stateViewModel.state()))) {
          getView().goToTabHome();
        }
      }
    }));

    mBarTabsInteractor.hasBarTabWhichHasNotExpired().subscribe(new GalvibexSafeSubscriber<Boolean>() {
      @Override
      public void onNext(Boolean hasTab) {
        if (!hasTab) {
          getView().goToHome();
        }
      }
    });
  }

  @Inject
  public BarTabsIncreaseSuccessPresenterImpl(BarTabsUsersInteractor barTabsUsersInteractor, BarTabsInteractor barTabsInteractor) {
    mBarTabsUsersInteractor = barTabsUsersInteractor;
    mBarTabsInteractor = barTabsInteractor;
  }


  private void unsubscribeAll() {
    mSubscription.clear();
  }

  private void processCloseTabError(GalvibexThrowable throwable) {
    // API error 406011 sends the user back to the tab home instead of showing an error
    if (throwable.getAPIErrorCode() != null && throwable.getAPIErrorCode() == BarTabsErrorStringUtil.ERROR_TAB_ALREADY_CLOSED) {
      // Subscriptions are cleared before navigating so the streams push no further updates to this
      // screen.
      unsubscribeAll();
      getView().goToTabHome();
    } else {
      // Any other error is mapped to a pair of strings and shown through the dialog helper.
      Pair<String, String> errorPair = new BarTabsErrorStringUtil().closeTab(throwable);
      mDialogHelper.showErrorMsg(errorPair.first, errorPair.second);
    }
  }
}
