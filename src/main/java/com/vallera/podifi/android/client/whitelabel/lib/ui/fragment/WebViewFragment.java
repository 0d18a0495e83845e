/*
 * Shows a web page or an HTML string inside a WebView and keeps that WebView alive across view
 * recreation by storing it in the application's WebView cache under its URL. onCreate reads the
 * page settings from the arguments. onViewCreated either reuses a cached WebView or builds,
 * configures and loads a new one. onResume and onPause switch the host activity's orientation,
 * action bar, bottom menu and full-window state, and onDestroyView hands the WebView back to the
 * cache. Back presses, bottom-menu clicks and the image context menu are routed through the same
 * WebView.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.bottommenu.BottomMenuFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomSwipeRefreshLayout;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomWebView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCloseImageButton;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BundleUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.CustomWebViewClient;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DownloadHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DrawableCompat;
import com.vallera.podifi.android.client.whitelabel.lib.utils.HeroImageUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SharingHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;

import timber.log.Timber;

public class WebViewFragment extends BaseFragment implements CustomWebViewClient.Delegate,
		BottomMenuFragment.MenuItemOnClickListener {

	public interface Navigator {
		void onWebViewInfoFragmentBackButtonPressed();

		void onWebViewInfoFragmentCloseButtonPressed();
	}

	/**
	 * Item ids for the image context menu; the shared click listener in onCreateContextMenu tells
	 * the two actions apart by comparing against them.
	 */
	private static final int CONTEXT_MENU_DOWNLOAD_IMAGE = 142133;
	private static final int CONTEXT_MENU_SHARE_IMAGE = 142134;

	private String title;
	/**
	 * Also the key under which the WebView is cached and looked up; when it is null, content is
	 * loaded instead.
	 */
	private String url;
	private String content;
	private boolean refreshable;
	private boolean usePost;

	/**
	 * Whether the bottom menu was showing when the fragment resumed, read in teardownScreenMode to
	 * decide whether to show it again.
	 */
	private boolean bottomMenuRestoreStateShown;

	private TextView errorTextViewDetail;
	private ViewGroup errorTextContainer;
	private WebView webView;
	private View backgroundView;
	private View closeButton;
	private ThemedCloseImageButton windowedClosedButton;
	/**
	 * Image address from the last long-press on an image, read when a context-menu item is chosen.
	 */
	private String currentContextMenuUri;

	@Override
	public String getActionBarTitle() {
		return title;
	}

	@Override
	public void hideBackground() {
		backgroundView.setVisibility(View.GONE);
	}

	/**
	 * Returns true only when the WebView had history and stepped back one page.
	 */
	private boolean doOnBackPressed() {
		boolean res = false;
		if (webView.canGoBack()) {
			webView.goBack();
			res = true;
		}
		return res;
	}

	@Override
	public boolean isSwipeRefreshable() {
		return refreshable;
	}

	@Override
	public boolean onBackPressed() {
		// Cleared on every back press, before any branch is taken.
		RegisterFragment.setShouldRestoreFragmentState(false);

		// In full screen, back navigates the WebView's history; with no history left it is reported
		// unhandled, so the activity applies its default back behaviour.
		if (displayAttributes.isFullScreen()) {
			return doOnBackPressed();
		} else {
			if (!doOnBackPressed()) {
				if (displayAttributes.getHasMenu()) {
					getNavigator(Navigator.class).onWebViewInfoFragmentBackButtonPressed();
				} else {
					getNavigator(Navigator.class).onWebViewInfoFragmentCloseButtonPressed();
				}
			}
		}

		// Outside full screen back is always reported handled, so the activity never applies its
		// default back behaviour on top of this.
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape hides the action bar, bottom menu and status bar to give the page the whole
		// window, unless the page is already full screen; portrait undoes this and shows the
		// action bar only if a toolbar is configured.
		WhiteLabelMainActivity whiteLabelMainActivity = getAct();

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			closeButton.setVisibility(View.GONE);
			if (!displayAttributes.isFullScreen()) {
				ActionBar actionBar = whiteLabelMainActivity.getSupportActionBar();
				if (actionBar != null) {
					actionBar.hide();
				}

				whiteLabelMainActivity.hideBottomMenu();
				whiteLabelMainActivity.hideStatusBar();
				ViewUtils.enableFullWindow(whiteLabelMainActivity);
			}
		} else {
			// The close button is shown again in portrait only when the display attributes ask for
			// one.
			if (displayAttributes.getHasCloseButton()) {
				closeButton.setVisibility(View.VISIBLE);
			}

			if (!displayAttributes.isFullScreen()) {
				ViewUtils.disableFullWindow(whiteLabelMainActivity, displayAttributes.getHasMenu());
				whiteLabelMainActivity.showStatusBar();

				ActionBar actionBar = whiteLabelMainActivity.getSupportActionBar();
				if (actionBar != null && displayAttributes.getHasToolbar()) {
					actionBar.show();
				}
			}
		}
	}

	@Override
	public boolean handleConfigurationChanged(final Configuration newConfig) {
		// Acts only outside full screen and only when the activity feed is disabled; landscape
		// applies the screen mode and portrait tears it down. The result is true in every case.
		if (!displayAttributes.isFullScreen()) {
			final WhiteLabelMainActivity mainActivity = getAct();
			if (mainActivity != null) {
				if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
						&& !getApp().getAppConfig().isActivityFeedEnabled()) {
					teardownScreenMode(mainActivity);
				}
				else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
						&& !getApp().getAppConfig().isActivityFeedEnabled()) {
					setupScreenMode(mainActivity);
				}
			}
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Timber.d("onCreate()");
		// Missing arguments fall back to defaults: refreshable true, POST false, and a new
		// DisplayAttributes instance.
		Bundle args = BundleUtils.nullSafe(getArguments());
		title = args.getString(WebViewFragmentBuilder.Key.TITLE.key());
		url = args.getString(WebViewFragmentBuilder.Key.URL.key());
		content = args.getString(WebViewFragmentBuilder.Key.CONTENT.key());
		refreshable = args.getBoolean(WebViewFragmentBuilder.Key.REFRESHABLE
				.key(), true);
		usePost = args
				.getBoolean(WebViewFragmentBuilder.Key.POST.key(), false);
		displayAttributes = BundleUtils.withDefault(args.getParcelable(WebViewFragmentBuilder.Key.DISPLAYATTRIBUTES
				.key()), DisplayAttributes.newInstance());

		setSwipeRefreshEnabled(refreshable);
		setHasOptionsMenu(false);
	}

	@Override
	public void onCreateContextMenu(@NonNull final ContextMenu menu, @NonNull final View v,
	                                final ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		// The hit test describes what was long-pressed; only image hits get menu items.
		final WebView.HitTestResult result = webView.getHitTestResult();

		final MenuItem.OnMenuItemClickListener contextMenuListener = item -> {
			// With no image address recorded, the click is reported unhandled by returning false.
			if (currentContextMenuUri != null) {
				if (item.getItemId() == CONTEXT_MENU_DOWNLOAD_IMAGE) {
					new DownloadHelper().download(currentContextMenuUri, getApp());
				} else if (item.getItemId() == CONTEXT_MENU_SHARE_IMAGE) {
					new SharingHelper().shareImageUrl(currentContextMenuUri, getAct());
				}
				return true;
			}

			return false;
		};

		if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
				|| result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			menu.add(Menu.NONE, CONTEXT_MENU_DOWNLOAD_IMAGE, Menu.NONE, getThemeString(R.string.EE_WEBVIEW_DOWNLOAD_IMAGE)).setOnMenuItemClickListener(contextMenuListener);
			menu.add(Menu.NONE, CONTEXT_MENU_SHARE_IMAGE, 1, getThemeString(R.string.EE_WEBVIEW_SHARE_IMAGE)).setOnMenuItemClickListener(contextMenuListener);
			// The address is recorded after the items are added; the listener reads it only later,
			// when an item is clicked.
			currentContextMenuUri = result.getExtra();
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_webview_info, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (webView != null) {
			// prevent any new requests while we're out of view
			webView.stopLoading();
			// remove from view hierarchy to prevent view accessing by other components
			ViewGroup webViewParent = (ViewGroup) webView.getParent();
			if (webViewParent != null) {
				webViewParent.removeView(webView);
			}
			// remove listeners to prevent usage by other components
			webView.setWebChromeClient(null);
			// keep a visible error so it can be restored from the cached view
			if (webView instanceof CustomWebView) {
				CustomWebView customWebView = (CustomWebView) webView;
				// The error text is saved only while the error panel is visible; onViewCreated
				// shows it again and then clears it.
				if (errorTextContainer.getVisibility() == View.VISIBLE) {
					customWebView.saveErrorState(errorTextViewDetail.getText().toString());
				}
			}

			getApp().getWebViewCache().add(url, webView);

			unregisterForContextMenu(webView);
		}

		// All view references are dropped because the views belong to the destroyed hierarchy; the
		// WebView now lives only in the cache.
		webView = null;
		errorTextContainer = null;
		errorTextViewDetail = null;
		backgroundView = null;
		closeButton = null;
	}

	@Override
	public boolean onInterceptSwipeEvent(MotionEvent event) {
		// Returns true only while the page is scrolled within 5 pixels of its top: scrollY 3 gives
		// true, 40 gives false.
		return webView.getScrollY() <= 5;
	}

	private void setupScreenMode(WhiteLabelMainActivity mainActivity) {
		// Full screen takes the whole window, shows the close button and hides the bottom menu;
		// otherwise the bottom menu is hidden only when no menu is configured. The action bar is
		// hidden whenever no toolbar is configured.
		if (displayAttributes.isFullScreen()) {
			ViewUtils.enableFullWindow(mainActivity);
			closeButton.setVisibility(View.VISIBLE);
			mainActivity.hideBottomMenu();
		} else {
			if (!displayAttributes.getHasMenu()) {
				mainActivity.hideBottomMenu();
			}
		}

		if (!displayAttributes.getHasToolbar() && mainActivity.getSupportActionBar() != null) {
			mainActivity.getSupportActionBar().hide();
		}
	}

	private void teardownScreenMode(WhiteLabelMainActivity mainActivity) {
		// Restores the normal window and action bar. The bottom menu comes back if it was shown on
		// resume and either login is not enforced at startup or a consumer is signed in.
		ViewUtils.disableFullWindow(mainActivity);
		if (mainActivity.getSupportActionBar() != null) {
			mainActivity.getSupportActionBar().show();

			WhiteLabelApplication app = AppUtils.getApp(mainActivity);
			if (bottomMenuRestoreStateShown && (!app.isEnforcingLoginOnStartup() || app.getConsumer() != null)) {
				mainActivity.showBottomMenu();
			}
		}

		// Outside full screen the close button is hidden and the bottom menu is shown
		// unconditionally.
		if (!displayAttributes.isFullScreen()) {
			closeButton.setVisibility(View.GONE);
			mainActivity.showBottomMenu();
		}
	}

	@Override
	public boolean onMenuClick(@NonNull final HeroImage heroImage) {
		WhiteLabelMainActivity mainActivity = getAct();
		// A click is intercepted only for web, Twitter or Facebook items that are already
		// selected, which means the user tapped the tab this page belongs to.
		boolean shouldInterceptMenuSelection = heroImage.getScreen() == HeroImageScreen.WEB
			|| heroImage.getScreen() == HeroImageScreen.TWITTER
			|| heroImage.getScreen() == HeroImageScreen.FACEBOOK;

		if (mainActivity != null && shouldInterceptMenuSelection && mainActivity.getBottomMenuDelegate().isSelected(heroImage)) {
			// Once discarding is confirmed, the cache entry for the URL is removed and the WebView
			// is detached, so the repeated click loads the page again instead of reusing it; the
			// listener is removed before performClick.
			ViewUtils.showDiscardChangesDialog(getAct(), () -> {
				mainActivity.getBottomMenuDelegate().removeListener(this);
				mainActivity.getWhiteLabelApplication().getWebViewCache().remove(url);
				((ViewGroup)webView.getParent()).removeView(webView);
				webView = null;
				mainActivity.getBottomMenuDelegate().performClick(heroImage);
			});

			// True only when the discard dialog was shown.
			return true;
		}

		return false;
	}

	@Override
	public void onPause() {
		super.onPause();

		final WhiteLabelMainActivity mainActivity = getAct();
		if (mainActivity == null) {
			return;
		}

		// Orientation is locked while paused and released to the sensor again in onResume.
		mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getAct().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		if (webView != null) {
			// Exceptions from pausing the WebView are logged rather than allowed to propagate out
			// of onPause.
			try {
				webView.onPause();
			} catch (Exception e) {
				Timber.e(e, "Exception when pausing webview");
			}
		}

		teardownScreenMode(mainActivity);
		hideBackground();
		hideProgress();

		// Paired with addListener in onResume, so menu clicks reach this fragment only while it is
		// resumed.
		mainActivity.getBottomMenuDelegate().removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Timber.d("onResume()");

		// Captured before setupScreenMode can hide the bottom menu, so teardownScreenMode knows
		// whether to bring it back.
		bottomMenuRestoreStateShown = getAct().bottomMenuShown();

		getAct().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// Resize mode lets the page shrink when the keyboard opens; onPause switches back to pan.
		getAct().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		if (!displayAttributes.isFullScreen()) {

			boolean loggedIn = getApp().getConsumer() != null;
            boolean forceLogin = getApp().isEnforcingLoginOnStartup();

            // A guest user on an app that enforces login at startup gets home-up handling from the
            // activity.
            if (!loggedIn && forceLogin) {
                getAct().shouldDisplayHomeUp();
            }

			getAct().supportInvalidateOptionsMenu();

			ActionBar actionBar = getAct().getSupportActionBar();
			if (actionBar != null) {
				((TextView) getAct().findViewById(R.id.webview_title)).setText(title);
				WhiteLabelMainActivity act = getAct();
				Drawable icon = AppCompatResources.getDrawable(act, R.drawable.ic_action_close);
				if (icon != null) {
					DrawableCompat.setColorFilter(icon, ThemeHolder.Companion.get(act).color(ThemeHolder.ThemeColor.actionBarText));
					actionBar.setDisplayHomeAsUpEnabled(false);
					// The toolbar's own close button is wired here only when the close icon
					// resolves, and it reports a close rather than a back.
					windowedClosedButton.setOnClickListener(v -> getNavigator(Navigator.class).onWebViewInfoFragmentCloseButtonPressed());
				}
			}
		}

		if (webView != null) {
			try {
				webView.onResume();
			} catch (Exception e) {
				Timber.e(e, "Exception when resuming webview");
			}
		}

		// Visible only in full screen with a configured close button. For example, full screen
		// with a close button shows it, while windowed mode hides it even when a close button is
		// configured.
		closeButton.setOnClickListener(view -> getNavigator(Navigator.class).onWebViewInfoFragmentCloseButtonPressed());

		if (!displayAttributes.isFullScreen() || !displayAttributes.getHasCloseButton()) {
			closeButton.setVisibility(View.GONE);
		} else {
			closeButton.setVisibility(View.VISIBLE);
		}

		// The screen mode is applied on every resume because onPause always tears it down.
		setupScreenMode(getAct());
		final WhiteLabelMainActivity mainActivity = getAct();
		if (mainActivity != null) {
			mainActivity.getBottomMenuDelegate().addListener(this);
		}
	}

    @SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A cached WebView already holds its page, so the client, settings and initial load are
		// skipped for it below.
		final WebView potentialCachedWebView = getApp().getWebViewCache().get(this.url);
		if (potentialCachedWebView != null) {
			// preemptively remove from view hierarchy to avoid having WebView with two parents
			ViewGroup webViewParent = (ViewGroup) potentialCachedWebView.getParent();
			if (webViewParent != null) {
				webViewParent.removeView(potentialCachedWebView);
			}
			webView = potentialCachedWebView;
		} else {
			webView = new CustomWebView(view.getContext());
		}
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		CustomSwipeRefreshLayout cswll = view.findViewById(R.id.f_swipe_container);
		cswll.addView(webView);

		errorTextContainer = view.findViewById(R.id.webview_error_container);
		errorTextContainer.setVisibility(View.GONE);
		errorTextViewDetail = view.findViewById(R.id.webview_error_tv_detail);
		backgroundView = view.findViewById(R.id.view_webview_background);

		windowedClosedButton = view.findViewById(R.id.toolbar_close_button);
		TextView titleText = view.findViewById(R.id.webview_title);

		titleText.setText(title);
		titleText.setTextColor(ThemeHolder.Companion.get(view.getContext()).color(ThemeHolder.ThemeColor.actionBarText));

		if (potentialCachedWebView == null) {
			// The client is built with the page URL, a bundled error page and this fragment as its
			// delegate.
			CustomWebViewClient customWebViewClient = new CustomWebViewClient(url, "file:///android_asset/error.htm", this);
			webView.setWebViewClient(customWebViewClient);
		}

		// configure and load only if the cached webview does not exist
		if (potentialCachedWebView == null) {
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setSupportZoom(true);
			// An initial scale of 1 together with wide viewport and overview mode makes the page
			// start zoomed out to fit the screen width.
			webView.setInitialScale(1);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.setWebChromeClient(new WebChromeClient());
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);

			registerForContextMenu(webView);

			// Third-party cookies are accepted for this WebView through the process-wide cookie
			// manager.
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

			// If a URL is present, use it to load the page, else load from provided HTML content
			if (url != null) {
				Timber.d("Loading url to webview: %s", url);
				// The POST flag from the arguments decides how the URL is requested.
				HeroImageUtils.handleLoadUrlWithPostConsideration(webView, url, usePost);
			} else {
				// Used only when no url was given; the content string is loaded as HTML page data
				// in UTF-8.
				webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			}
		} else {
			registerForContextMenu(webView);
			// A reused view either shows the error saved in onDestroyView, clearing it so it
			// appears once, or hides the background because its page is already loaded.
			if (CustomWebView.class.isAssignableFrom(webView.getClass())) {
				CustomWebView customWebView = (CustomWebView) webView;

				if (customWebView.getHasSavedErrorState()) {
					showError(customWebView.getErrorMessage());
					customWebView.clearErrorState();
				} else {
					hideBackground();
				}
			} else {
				hideBackground();
			}
		}

		Timber.d("Refreshable: %s", refreshable);

		// Installed on both paths because onDestroyView clears the chrome client before caching;
		// this replaces the plain client set during configuration.
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
	        public void onGeolocationPermissionsShowPrompt(String origin,
	                 GeolocationPermissions.Callback callback) {
	            // Geolocation is granted only to the configured page's origin, and the decision is
	            // not retained by the WebView.
	            callback.invoke(origin, isConfiguredOrigin(origin), false);
	        }

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Timber.d("onProgressChanged: %s", newProgress);

				// Progress reaching 100 ends the swipe-refresh indicator started by a pull.
				if (newProgress >= 100) {
					stopSwipeRefreshing();
				}
			}
		});

		// Looked up last, before onResume wires and shows or hides it.
		closeButton = view.findViewById(R.id.close_btn);
	}

	private boolean isConfiguredOrigin(@Nullable String origin) {
		// Matches scheme and host ignoring case, and ports exactly. An origin with the same scheme
		// and host in other letter case and no port matches a configured URL with no port, because
		// both ports parse to -1. An explicit port 8443 on the origin alone makes it fail.
		if (origin == null || url == null) {
			return false;
		}
		Uri requested = Uri.parse(origin);
		Uri configured = Uri.parse(url);
		return requested.getScheme() != null && requested.getScheme().equalsIgnoreCase(configured.getScheme())
				&& requested.getHost() != null && requested.getHost().equalsIgnoreCase(configured.getHost())
				&& requested.getPort() == configured.getPort();
	}

	@Override
	public void onSwipeRefresh() {
		super.onSwipeRefresh();

		Timber.d("onSwipeRefresh! reloading page");
		// Reloads whatever page is current, which may differ from the starting URL after in-page
		// navigation.
		webView.reload();
	}

	@Override
	public void showBackground() {
		backgroundView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showError(@Nullable String message) {
		// The panel stays visible until the view is recreated; onDestroyView saves its text so a
		// reused WebView can show it again.
		errorTextContainer.setVisibility(View.VISIBLE);
		errorTextViewDetail.setText(message);
	}
}
