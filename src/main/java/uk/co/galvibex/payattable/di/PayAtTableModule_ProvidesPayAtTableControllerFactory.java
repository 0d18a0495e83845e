/*
 * Supplies the PayAtTableController, which the module builds from the in-memory pay-at-table store
 * and the async-events controller. The manager factory and both interactor factories take this
 * controller type as an input. Each get() pulls both dependencies fresh from their providers and
 * rebuilds the controller through the module, with no caching in this class.
 */
package uk.co.galvibex.payattable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.payattable.controllers.PayAtTableAsyncEventsController;
import uk.co.galvibex.payattable.controllers.PayAtTableController;
import uk.co.galvibex.payattable.datastores.PayAtTableMemoryStore;

public final class PayAtTableModule_ProvidesPayAtTableControllerFactory
    implements Factory<PayAtTableController> {
  private final PayAtTableModule module;

  private final Provider<PayAtTableMemoryStore> memoryStoreProvider;

  /**
   * Yields the PayAtTableAsyncEventsController that becomes the second argument of the module
   * call.
   */
  private final Provider<PayAtTableAsyncEventsController> pusherControllerProvider;

  public PayAtTableModule_ProvidesPayAtTableControllerFactory(
      PayAtTableModule module,
      Provider<PayAtTableMemoryStore> memoryStoreProvider,
      Provider<PayAtTableAsyncEventsController> pusherControllerProvider) {
    this.module = module;
    this.memoryStoreProvider = memoryStoreProvider;
    this.pusherControllerProvider = pusherControllerProvider;
  }

  public static PayAtTableModule_ProvidesPayAtTableControllerFactory create(
      PayAtTableModule module,
      Provider<PayAtTableMemoryStore> memoryStoreProvider,
      Provider<PayAtTableAsyncEventsController> pusherControllerProvider) {
    return new PayAtTableModule_ProvidesPayAtTableControllerFactory(
        module, memoryStoreProvider, pusherControllerProvider);
  }

  public static PayAtTableController providesPayAtTableController(
      PayAtTableModule instance,
      PayAtTableMemoryStore payAtTableMemoryStore,
      PayAtTableAsyncEventsController payAtTableAsyncEventsController) {
    return Preconditions.checkNotNull(
        instance.providesPayAtTableController(
            payAtTableMemoryStore, payAtTableAsyncEventsController),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayAtTableController get() {
    // Java evaluates arguments left to right, so the memory store is requested before the
    // async-events controller, and a failure in the first stops the second from being asked.
    return providesPayAtTableController(
        module, memoryStoreProvider.get(), pusherControllerProvider.get());
  }
}
