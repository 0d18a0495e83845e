/*
 * Rounds page contract: redraw from the tab's rounds, or return to the tab home.
 */
package uk.co.galvibex.bartabsui.rounds.mvp.views;

import java.util.List;

import uk.co.galvibex.bartabs.models.response.Round;
import uk.co.galvibex.core.mvp.view.MvpView;

public interface BarTabsRoundsView extends MvpView {
    void updateRounds(List<Round> rounds);

    void goToBarTabsHome();
}
