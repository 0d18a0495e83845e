/*
 * Supplies a BarTabsSettlePresenter, which the module builds from six collaborators: the users and
 * tab interactors, a BarTabsPaymentInteractor, a TabPaymentDialogPresenter, a PaymentInteractor
 * and a ChooseCardHelper. Each collaborator is held as its own provider and resolved only when
 * get() runs, in the order the providers are listed. The static helper forwards the six values to
 * the module method and converts a null result into a NullPointerException with the message shown.
 */
package uk.co.galvibex.bartabsui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.bartabsui.settle.mvp.presenters.BarTabsSettlePresenter;
import uk.co.galvibex.bartabsui.viewControllers.TabPaymentDialogPresenter;
import uk.co.galvibex.core.payments.managers.PaymentInteractor;
import uk.co.galvibex.walletui.ChooseCardHelper;

public final class BarTabsUiModule_ProvidesBarTabsSettlePresenterFactory implements Factory<BarTabsSettlePresenter> {
    private final BarTabsUiModule module;

    private final javax.inject.Provider<BarTabsUsersInteractor> barTabsUsersInteractorProvider;

    private final javax.inject.Provider<BarTabsInteractor> barTabsInteractorProvider;

    private final javax.inject.Provider<BarTabsPaymentInteractor> barTabsPaymentInteractorProvider;

    /**
     * Even the dialog presenter arrives through a provider, so it is fetched on each get() and not
     * held by this factory.
     */
    private final javax.inject.Provider<TabPaymentDialogPresenter> tabPaymentDialogPresenterProvider;

    private final javax.inject.Provider<PaymentInteractor> paymentInteractorProvider;

    private final javax.inject.Provider<ChooseCardHelper> chooseCardHelperProvider;

    /**
     * All six provider types differ, so passing them in the wrong order fails to compile rather
     * than wiring the wrong dependency. No argument is null-checked here.
     */
    public BarTabsUiModule_ProvidesBarTabsSettlePresenterFactory(BarTabsUiModule module, javax.inject.Provider<BarTabsUsersInteractor> barTabsUsersInteractorProvider, javax.inject.Provider<BarTabsInteractor> barTabsInteractorProvider, javax.inject.Provider<BarTabsPaymentInteractor> barTabsPaymentInteractorProvider, javax.inject.Provider<TabPaymentDialogPresenter> tabPaymentDialogPresenterProvider, javax.inject.Provider<PaymentInteractor> paymentInteractorProvider, javax.inject.Provider<ChooseCardHelper> chooseCardHelperProvider) {
        this.module = module;
        this.barTabsUsersInteractorProvider = barTabsUsersInteractorProvider;
        this.barTabsInteractorProvider = barTabsInteractorProvider;
        this.barTabsPaymentInteractorProvider = barTabsPaymentInteractorProvider;
        this.tabPaymentDialogPresenterProvider = tabPaymentDialogPresenterProvider;
        this.paymentInteractorProvider = paymentInteractorProvider;
        this.chooseCardHelperProvider = chooseCardHelperProvider;
    }

    public static BarTabsUiModule_ProvidesBarTabsSettlePresenterFactory create(BarTabsUiModule module, javax.inject.Provider<BarTabsUsersInteractor> barTabsUsersInteractorProvider, javax.inject.Provider<BarTabsInteractor> barTabsInteractorProvider, javax.inject.Provider<BarTabsPaymentInteractor> barTabsPaymentInteractorProvider, javax.inject.Provider<TabPaymentDialogPresenter> tabPaymentDialogPresenterProvider, javax.inject.Provider<PaymentInteractor> paymentInteractorProvider, javax.inject.Provider<ChooseCardHelper> chooseCardHelperProvider) {
        return new BarTabsUiModule_ProvidesBarTabsSettlePresenterFactory(module, barTabsUsersInteractorProvider, barTabsInteractorProvider, barTabsPaymentInteractorProvider, tabPaymentDialogPresenterProvider, paymentInteractorProvider, chooseCardHelperProvider);
    }

    /**
     * The six arguments map one-to-one, in the same order, onto the module method's parameters.
     * Any of them can be supplied directly, without going through the providers.
     */
    public static BarTabsSettlePresenter providesBarTabsSettlePresenter(BarTabsUiModule instance, BarTabsUsersInteractor barTabsUsersInteractor, BarTabsInteractor barTabsInteractor, BarTabsPaymentInteractor barTabsPaymentInteractor, TabPaymentDialogPresenter tabPaymentDialogPresenter, PaymentInteractor paymentInteractor, ChooseCardHelper chooseCardHelper) {
        return Preconditions.checkNotNull(instance.providesBarTabsSettlePresenter(barTabsUsersInteractor, barTabsInteractor, barTabsPaymentInteractor, tabPaymentDialogPresenter, paymentInteractor, chooseCardHelper), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BarTabsSettlePresenter get() {
        // Arguments are evaluated left to right, so the providers are asked in field order: users
        // interactor, tab interactor, payment interactor for tabs, dialog presenter,
        // PaymentInteractor, then card helper. If any provider throws, the later ones are not
        // asked and the module method is never called.
        return providesBarTabsSettlePresenter(module, barTabsUsersInteractorProvider.get(), barTabsInteractorProvider.get(), barTabsPaymentInteractorProvider.get(), tabPaymentDialogPresenterProvider.get(), paymentInteractorProvider.get(), chooseCardHelperProvider.get());
    }
}
