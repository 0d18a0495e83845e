/*
 * Builds the bar-tab presenters and helpers from the interactors and framework interface they
 * need. Each method makes a new object on every call, so nothing is shared between screens unless
 * a caller keeps it. The settle presenter needs the most collaborators, six in all. One of them,
 * the card chooser, is itself built here from a SelectCardInteractor.
 */
package uk.co.galvibex.bartabsui.di;

import dagger.Module;
import dagger.Provides;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.bartabsui.BarTabsUiModuleSetupController;
import uk.co.galvibex.bartabsui.rounds.mvp.presenters.BarTabsRoundFragmentPresenter;
import uk.co.galvibex.bartabsui.rounds.mvp.presenters.BarTabsRoundFragmentPresenterImpl;
import uk.co.galvibex.bartabsui.rounds.mvp.presenters.BarTabsRoundsPresenter;
import uk.co.galvibex.bartabsui.rounds.mvp.presenters.BarTabsRoundsPresenterImpl;
import uk.co.galvibex.bartabsui.secret.mvp.presenters.BarTabsSecretPresenter;
import uk.co.galvibex.bartabsui.secret.mvp.presenters.BarTabsSecretPresenterImpl;
import uk.co.galvibex.bartabsui.settle.mvp.presenters.BarTabsSettlePresenter;
import uk.co.galvibex.bartabsui.settle.mvp.presenters.BarTabsSettlePresenterImpl;
import uk.co.galvibex.bartabsui.viewControllers.TabPaymentDialogPresenter;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.payments.managers.PaymentInteractor;
import uk.co.galvibex.core.user.managers.SelectCardInteractor;
import uk.co.galvibex.walletui.ChooseCardHelper;

/**
 * Bar-tab UI bindings; BarTabsUiComponent calls these by hand.
 */
@Module
public class BarTabsUiModule {

    /**
     * The per-round row presenter only reads the tab, so it needs just the tab interactor.
     */
    @Provides
    public BarTabsRoundFragmentPresenter providesBarTabsRoundFragmentPresenter(BarTabsInteractor barTabsInteractor) {
        return new BarTabsRoundFragmentPresenterImpl(barTabsInteractor);
    }

    /**
     * The rounds presenter also takes the users interactor, which it uses to watch user states and
     * send the user back to the tab home.
     */
    @Provides
    public BarTabsRoundsPresenter providesBarTabsRoundsPresenter(BarTabsUsersInteractor barTabsUsersInteractor,
                                                                 BarTabsInteractor barTabsInteractor) {
        return new BarTabsRoundsPresenterImpl(barTabsUsersInteractor, barTabsInteractor);
    }

    /**
     * The secret presenter takes the same pair of interactors as the rounds presenter.
     */
    @Provides
    public BarTabsSecretPresenter providesBarTabsSecretPresenter(BarTabsUsersInteractor barTabsUsersInteractor,
                                                                 BarTabsInteractor barTabsInteractor) {
        return new BarTabsSecretPresenterImpl(barTabsUsersInteractor, barTabsInteractor);
    }

    /**
     * The settle presenter combines tab and user state, tab payments, the payment dialog
     * presenter, general payments and card choice, and the caller must supply all six.
     */
    @Provides
    public BarTabsSettlePresenter providesBarTabsSettlePresenter(BarTabsUsersInteractor barTabsUsersInteractor,
                                                                 BarTabsInteractor barTabsInteractor,
                                                                 BarTabsPaymentInteractor barTabsPaymentInteractor,
                                                                 TabPaymentDialogPresenter tabPaymentDialogPresenter,
                                                                 PaymentInteractor paymentInteractor,
                                                                 ChooseCardHelper chooseCardHelper) {
        return new BarTabsSettlePresenterImpl(barTabsInteractor, barTabsUsersInteractor, barTabsPaymentInteractor,
                tabPaymentDialogPresenter, paymentInteractor, chooseCardHelper);
    }

    /**
     * This is the only provider here that takes the framework interface rather than an interactor.
     */
    @Provides
    public BarTabsUiModuleSetupController providesBarTabsUiModuleSetupController(GalvibexFrameworkInterface frameworkInterface) {
        return new BarTabsUiModuleSetupController(frameworkInterface);
    }

    /**
     * The card chooser wraps a SelectCardInteractor, and the settle provider above can take the
     * helper made here.
     */
    @Provides
    public ChooseCardHelper providesChooseCardHelper(SelectCardInteractor selectCardInteractor) {
        return new ChooseCardHelper(selectCardInteractor);
    }
}
