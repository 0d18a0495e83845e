/*
 * Once the view is ready, keeps the secret on screen from the live tab stream, watches the current
 * user's state against the other tab users, and checks once that an unexpired tab still exists.
 * The live streams share one CompositeSubscription, which is cleared on pause, before hiding the
 * secret and before any navigation the user state causes. Hiding the secret and agreeing to a
 * trust limit increase each make one server call, and the view navigates on the result, success or
 * failure.
 */
package uk.co.galvibex.bartabsui.secret.mvp.presenters;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabsui.models.UserStateViewModel;
import uk.co.galvibex.bartabsui.secret.models.SecretViewModel;
import uk.co.galvibex.bartabsui.secret.mvp.views.BarTabsSecretView;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;

/**
 * Shows the tab's secret so friends can join; leaves for the increase flow when the user's limit
 * runs low, and for the tab home when the tab moves on.
 */
public class BarTabsSecretPresenterImpl extends MvpBasePresenter<BarTabsSecretView> implements BarTabsSecretPresenter {

    private final BarTabsUsersInteractor mBarTabsUsersInteractor;
    private final BarTabsInteractor mBarTabsInteractor;
    /**
     * Holds the tab and user-state streams; clear() unsubscribes them but keeps the container
     * usable, so onViewReady can add them again after a pause.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public BarTabsSecretPresenterImpl(BarTabsUsersInteractor barTabsUsersInteractor, BarTabsInteractor barTabsInteractor) {
        mBarTabsUsersInteractor = barTabsUsersInteractor;
        mBarTabsInteractor = barTabsInteractor;
    }

    @Override
    public void onViewReady() {
        mSubscription.add(mBarTabsInteractor.subscribeToTab().subscribe(new GalvibexSafeSubscriber<Tab>() {
            @Override
            public void onNext(Tab tab) {
                // Each tab emission redraws the name and secret, so a changed secret shows without
                // reopening the screen.
                getView().updateSecret(new SecretViewModel(tab.name(), tab.secret()));
            }
        }));
        // zip pairs the nth current-user emission with the nth tab-users emission, so a state is
        // computed only once both have emitted, and each result uses one of each.
        mSubscription.add(Observable.zip(mBarTabsUsersInteractor.subscribeToCurrentTabUser(),
                mBarTabsUsersInteractor.subscribeToTabUsers(),
                UserStateViewModel::create)
                .subscribe(new GalvibexSafeSubscriber<UserStateViewModel>() {
                    @Override
                    public void onNext(UserStateViewModel userStateViewModel) {
                        onUserState(userStateViewModel.state());
                    }
                }));
        // A one-shot check: when no unexpired tab exists the view leaves for home; a true result
        // changes nothing.
        mBarTabsInteractor.hasBarTabWhichHasNotExpired().subscribe(new GalvibexSafeSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean hasTab) {
                if (!hasTab) {
                    getView().goToHome();
                }
            }
        });
    }

    @Override
    public void onViewPaused() {
        mSubscription.clear();
    }

    @Override
    public void userWantsToHideSecret() {
        // Stopping the streams first keeps a tab or user-state emission from redrawing or
        // navigating while the hide call runs.
        mSubscription.clear();
        // Success and failure both go to the tab home, so the user leaves the screen whether or
        // not the server hid the secret.
        mBarTabsInteractor.hideTabSecret().subscribe(new GalvibexSubscriber<EmptyResponseBody>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                getView().goToBarTabsHome();
            }

            @Override
            public void onNext(EmptyResponseBody emptyResponseBody) {
                getView().goToBarTabsHome();
            }
        });
    }

    @Override
    public void onUserAgreedTrustTabIncrease() {
        // Only a successful increase opens the increase flow; a failed one sends the user to the
        // tab home instead.
        mBarTabsInteractor.increaseTrustLimit().subscribe(new GalvibexSubscriber<EmptyResponseBody>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                getView().goToBarTabsHome();
            }

            @Override
            public void onNext(EmptyResponseBody emptyResponseBody) {
                getView().goToTabIncrease();
            }
        });
    }

    /**
     * Maps the user state to navigation: INCREASE_OPTIONS checks the tab, OK keeps the screen, and
     * any other state leaves for the tab home.
     */
    private void onUserState(String state) {
        switch (state) {
            case UserStateViewModel.INCREASE_OPTIONS:
                // The streams are cleared before navigating, so later emissions cannot start the
                // same flow again.
                mSubscription.clear();
                mBarTabsInteractor.getTab().subscribe(new GalvibexSafeSubscriber<Tab>() {
                    @Override
                    public void onNext(Tab tab) {
                        // An authorised tab goes straight to the increase flow; otherwise the view
                        // first asks the user to agree, which leads to
                        // onUserAgreedTrustTabIncrease.
                        if (tab.isAuth()) {
                            getView().goToTabIncrease();
                        } else {
                            getView().showIncreaseTrustTabWarning();
                        }
                    }
                });
                break;
            case UserStateViewModel.OK:
                break;
            default:
                mSubscription.clear();
                getView().goToBarTabsHome();
        }
    }
}
