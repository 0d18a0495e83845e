/*
 * Runs the bar-tab home screen: it turns the live tab, tab-user and voucher streams from the two
 * interactors into view updates, and turns user taps and dialog-helper callbacks into interactor
 * requests that end in navigation or dialogs. setup must run before any action that uses the
 * dialog helper, and onViewReady opens the live subscriptions that onViewPaused and several
 * navigation paths clear again through unsubscribeAll. mDialogHelperCallback routes dialog choices
 * back into closeTab, addUserTip and the trust-limit increase. The flags mFirstRun and
 * mUserDecidedToCloseTab carry state between the tab stream and the tab-closed routing.
 */
package uk.co.galvibex.bartabsui.home.mvp.presenters;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabs.models.local.IncreaseLimitEvent;
import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabs.models.response.RequestPermissionModel;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabs.utils.BarTabsErrorStringUtil;
import uk.co.galvibex.bartabsui.home.helpers.BarTabsHomeDialogHelper;
import uk.co.galvibex.bartabsui.home.models.TabClosedViewModel;
import uk.co.galvibex.bartabsui.home.mvp.views.BarTabsHomeView;
import uk.co.galvibex.bartabsui.models.TabUserViewModel;
import uk.co.galvibex.bartabsui.models.TipOptionsViewModel;
import uk.co.galvibex.bartabsui.models.UserStateViewModel;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;

public class BarTabsHomePresenterImpl extends MvpBasePresenter<BarTabsHomeView> implements BarTabsHomePresenter
{
    /**
     * Assigned only in setup; every error, progress and dialog path goes through it, so actions
     * reached before setup have no helper to call.
     */
    private BarTabsHomeDialogHelper mDialogHelper;
    /**
     * Replaced by a new container on each onViewReady and holds the five live streams;
     * unsubscribeAll clears whatever it currently holds.
     */
    private CompositeSubscription   mCompositeSubscription;
    private BarTabsInteractor       mBarTabsInteractor;
    private BarTabsUsersInteractor  mBarTabsUserInteractor;
    /**
     * Set to true only in closeTab and never reset in this class; goToTabClosed passes it into
     * TabClosedViewModel.create when building the routing decision.
     */
    private boolean                 mUserDecidedToCloseTab = false;
    /**
     * Limits the location update in initTab to the first tab emission; onViewReady does not reset
     * it, so a resumed view does not get the location again from this presenter instance.
     */
    private boolean                 mFirstRun              = true;

    @Inject
    public BarTabsHomePresenterImpl(BarTabsInteractor barTabsInteractor,
                                    BarTabsUsersInteractor barTabsUserInteractor)
    {
        mBarTabsInteractor = barTabsInteractor;
        mBarTabsUserInteractor = barTabsUserInteractor;
    }

    @Override
    public void setup(BarTabsHomeDialogHelper dialogHelper)
    {
        mDialogHelper = dialogHelper;
        // Registers the anonymous callback below so the dialog choices come back into this
        // presenter.
        mDialogHelper.setCallback(mDialogHelperCallback);
    }

    @Override
    public void requestRefreshTab()
    {
        // The spinner is switched off in both onNext and the error path; this call returns only an
        // empty body, so no tab data reaches the screen through this subscription.
        getView().setRefreshWorking(true);
        mBarTabsInteractor.refreshTab().subscribe(new GalvibexSubscriber<EmptyResponseBody>()
        {
            @Override
            public void onThrowableError(GalvibexThrowable throwable)
            {
                getView().setRefreshWorking(false);

                // The util maps the throwable to a pair of strings, passed in order to
                // showErrorMsg.
                Pair<String, String> errorPair = new BarTabsErrorStringUtil().getError(throwable);
                mDialogHelper.showErrorMsg(errorPair.first, errorPair.second);
            }

            @Override
            public void onNext(EmptyResponseBody emptyResponseBody)
            {
                getView().setRefreshWorking(false);
            }
        });
    }

    @Override
    public void onViewReady()
    {
        // A new container on every call, so when the failed trust-limit increase calls onViewReady
        // again, the live streams are rebuilt into a fresh set.
        mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(initTab());
        mCompositeSubscription.add(initTabUsers());
        mCompositeSubscription.add(initCurrentUser());
        mCompositeSubscription.add(initUserState());
        mCompositeSubscription.add(initVouchers());
        // This check is not added to the container, so pausing does not cancel it; a false result
        // means no unexpired tab, and the view is sent home.
        mBarTabsInteractor.hasBarTabWhichHasNotExpired().subscribe(new GalvibexSafeSubscriber<Boolean>()
        {
            @Override
            public void onNext(Boolean aBoolean)
            {
                if (!aBoolean)
                {
                    getView().goToHome();
                }
            }
        });
    }

    @Override
    public void onShowTipDialogClicked()
    {
        // zip pairs the current user with the tip options, and the tip dialog opens once for each
        // pair produced.
        Observable.zip(mBarTabsUserInteractor.getCurrentTabUser(), mBarTabsInteractor.getTipOptions(), TipOptionsViewModel::create)
                .subscribe(new GalvibexSafeSubscriber<TipOptionsViewModel>()
                {
                    @Override
                    public void onNext(TipOptionsViewModel tipOptionsViewModel)
                    {
                        mDialogHelper.showTipDialog(tipOptionsViewModel);
                    }
                });
    }

    @Override
    public void onShowAllUsersDialogClicked()
    {
        // first() takes one snapshot of the user list, so the dialog shows the users as they were
        // when tapped and does not refresh while open.
        mBarTabsUserInteractor.subscribeToTabUsers()
                .first()
                .compose(RxJavaMainThreadSubscriber.applySchedulers())
                .map(this::getTabUsersViewModel)
                .subscribe(new GalvibexSafeSubscriber<List<TabUserViewModel>>()
                {
                    @Override
                    public void onNext(List<TabUserViewModel> tabUserViewModels)
                    {
                        mDialogHelper.showAllUsersDialog(tabUserViewModels);
                    }
                });
    }

    @Override
    public void onViewPaused()
    {
        unsubscribeAll();
    }

    @Override
    public void userWantsToIncreaseTabLimit()
    {
        // first() makes this a single check per tap: true opens the increase screen, false shows
        // the trust-tab warning.
        mBarTabsInteractor.checkIncreaseTabLimit().first().subscribe(new GalvibexSafeSubscriber<IncreaseLimitEvent>()
        {
            @Override
            public void onNext(IncreaseLimitEvent increaseLimitEvent)
            {
                if (increaseLimitEvent.goToTabIncrease())
                {
                    getView().goToTabIncrease();
                }
                else
                {
                    mDialogHelper.showIncreaseTrustTabWarning();
                }
            }
        });
    }

    @Override
    public void userWantsToOpenTabSecretPage()
    {
        // The progress dialog is hidden in both callbacks before any decision is made.
        mDialogHelper.showOpenTabNumberProgressDialog();
        mBarTabsInteractor.requestPermissionToShowTabSecret().subscribe(new GalvibexSubscriber<RequestPermissionModel>()
        {
            @Override
            public void onThrowableError(GalvibexThrowable throwable)
            {
                mDialogHelper.hideOpenTabNumberProgressDialog();
            }

            @Override
            public void onNext(RequestPermissionModel requestPermissionModel)
            {
                mDialogHelper.hideOpenTabNumberProgressDialog();
                // When an increase is needed, a low-funds dialog chosen by tab type is shown
                // instead of the tab number page.
                if (requestPermissionModel.needToIncrease())
                {
                    showIncreaseMessageFromOpeningTabSecret();
                }
                else
                {
                    getView().goToTabNumber();
                }
            }
        });
    }

    @Override
    public void userWantsToViewRounds()
    {
        getView().goToViewRounds();
    }

    private Subscription initVouchers()
    {
        // combineLatest emits whenever either the tab or the current user changes, pairing the
        // newest of each; nothing is emitted until both streams have emitted at least once.
        return Observable.combineLatest(mBarTabsInteractor.subscribeToTab(),
                                        mBarTabsUserInteractor.subscribeToCurrentTabUser(),
                                        (tab, currentTabUser) -> new Pair<>(tab, currentTabUser.userId()))
                .subscribe(new GalvibexSafeSubscriber<Pair<Tab, Integer>>()
                {
                    @Override
                    public void onNext(Pair<Tab, Integer> tabTabUserPair)
                    {
                        // The view gets the bill's vouchers together with the whole tab and the
                        // current user's id.
                        getView().updateVouchers(tabTabUserPair.first.bill().vouchers(),
                                                 tabTabUserPair.first,
                                                 tabTabUserPair.second);
                    }
                });
    }

    private Subscription initUserState()
    {
        // Unlike combineLatest in initVouchers, zip pairs emissions by position: the nth
        // current-user emission with the nth user-list emission, so a new state is computed only
        // once both streams have emitted again.
        return Observable.zip(mBarTabsUserInteractor.subscribeToCurrentTabUser(),
                              mBarTabsUserInteractor.subscribeToTabUsers(),
                              UserStateViewModel::create)
                .compose(RxJavaMainThreadSubscriber.applySchedulers())
                .subscribe(new GalvibexSafeSubscriber<UserStateViewModel>()
                {
                    @Override
                    public void onNext(UserStateViewModel userStateViewModel)
                    {
                        Log.d("BarTabHome", userStateViewModel.state());
                        // States are matched as exact strings; any value not listed falls through
                        // without action, like "Ok". Each case that leaves the screen clears the
                        // live streams first so a later emission cannot trigger a second
                        // navigation, while "IncreaseOptions" keeps them running.
                        switch (userStateViewModel.state())
                        {
                            case "PreAuth":
                                unsubscribeAll();
                                goToPreAuth();
                                break;
                            case "IncreaseOptions":
                                showIncreaseMessageFromTabUserState();
                                break;
                            case "IncreaseSuccess":
                                unsubscribeAll();
                                getView().goToIncreaseSuccess();
                                break;
                            case "Settle":
                                unsubscribeAll();
                                getView().goToSettle();
                                break;
                            case "TabClosed":
                                unsubscribeAll();
                                goToTabClosed();
                                break;
                            case "Ok":
                                break;
                        }
                    }
                });
    }

    private Subscription initTabUsers()
    {
        // Each new user list is rebuilt into view models, so the screen list follows
        // getTabUsersViewModel's filtering and order.
        return mBarTabsUserInteractor.subscribeToTabUsers().map(this::getTabUsersViewModel)
                .subscribe(new GalvibexSafeSubscriber<List<TabUserViewModel>>()
                {
                    @Override
                    public void onNext(List<TabUserViewModel> tabUserCollection)
                    {
                        getView().updateTabUsers(tabUserCollection);
                    }
                });
    }

    private Subscription initCurrentUser()
    {
        return mBarTabsUserInteractor.subscribeToCurrentTabUser().subscribe(new GalvibexSafeSubscriber<TabUser>()
        {
            @Override
            public void onNext(TabUser tabUser)
            {
                getView().updateCurrentUser(tabUser);
            }
        });
    }

    private Subscription initTab()
    {
        // Every tab emission updates the view, but only the first one also sets the location.
        return mBarTabsInteractor.subscribeToTab().subscribe(new GalvibexSafeSubscriber<Tab>()
        {
            @Override
            public void onNext(Tab tab)
            {
                getView().updateTab(tab);
                if (mFirstRun)
                {
                    mFirstRun = false;
                    // Example: the first tab emission calls updateTab and updateLocation; the
                    // second and later ones call only updateTab.
                    getView().updateLocation(tab.bill().table().getLocation());
                }
            }
        });
    }

    /**
     * Keeps only active users and moves the current user to the front. Example: [A active, B
     * active and current, C inactive] gives [B, A]. An inactive current user is dropped, and if
     * more than one active user is marked current only the last one is kept.
     */
    private List<TabUserViewModel> getTabUsersViewModel(List<TabUser> tabUserCollection)
    {
        // The input size is an upper bound, since inactive users and the current user are not
        // added in the loop.
        List<TabUserViewModel> users = new ArrayList<>(tabUserCollection.size());
        TabUserViewModel currentUser = null;
        for (TabUser user : tabUserCollection)
        {
            if (user.isActive())
            {
                if (user.isCurrentUser())
                {
                    currentUser = TabUserViewModel.create(user);
                }
                else
                {
                    users.add(TabUserViewModel.create(user));
                }
            }
        }

        // the current user is always listed first
        if (currentUser != null)
        {
            users.add(0, currentUser);
        }
        return users;
    }

    private void processCloseTabError(GalvibexThrowable throwable)
    {
        // this API error code is handled as the tab being closed
        if (throwable.getAPIErrorCode() != null && throwable.getAPIErrorCode() == BarTabsErrorStringUtil.ERROR_TAB_ALREADY_CLOSED)
        {
            unsubscribeAll();
            goToTabClosed();
        }
        else
        {
            // Other errors are mapped with the closeTab wording rather than the generic getError
            // used elsewhere.
            Pair<String, String> errorPair = new BarTabsErrorStringUtil().closeTab(throwable);
            mDialogHelper.showErrorMsg(errorPair.first, errorPair.second);
        }
    }

    private void closeTab()
    {
        // Set before any request, so goToTabClosed sees true even when the limit check or the
        // close request fails.
        mUserDecidedToCloseTab = true;
        mDialogHelper.showCloseTabProgressDialog();
        mBarTabsInteractor.checkIncreaseTabLimit().first().subscribe(new GalvibexSafeSubscriber<IncreaseLimitEvent>()
        {
            @Override
            public void onNext(IncreaseLimitEvent increaseLimitEvent)
            {
                // The close request is sent only when goToTabIncrease() is true. Otherwise the
                // progress dialog from above is hidden and the trust-tab warning is shown.
                if (increaseLimitEvent.goToTabIncrease())
                {
                    // The close answer reaches the stores, so the live updates are dropped first
                    // and goToTabClosed alone decides where the user goes.
                    unsubscribeAll();
                    mBarTabsInteractor.closeTab().subscribe(new GalvibexSubscriber<EmptyResponseBody>()
                    {
                        @Override
                        public void onThrowableError(GalvibexThrowable throwable)
                        {
                            mDialogHelper.hideCloseTabProgressDialog();
                            processCloseTabError(throwable);
                            // After processCloseTabError has shown an error or started its own
                            // routing, the view is also sent to the closed page on every error.
                            getView().goToTabClosed();
                        }

                        @Override
                        public void onNext(EmptyResponseBody emptyResponseBody)
                        {
                            mDialogHelper.hideCloseTabProgressDialog();
                            goToTabClosed();
                        }
                    });
                }
                else
                {
                    mDialogHelper.hideCloseTabProgressDialog();
                    mDialogHelper.showIncreaseTrustTabWarning();
                }
            }
        });
    }

    private void addUserTip(AddTipBody addTipBody)
    {
        // addTipFinished is called on both success and failure, so the view is told the tip
        // attempt ended either way; only failure adds an error dialog.
        mBarTabsInteractor.addTip(addTipBody).subscribe(new GalvibexSubscriber<EmptyResponseBody>()
        {
            @Override
            public void onThrowableError(GalvibexThrowable throwable)
            {
                getView().addTipFinished();
                Pair<String, String> errorPair = new BarTabsErrorStringUtil().getError(throwable);
                mDialogHelper.showErrorMsg(errorPair.first, errorPair.second);
            }

            @Override
            public void onNext(EmptyResponseBody emptyResponseBody)
            {
                getView().addTipFinished();
            }
        });
    }

    private void unsubscribeAll()
    {
        // clear() unsubscribes every subscription held and empties the container, which stays
        // usable; one-shot calls that were never added to it keep running.
        mCompositeSubscription.clear();
    }

    private void showIncreaseMessageFromOpeningTabSecret()
    {
        // One tab is read with first(); auth tabs get the auth low-funds dialog and all others the
        // trust one.
        mBarTabsInteractor.getTab().first().subscribe(new GalvibexSafeSubscriber<Tab>()
        {
            @Override
            public void onNext(Tab tab)
            {
                if (tab.isAuth())
                {
                    mDialogHelper.showAuthRunningLowOnFundsDialog();
                }
                else
                {
                    mDialogHelper.showTrustRunningLowOnFundsDialog();
                }
            }
        });
    }

    private void showIncreaseMessageFromTabUserState()
    {
        // Same tab read as the secret-page path, but the dialogs offer closing or increasing
        // because the tab-user state asked for it.
        mBarTabsInteractor.getTab().first().subscribe(new GalvibexSafeSubscriber<Tab>()
        {
            @Override
            public void onNext(Tab tab)
            {
                if (tab.isAuth())
                {
                    mDialogHelper.showAuthCloseOrIncreaseRequiredFromTabUserStateDialog();
                }
                else
                {
                    mDialogHelper.showTrustCloseTabRequiredFromTabUserStateDialog();
                }
            }
        });
    }

    private void goToTabClosed()
    {
        // zip pairs the tab with the current user, and first() takes only one decision, after the
        // scheduler switch from applySchedulers.
        Observable.zip(mBarTabsInteractor.getTab(),
                       mBarTabsUserInteractor.getCurrentTabUser(),
                       (tab, currentTabUser) -> TabClosedViewModel.create(tab, currentTabUser, mUserDecidedToCloseTab))
                .compose(RxJavaMainThreadSubscriber.applySchedulers())
                .first()
                .subscribe(new GalvibexSafeSubscriber<TabClosedViewModel>()
                {
                    @Override
                    public void onNext(TabClosedViewModel tabClosedViewModel)
                    {
                        // The settle page opens the closed page once the user has paid.
                        if (tabClosedViewModel.goToSettle())
                        {
                            getView().goToSettle();
                        }
                        else if (tabClosedViewModel.showDialogInsteadOfTabClosed())
                        {
                            mDialogHelper.showTabClosedUserIsFreeToLeaveDialog(tabClosedViewModel);
                            // The delete call is subscribed with no callbacks, so its result is
                            // ignored and the dialog stays the user's only feedback.
                            mBarTabsInteractor.deleteCashTab().subscribe();
                        }
                        else
                        {
                            getView().goToTabClosed();
                        }
                    }
                });
    }

    private void goToPreAuth()
    {
        // getTab() already ends after the first tab emission, so the pre-auth navigation happens
        // once.
        mBarTabsInteractor.getTab().subscribe(new GalvibexSafeSubscriber<Tab>()
        {
            @Override
            public void onNext(Tab tab)
            {
                // The pre-auth screen receives the id of the location of the tab's table.
                getView().goToPreAuth(tab.bill().table().getLocation().getId());
            }
        });
    }

    /**
     * As a field initialiser this runs during construction, so the callback already exists when
     * setup registers it.
     */
    private BarTabsHomeDialogHelper.Callback mDialogHelperCallback = new BarTabsHomeDialogHelper.Callback()
    {

        @Override
        public void onUserAgreedTrustTabIncrease()
        {
            // The live streams are stopped while the increase runs, so initUserState cannot
            // navigate mid-request; the error path calls onViewReady to restart them, while
            // success leaves for the increase screen.
            unsubscribeAll();
            mDialogHelper.showIncreasingTrustTabProgressDialog();
            mBarTabsInteractor.increaseTrustLimit().subscribe(new GalvibexSubscriber<EmptyResponseBody>()
            {
                @Override
                public void onThrowableError(GalvibexThrowable throwable)
                {
                    mDialogHelper.hideIncreasingTrustTabProgressDialog();
                    Pair<String, String> errorPair = new BarTabsErrorStringUtil().trustIncreaseLimit(throwable);
                    mDialogHelper.showErrorMsg(errorPair.first, errorPair.second);
                    onViewReady();
                }

                @Override
                public void onNext(EmptyResponseBody emptyResponseBody)
                {
                    mDialogHelper.hideIncreasingTrustTabProgressDialog();
                    getView().goToTabIncrease();
                }
            });
        }

        @Override
        public void userWantsToBeVerified(Intent intent)
        {
            // The Intent from the dialog is forwarded to the view unchanged.
            getView().goToVerification(intent);
        }

        @Override
        public void userWantsToCloseTab()
        {
            closeTab();
        }

        @Override
        public void userWantsToIncreaseLimit()
        {
            getView().goToTabIncrease();
        }

        @Override
        public void userWantsToAddATip(AddTipBody body)
        {
            addUserTip(body);
        }

        @Override
        public void userWantsToFinishWithBarTabs()
        {
            // Finishing sends the user to the home screen with no request to the interactors.
            getView().goToHome();
        }
    };
}
