/*
 * Base fragment for the app's screens that sets up and tears down shared UI around the Android
 * lifecycle. onAttach caches the host activity, its action bar helper and inflater, and onDetach
 * clears them. onViewCreated finds the progress spinner, swipe-refresh layout and toolbar, which
 * onDestroyView drops again. onStart tints the status bar and onStop restores the earlier color.
 * The swipe spinner's state is tracked by both the layout and a private flag, so a pull gesture is
 * not passed on while a refresh started in code is still running. Loading is shown with an
 * animated GIF when the app resources provide one, and with the spinner otherwise.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MembershipCardActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.NavigatorFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.bottommenu.BottomMenuFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomSwipeRefreshLayout;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SquareImageView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DummyWhitelabelFragmentNavigatorImpl;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.PodifiSdk;

import timber.log.Timber;

/**
 * Subclasses override hooks such as getActionBarTitle, isSwipeRefreshable, onSwipeRefresh and
 * handleConfigurationChanged. The base methods read the activity and view fields, which are only
 * set between attach/detach and view creation/destruction.
 */
@SuppressWarnings({"PublicField", "NonStaticInnerClassInSecureContext", "ThrowableResultOfMethodCallIgnored"})
public abstract class BaseFragment extends Fragment implements NavigatorFragment, SwipeRefreshable, BackPressHandler {

    // Taken from the host WhiteLabelActivity in onAttach and cleared in onDetach. It is null when
    // the host is another activity type, so every use checks for null.
    private ActionBarHelper actionBarHelper;
    // Valid only between onAttach and onDetach.
    public LayoutInflater inflater;
    // Looked up from the root view rather than the fragment's own view, so the spinner may belong
    // to the activity layout. It is nulled in onDestroyView.
    private ProgressBar progressSpinner;
    public DisplayAttributes displayAttributes;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    public AppBarLayout appbar;
    public Toolbar toolbar;
    // Set to true only by startSwipeRefreshing and reset by the stop methods and onViewCreated. It
    // separates a refresh started in code from a user pull.
    private boolean refreshing;
    public boolean isVisible;
    // Cached in onAttach and nulled in onDetach; most helpers return null or do nothing while it
    // is null.
    private Activity activity;
    private InputMethodManager inputMethodManager;
    // Non-null only between an onStart that changed the color and the next onStop that puts it
    // back.
    private Integer restoreStatusBarColor;
    private SquareImageView animatedLoading;
    // Becomes true only after the GIF is loaded into animatedLoading. showProgress and
    // hideProgress use it to choose the GIF over the spinner.
    private boolean useAnimatedGifForLoading;

    // A pull makes the layout report refreshing while the flag is still false, so
    // isSwipeRefreshing is false and the event is passed on. After startSwipeRefreshing both are
    // true, and further pulls are dropped until a stop method clears the flag.
    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            Timber.v("OnRefresh!");

            if (!isSwipeRefreshing()) {
                onSwipeRefresh();
            } else {
                Timber.w("NOT propagating swipe refresh event as ALREADY refreshing, preventing duplicate refresh calls! If this happens again, make sure fragment properly terminates refresh state");
            }
        }
    };

    // Runs from onResume and asks for window insets to be dispatched again, only on Android 5 and
    // later and only once the view exists.
    @TargetApi(20)
    private void checkApplyInsets() {
        View view = getView();

        if (AppUtils.hasAndroid5() && view != null) {
            view.requestApplyInsets();
        }
    }

    // Callers treat null as "no host features": a detached fragment, or a host that is not a
    // WhiteLabelActivity.
    private WhiteLabelActivity getWhiteLabelActivity() {
        if ((activity != null) && WhiteLabelActivity.class.isAssignableFrom(activity.getClass())) {
            return (WhiteLabelActivity) activity;
        } else {
            return null;
        }
    }

    // True only when the layout exists, shows the spinner, and the refresh was started through
    // startSwipeRefreshing.
    private boolean isSwipeRefreshing() {
        boolean ret;

        if (swipeRefreshLayout != null) {
            ret = swipeRefreshLayout.isRefreshing() && refreshing;
        } else {
            ret = false;
        }

        return ret;
    }

    private void runOnUiThread(final Runnable runnable) {
        ViewUtils.runOnUiThread(runnable);
    }

    // Called from onCreate and every onResume, but does work only while animatedLoading is null
    // and both context and activity exist. onDestroyView nulls the view, so the next onResume
    // looks it up again. The GIF is loaded only when the flag resource is true and a drawable
    // named "progress" exists. A missing drawable, or any exception such as a missing
    // animatedLoadingView, leaves the flag false so the spinner is used.
    private void setupAnimatedLoading() {
        Context context = getContext();
        try {
            if ((animatedLoading == null) && (context != null) && activity != null) {
                if (context.getResources().getBoolean(R.bool.use_animated_gif_for_loading)) {
                    if (context.getResources().getIdentifier("progress", "drawable",
                            context.getPackageName()) != 0) {
                        if (context.getResources().getBoolean(R.bool.use_animated_gif_for_loading)) {
                            animatedLoading = activity.findViewById(R.id.animatedLoadingView);
                            Glide.with(activity).asGif().load(R.drawable.progress).into(animatedLoading);
                            useAnimatedGifForLoading = true;
                        }
                    } else {
                        useAnimatedGifForLoading = false;
                    }
                }
            }
        } catch (Exception exp) {
            useAnimatedGifForLoading = false;
            Timber.e(exp, "Couldn't assign animated gif to loading view: ");
        }
    }

    // Casts the cached activity without a type check and returns null after onDetach.
    public WhiteLabelMainActivity getAct() {
        return (WhiteLabelMainActivity) activity;
    }

    // Resolves the application through the current activity and returns null when the fragment has
    // none.
    public WhiteLabelApplication getApp() {
        final Activity fragmentActivity = FragmentUtils.getActivity(this);
        final WhiteLabelApplication app;
        if (null != fragmentActivity) {
            app = (WhiteLabelApplication) fragmentActivity.getApplication();
        } else {
            app = null;
        }

        return app;
    }

    // Null means setActionBarTitle leaves the current title unchanged.
    public String getActionBarTitle() {
        return null;
    }

    public DisplayAttributes getDisplayAttributes() {
        return this.displayAttributes;
    }

    //Subclasses return true to handle the configuration change themselves
    public boolean handleConfigurationChanged(Configuration newConfig) {
        // Returning false lets onConfigurationChanged open the membership card when the device
        // turns to landscape.
        return false;
    }

    // Returns the host's navigator when there is one. Otherwise it returns a new
    // DummyWhitelabelFragmentNavigatorImpl, so the result is never null.
    @Override
    public <T> T getNavigator(Class<T> navigatorClass) {
        final WhiteLabelActivity whiteLabelActivity = getWhiteLabelActivity();
        final WhiteLabelFragmentNavigator navigator;

        if (whiteLabelActivity != null && whiteLabelActivity.getNavigator() != null) {
            navigator = whiteLabelActivity.getNavigator();
        } else {
            navigator = null;
        }

        return null != navigator ? (T) navigator : (T) new DummyWhitelabelFragmentNavigatorImpl();
    }

    // Null whenever getApp is null, for example after detach.
    public PodifiSdk getSdk() {
        PodifiSdk theSdk = null;
        final WhiteLabelApplication app = getApp();

        if (null != app) {
            theSdk = app.getSdk();
        }

        return theSdk;
    }

    /**
     * Gets the color to use for tinting the
     * status bar while page is displayed. This
     * apply for android 5 only.
     */
    public Integer getStatusBarColor() {
        // requireContext throws if the fragment is not attached. onStart skips tinting when this
        // returns null.
        return ThemeHolder.Companion.get(requireContext()).color(ThemeHolder.ThemeColor.statusBarColor);
    }

    public String getThemeString(int resource) {
        return TextUtils.getThemeString(getApp(), resource);
    }

    // Uses the focused view of the host activity. inputMethodManager is set in onViewCreated, so a
    // call before that fails inside the try and is only logged.
    public void hideKeyboard() {
        final WhiteLabelActivity whiteLabelActivity = getWhiteLabelActivity();
        View view = null;

        if (whiteLabelActivity != null) {
            view = whiteLabelActivity.getCurrentFocus();
        }

        if (view != null) {
            try {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception exp) {
                Timber.w("Exception caught while trying to hide keyboard:" + exp);
            }
        }
    }

    // The spinner and the GIF are hidden separately. Each null check is repeated inside the posted
    // runnable because onDestroyView may null the field before the runnable runs.
    public void hideProgress() {
        if (progressSpinner != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressSpinner != null) {
                        progressSpinner.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (null != animatedLoading && useAnimatedGifForLoading) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (animatedLoading != null) {
                        animatedLoading.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    // onViewCreated enables the swipe layout with this value, and the pager touch listener
    // restores it after each touch.
    public boolean isSwipeRefreshable() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Timber.v("onAttach()");
        // The activity must be cached first, because getWhiteLabelActivity and
        // populateActionBarhelper below read it.
        activity = getActivity();
        actionBarHelper = populateActionBarhelper();
        setHasOptionsMenu(true);
        final WhiteLabelActivity tabStateObserver = getWhiteLabelActivity();

        if (null != tabStateObserver) {
            //Redraw the option menu so the fragment can contribute to it
            tabStateObserver.supportInvalidateOptionsMenu();
        }

        // Saving the reference of inflater
        inflater = activity.getLayoutInflater();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // BottomMenuFragment subclasses never take part in the landscape rule.
        if (!BottomMenuFragment.class.isAssignableFrom(this.getClass())) {
            final WhiteLabelApplication app = getApp();
            // Needs an app with a consumer and identity enabled. These are the same conditions
            // under which onResume unlocks the sensor orientation, and onPause locks it again, so
            // rotation normally reaches this point only while the fragment is resumed.
            if (null != app && app.getConsumer() != null && app.getAppConfig().getIdentityEnabled()) {
                if (!handleConfigurationChanged(newConfig)) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Intent intent = new Intent(getContext(), MembershipCardActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate()");
        // The activity is already cached by onAttach, so the GIF setup can run here.
        setupAnimatedLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.v("onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The custom listener refers back to this fragment, so it is detached together with the
        // layout. onViewCreated attaches a new one if the view is recreated.
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setListener(null);
            swipeRefreshLayout = null;
        }

        progressSpinner = null;
        appbar = null;
        if (toolbar != null) {
            // Clearing the toolbar menu removes items this fragment added before the reference is
            // dropped.
            toolbar.getMenu().clear();
        }
        toolbar = null;
        animatedLoading = null;

        Timber.v("onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Timber.v("onDetach()");
        // Because the activity is nulled here, later calls to getWhiteLabelActivity, getAct and
        // similar helpers return null.
        this.activity = null;

        //Clear the action bar toggle
        if (null != actionBarHelper) {
            // Clears the toggle that setActionToggleState installed through the helper.
            actionBarHelper.clearToggle();
            actionBarHelper = null;
        }

        //Dereference the inflater
        this.inflater = null;
    }

    // The swipe layout listener set in onViewCreated returns this value for each intercepted
    // motion event.
    public boolean onInterceptSwipeEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.v("onPause()");

        final WhiteLabelActivity whiteLabelActivity = getWhiteLabelActivity();
        if (null != whiteLabelActivity) {
            // Locks rotation while paused. onResume may unlock it when identity is enabled.
            whiteLabelActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.v("onResume()");
        // The title is set on each resume so it replaces the title left by another screen.
        setActionBarTitle();
        final WhiteLabelActivity whiteLabelActivity = getWhiteLabelActivity();
        if (whiteLabelActivity != null) {
            whiteLabelActivity.hideNotificationContainer();
        }

        final WhiteLabelApplication app = getApp();
        if (null != app) {
            app.showUnreadWalletGuiOnly(getWhiteLabelActivity());
        }

        checkApplyInsets();

        if (null != app) {
            if (app.getConsumer() != null && app.getAppConfig().getIdentityEnabled() && activity != null) {
                // Allows sensor rotation so that onConfigurationChanged can react to landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

        setupAnimatedLoading();
    }

    @Override
    public void onStart() {
        super.onStart();

        Timber.v("onStart()");
        // The color is read before the helper check, so requireContext inside getStatusBarColor
        // still runs when no helper exists.
        final Integer color = getStatusBarColor();

        if ((null != color) && AppUtils.hasAndroid5()) {
            final ActionBarHelper aBar = actionBarHelper;

            if (aBar != null) {
                //Store the original action bar color to be restored at onStop
                restoreStatusBarColor = aBar.getStatusBarColor();
                Timber.v("Setting status bar color to:" + restoreStatusBarColor);
                aBar.setStatusBarColor(color);
            }
        }
    }

    // Restoring and then clearing the saved color means a second onStop without a new onStart does
    // nothing.
    @Override
    public void onStop() {
        super.onStop();

        Timber.v("onStop()");
        final ActionBarHelper aBar = actionBarHelper;

        //If color is not empty and we are on android 5, restore the color from
        //original color back at onStart
        if ((null != restoreStatusBarColor)
                && AppUtils.hasAndroid5() &&
                (null != aBar)) {
            Timber.v("Restoring status bar color to:%s", restoreStatusBarColor);
            aBar.setStatusBarColor(restoreStatusBarColor);
            restoreStatusBarColor = null;
        }
    }

    // A subclass that does not override this sees the pull spinner dismissed at once.
    public void onSwipeRefresh() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Resource detail fragments are not tracked here
        if (!BaseResourceDetailFragment.class.isAssignableFrom(getClass())) {
            //Track screen navigation by page view
            getApp().getAnalyticsHelper().screen(AnalyticsHelper.Screen.get(this.getClass().getSimpleName()), getArguments());
            getApp().getAnalyticsHelper().setScreen(getActivity(), AnalyticsHelper.Screen.get(this.getClass().getSimpleName()));
        }

        Timber.v("onViewCreated() " + this.getClass().getSimpleName());
        setUpCloseButton(view);
        final View rootView = view.getRootView();
        // Needed by hideKeyboard, which cannot hide the keyboard before this runs.
        this.inputMethodManager = (InputMethodManager) getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        progressSpinner = rootView.findViewById(R.id.fagment_loading_spinner);

        if (progressSpinner != null) {
            progressSpinner.getIndeterminateDrawable().setColorFilter(
                    ThemeHolder.Companion.get(view.getContext()).color(ThemeHolder.ThemeColor.button),
                    PorterDuff.Mode.SRC_IN
            );
        }

        Timber.v("Spinner after lookup: %s", this.progressSpinner);

        // The layout is assigned inside the log call's argument. Java evaluates arguments whether
        // or not verbose logging is enabled, so the lookup always happens.
        Timber.v("Swipe after layout: %s", swipeRefreshLayout = view.findViewById(R.id.f_swipe_container));

        if (swipeRefreshLayout != null) {
            // A new view starts with its spinner hidden.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
            swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);

            final boolean swipeable = isSwipeRefreshable();
            Timber.v("Is swipe refreshable: %s", swipeable);
            // A subclass must return true from isSwipeRefreshable for the user to be able to pull.
            swipeRefreshLayout.setEnabled(swipeable);
            Timber.v("Swipe refresh layout: %s", swipeRefreshLayout);

            swipeRefreshLayout.setListener(ev -> {
                final boolean processAsSwipe = onInterceptSwipeEvent(ev);
                Timber.v("onProcessAsSwipeEvent: %s", processAsSwipe);

                return processAsSwipe;
            });
        } else {
            Timber.v("Swipe refresh layout not found!");
        }

        // Resets the flag so that a refresh left running on a previous view does not block pulls
        // on the new one.
        refreshing = false;

        toolbar = view.findViewById(R.id.toolbar);
        // The toolbar must be found before the toggle is set, and the helper comes from onAttach.
        // With either missing, only a warning is logged.
        setActionToggleState(toolbar, shouldShowActionBarToggleHomeAsUp());
        this.appbar = view.findViewById(R.id.appbar);

    }

    // Read once in onAttach. It is null unless the host is a WhiteLabelActivity.
    public ActionBarHelper populateActionBarhelper() {
        final WhiteLabelActivity whiteLabelActivity = getWhiteLabelActivity();
        return whiteLabelActivity != null ? whiteLabelActivity.getActionBarHelper() : null;
    }

    // Does nothing unless the fragment is added and getActionBarTitle gives a non-null title. A
    // fragment toolbar takes priority over the activity's action bar, and any exception is logged
    // rather than thrown.
    public void setActionBarTitle() {
        try {
            if (isAdded()) {
                final String title = getActionBarTitle();
                if (title != null) {
                    if (toolbar != null) {
                        toolbar.setTitle(title);
                    } else if (actionBarHelper != null) {
                        Timber.v("Setting action bar title for resource: %s", title);
                        actionBarHelper.setTitle(title);
                    } else {
                        Timber.w("Cannot set action bar title as action bar null - i.e detached from activity!");
                    }
                }
            }
        } catch (Exception exp) {
            Timber.e(exp, "Failed to set action bar title");
        }
    }

    public void setActionToggleState(Toolbar toolbar, boolean homeAsUpState) {
        if ((toolbar != null) && (actionBarHelper != null)) {
            actionBarHelper.setToggle(toolbar, homeAsUpState);
        } else {
            Timber.w("Cannot set action bar toggle state as toolbar null or action bar helper null");
        }
    }

    // Replaces any existing touch listener on the pager. On ACTION_UP or ACTION_CANCEL the layout
    // goes back to isSwipeRefreshable, not its earlier state. For example, if startSwipeRefreshing
    // had enabled a layout where isSwipeRefreshable is false, the layout is disabled again once
    // the touch ends.
    public void setProcessOnlyHorizontalSwipesForPaging(ViewPager viewPager) {
        // Any touch on the pager turns swipe refresh off until the touch ends or is cancelled.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(false);
                    final int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        swipeRefreshLayout.setEnabled(isSwipeRefreshable());
                    }
                }
                // Return false to allow paging still for left/right paging
                return false;
            }
        });
    }

    // The change is posted to the UI thread and skipped if the view is destroyed before it runs.
    @Override
    public void setSwipeRefreshEnabled(final boolean enabled) {
        if (null != swipeRefreshLayout) {
            ViewUtils.runOnUiThread(() -> {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setEnabled(enabled);
                }
            });
        }
    }

    /**
     * Enable or disable boolean that correspond to shouldShowActionBarToggleHomeAsUp()
     * Default behaviour is true, but this can be overloaded in any fragment if they need to
     * disable UP navigation on the actionbar. This is useful to avoid UP state effects from
     * older fragments to stay on the screen.
     */
    public boolean shouldShowActionBarToggleHomeAsUp() {
        //By default show up navigation for all the fragments that use this "BaseFragment" flow
        return true;
    }

    // Only layouts that contain a close_btn view are affected.
    public void setUpCloseButton(View view) {
        final View closeButton = view.findViewById(R.id.close_btn);

        if (closeButton != null) {
            ViewUtils.setUpCloseImageButton(closeButton);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // When a pager shows the fragment, its title is applied at that moment as well as on
            // resume.
            setActionBarTitle();
        }
    }

    // Nothing is shown when there is no host navigator; unlike getNavigator, there is no dummy
    // fallback here.
    public void showAlert(final String message, final String title) {
        Timber.v("Showing alert!");

        final String closeText = getThemeString(R.string.EE_ACTION_TITLE_OK);
        final WhiteLabelActivity whiteLabelActivity = getWhiteLabelActivity();
        final WhiteLabelFragmentNavigator navigator;
        if (whiteLabelActivity != null) {
            navigator = whiteLabelActivity.getNavigator();
        } else {
            navigator = null;
        }

        if (null != navigator) {
            navigator.showAlert(message, title, closeText);
        }
    }

    public void showKeyboard() {
        final Activity act = getAct();
        if (act != null) {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );
            // toggleSoftInput switches the keyboard state, so a call while the keyboard is already
            // shown may hide it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
    }

    public void showNoConnectionError() {
        final WhiteLabelActivity whiteLabelActivity = getWhiteLabelActivity();

        // The toast appears only when the host reports that no network is available; with no host
        // it is skipped.
        if ((null != whiteLabelActivity) && !whiteLabelActivity.networkIsAvailable()) {
            ViewUtils.shortToast(R.string.EE_CONNECTION_ERROR_MESSAGE, getContext());
        }
    }

    // The reason is used only for logging.
    public void showProgress(final String reason) {
        Timber.v("Showing progress for:" + reason);
        showProgress();
    }

    public void showProgress() {
        // The GIF takes priority over the spinner when both exist. A warning is logged when
        // neither exists.
        if (null != animatedLoading && useAnimatedGifForLoading) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    animatedLoading.setVisibility(View.VISIBLE);
                }
            });
        } else if (progressSpinner != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressSpinner != null) {
                        progressSpinner.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Timber.w("Cannot show progress as the spinner is null!");
        }
    }

    @Override
    public void startSwipeRefreshing() {
        Timber.v("Starting swipe refreshing");

        if (null != swipeRefreshLayout) {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final CustomSwipeRefreshLayout ourInstance = swipeRefreshLayout;
                    if (null != ourInstance) {
                        //If disabled before, enable for swipe update
                        if (!ourInstance.isEnabled()) {
                            ourInstance.setEnabled(true);
                        }
                        ourInstance.setRefreshing(true);
                        // From now on the refresh listener ignores pulls until a stop method
                        // clears the flag.
                        refreshing = true;
                        Timber.v("Swipe refresh layout refreshing is TRUE");
                    }
                }
            });
        }
    }

    @Override
    public void stopSwipeRefreshing() {
        if (null != swipeRefreshLayout) {
            // Leaves the enabled state unchanged, unlike stopSwipeRefreshingDisable, which also
            // disables pulling.
            ViewUtils.runOnUiThread(() -> {
                final CustomSwipeRefreshLayout ourInstance = swipeRefreshLayout;
                if (null != ourInstance) {
                    ourInstance.setRefreshing(false);
                    Timber.v("stopSwipeRefreshing() Swipe refresh layout refreshing is FALSE");
                    refreshing = false;
                }
            });
        }
    }

    // Disables pulling after stopping, which undoes the enabling done by startSwipeRefreshing.
    public void stopSwipeRefreshingDisable() {
        if (null != swipeRefreshLayout) {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final CustomSwipeRefreshLayout ourInstance = swipeRefreshLayout;
                    if (null != ourInstance) {
                        ourInstance.setRefreshing(false);
                        Timber.v("Swipe refresh layout refreshing is FALSE");
                        ourInstance.setEnabled(false); //Disable for swipe update
                        refreshing = false;
                    }
                }
            });
        }
    }

    // Same as the single-argument overload, but passes defaultResource to TextUtils as well.
    public String getThemeString(int resource, int defaultResource) {
        return TextUtils.getThemeString(getApp(), resource, defaultResource);
    }
}
