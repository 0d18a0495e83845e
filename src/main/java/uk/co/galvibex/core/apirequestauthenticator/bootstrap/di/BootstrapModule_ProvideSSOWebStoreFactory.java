/*
 * Builds an SSOWebStore for Dagger from a WebStoreUtil and an SSOService, each taken from its
 * provider when get() runs, and hands them to BootstrapModule.provideSSOWebStore. The SSOService
 * it consumes is the type that the SSO service factory in this package builds from Retrofit. The
 * result is null-checked before being returned.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.sso.api.SSOService;
import uk.co.galvibex.core.apirequestauthenticator.sso.api.SSOWebStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;

public final class BootstrapModule_ProvideSSOWebStoreFactory
    implements Factory<SSOWebStore> {
  private final BootstrapModule module;

  private final Provider<WebStoreUtil> webStoreUtilProvider;

  private final Provider<SSOService> ssoServiceProvider;

  public BootstrapModule_ProvideSSOWebStoreFactory(
      BootstrapModule module,
      Provider<WebStoreUtil> webStoreUtilProvider,
      Provider<SSOService> ssoServiceProvider) {
    this.module = module;
    this.webStoreUtilProvider = webStoreUtilProvider;
    this.ssoServiceProvider = ssoServiceProvider;
  }

  @Override
  public SSOWebStore get() {
    // The WebStoreUtil provider is queried before the SSOService provider, since Java evaluates
    // arguments left to right.
    return provideSSOWebStore(
        module, webStoreUtilProvider.get(), ssoServiceProvider.get());
  }

  public static BootstrapModule_ProvideSSOWebStoreFactory create(
      BootstrapModule module,
      Provider<WebStoreUtil> webStoreUtilProvider,
      Provider<SSOService> ssoServiceProvider) {
    return new BootstrapModule_ProvideSSOWebStoreFactory(
        module, webStoreUtilProvider, ssoServiceProvider);
  }

  public static SSOWebStore provideSSOWebStore(
      BootstrapModule instance,
      WebStoreUtil webStoreUtil,
      SSOService ssoService) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSSOWebStore(webStoreUtil, ssoService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
