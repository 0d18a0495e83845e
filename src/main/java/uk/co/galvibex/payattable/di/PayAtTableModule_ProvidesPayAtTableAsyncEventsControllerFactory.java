/*
 * Supplies a PayAtTableAsyncEventsController by asking PayAtTableModule to build one from a
 * UserInteractor. get() fetches the UserInteractor from its provider at call time, then hands it
 * and the module to the static method, which calls the module and rejects a null result. Nothing
 * is cached here, so every get() call runs the module method again.
 */
package uk.co.galvibex.payattable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.payattable.controllers.PayAtTableAsyncEventsController;

public final class PayAtTableModule_ProvidesPayAtTableAsyncEventsControllerFactory
    implements Factory<PayAtTableAsyncEventsController> {
  /**
   * Stored without a null check, so a null module only shows up as a NullPointerException when
   * get() calls into it.
   */
  private final PayAtTableModule module;

  private final Provider<UserInteractor> userInteractorProvider;

  public PayAtTableModule_ProvidesPayAtTableAsyncEventsControllerFactory(
      PayAtTableModule module, Provider<UserInteractor> userInteractorProvider) {
    this.module = module;
    this.userInteractorProvider = userInteractorProvider;
  }

  public static PayAtTableModule_ProvidesPayAtTableAsyncEventsControllerFactory create(
      PayAtTableModule module, Provider<UserInteractor> userInteractorProvider) {
    return new PayAtTableModule_ProvidesPayAtTableAsyncEventsControllerFactory(
        module, userInteractorProvider);
  }

  public static PayAtTableAsyncEventsController providesPayAtTableAsyncEventsController(
      PayAtTableModule instance, UserInteractor userInteractor) {
    return Preconditions.checkNotNull(
        instance.providesPayAtTableAsyncEventsController(userInteractor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayAtTableAsyncEventsController get() {
    return providesPayAtTableAsyncEventsController(module, userInteractorProvider.get());
  }
}
