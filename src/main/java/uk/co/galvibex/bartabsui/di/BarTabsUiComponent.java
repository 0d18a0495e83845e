/*
 * Each inject method builds the presenter for one activity and stores it in that activity's public
 * mPresenter field. Presenters and most interactors are created new on every call, so two screens
 * share no presenter state. What screens do share comes from the BarTabsComponent, which is asked
 * for its users and join interactors each time. The auth scheme and framework interface are read
 * from their Providers only when a presenter or the setup controller is built. Pieces the module
 * supplies go through the BarTabsUiModule instance and its _Factory helpers.
 */
package uk.co.galvibex.bartabsui.di;

import javax.inject.Provider;

import uk.co.galvibex.bartabs.BarTabsInjector;
import uk.co.galvibex.bartabs.di.BarTabsComponent;
import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.bartabsui.BarTabsUiModuleSetupController;
import uk.co.galvibex.bartabsui.closed.mvp.activities.BarTabsClosedActivity;
import uk.co.galvibex.bartabsui.closed.mvp.presenters.BarTabsClosedPresenterImpl;
import uk.co.galvibex.bartabsui.create.mvp.activities.BarTabsCreateTabActivity;
import uk.co.galvibex.bartabsui.create.mvp.presenters.BarTabsCreateTabPresenterImpl;
import uk.co.galvibex.bartabsui.home.mvp.activities.BarTabsHomeActivity;
import uk.co.galvibex.bartabsui.home.mvp.presenters.BarTabsHomePresenterImpl;
import uk.co.galvibex.bartabsui.increase.mvp.activities.BarTabsIncreaseActivity;
import uk.co.galvibex.bartabsui.increase.mvp.presenters.BarTabsIncreasePresentersImp;
import uk.co.galvibex.bartabsui.increasesuccess.mvp.activities.BarTabsIncreaseSuccessActivity;
import uk.co.galvibex.bartabsui.increasesuccess.mvp.presenters.BarTabsIncreaseSuccessPresenterImpl;
import uk.co.galvibex.bartabsui.join.mvp.activities.BarTabsJoinActivity;
import uk.co.galvibex.bartabsui.join.mvp.presenters.BarTabsJoinTabPresenterImpl;
import uk.co.galvibex.bartabsui.preauth.mvp.activites.BarTabsPreAuthActivity;
import uk.co.galvibex.bartabsui.preauth.mvp.presenters.BarTabsPreAuthPresenterImpl;
import uk.co.galvibex.bartabsui.rounds.mvp.activities.BarTabsRoundsActivity;
import uk.co.galvibex.bartabsui.secret.mvp.activities.BarTabsSecretActivity;
import uk.co.galvibex.bartabsui.settle.mvp.activities.BarTabsSettleActivity;
import uk.co.galvibex.bartabsui.viewControllers.TabPaymentDialogPresenter;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.payments.managers.PaymentInteractor;
import uk.co.galvibex.core.services.interactors.ServicesInteractor;
import uk.co.galvibex.core.user.managers.SelectCardInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.utils.UtilStringHelper;
import uk.co.galvibex.walletui.ChooseCardHelper;
import uk.co.galvibex.walletui.barclays.helper.BarclaysHelper;

/**
 * The bar-tab UI graph, wired by hand: a fresh presenter for each screen, over the bar-tab
 * component's single manager.
 */
public class BarTabsUiComponent {

    /**
     * Supplies the settle, secret and rounds presenters, the choose-card helper and the setup
     * controller.
     */
    private final BarTabsUiModule mModule;
    private final BarTabsComponent mBarTabsComponent;
    /**
     * get() is called at each presenter build, so each screen receives whatever the Provider
     * returns at that moment.
     */
    private final Provider<APIRequestAuthScheme> mAuthSchemeProvider;
    private final Provider<GalvibexFrameworkInterface> mFrameworkInterfaceProvider;

    public BarTabsUiComponent(BarTabsUiModule module,
                              BarTabsComponent barTabsComponent,
                              Provider<APIRequestAuthScheme> authSchemeProvider,
                              Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider) {
        mModule = module;
        mBarTabsComponent = barTabsComponent;
        mAuthSchemeProvider = authSchemeProvider;
        mFrameworkInterfaceProvider = frameworkInterfaceProvider;
    }

    public static BarTabsUiComponent create(Provider<APIRequestAuthScheme> authSchemeProvider,
                                            Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider) {
        // The bar-tab component is taken from the BarTabsInjector singleton once, at creation, and
        // kept for every later inject.
        return new BarTabsUiComponent(new BarTabsUiModule(), BarTabsInjector.getInstance().getBarTabsComponent(),
                authSchemeProvider, frameworkInterfaceProvider);
    }

    public void inject(BarTabsHomeActivity activity) {
        activity.mPresenter = new BarTabsHomePresenterImpl(new BarTabsInteractor(), usersInteractor());
    }

    public void inject(BarTabsJoinActivity activity) {
        activity.mPresenter = new BarTabsJoinTabPresenterImpl(mBarTabsComponent.getBarTabsJoinTabInteractor());
    }

    public void inject(BarTabsPreAuthActivity activity) {
        // Pre-auth and create use the same payment pieces: payment interactors, the dialog
        // presenter, the services interactor, the auth scheme and the choose-card helper. Each
        // screen gets its own new instances of them.
        activity.mPresenter = new BarTabsPreAuthPresenterImpl(new BarTabsInteractor(), new UserInteractor(),
                new BarTabsPaymentInteractor(), new TabPaymentDialogPresenter(), new PaymentInteractor(),
                new ServicesInteractor(), mAuthSchemeProvider.get(), chooseCardHelper());
    }

    public void inject(BarTabsCreateTabActivity activity) {
        // Arguments must follow BarTabsCreateTabPresenterImpl's constructor order; only this
        // presenter receives UtilStringHelper and BarclaysHelper.
        activity.mPresenter = new BarTabsCreateTabPresenterImpl(new UserInteractor(), new BarTabsPaymentInteractor(),
                new PaymentInteractor(), new TabPaymentDialogPresenter(), new ServicesInteractor(),
                mAuthSchemeProvider.get(), chooseCardHelper(), UtilStringHelper.createInstance(), new BarclaysHelper());
    }

    public void inject(BarTabsIncreaseActivity activity) {
        // The increase presenter gets a SelectCardInteractor directly rather than a
        // ChooseCardHelper.
        activity.mPresenter = new BarTabsIncreasePresentersImp(new SelectCardInteractor(), new BarTabsInteractor(),
                usersInteractor(), new BarTabsPaymentInteractor(), new TabPaymentDialogPresenter(),
                new PaymentInteractor(), new ServicesInteractor());
    }

    public void inject(BarTabsIncreaseSuccessActivity activity) {
        activity.mPresenter = new BarTabsIncreaseSuccessPresenterImpl(usersInteractor(), new BarTabsInteractor());
    }

    public void inject(BarTabsSettleActivity activity) {
        // Settle is the only presenter built through a plain BarTabsUiModule method; its
        // interactors are built here and passed in.
        activity.mPresenter = mModule.providesBarTabsSettlePresenter(usersInteractor(), new BarTabsInteractor(),
                new BarTabsPaymentInteractor(), new TabPaymentDialogPresenter(), new PaymentInteractor(),
                chooseCardHelper());
    }

    public void inject(BarTabsClosedActivity activity) {
        activity.mPresenter = new BarTabsClosedPresenterImpl(new BarTabsInteractor(), usersInteractor());
    }

    public void inject(BarTabsSecretActivity activity) {
        // The secret, rounds and fragment presenters come from the module through their _Factory
        // helpers, with mModule passed explicitly.
        activity.mPresenter = BarTabsUiModule_ProvidesBarTabsSecretPresenterFactory
                .providesBarTabsSecretPresenter(mModule, usersInteractor(), new BarTabsInteractor());
    }

    public void inject(BarTabsRoundsActivity activity) {
        // One BarTabsInteractor is created and given to both the rounds presenter and the round
        // fragment presenter, so those two share it; every other screen gets its own.
        BarTabsInteractor barTabsInteractor = new BarTabsInteractor();
        activity.mPresenter = BarTabsUiModule_ProvidesBarTabsRoundsPresenterFactory
                .providesBarTabsRoundsPresenter(mModule, usersInteractor(), barTabsInteractor);
        activity.mRoundPresenter = BarTabsUiModule_ProvidesBarTabsRoundFragmentPresenterFactory
                .providesBarTabsRoundFragmentPresenter(mModule, barTabsInteractor);
    }

    /**
     * Reads the framework interface now and asks the module for a setup controller on each call.
     */
    public BarTabsUiModuleSetupController getBarTabsUiModuleSetupController() {
        return BarTabsUiModule_ProvidesBarTabsUiModuleSetupControllerFactory
                .providesBarTabsUiModuleSetupController(mModule, mFrameworkInterfaceProvider.get());
    }

    private BarTabsUsersInteractor usersInteractor() {
        // Fetched from the bar-tab component on every use rather than cached here, so all screens
        // get whatever instance the component returns.
        return mBarTabsComponent.getBarTabsUsersInteractor();
    }

    private ChooseCardHelper chooseCardHelper() {
        // Each call builds the helper over a new SelectCardInteractor.
        return BarTabsUiModule_ProvidesChooseCardHelperFactory.providesChooseCardHelper(mModule, new SelectCardInteractor());
    }
}
