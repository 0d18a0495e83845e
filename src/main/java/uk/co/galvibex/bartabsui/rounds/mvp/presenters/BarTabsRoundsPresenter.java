/*
 * Presenter contract for the rounds page; all its behaviour comes from the MVP lifecycle calls.
 */
package uk.co.galvibex.bartabsui.rounds.mvp.presenters;

import uk.co.galvibex.bartabsui.rounds.mvp.views.BarTabsRoundsView;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

public interface BarTabsRoundsPresenter extends MvpPresenter<BarTabsRoundsView> {
}
