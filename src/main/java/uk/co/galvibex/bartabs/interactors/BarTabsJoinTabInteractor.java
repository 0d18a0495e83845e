/*
 * Gives the join screen the manager's secret-lookup stream, with the shared schedulers applied.
 */
package uk.co.galvibex.bartabs.interactors;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.bartabs.managers.BarTabsManager;
import uk.co.galvibex.bartabs.models.local.GetTabWithSecretResponse;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;

/**
 * Looks a tab up by the venue's location id and the tab secret the user typed.
 */
public class BarTabsJoinTabInteractor {

    private final BarTabsManager mManager;

    /**
     * The component builds this with new and passes in the cached manager, so a new interactor is
     * made each time one is asked for.
     */
    @Inject
    public BarTabsJoinTabInteractor(BarTabsManager manager) {
        mManager = manager;
    }

    public Observable<GetTabWithSecretResponse> userWantsGetTabWithSecret(Integer locationId, String secret) {
        return mManager.userWantsGetTabWithSecret(locationId, secret).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
