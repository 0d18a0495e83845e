/*
 * Supplies the PayAtTableRealTimeSplittingInteractor, which the module builds from the
 * PayAtTableManager and the PayAtTableController. get() resolves the manager first, then the
 * controller, and passes both with the module to the static method, which calls the module and
 * rejects a null result. Requesting the manager first means its provider resolves its own inputs
 * before the controller provider here is asked.
 */
package uk.co.galvibex.payattable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.payattable.controllers.PayAtTableController;
import uk.co.galvibex.payattable.interactors.PayAtTableRealTimeSplittingInteractor;
import uk.co.galvibex.payattable.managers.PayAtTableManager;

public final class PayAtTableModule_ProvidesPayAtTableRealTimeSplittingInteractorFactory
    implements Factory<PayAtTableRealTimeSplittingInteractor> {
  private final PayAtTableModule module;

  private final Provider<PayAtTableManager> managerProvider;

  private final Provider<PayAtTableController> controllerProvider;

  public PayAtTableModule_ProvidesPayAtTableRealTimeSplittingInteractorFactory(
      PayAtTableModule module,
      Provider<PayAtTableManager> managerProvider,
      Provider<PayAtTableController> controllerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
    this.controllerProvider = controllerProvider;
  }

  public static PayAtTableModule_ProvidesPayAtTableRealTimeSplittingInteractorFactory create(
      PayAtTableModule module,
      Provider<PayAtTableManager> managerProvider,
      Provider<PayAtTableController> controllerProvider) {
    return new PayAtTableModule_ProvidesPayAtTableRealTimeSplittingInteractorFactory(
        module, managerProvider, controllerProvider);
  }

  public static PayAtTableRealTimeSplittingInteractor providesPayAtTableRealTimeSplittingInteractor(
      PayAtTableModule instance,
      PayAtTableManager payAtTableManager,
      PayAtTableController payAtTableController) {
    return Preconditions.checkNotNull(
        instance.providesPayAtTableRealTimeSplittingInteractor(
            payAtTableManager, payAtTableController),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayAtTableRealTimeSplittingInteractor get() {
    // The manager itself takes a PayAtTableController. When both providers are the factories
    // shown, the controller module method runs once inside the manager's construction and once
    // more for this argument.
    return providesPayAtTableRealTimeSplittingInteractor(
        module, managerProvider.get(), controllerProvider.get());
  }
}
