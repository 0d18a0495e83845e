/*
 * Supplies an SSOUserAuthenticationManager to Dagger by resolving six dependencies from providers
 * inside get(): the SSO disk manager, a DataProvider, an SSO user fetcher, the SSO device body, an
 * RxBus event bus and the general UserAuthenticationManager. They are passed in that order to
 * BootstrapModule.provideSSOUserAuthenticationManager, and the result is null-checked before being
 * returned. The constructor and create() only store the providers, so none of the six is resolved
 * until a manager is requested.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.UserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSODiskManager;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOUserAuthenticationManager;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOUserFetcher;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.body.SSODeviceBody;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.managers.utils.DataProvider;

public final class BootstrapModule_ProvideSSOUserAuthenticationManagerFactory
    implements Factory<SSOUserAuthenticationManager> {
  private final BootstrapModule module;

  private final Provider<SSODiskManager> ssoDiskManagerProvider;

  /**
   * Holds a Provider of DataProvider despite the name; get() on it returns the DataProvider handed
   * to the module.
   */
  private final Provider<DataProvider> dataProvider;

  private final Provider<SSOUserFetcher> ssoUserFetcherProvider;

  /**
   * Supplies an SSODeviceBody, the type that the SSO device body factory in this package builds
   * from the Application.
   */
  private final Provider<SSODeviceBody> ssoDeviceBodyProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<UserAuthenticationManager> userAuthenticationManagerProvider;

  public BootstrapModule_ProvideSSOUserAuthenticationManagerFactory(
      BootstrapModule module,
      Provider<SSODiskManager> ssoDiskManagerProvider,
      Provider<DataProvider> dataProvider,
      Provider<SSOUserFetcher> ssoUserFetcherProvider,
      Provider<SSODeviceBody> ssoDeviceBodyProvider,
      Provider<RxBus> rxBusProvider,
      Provider<UserAuthenticationManager> userAuthenticationManagerProvider) {
    this.module = module;
    this.ssoDiskManagerProvider = ssoDiskManagerProvider;
    this.dataProvider = dataProvider;
    this.ssoUserFetcherProvider = ssoUserFetcherProvider;
    this.ssoDeviceBodyProvider = ssoDeviceBodyProvider;
    this.rxBusProvider = rxBusProvider;
    this.userAuthenticationManagerProvider = userAuthenticationManagerProvider;
  }

  @Override
  public SSOUserAuthenticationManager get() {
    // Arguments are evaluated left to right, so the providers are queried in declaration order,
    // disk manager first and the general UserAuthenticationManager last; if one provider throws,
    // the later ones never run.
    return provideSSOUserAuthenticationManager(
        module,
        ssoDiskManagerProvider.get(),
        dataProvider.get(),
        ssoUserFetcherProvider.get(),
        ssoDeviceBodyProvider.get(),
        rxBusProvider.get(),
        userAuthenticationManagerProvider.get());
  }

  public static BootstrapModule_ProvideSSOUserAuthenticationManagerFactory create(
      BootstrapModule module,
      Provider<SSODiskManager> ssoDiskManagerProvider,
      Provider<DataProvider> dataProvider,
      Provider<SSOUserFetcher> ssoUserFetcherProvider,
      Provider<SSODeviceBody> ssoDeviceBodyProvider,
      Provider<RxBus> rxBusProvider,
      Provider<UserAuthenticationManager> userAuthenticationManagerProvider) {
    return new BootstrapModule_ProvideSSOUserAuthenticationManagerFactory(
        module,
        ssoDiskManagerProvider,
        dataProvider,
        ssoUserFetcherProvider,
        ssoDeviceBodyProvider,
        rxBusProvider,
        userAuthenticationManagerProvider);
  }

  /**
   * Usable without providers when all six dependencies are already at hand; it only forwards them
   * and checks the result.
   */
  public static SSOUserAuthenticationManager provideSSOUserAuthenticationManager(
      BootstrapModule instance,
      SSODiskManager ssoDiskManager,
      DataProvider dataProvider,
      SSOUserFetcher userFetcher,
      SSODeviceBody ssoDeviceBody,
      RxBus rxBus,
      UserAuthenticationManager userAuthenticationManager) {
    // A null from the module raises NullPointerException with the message below, so this factory
    // never hands out a null manager.
    return Preconditions.checkNotNull(
        instance.provideSSOUserAuthenticationManager(
            ssoDiskManager,
            dataProvider,
            userFetcher,
            ssoDeviceBody,
            rxBus,
            userAuthenticationManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
