/*
 * Builds a PayAtTableTipPresenter for Dagger by taking one object from each of seven providers and
 * passing them, in a fixed order, to the module's providesTipPresenter method. The factory keeps
 * only the module and the providers. Each call to get() asks every provider again and calls the
 * module again, so whether callers share one presenter depends on the module and the providers'
 * scopes. The static create and providesTipPresenter methods give the same construction and the
 * same null check without holding an instance.
 */
package uk.co.galvibex.payattableui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.serviceReview.interactors.ServiceReviewInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTablePaymentInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableUsersInteractor;
import uk.co.galvibex.payattableui.tip.mvp.presenters.PayAtTableTipPresenter;

public final class PayAtTableUiModule_ProvidesTipPresenterFactory
    implements Factory<PayAtTableTipPresenter> {
  /**
   * The module whose providesTipPresenter builds the presenter. It is set once in the constructor
   * and reused on every get().
   */
  private final PayAtTableUiModule module;

  /**
   * Providers are stored instead of resolved objects, so each dependency is fetched only when
   * get() runs, not when the factory is built.
   */
  private final Provider<PayAtTableBillInteractor> payAtTableBillInteractorProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<BusinessInteractor> businessInteractorProvider;

  private final Provider<PayAtTableUsersInteractor> usersInteractorProvider;

  private final Provider<ServiceReviewInteractor> serviceReviewInteractorProvider;

  private final Provider<PayAtTablePaymentInteractor> paymentInteractorProvider;

  private final Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider;

  public PayAtTableUiModule_ProvidesTipPresenterFactory(
      PayAtTableUiModule module,
      Provider<PayAtTableBillInteractor> payAtTableBillInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<BusinessInteractor> businessInteractorProvider,
      Provider<PayAtTableUsersInteractor> usersInteractorProvider,
      Provider<ServiceReviewInteractor> serviceReviewInteractorProvider,
      Provider<PayAtTablePaymentInteractor> paymentInteractorProvider,
      Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider) {
    // Only references are stored here, with no null checks, so a null provider fails later, at the
    // first get().
    this.module = module;
    this.payAtTableBillInteractorProvider = payAtTableBillInteractorProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.businessInteractorProvider = businessInteractorProvider;
    this.usersInteractorProvider = usersInteractorProvider;
    this.serviceReviewInteractorProvider = serviceReviewInteractorProvider;
    this.paymentInteractorProvider = paymentInteractorProvider;
    this.galvibexFrameworkInterfaceProvider = galvibexFrameworkInterfaceProvider;
  }

  @Override
  public PayAtTableTipPresenter get() {
    // Java evaluates the provider calls left to right before the module is called, and their order
    // must match the module's parameter list. If the module returns null, checkNotNull throws a
    // NullPointerException with the message below instead of handing null to the injection site.
    return Preconditions.checkNotNull(
        module.providesTipPresenter(
            payAtTableBillInteractorProvider.get(),
            userInteractorProvider.get(),
            businessInteractorProvider.get(),
            usersInteractorProvider.get(),
            serviceReviewInteractorProvider.get(),
            paymentInteractorProvider.get(),
            galvibexFrameworkInterfaceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that is equivalent to calling the constructor with the same eight
   * arguments.
   */
  public static PayAtTableUiModule_ProvidesTipPresenterFactory create(
      PayAtTableUiModule module,
      Provider<PayAtTableBillInteractor> payAtTableBillInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<BusinessInteractor> businessInteractorProvider,
      Provider<PayAtTableUsersInteractor> usersInteractorProvider,
      Provider<ServiceReviewInteractor> serviceReviewInteractorProvider,
      Provider<PayAtTablePaymentInteractor> paymentInteractorProvider,
      Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider) {
    return new PayAtTableUiModule_ProvidesTipPresenterFactory(
        module,
        payAtTableBillInteractorProvider,
        userInteractorProvider,
        businessInteractorProvider,
        usersInteractorProvider,
        serviceReviewInteractorProvider,
        paymentInteractorProvider,
        galvibexFrameworkInterfaceProvider);
  }

  /** Proxies {@link PayAtTableUiModule#providesTipPresenter}. */
  public static PayAtTableTipPresenter providesTipPresenter(
      PayAtTableUiModule instance,
      PayAtTableBillInteractor payAtTableBillInteractor,
      UserInteractor userInteractor,
      BusinessInteractor businessInteractor,
      PayAtTableUsersInteractor usersInteractor,
      ServiceReviewInteractor serviceReviewInteractor,
      PayAtTablePaymentInteractor paymentInteractor,
      GalvibexFrameworkInterface galvibexFrameworkInterface) {
    // Lets a caller that already holds the seven dependencies invoke the module directly. The same
    // non-null rule applies, so a null result throws here as well.
    return Preconditions.checkNotNull(
        instance.providesTipPresenter(
            payAtTableBillInteractor,
            userInteractor,
            businessInteractor,
            usersInteractor,
            serviceReviewInteractor,
            paymentInteractor,
            galvibexFrameworkInterface),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
