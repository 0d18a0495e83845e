/*
 * Answers each bind request by reading the tab and handing the matching round's figures to the
 * view.
 */
package uk.co.galvibex.bartabsui.rounds.mvp.presenters;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.models.response.Round;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabsui.rounds.mvp.views.BarTabsRoundView;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;

public class BarTabsRoundFragmentPresenterImpl implements BarTabsRoundFragmentPresenter {

    private final BarTabsInteractor mBarTabsInteractor;

    public BarTabsRoundFragmentPresenterImpl(BarTabsInteractor barTabsInteractor) {
        mBarTabsInteractor = barTabsInteractor;
    }

    @Override
    public void bindRound(BarTabsRoundView view, int roundNumber) {
        mBarTabsInteractor.getTab().subscribe(new GalvibexSafeSubscriber<Tab>() {
            @Override
            public void onNext(Tab tab) {
                // Every round with the requested number is shown; with no match, the view is left
                // untouched.
                for (Round round : tab.rounds()) {
                    if (round.round() == roundNumber) {
                        // The user count is the number of tab users in the round, and both amounts
                        // are wrapped as ClassMoney for currency formatting.
                        view.showRound(round.round(), round.billTabUsers().size(),
                                new ClassMoney(round.total()), new ClassMoney(round.each()));
                    }
                }
            }
        });
    }
}
