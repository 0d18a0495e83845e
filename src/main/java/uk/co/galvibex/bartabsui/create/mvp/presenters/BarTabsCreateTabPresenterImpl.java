/*
 * Presenter for the create-tab screen, driving a location's tab setup, card choice and payment
 * through interactors and pushing results to the view. Call setup(locationId) first, then
 * onViewReady. That starts a location check (stores the payment gateway and starts following the
 * selected card), a service-data load (builds the tab type model) and a user check. startTab,
 * onResultBarclay and onUpgradeCard lead to createTab, which fetches the user's name and builds
 * either a Barclays or a standard payload. The payment result then opens a web view, retries,
 * checks the payment or navigates, with the progress dialog shown and hidden around each step.
 */
package uk.co.galvibex.bartabsui.create.mvp.presenters;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.bartabs.models.local.CreateTab;
import uk.co.galvibex.bartabs.models.local.CreateTabBarclays;
import uk.co.galvibex.bartabs.models.response.BarTabsServiceData;
import uk.co.galvibex.bartabs.payments.BarTabsProvisionResponseLocal;
import uk.co.galvibex.bartabs.utils.BarTabsErrorStringUtil;
import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.create.models.TabTypeViewModel;
import uk.co.galvibex.bartabsui.create.mvp.views.BarTabsCreateTabView;
import uk.co.galvibex.bartabsui.viewControllers.TabPaymentDialogPresenter;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.AccessTokenType;
import uk.co.galvibex.core.business.exceptions.NoLocationError;
import uk.co.galvibex.core.business.models.LocationPaymentDetails.Gateway;
import uk.co.galvibex.core.business.models.response.CheckLocationResponse;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.payments.managers.PaymentInteractor;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.services.interactors.ServicesInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.utils.UtilStringHelper;
import uk.co.galvibex.walletui.ChooseCardHelper;
import uk.co.galvibex.walletui.barclays.helper.BarclaysHelper;

public class BarTabsCreateTabPresenterImpl
        extends MvpBasePresenter<BarTabsCreateTabView>
        implements BarTabsCreateTabPresenter {

    /**
     * Defaults to 0 until setup runs, and onViewReady only rejects negative values, so a missing
     * setup call is not caught.
     */
    private int mLocationId;
    /**
     * Null until the location check emits, so startTab, createTab and goToChooseCard treat an
     * unset gateway as non-Barclays.
     */
    private Gateway mGateway;

    private UserInteractor                mUserInteractor;
    private final PaymentInteractor       mPaymentInteractor;
    private       BarTabsPaymentInteractor         mBarTabsPaymentInteractor;
    private       TabPaymentDialogPresenter      mTabPaymentDialogPresenter;
    private       ServicesInteractor    mServicesInteractor;

    private APIRequestAuthScheme mAPIRequestAuthScheme;

    /**
     * Set only when service data arrives; createTabPayload, createTabPayloadBarclays and getLimit
     * dereference it, so a tab can't be built before that response.
     */
    private TabTypeViewModel mTabViewModel;

    private UtilStringHelper mUtilStringHelper;

    private BarclaysHelper mBarclaysHelper;

    private ChooseCardHelper mChooseCardHelper;

    /**
     * Kept so onViewPaused can stop card updates; it is reassigned each time initCard runs.
     */
    private Subscription mSelectedCardSubscription;

    /**
     * Only stores the injected collaborators; the parameter troutPaymentInteractor becomes
     * mBarTabsPaymentInteractor.
     */
    @Inject
    public BarTabsCreateTabPresenterImpl(final UserInteractor userInteractor,
                                         final BarTabsPaymentInteractor troutPaymentInteractor,
                                         final PaymentInteractor paymentInteractor,
                                         final TabPaymentDialogPresenter tabPaymentDialogPresenter,
                                         final ServicesInteractor servicesInteractor,
                                         final APIRequestAuthScheme APIRequestAuthScheme,
                                         final ChooseCardHelper chooseCardHelper,
                                         final UtilStringHelper utilStringHelper,
                                         final BarclaysHelper barclaysHelper) {
        mUserInteractor = userInteractor;
        mPaymentInteractor = paymentInteractor;
        mBarTabsPaymentInteractor = troutPaymentInteractor;
        mTabPaymentDialogPresenter = tabPaymentDialogPresenter;
        mServicesInteractor = servicesInteractor;
        mAPIRequestAuthScheme = APIRequestAuthScheme;
        mChooseCardHelper = chooseCardHelper;
        mUtilStringHelper = utilStringHelper;
        mBarclaysHelper = barclaysHelper;
    }

    @Override
    public void onViewReady() {
        // Throws before any subscription starts, so a rejected location makes no network calls.
        if (mLocationId < 0) {
            // maybe do this in an abstract base presenter
            throw new NoLocationError();
        }

        // Both calls only start subscriptions; the location, service-data and user responses are
        // each handled in their own onNext.
        initLocation();
        initUser();
    }

    private void initUser() {
        mUserInteractor
                .hasUser()
                .subscribe(new GalvibexSafeSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean hasUser) {
                        // Nothing happens when a user exists. With no user, only a bootstrap token
                        // leads to the login screen for this location; any other token type is
                        // logged and the screen stays open.
                        if (!hasUser) {
                            // with a bootstrap token we can present the login screen for the user
                            if (mAPIRequestAuthScheme.getAccessTokenType().equals(AccessTokenType.Bootstrap)) {
                                getView().goToLogin(mLocationId);
                            } else {
                                // something is unexpectedly wrong; only log it
                                Log.e(getClass().getSimpleName(), "User not found, force user to login before opening this page");
                            }
                        }
                    }
                });
    }

    private void initLocation() {

        mServicesInteractor
                .checkLocation(mLocationId)
                .subscribe(new GalvibexSafeSubscriber<CheckLocationResponse>() {
                    @Override
                    public void onNext(CheckLocationResponse checkLocationResponse) {
                        // The gateway is stored for the later branches in startTab, createTab and
                        // goToChooseCard, and the same value is passed to initCard.
                        mGateway = checkLocationResponse.location().locationPaymentDetails().getState();
                        initCard(checkLocationResponse.location().locationPaymentDetails().getState());
                    }
                });


        mServicesInteractor
                .getServiceData(mLocationId, BarTabsServiceData.class)
                .subscribe(new GalvibexSafeSubscriber<BarTabsServiceData>() {
                    @Override
                    public void onNext(BarTabsServiceData troutLocationService) {

                        // Auth tabs offer a list of limits; trust tabs carry a single trust amount
                        // and a null limit list.
                        if (troutLocationService.isAuth()) {
                            List<ClassMoney> authLimits = troutLocationService.authLimits();
                            // Sorts in place, descending by pennies, because the comparator
                            // subtracts the first from the second; 500, 2000, 1000 becomes 2000,
                            // 1000, 500, so index 0 is the highest limit that getLimit can pick.
                            Collections.sort(authLimits, (money, otherMoney) -> otherMoney.getPriceAsPennie() - money.getPriceAsPennie());

                            mTabViewModel = new TabTypeViewModel("auth", authLimits, null); // put the highest value first
                        } else {
                            mTabViewModel = new TabTypeViewModel("trust", null, troutLocationService.trustAmount());
                        }

                        getView().setupTabType(mTabViewModel);
                    }
                });
    }

    private void initCard(Gateway gateway) {
        // Captured by the subscriber below, so every card emission is judged against this one
        // gateway.
        boolean isBarclayLocation = gateway == Gateway.BARCLAY;
        mChooseCardHelper.initForDefaultWithBarclays(mLocationId, isBarclayLocation);

        mSelectedCardSubscription = mChooseCardHelper
                .getSelectedCardSubject()
                .subscribe(new GalvibexSafeSubscriber<CreditCard>() {
                    @Override
                    public void onNext(CreditCard creditCard) {
                        // A card is shown only if it exists and its gateway matches the location;
                        // a non-Barclays card at a Barclays location, or no card, switches the UI
                        // to adding a card.
                        if (creditCard != null
                                && isLocationPaymentMatchCard(creditCard, isBarclayLocation)) {
                            getView().updateCard(creditCard, isBarclayLocation);
                        } else {
                            getView().setUpUIToAddACard(isBarclayLocation);
                        }
                    }
                });
    }

    private boolean isLocationPaymentMatchCard(CreditCard creditCard, boolean isBarclayLocation) {
        // Boolean equality: a Barclays card matches only a Barclays location, and a non-Barclays
        // card only a non-Barclays one.
        return creditCard.getGateways().isBarclay() == isBarclayLocation;
    }

    @Override
    public void setup(int locationId) {
        // Must precede onViewReady, which reads this id for every request.
        mLocationId = locationId;
    }

    @Override
    public void startTab() {
        // Barclays locations create the tab even without a selected card; other gateways need a
        // card first, else the user is sent to add one.
        if (mGateway == Gateway.BARCLAY || mChooseCardHelper.getSelectedCard() != null) {
            createTab(null, false);
        } else {
            goToAddCard();
        }
    }

    @Override
    public void onResultBarclay(@Nullable Boolean result) {
        // Null or false does nothing; the null check comes first so the Boolean is never unboxed
        // when null.
        if (result != null && result) {
            createTab(null, false);
        }
    }

    /**
     * Trims, then takes the first space-separated word: "  Jane Smith " becomes "Jane" plus the
     * tab name suffix string. Null or blank names fall back to the default tab name string.
     */
    public String getTabNameFromUsersName(String name) {
        if (name != null) {
            String firstName = name.trim();
            if (!firstName.isEmpty()) {
                return firstName.split(" ")[0].trim() + mUtilStringHelper.getString(R.string.tab_tab_name_suffix);
            }
        }
        return mUtilStringHelper.getString(R.string.tab_default_tab_name);
    }

    @Override
    public void onUserSelectedCard(int cardId) {
        // The helper's selected-card subject then emits to the subscription made in initCard,
        // which updates the view.
        mChooseCardHelper.setSelectedCard(cardId, false);
    }

    @Override
    public void requestChangeCard() {
        // With no selected card, the add-card screen opens; otherwise the chooser opens with the
        // current card id.
        if (mChooseCardHelper.getSelectedCard() == null) {
            goToAddCard();
        } else {
            goToChooseCard(mChooseCardHelper.getSelectedCard().getCardId());
        }
    }

    @Override
    public void onUpgradeCard(boolean isBarclayUpgrade) {
        // Only a Barclays upgrade restarts tab creation; other upgrades are ignored here.
        if (isBarclayUpgrade) {
            createTab(null, false);
        }
    }

    @Override
    public void onViewPaused() {
        // Stops the view getting card updates while paused; a later initLocation call creates a
        // new subscription through initCard.
        if (mSelectedCardSubscription != null && !mSelectedCardSubscription.isUnsubscribed()) {
            mSelectedCardSubscription.unsubscribe();
        }
    }

    /**
     * Builds a standard payload only when tryPayload is null. A non-null payload, such as a retry
     * built in createTabInternal, is returned unchanged, so the name, duplicate flag, CVC and
     * amount from this call are not applied to it.
     */
    public CreateTab createTabPayload(
            @Nullable CreateTab tryPayload,
            boolean duplicate, String firstName) {
        //TODO this is a meh solution, but I would be better just to do it in a synchronous way as an
        //interactor?
        ClassMoney amount;
        // "auth" tabs take the limit picked in the view; any other type uses the trust amount.
        if (mTabViewModel.getTabType().equals("auth")) {
            amount = getLimit();
        } else {
            amount = mTabViewModel.getTrustAmount();
        }
        if (tryPayload ==
                null) {
            CreateTab.Builder builder = CreateTab
                    .builder()
                    .setLocationId(mLocationId)
                    .setTabName(getTabNameFromUsersName(firstName))
                    .setConfirmDuplicate(duplicate) //todo this isn't the best approach, but it should work - just wish we knew this statically
                    .setCvc(getView().getCvc())
                    .setLimitAmount(amount)
                    .setPaymentContext(new PaymentContext(getView().getActivity()));
            // The card id is set only when a card is selected; otherwise the payload has no card
            // id.
            if (mChooseCardHelper.getSelectedCard() != null) {
                builder.setCardId(mChooseCardHelper.getSelectedCard().getCardId());
            }

            tryPayload = builder.build();
        }
        return tryPayload;
    }

    /**
     * Same as createTabPayload but for Barclays; it sets no CVC, and barclaysRequest true leaves
     * out the selected card id.
     */
    public CreateTabBarclays createTabPayloadBarclays(
            @Nullable CreateTabBarclays tryPayload,
            boolean duplicate,
            String firstName, boolean barclaysRequest) {
        //TODO this is a meh solution, but I would be better just to do it in a synchronous way as an
        //interactor?
        ClassMoney amount;

        if (mTabViewModel.getTabType().equals("auth")) {
            amount = getLimit();
        } else {
            amount = mTabViewModel.getTrustAmount();
        }
        if (tryPayload ==
                null) {
            CreateTabBarclays.Builder builder = CreateTabBarclays
                    .builder()
                    .setLocationId(mLocationId)
                    .setTabName(getTabNameFromUsersName(firstName))
                    .setConfirmDuplicate(duplicate) //todo this isn't the best approach, but it should work - just wish we knew this statically
                    .setLimitAmount(amount)
                    .setPaymentContext(new PaymentContext(getView().getActivity()));

            // The data is stored by createTabAndMakePaymentBarclays when a payment needs the web
            // view. It is used once here and cleared, so only the next payload carries that
            // provision response.
            if(mBarclaysHelper.getBarclaysDataLocal() != null) {
                builder.setProvisionResponseLocal(mBarclaysHelper.getBarclaysDataLocal().provisionResponseLocal());
                mBarclaysHelper.setBarclaysDataLocal(null);
            }

            // goToChooseCard passes barclaysRequest true, so its payload never carries the current
            // card id.
            if (mChooseCardHelper.getSelectedCard() != null && !barclaysRequest) {
                builder.setCardId(mChooseCardHelper.getSelectedCard().getCardId());
            }

            tryPayload = builder.build();
        }
        return tryPayload;
    }

    public ClassMoney getLimit() {
        // The view's index points into the descending list sorted in initLocation, so index 0 is
        // the highest limit.
        return mTabViewModel.getAuthAmounts().get(getView().getSelectedAuthAmountIndex());
    }

    /**
     * @param overruleDuplicate - if true then we won't ask users if they want to create a new tab if one is already pending at this location
     */
    private void createTab(final CreateTab tryPayload,
                           final boolean overruleDuplicate) {
        // Shown before the user fetch; every later success or error path hides it.
        mTabPaymentDialogPresenter.showPaymentInProgressDialog(getView().getActivity(),
                getView().getActivity().getString(R.string.dialog_paying_in_progress)
        );
        // A failed user load maps to an empty name, so getTabNameFromUsersName falls back to the
        // default tab name instead of aborting.
        mUserInteractor.getUser()
                .map(u -> u.getProfile().getName())
                .onErrorReturn(throwable -> "")
                .subscribe(new GalvibexSafeSubscriber<String>() {
                    @Override
                    public void onNext(String firstName) {
                        // The Barclays branch ignores tryPayload and always builds a fresh payload
                        // with barclaysRequest false, so a selected card id is included.
                        if(mGateway == Gateway.BARCLAY) {
                            CreateTabBarclays tryBarclays = createTabPayloadBarclays(null, overruleDuplicate, firstName, false);
                            createTabAndMakePaymentBarclays(tryBarclays);
                        } else {
                            CreateTab tryPayloadWithCardDetails = createTabPayload(tryPayload, overruleDuplicate, firstName);
                            createTabInternal(tryPayloadWithCardDetails);
                        }
                    }
                });
    }

    private void createTabAndMakePaymentBarclays(CreateTabBarclays createTabBarclays) {
        mBarTabsPaymentInteractor
                .createTabAndMakePaymentBarclays(createTabBarclays)
                .subscribe(new GalvibexSubscriber<BarclaysPaymentDataLocal>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        // The error is turned into a pair of strings by the error utility, and
                        // first and second are passed to the error dialog.
                        throwable.printStackTrace();
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                        final BarTabsErrorStringUtil strUtils = new BarTabsErrorStringUtil();
                        Pair<String, String> error = strUtils.createTab(throwable);

                        mTabPaymentDialogPresenter.showPaymentErrorDialog(getView().getActivity(),
                                error.first,
                                error.second);

                    }

                    @Override
                    public void onNext(BarclaysPaymentDataLocal barclaysPaymentDataLocal) {
                        // A make-payment response that is present but not successful means the web
                        // view is needed. The data is stored so the next Barclays payload gets its
                        // provision response, and onResultBarclay later restarts createTab. A
                        // missing or successful response counts as paid and refreshes the user.
                        if(barclaysPaymentDataLocal.makePaymentResponseLocal() != null && !barclaysPaymentDataLocal.makePaymentResponseLocal().isSuccess()) {
                            mBarclaysHelper.setBarclaysDataLocal(barclaysPaymentDataLocal);
                            mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                            getView().openWebView(barclaysPaymentDataLocal.makePaymentResponseLocal().url());
                        } else {
                            updateUser();
                        }
                    }

                });
    }

    private void updateUser() {

        // The error path does the same as the success path: it opens the tabs screen, then hides
        // the dialog.
        mUserInteractor.getFreshUser().subscribe(new GalvibexSubscriber<User>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                throwable.printStackTrace();
                getView().openTabs();
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
            }

            @Override
            public void onNext(User user) {
                // The tabs screen is opened before the dialog is hidden. The tab is paid for, so
                // an error loading the user opens it too.
                getView().openTabs();
                mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
            }
        });

    }

    /**
     * Runs the standard (non-Barclays) create-and-pay call; both outcomes hide the progress dialog
     * first.
     */
    private void createTabInternal(final CreateTab tryPayload) {
        mBarTabsPaymentInteractor
                .createTabAndMakePayment(tryPayload)
                .subscribe(new GalvibexSubscriber<PaymentResult>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                        final BarTabsErrorStringUtil strUtils = new BarTabsErrorStringUtil();
                        Pair<String, String> error = strUtils.createTab(throwable);

                        mTabPaymentDialogPresenter.showPaymentErrorDialog(getView().getActivity(),
                                error.first,
                                error.second);

                    }

                    @Override
                    public void onNext(PaymentResult response) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                        // The cast is done for every result, success included, before the success
                        // check.
                        final BarTabsProvisionResponseLocal provisionResponse =
                                (BarTabsProvisionResponseLocal) response.paymentData().provisionResponseLocal();
                        /**
                         * TODO the UI is cluttered with this (it should be put into utils)
                         */
                        if (response.isSuccess()) {

                            getView().goToBarTabsHome();

                        } else {

                            // When an auth warning must be agreed, the callback marks the
                            // provision response as agreed and calls createTab again with that
                            // payload. Because the payload is non-null, createTabPayload sends it
                            // as built, without a new name or CVC.
                            if (provisionResponse.shouldShowAuthMessage()) {
                                mTabPaymentDialogPresenter.showAuthMessageDialog(getView().getActivity(),
                                        response.paymentData().provisionResponseLocal()
                                                .authWarningMessage(),
                                        () -> {
                                            BarTabsProvisionResponseLocal agreedMsgProvisionResponse = provisionResponse
                                                    .withAgreedAuthMsg();
                                            CreateTab nowWithTheProvision = tryPayload
                                                    .withProvisionResponseLocal(
                                                            agreedMsgProvisionResponse);
                                            createTab(nowWithTheProvision, false);
                                        });
                            } else {
                                // Other failures go to the dialog presenter. A non-tokenised card
                                // leads to the upgrade screen, whose result returns through
                                // onUpgradeCard. A payment check uses this response's hash. Retry
                                // resends the same payload with its provision response and
                                // overruleDuplicate true. The selected card is read here, so this
                                // path expects one to be selected.
                                mTabPaymentDialogPresenter.onPaymentErrorResponse(getView().getActivity(), new TabPaymentDialogPresenter.DialogPresenterInterface() {
                                    @Override
                                    public void onCardNotTokenised(int cardId) {
                                        getView().goToUpgradeCard(cardId);
                                    }

                                    @Override
                                    public void onCheckPayment() {
                                        checkTabPayment(response.hash());
                                    }
                                },
                                    () -> { // Lazy callback for retry
                                        CreateTab nowWithTheProvision = tryPayload
                                                .withProvisionResponseLocal(
                                                        provisionResponse);
                                        createTab(nowWithTheProvision, true);
                                    },
                                        response,
                                        mChooseCardHelper.getSelectedCard().getCardId());
                            }
                        }
                    }
                });
    }

    /**
     * Checks a payment by hash; a failed check offers the same callbacks, so choosing to check
     * again re-enters this method with the same hash.
     */
    private void checkTabPayment(String hash) {
        mTabPaymentDialogPresenter.showPaymentInProgressDialog(getView().getActivity(),
                getView().getActivity().getString(R.string.fp_bartabsui_review_payment_check_in_progress)
        );
        mPaymentInteractor
                .checkPayment(hash)
                .subscribe(new GalvibexSubscriber<CheckPayment>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                        // This uses getError, not the createTab mapping used by the create calls,
                        // to turn the throwable into a pair of strings.
                        Pair<String, String> error = new BarTabsErrorStringUtil().getError(throwable);
                        mTabPaymentDialogPresenter.showPaymentErrorDialog(getView().getActivity(), error.first, error.second);
                    }

                    @Override
                    public void onNext(CheckPayment checkPayment) {
                        mTabPaymentDialogPresenter.hidePaymentInProgressDialog();
                        if (checkPayment.isSuccess()) {
                            getView().goToBarTabsHome();
                        } else {
                            mTabPaymentDialogPresenter.onCheckPaymentErrorResponse(getView().getActivity(), new TabPaymentDialogPresenter.DialogPresenterInterface() {

                                                                                       @Override
                                                                                       public void onCardNotTokenised(int cardId) {
                                                                                           getView().goToUpgradeCard(cardId);
                                                                                       }

                                                                                       @Override
                                                                                       public void onCheckPayment() {
                                                                                           checkTabPayment(hash);
                                                                                       }
                                                                                   },

                                    checkPayment);
                        }
                    }
                });
    }

    private void goToChooseCard(int cardId) {
        // For Barclays, a payload is built first, without a card id and consuming any stored
        // Barclays data, and handed to cashCreateTabBarclay before the chooser opens in Barclays
        // mode. Other gateways open the chooser directly.
        if(mGateway == Gateway.BARCLAY) {
        mUserInteractor.getUser()
                .map(u -> u.getProfile().getName())
                .onErrorReturn(throwable -> "")
                .subscribe(new GalvibexSafeSubscriber<String>() {
                    @Override
                    public void onNext(String firstName) {
                        CreateTabBarclays tryPayloadWithCardDetails = createTabPayloadBarclays(null, false, firstName, true);
                        mBarTabsPaymentInteractor.cashCreateTabBarclay(tryPayloadWithCardDetails);
                        getView().goToChooseCard(mLocationId, cardId, allowTempCards(), true);
                    }
                });
        } else {
            getView().goToChooseCard(mLocationId, cardId, allowTempCards(), false);
        }
    }

    /**
     * Adding a card uses the same temp-card flag as choosing one.
     */
    private void goToAddCard() {
        getView().goToAddCard(mLocationId, allowTempCards());
    }

    private boolean allowTempCards() {
        // Constant false, so both the add-card and choose-card screens are always told not to
        // allow temp cards.
        return false;
    }
}
