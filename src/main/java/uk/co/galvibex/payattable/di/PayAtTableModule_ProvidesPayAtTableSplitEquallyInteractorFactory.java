/*
 * Supplies the PayAtTableSplitEquallyInteractor, which the module builds from the
 * PayAtTableManager and the PayAtTableController. get() resolves the manager, then the controller,
 * and passes both with the module to the static method, which calls the module and rejects a null
 * result. Nothing is kept between calls, so each get() yields whatever the module returns for
 * freshly resolved inputs.
 */
package uk.co.galvibex.payattable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.payattable.controllers.PayAtTableController;
import uk.co.galvibex.payattable.interactors.PayAtTableSplitEquallyInteractor;
import uk.co.galvibex.payattable.managers.PayAtTableManager;

public final class PayAtTableModule_ProvidesPayAtTableSplitEquallyInteractorFactory
    implements Factory<PayAtTableSplitEquallyInteractor> {
  private final PayAtTableModule module;

  private final Provider<PayAtTableManager> managerProvider;

  private final Provider<PayAtTableController> controllerProvider;

  public PayAtTableModule_ProvidesPayAtTableSplitEquallyInteractorFactory(
      PayAtTableModule module,
      Provider<PayAtTableManager> managerProvider,
      Provider<PayAtTableController> controllerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
    this.controllerProvider = controllerProvider;
  }

  public static PayAtTableModule_ProvidesPayAtTableSplitEquallyInteractorFactory create(
      PayAtTableModule module,
      Provider<PayAtTableManager> managerProvider,
      Provider<PayAtTableController> controllerProvider) {
    return new PayAtTableModule_ProvidesPayAtTableSplitEquallyInteractorFactory(
        module, managerProvider, controllerProvider);
  }

  /**
   * Code that holds a manager and a controller can call this directly; it performs the same module
   * call and null check as get() without touching any provider.
   */
  public static PayAtTableSplitEquallyInteractor providesPayAtTableSplitEquallyInteractor(
      PayAtTableModule instance,
      PayAtTableManager payAtTableManager,
      PayAtTableController payAtTableController) {
    return Preconditions.checkNotNull(
        instance.providesPayAtTableSplitEquallyInteractor(payAtTableManager, payAtTableController),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayAtTableSplitEquallyInteractor get() {
    return providesPayAtTableSplitEquallyInteractor(
        module, managerProvider.get(), controllerProvider.get());
  }
}
