/*
 * Supplies a PayAtTableBillUpdateController that PayAtTableModule builds from a
 * PayAtTableBillUpdatePusherChannel. The channel is requested from its provider only inside get(),
 * never at construction. The static method holds the module call and the null check, so code that
 * already holds a channel can build the controller without a provider.
 */
package uk.co.galvibex.payattable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.payattable.controllers.PayAtTableBillUpdateController;
import uk.co.galvibex.payattable.pusher.PayAtTableBillUpdatePusherChannel;

public final class PayAtTableModule_ProvidesPayAtTableBillUpdateControllerFactory
    implements Factory<PayAtTableBillUpdateController> {
  private final PayAtTableModule module;

  private final Provider<PayAtTableBillUpdatePusherChannel> pusherChannelProvider;

  public PayAtTableModule_ProvidesPayAtTableBillUpdateControllerFactory(
      PayAtTableModule module, Provider<PayAtTableBillUpdatePusherChannel> pusherChannelProvider) {
    this.module = module;
    this.pusherChannelProvider = pusherChannelProvider;
  }

  public static PayAtTableModule_ProvidesPayAtTableBillUpdateControllerFactory create(
      PayAtTableModule module, Provider<PayAtTableBillUpdatePusherChannel> pusherChannelProvider) {
    return new PayAtTableModule_ProvidesPayAtTableBillUpdateControllerFactory(
        module, pusherChannelProvider);
  }

  public static PayAtTableBillUpdateController providesPayAtTableBillUpdateController(
      PayAtTableModule instance, PayAtTableBillUpdatePusherChannel payAtTableBillUpdatePusherChannel) {
    // When the module returns null, Preconditions.checkNotNull throws a NullPointerException with
    // this message, so callers never receive a null controller.
    return Preconditions.checkNotNull(
        instance.providesPayAtTableBillUpdateController(payAtTableBillUpdatePusherChannel),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayAtTableBillUpdateController get() {
    return providesPayAtTableBillUpdateController(module, pusherChannelProvider.get());
  }
}
