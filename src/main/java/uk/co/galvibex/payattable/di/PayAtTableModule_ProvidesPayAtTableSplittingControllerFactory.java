/*
 * Supplies the PayAtTableSplittingController, which the module builds from a
 * PayAtTableSplittingPusherChannel. get() requests the channel from its provider only when called.
 * The static method then passes the channel to the module and turns a null result into a
 * NullPointerException. The bill-update controller factory follows the same steps with its own
 * pusher channel type.
 */
package uk.co.galvibex.payattable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.payattable.controllers.PayAtTableSplittingController;
import uk.co.galvibex.payattable.pusher.PayAtTableSplittingPusherChannel;

public final class PayAtTableModule_ProvidesPayAtTableSplittingControllerFactory
    implements Factory<PayAtTableSplittingController> {
  private final PayAtTableModule module;

  private final Provider<PayAtTableSplittingPusherChannel> pusherChannelProvider;

  public PayAtTableModule_ProvidesPayAtTableSplittingControllerFactory(
      PayAtTableModule module, Provider<PayAtTableSplittingPusherChannel> pusherChannelProvider) {
    this.module = module;
    this.pusherChannelProvider = pusherChannelProvider;
  }

  /**
   * Same effect as the constructor: the module and channel provider are stored, and nothing is
   * resolved until get().
   */
  public static PayAtTableModule_ProvidesPayAtTableSplittingControllerFactory create(
      PayAtTableModule module, Provider<PayAtTableSplittingPusherChannel> pusherChannelProvider) {
    return new PayAtTableModule_ProvidesPayAtTableSplittingControllerFactory(
        module, pusherChannelProvider);
  }

  public static PayAtTableSplittingController providesPayAtTableSplittingController(
      PayAtTableModule instance, PayAtTableSplittingPusherChannel payAtTableSplittingPusherChannel) {
    return Preconditions.checkNotNull(
        instance.providesPayAtTableSplittingController(payAtTableSplittingPusherChannel),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayAtTableSplittingController get() {
    return providesPayAtTableSplittingController(module, pusherChannelProvider.get());
  }
}
