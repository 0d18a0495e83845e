/*
 * Screen contract for the page after an increase: it redraws from an IncreaseSuccessViewModel,
 * warns on back press and navigates to one of three home pages.
 */
package uk.co.galvibex.bartabsui.increasesuccess.mvp.views;

import uk.co.galvibex.bartabsui.increasesuccess.models.IncreaseSuccessViewModel;
import uk.co.galvibex.core.mvp.view.MvpView;

public interface BarTabsIncreaseSuccessView extends MvpView {
    void updateView(IncreaseSuccessViewModel viewModel);

    void goToTabHome();

    void goToHome();

    void goToApplicationHome();

    void showOnBackPressWarning();
}
