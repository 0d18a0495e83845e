/*
 * Looks a round up by its number, not its list position, and passes its figures to the given view.
 */
package uk.co.galvibex.bartabsui.rounds.mvp.presenters;

import uk.co.galvibex.bartabsui.rounds.mvp.views.BarTabsRoundView;

/**
 * Fills one round's row from the tab in memory.
 */
public interface BarTabsRoundFragmentPresenter {
    void bindRound(BarTabsRoundView view, int roundNumber);
}
