package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSwitch;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedButton;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCloseImageButton;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BundleUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewPagerManager;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WelcomeImageViewPagerAdapter;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Handles the welcome screen, e.g. image slider and login options.
 */
public class WelcomeFragment extends BaseFragment {

    private static final String KEY_DISPLAYATTRIBUTES = WelcomeFragment.class.getName() + ".key.displayAttributes";

    private ThemedCloseImageButton closeImageButton;
    /**
     * The currently logged-in consumer, or null if nobody is logged in.
     */
    private Consumer user;
    /**
     * Adapter providing the welcome image urls to the ViewPager.
     */
    private WelcomeImageViewPagerAdapter viewPagerAdapter;
    /**
     * Helper class for handling the ViewPager images and movement.
     */
    private ViewPagerManager viewPagerManager;

    /**
     * If something in the DisplayableCache changes, use this observer to update our views.
     */
    private final DisplayableCache.DisplayableCacheObserverAdapter observer = new DisplayableCache.DisplayableCacheObserverAdapter() {
        public void onWelcomeImagesUpdated() {
            Timber.d("OnWelcomeImagesUpdated()");
            try {
                // The images are reloaded first so the adapter gets the sorted list. initViews
                // then builds a new adapter from the cache anyway, so the final pager content
                // comes from initBackgroundViewPager.
                WelcomeFragment.this.reloadWelcomeImages();
                // getView() is null once the view is destroyed, and initViews does nothing in that
                // case.
                WelcomeFragment.this.initViews(WelcomeFragment.this.getView());
            } catch (Exception ex) {
                Timber.e(ex, "Failed to reload welcome images on welcome images update");
            }
        }

        public void onConfigurationUpdated() {
            // Configuration updates can arrive after the fragment has left its activity. The check
            // skips the transaction and hideProgress in that case, since getAct() would then have
            // no fragment manager to use.
            if (WelcomeFragment.this.isAdded()) {
                // This ends the progress shown by the channel switch button, because switching
                // channels leads to this configuration update.
                WelcomeFragment.this.hideProgress();
                try {
                    // Detaching and re-attaching this fragment destroys and recreates its view, so
                    // onCreateView, onViewCreated and initViews run again against the new
                    // configuration. commitNow applies this synchronously, before the observer
                    // callback returns.
                    WelcomeFragment.this.getAct()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .detach(WelcomeFragment.this)
                            .attach(WelcomeFragment.this)
                            .commitNow();
                } catch (Exception ex) {
                    Timber.e(ex, "failed to init view on app config change");
                }
            }
        }
    };

    /**
     * Initializes the ViewPager by adding a list of images read from the DisplayableCache and an indicator that shows
     * which page is currently in view.
     *
     * @param v The view from onCreateView.
     */
    private void initBackgroundViewPager(View v) {
        // Failures here are only logged. viewPagerManager may stay null, and onPause would then
        // throw.
        try {
            ViewPager viewPager = (ViewPager) v.findViewById(R.id.fragment_welcome_viewpager);
            if (null != getAct()) {
                List<String> imageUrls = new ArrayList<>();

                // This list is taken in cache order. Sorting by order only happens in
                // reloadWelcomeImages, which onResume calls afterwards.
                for (HeroImage heroImage : getApp().getDisplayableCache().getWelcomeImages()) {
                    imageUrls.add(heroImage.getImageUrl());
                }

                viewPagerAdapter = new WelcomeImageViewPagerAdapter(this, imageUrls, getApp().getDeviceUserAgent());

                viewPager.setAdapter(viewPagerAdapter);

                CirclePageIndicator indicator = (CirclePageIndicator) v.findViewById(R.id.fragment_welcome_circlepageindicator);
                // A welcome images update while resumed replaces the manager: the old one's
                // slideshow is stopped, and the new one starts at once since onResume has passed.
                if (viewPagerManager != null) {
                    viewPagerManager.stopSlideshow();
                }
                viewPagerManager = new ViewPagerManager(viewPager, indicator, viewPagerAdapter, getApp().getPreferences());
                if (isResumed()) {
                    viewPagerManager.startSlideshow();
                }
            }
        } catch (Exception ex) {
            Timber.w(ex, "Exception while setting up background ViewPager");
        }
    }

    /**
     * Shows a button for switching to the first configured app channel, if there is one and nobody is logged in.
     *
     * @param v The view from onCreateView.
     */
    private void initChannelToggle(View v) {
        List<AppSwitch> appSwitches = getApp().getDisplayableCache().getConfiguration().getAppSwitches();

        // The channel toggle is offered only to logged-out users, and only the first configured
        // switch is used.
        if (!appSwitches.isEmpty() && getApp().getConsumer() == null) {
            ((View)v.findViewById(R.id.appswitch_container)).setVisibility(View.VISIBLE);
            final AppSwitch appSwitch = appSwitches.get(0);

            Button switchButton = (ThemedButton)v.findViewById(R.id.appswitch_button);
            switchButton.setText(appSwitch.getTitle());
            switchButton.setOnClickListener(v1 -> {
                // Progress stays visible until onConfigurationUpdated hides it after the switch.
                showProgress();
                getApp().switchChannel(appSwitch.getChannelKey());
            });
        } else {
            ((View)v.findViewById(R.id.appswitch_container)).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the login button and its divider if nobody is logged in, hides them otherwise.
     *
     * @param v The view from onCreateView.
     */
    private void initLoginButton(View v) {
        Button loginButton = (Button) v.findViewById(R.id.fragment_welcome_login_button);
        View loginRegisterDivider = v.findViewById(R.id.fragment_welcome_login_register_divider);

        // Login button and divider share visibility, so the divider never appears without the
        // button.
        if (user == null) {
            loginButton.setText(getThemeString(R.string.EE_LOGIN_TITLE));
            loginButton.setOnClickListener(v1 -> getNavigator(WelcomeFragmentNavigator.class).onWelcomeLoginClicked());
            loginButton.setVisibility(View.VISIBLE);
            loginRegisterDivider.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
            loginRegisterDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Initializes the register button: it opens the sign up if nobody is logged in, the account otherwise.
     *
     * @param v The view from onCreateView.
     */
    private void initRegisterButton(View v) {
        Button registerButton = (Button) v.findViewById(R.id.fragment_welcome_create_account_button);

        if (user == null) {
            registerButton.setText(getThemeString(R.string.EE_CREATE_ACCOUNT_BUTTON_TITLE));
            registerButton.setOnClickListener(v12 -> {
                Timber.d("Switching to sign up");
                getNavigator(WelcomeFragmentNavigator.class).onWelcomeRegisterClicked(v12);
            });
        } else {
            registerButton.setText(getThemeString(R.string.EE_WELCOME_BUTTON_SHOW_ACCOUNT));
            registerButton.setOnClickListener(v13 -> {
                Timber.d("Switching to account");
                getNavigator(WelcomeFragmentNavigator.class).onWelcomeAccountClicked();

            });
        }
        // The register button is shown in both states. Only its label and target change with login
        // state.
        registerButton.setVisibility(View.VISIBLE);
    }

    /**
     * Evaluates the URLs of the Terms & Condition and Privacy Policy. If at least one of them is set and nobody is
     * logged in, builds the agreement text with a clickable link to each available document.
     *
     * @param v The view from onCreateView.
     */
    private void initTermsAndConditionsString(View v) {
        ThemedTextView termsAndConditionsText = (ThemedTextView)v.findViewById(R.id.fragment_welcome_terms_privacy_textview);
        // The text and both link spans share the theme's button color, so the links are only set
        // apart by being clickable.
        final int buttonColor = ThemeHolder.Companion.get(v.getContext()).color(ThemeHolder.ThemeColor.button);
        termsAndConditionsText.setTextColor(buttonColor);

        // Only the empty string counts as "not set". A null URL still counts as present here.
        final boolean hasTermsAndConditions = !"".equals(getApp().getDisplayableCache().getConfiguration().getTermsAndConditions());
        final boolean hasPrivacy = !"".equals(getApp().getDisplayableCache().getConfiguration().getPrivacy());

        if ((hasTermsAndConditions || hasPrivacy) && user==null) {
            final String termsAndConditionsLink = getThemeString(R.string.EE_TS_AND_CS_TITLE);
            final String privacyLink = getThemeString(R.string.EE_REGISTER_PRIVACY);
            final String andLink = " " + getThemeString(R.string.EE_WELCOME_AGREE_TEXT_AND) + " ";
            String preLink = getThemeString(R.string.EE_WELCOME_AGREE_TEXT) + " ";

            // The "and" joiner is only inserted when both links exist. For example, "Agree " +
            // terms + " and " + privacy, or just "Agree " + privacy.
            if (hasTermsAndConditions) {
                preLink += termsAndConditionsLink;
                if (hasPrivacy) {
                    preLink += andLink;
                }
            }
            if (hasPrivacy) {
                preLink += privacyLink;
            }

            final Spannable spannable = new SpannableString(preLink);
            final ClickableSpan clickableLinkTermsAndConditions = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    getNavigator(WelcomeFragmentNavigator.class).onWelcomeTermsAndConditionsClicked();
                }
            };
            final ClickableSpan clickableLinkPrivacy = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    getNavigator(WelcomeFragmentNavigator.class).onWelcomePrivacyPolicyClicked();
                }
            };

            // indexOf finds the first occurrence. If the agreement prefix or the other link title
            // contains the same text, the span lands on the wrong place. When a document is
            // absent, its index is -1 and its range is unused, because the setSpan calls are
            // guarded by the same flags.
            final int clickableLinkTermsAndConditionsStart = preLink.indexOf(termsAndConditionsLink);
            final int clickableLinkTermsAndConditionsEnd = clickableLinkTermsAndConditionsStart + termsAndConditionsLink.length();
            final int clickableLinkPrivacyStart = preLink.indexOf(privacyLink);
            final int clickableLinkPrivacyEnd = clickableLinkPrivacyStart + privacyLink.length();

            if (hasTermsAndConditions) {
                spannable.setSpan(clickableLinkTermsAndConditions, clickableLinkTermsAndConditionsStart,
                        clickableLinkTermsAndConditionsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new ForegroundColorSpan(buttonColor), clickableLinkTermsAndConditionsStart,
                        clickableLinkTermsAndConditionsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (hasPrivacy) {
                spannable.setSpan(clickableLinkPrivacy, clickableLinkPrivacyStart,
                        clickableLinkPrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new ForegroundColorSpan(buttonColor), clickableLinkPrivacyStart,
                        clickableLinkPrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            termsAndConditionsText.setText(spannable);
            // Without LinkMovementMethod the ClickableSpans render but never receive taps.
            termsAndConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
            termsAndConditionsText.setVisibility(View.VISIBLE);
        } else {
            termsAndConditionsText.setVisibility(View.GONE);
        }
    }

    /**
     * Helper method to initialize all child views.
     *
     * @param v The view from onCreateView.
     */
    private void initViews(View v) {
        if (null != v) {
            // Without a configuration, the buttons, toggle and terms text keep their layout
            // defaults, and user is not refreshed. The pager and close button are still set up.
            if (getApp().getDisplayableCache().hasConfiguration()) {
                // user is captured once per view creation. Login state changes show up only when
                // the views are rebuilt.
                user = getApp().getConsumer();
                initChannelToggle(v);
                initRegisterButton(v);
                initLoginButton(v);

                initTermsAndConditionsString(v);
            }

            initBackgroundViewPager(v);
            closeImageButton = (ThemedCloseImageButton)v.findViewById(R.id.close_btn);
            closeImageButton.setOnClickListener(v1 -> onBackPressed());
        }
    }

    /**
     * Returns a new WelcomeFragment instance with the DisplayAttributes passed as parcelable within the arguments
     * bundle.
     *
     * @param displayAttributes The DisplayAttributes for this WelcomeFragment.
     * @return A new WelcomeFragment instance.
     */
    public static WelcomeFragment newInstance(DisplayAttributes displayAttributes) {
        final WelcomeFragment fragment = new WelcomeFragment();
        final Bundle args = new Bundle();

        args.putParcelable(KEY_DISPLAYATTRIBUTES, displayAttributes);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sets the urls of the welcome images (from the DisplayableCache) as slideshow to the ViewPagerAdapter.
     */
    private void reloadWelcomeImages() {
        final WhiteLabelApplication app = getApp();

        if (null != app && null != app.getDisplayableCache()) {
            final List<HeroImage> heroImages = app.getDisplayableCache().getWelcomeImages();

            Timber.d("Number of welcome images: %s", heroImages.size());

            // This sorts the cache's own list in place by order, so later readers of
            // getWelcomeImages see it sorted too. A null order throws NullPointerException.
            Collections.sort(heroImages, (imageItem1, imageItem2)
                    -> imageItem1.getOrder().compareTo(imageItem2.getOrder()));

            final List<String> slideshowImages = new ArrayList<>();

            for (final HeroImage heroImage : heroImages) {
                slideshowImages.add(heroImage.getImageUrl());
            }

            // The adapter is null until initBackgroundViewPager has run with an activity present.
            // Until then the sorted URLs are simply dropped.
            if (null != viewPagerAdapter) {
                Timber.d("Setting image urls to pager now");
                viewPagerAdapter.setItems(slideshowImages);
            }
        }
    }

    /**
     * Click handler for the login button.
     *
     * @param v The view clicked.
     */
    @SuppressWarnings("unused")
    public void onLoginButtonClicked(View v) {
        getNavigator(WelcomeFragmentNavigator.class).onWelcomeLoginClicked();
    }

    /**
     * Click handler for the X-button that closes the window.
     *
     * @param v The view clicked.
     */
    @SuppressWarnings("unused")
    public void onCloseButtonClicked(View v) {
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // The full-window mode is left before popping, so the screen underneath is not shown
        // full-window.
        ViewUtils.disableFullWindow(getAct());

        getAct().getSupportFragmentManager().popBackStack();

        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // nullSafe guards against a fragment created without arguments. displayAttributes may then
        // be null, and onResume would throw on isFullScreen.
        final Bundle arguments = BundleUtils.nullSafe(getArguments());

        displayAttributes = arguments.getParcelable(KEY_DISPLAYATTRIBUTES);

        Timber.i("Key hash: " + AppUtils.getKeyHashForFacebook(getApp()) +
            " for package name:" + getApp().getPackageName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The slideshow is stopped and the observer removed on pause, so cache updates and page
        // flips only touch a visible fragment. They are restarted and added again in onResume.
        viewPagerManager.stopSlideshow();
        viewPagerManager.onPause();

        Timber.d("onPause()");
        ViewUtils.disableFullWindow(getAct());

        getApp().getDisplayableCache().removeObserver(observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("OnResume()");

        // onPause leaves the manager without the pager's adapter and its indicator, so after a
        // pause a new one is built, and its slideshow started.
        ViewPager viewPager = getView().findViewById(R.id.fragment_welcome_viewpager);
        if (viewPager.getAdapter() == null) {
            initBackgroundViewPager(getView());
        } else {
            viewPagerManager.startSlideshow();
        }

        // The close button is the only way out in full-window mode. Otherwise it stays INVISIBLE,
        // which keeps its layout space, rather than GONE.
        if(displayAttributes.isFullScreen()) {
            ViewUtils.enableFullWindow(getAct());
            this.closeImageButton.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.disableFullWindow(getAct());
            this.closeImageButton.setVisibility(View.INVISIBLE);
        }


        if (getApp().isEnforcingLoginOnStartup()) {
            getAct().shouldDisplayHomeUp();
        }

        Timber.d("Reloading welcome images now");

        // The images are reloaded before registering the observer, so updates that happened while
        // paused are picked up once.
        reloadWelcomeImages();

        // Every addObserver here is paired with the removeObserver in onPause.
        getApp().getDisplayableCache().addObserver(observer);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    @Override
    public String getActionBarTitle() {
        return "";
    }

    @Override
    public boolean shouldShowActionBarToggleHomeAsUp() {
        return false;
    }

    /**
     * Navigator handling the actions triggered from the welcome screen.
     */
    public interface WelcomeFragmentNavigator {
        public void onWelcomeAccountClicked();
        public void onWelcomeLoginClicked();
        public void onWelcomeRegisterClicked(View v);
        public void onWelcomeTermsAndConditionsClicked();
        public void onWelcomePrivacyPolicyClicked();
    }
}
