/*
 * Supplies WebStoreUtil instances to Dagger from two providers. get asks each provider for its
 * current value on every call and passes both to the WebStoreUtil constructor through newInstance,
 * so every get builds a new object, and that constructor also runs member injection through the
 * auth component. create is the static entry that pairs the two providers into one factory.
 */
package uk.co.galvibex.core.core.datastores;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import uk.co.galvibex.core.apirequestauthenticator.APIRequestErrorHandler;
import uk.co.galvibex.core.core.api.models.APIError;

public final class WebStoreUtil_Factory implements Factory<WebStoreUtil> {
  private final Provider<APIRequestErrorHandler> aPIRequestErrorHandlerProvider;

  private final Provider<Converter<ResponseBody, APIError>> errorConverterProvider;

  public WebStoreUtil_Factory(
      Provider<APIRequestErrorHandler> aPIRequestErrorHandlerProvider,
      Provider<Converter<ResponseBody, APIError>> errorConverterProvider) {
    this.aPIRequestErrorHandlerProvider = aPIRequestErrorHandlerProvider;
    this.errorConverterProvider = errorConverterProvider;
  }

  @Override
  public WebStoreUtil get() {
    // The handler and converter are fetched at call time, not at factory creation, so what the
    // providers return can differ from one get to the next.
    return newInstance(aPIRequestErrorHandlerProvider.get(), errorConverterProvider.get());
  }

  public static WebStoreUtil_Factory create(
      Provider<APIRequestErrorHandler> aPIRequestErrorHandlerProvider,
      Provider<Converter<ResponseBody, APIError>> errorConverterProvider) {
    return new WebStoreUtil_Factory(aPIRequestErrorHandlerProvider, errorConverterProvider);
  }

  /** Proxies {@link WebStoreUtil#WebStoreUtil(APIRequestErrorHandler, Converter)}. */
  public static WebStoreUtil newInstance(
      APIRequestErrorHandler APIRequestErrorHandler,
      Converter<ResponseBody, APIError> errorConverter) {
    // Same argument order as the constructor: the error handler first, then the converter that
    // parses error bodies into APIError.
    return new WebStoreUtil(APIRequestErrorHandler, errorConverter);
  }
}
