/*
 * Runs two subscriptions while the view is ready. Tab updates redraw the rounds, and paired user
 * updates watch for a state that needs the tab home.
 */
package uk.co.galvibex.bartabsui.rounds.mvp.presenters;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabsui.models.UserStateViewModel;
import uk.co.galvibex.bartabsui.rounds.mvp.views.BarTabsRoundsView;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;

/**
 * The tab's rounds, kept up to date; any user state that needs the tab home sends the user back.
 */
public class BarTabsRoundsPresenterImpl extends MvpBasePresenter<BarTabsRoundsView> implements BarTabsRoundsPresenter {

    private final BarTabsUsersInteractor mBarTabsUsersInteractor;
    private final BarTabsInteractor mBarTabsInteractor;
    /**
     * Holds both subscriptions so one clear stops them. Unlike unsubscribe, clear leaves the
     * holder usable for the next onViewReady.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public BarTabsRoundsPresenterImpl(BarTabsUsersInteractor barTabsUsersInteractor, BarTabsInteractor barTabsInteractor) {
        mBarTabsUsersInteractor = barTabsUsersInteractor;
        mBarTabsInteractor = barTabsInteractor;
    }

    @Override
    public void onViewReady() {
        mSubscription.add(mBarTabsInteractor.subscribeToTab().subscribe(new GalvibexSafeSubscriber<Tab>() {
            @Override
            public void onNext(Tab tab) {
                getView().updateRounds(tab.rounds());
            }
        }));
        // zip pairs the nth current-user emission with the nth users emission, so a check runs
        // only once both have produced a new value.
        mSubscription.add(Observable.zip(mBarTabsUsersInteractor.subscribeToCurrentTabUser(),
                mBarTabsUsersInteractor.subscribeToTabUsers(),
                UserStateViewModel::create)
                .subscribe(new GalvibexSafeSubscriber<UserStateViewModel>() {
                    @Override
                    public void onNext(UserStateViewModel userStateViewModel) {
                        // Any state other than OK exits. Clearing first stops further redraws and
                        // a second navigation while the page closes.
                        if (!UserStateViewModel.OK.equals(userStateViewModel.state())) {
                            mSubscription.clear();
                            getView().goToBarTabsHome();
                        }
                    }
                }));
    }

    @Override
    public void onViewPaused() {
        // Called on stop; the next onViewReady on start subscribes again.
        mSubscription.clear();
    }
}
