/*
 * Collects static helpers that the app's screens call to build and decorate views: rating and
 * contact-verification dialogs, barcode and membership card rendering, opening-hours tables, hero
 * image overlays, snack bars and toasts, full-screen and notch handling, and routing of links
 * clicked in web views. Most helpers take a View or Context and look up children by resource id,
 * so the view passed in must come from a layout that has those ids. Work that may start on a
 * background thread goes through runOnUiThread, which runs inline on the main thread and posts to
 * the main looper otherwise. Every snack bar goes through one shared SnackExecutor. The nested
 * classes are click and dialog listeners and text providers that feed counts, colours and
 * alignment to the hero image drawers.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.CountryCodeHelper;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.IntentForwardingActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MembershipCardActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseApiHandlingFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.loyalty.LoyaltyStampViewSimple;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.AspectRatioPointedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CenterTextDrawer;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CenterTextProvider;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CircleShapeDrawer;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.StampTextDrawer;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.StampTextProvider;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedViewHelper;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.message.BaseMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.Address;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;
import com.vallera.podifi.android.sdk.model.HeroImageSettings;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferAvailability;
import com.vallera.podifi.android.sdk.model.OpeningHour;
import com.vallera.podifi.android.sdk.model.OpeningHours;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Helper util for various view related tasks.
 */
public class ViewUtils {
  /**
   * Opaque ARGB black, used for set barcode modules and for the enabled text colour of dialog
   * positive buttons.
   */
  private static final int BLACK = 0xFF000000;
  /**
   * Opaque ARGB white, used for unset barcode modules so the bitmap has a solid light background.
   */
  private static final int WHITE = 0xFFFFFFFF;
  /**
   * Shared by every snack call, so all snack bars in the app are handed to the same executor
   * instead of being shown directly.
   */
  private static final SnackExecutor snackExecutor = new SnackExecutor();

  /**
   * Will setup and start a repeating security animation between background color and primary color.
   *
   * @param ctx
   *     - Caller context.
   * @param updateListener
   *     - Update listener.
   * @return The started {@link ValueAnimator}.
   */
  private static ValueAnimator addSecurityAnimation(Context ctx,
      ValueAnimator.AnimatorUpdateListener updateListener) {
    // Resolves theme colours for the given context, so the animation follows the current theme's
    // background and primary colours.
    ThemedViewHelper tvh = new ThemedViewHelper(ctx);

    int backgroundColor1 = tvh.color(ThemeHolder.ThemeColor.background);
    int backgroundColor2 = tvh.color(ThemeHolder.ThemeColor.primary);

    // ArgbEvaluator blends each colour channel separately. With a 1500 ms duration, infinite
    // repeat and REVERSE mode the value goes from background to primary in 1.5 s, then back in
    // another 1.5 s, and keeps cycling. The animator never ends by itself, so callers must cancel
    // the returned instance when the view goes away.
    ValueAnimator colorAnimation = ValueAnimator
        .ofObject(new ArgbEvaluator(), backgroundColor1, backgroundColor2);
    colorAnimation.setDuration(1500);
    colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
    colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
    colorAnimation.addUpdateListener(updateListener);
    colorAnimation.start();
    return colorAnimation;
  }

  /**
   * Applies the background with the theme layered with the theme background
   * colour to the top level window on the activity
   *
   * @param activity
   */
  public static void applyWindowBackground(final Activity activity) {
    // The window background stacks the theme drawable over a flat rectangle filled with the theme
    // background colour. LayerDrawable draws index 1 last, so the theme drawable is drawn on top.
    if (activity != null && activity.getWindow() != null) {
      // The window background is only replaced on the main thread; when the activity or its window
      // is null nothing happens at all.
      runOnUiThread(() -> {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable.setColor(ThemeHolder.Companion.get(activity).color(ThemeHolder.ThemeColor.background));

        Drawable backgroundDraw = ContextCompat.getDrawable(activity, R.drawable.background);

        Drawable[] drawables = new Drawable[2];
        drawables[0] = shapeDrawable;
        drawables[1] = backgroundDraw;

        LayerDrawable layerDrawable = new LayerDrawable(drawables);

        activity.getWindow().setBackgroundDrawable(layerDrawable);
      });
    }
  }

  /**
   * Height a full-width item needs for the given width-to-height ratio. Example: display width
   * 1080 px and ratio 1.5 give 720.0. A ratio of zero or below returns 0 instead of dividing by
   * it.
   */
  public static double aspectHeightForRatio(final double aspectRatio, final Display display) {
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);

    return aspectRatio > 0 ? (double) metrics.widthPixels / aspectRatio : 0;
  }

  /**
   * Typed lookup: the result is cast to Button here, so an id that points to another view type
   * throws ClassCastException in this method, and a missing id returns null.
   */
  public static Button bt(View view, int id) {
    return view.findViewById(id);
  }

  /**
   * Shows a dialog asking the consumer to rate the app on the Play Store.
   */
  public static void checkShowRequestReview(WhiteLabelMainActivity activity,
      final WhiteLabelApplication app) {
    // Only consumers whose rateApp flag is set are prompted; a null activity stops the prompt
    // after that check.
    if (app != null && app.getConsumer() != null && app.getConsumer().getRateApp()) {
      if (activity == null) {
        return;
      }

      try {
        // A labelRes of zero means the label is not a resource, so the plain nonLocalizedLabel is
        // used instead.
        int applicationNameId = activity.getContext().getApplicationInfo().labelRes;

        String applicationName;
        if (applicationNameId == 0) { // this means there is no application label.
          applicationName = activity.getApplicationInfo().nonLocalizedLabel.toString();
        } else {
          applicationName = activity.getContext().getString(applicationNameId);
        }

        // The dialog is shown first and the consumer is updated right after, whichever button is
        // later pressed, so the rateApp flag is cleared as soon as the prompt appears.
        AlertDialog ad = new AlertDialog.Builder(activity).create();

        String alertTitle = String
            .format(TextUtils.getThemeString(app, R.string.EE_ENJOYING_OUR_APP), applicationName);
        ad.setTitle(alertTitle);
        ad.setMessage(TextUtils.getThemeString(app, R.string.EE_RATE_ON_PLAY_STORE));
        ad.setButton(AlertDialog.BUTTON_POSITIVE, TextUtils.getThemeString(app, R.string.EE_ACTION_TITLE_OK),
            (dialogInterface, i) -> activity.goToPlayStore());
        ad.setButton(AlertDialog.BUTTON_NEGATIVE,
            TextUtils.getThemeString(app, R.string.EE_INVITE_CREATE_ALERT_BUTTON_NEG),
            (dialogInterface, i) -> dialogInterface.dismiss());
        ad.show();

        // Copies the current consumer with rateApp set to false and sends it to the backend; a
        // failed update is only logged.
        Consumer consumer = new Consumer.Builder(app.getConsumer())
            .setRateApp(false)
            .build();

        app.getSdk().updateConsumer(updateConsumerMessage -> {
          if (updateConsumerMessage.getType() == UpdateConsumerMessage.Type.FAILED) {
            Timber.e("Failed to update the consumer after showing app rating popup");
          }
        }, consumer);

      } catch (Resources.NotFoundException pnfe) {
        // Thrown when a string resource, such as the app label id, cannot be found; the prompt is
        // then skipped and the flag is not cleared.
        Timber.e(pnfe, "App name not found");
      }
    }
  }

  /**
   * Scales by densityDpi divided by the 160 dpi baseline. Example: 8 dp on a 480 dpi screen gives
   * 8 × 3 = 24 px.
   */
  public static float convertDpToPixel(float dp, Context context) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
  }

  /**
   * Saturation 0 turns the drawable grey. The filter is set on the passed instance, which is also
   * returned; a null drawable is returned as null after a warning.
   */
  public static Drawable convertToGrayscale(Drawable drawable) {
    if (null != drawable) {
      ColorMatrix matrix = new ColorMatrix();
      matrix.setSaturation(0);
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
      drawable.setColorFilter(filter);
    } else {
      Timber.w("Drawable is null, cannot convert to grayscale!");
    }
    return drawable;
  }

  /**
   * Builds and shows the email or SMS verification dialog. Pressing confirm either verifies
   * directly or, when a new email was typed, first saves it on the consumer and verifies only
   * after that update succeeds. The outcome of verification goes to the given listener.
   */
  public static void createVerificationPopup(final boolean isEmail,
      final WhiteLabelFragmentNavigator navigator, final WhiteLabelApplication app,
      final BaseFragment fragment, final PodifiSdk sdk,
      final MessageListener<VerifyConsumerMessage> verifyConsumerMessageListener) {
    // the consumer to verify
    final Consumer consumer = sdk.getConsumer();
    // Without a consumer there is nothing to verify, so the not-logged-in dialog is shown and no
    // popup is built.
    if (consumer == null) {
      navigator.showNotLoggedInDialog(R.string.EE_LOGIN_HERO_TITLE);
      return;
    }

    // create dialog contents
    String title = null;
    String message = null;
    String hintText = null;
    String prefillValue = null;
    // The dialog text and hint depend on the mode, and the field is prefilled with the consumer's
    // current email or phone number.
    if (isEmail) {
      title = TextUtils.getThemeString(app, R.string.EE_VERIFY_EMAIL_TITLE);
      message = TextUtils.getThemeString(app, R.string.EE_VERIFY_EMAIL_BODY);
      hintText = TextUtils.getThemeString(app, R.string.EE_REGISTER_EMAIL);
      prefillValue = consumer.getEmail();
    } else {
      title = TextUtils.getThemeString(app, R.string.EE_VERIFY_SMS_TITLE);
      message = TextUtils.getThemeString(app, R.string.EE_VERIFY_OFFER_ALERT_TEXT);
      hintText = TextUtils.getThemeString(app, R.string.EE_REGISTER_PHONE);
      prefillValue = consumer.getPhoneNumber();
    }

    // build dialog
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
    // Inflated with a null root so the layout is not attached anywhere; the dialog builder hosts
    // it through setView.
    View children = fragment.getLayoutInflater().inflate(R.layout.alert_verify_user, null);
    builder.setView(children);
    builder.setTitle(title);
    builder.setMessage(message);
    final EditText editor = children.findViewById(R.id.editor);
    editor.setHint(hintText);

    // setup phone field to use country code from SIM card. in case we are connecting against staging
    // then we will use simply the email.
    CountryCodeHelper countryCodeHelper = new CountryCodeHelper(app);
    // The country code comes from the SIM. It is used for phone verification, and its flag is only
    // shown when both the code and the flag are non-empty.
    final String phoneCountryCode = countryCodeHelper.getCountryCodeFromSim();
    String countryCodeFlag = countryCodeHelper.getCountryFlagByCode(phoneCountryCode);

    if (!isEmail) {
      if (!TextUtils.isEmptyOrNull(phoneCountryCode) && !TextUtils.isEmptyOrNull(countryCodeFlag)) {
        TextView flagContainer = children.findViewById(R.id.flagContainer);
        flagContainer.setVisibility(View.VISIBLE);
        flagContainer.setText(countryCodeFlag);
      }

      // The phone prefill is only set when non-empty, and the cursor is moved to its end. The
      // email branch sets the text even when it is null.
      if (prefillValue != null && prefillValue.length() != 0) {
        editor.setText(prefillValue);
        editor.setSelection(prefillValue.length());
      }
    } else {
      editor.setText(prefillValue);
    }

    // On the QA server the keyboard is an email keyboard in both modes, which fits the later
    // override that always verifies by email there.
    if (app.isConnectingToQaServer() || isEmail) {
      editor.setInputType(
          InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    } else {
      editor.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_PHONE);
    }

    builder.setNegativeButton(TextUtils.getThemeString(app, R.string.EE_SET_PASSWORD_CANCEL_BUTTON),
        null);
    // Runs when confirm is pressed: shows progress, reads the typed value, and picks between
    // updating then verifying, or verifying directly.
    builder.setPositiveButton(
        TextUtils.getThemeString(app, R.string.EE_VERIFY_OFFER_CONFIRM_BUTTON_TEXT),
        (dialog, which) -> {
          fragment.showProgress();
          String currentValue = editor.getText().toString();
          boolean updatedConsumer = false;
          ConsumerVerification verification;
          if (isEmail) {
            verification = ConsumerVerification
                .usingEmail(currentValue);
            // A typed email that differs from the stored one must be saved before it can be
            // verified, so the consumer is updated first. The user name is replaced too when it
            // was the same as the old email, so both stay in step.
            if (!currentValue.equals(consumer.getEmail())) {
              // need to update the consumer. Only if the input is different
              // than what we have in the backend.
              Consumer.Builder consumerBuilder = new Consumer.Builder(consumer);
              if (consumer.getEmail() != null && consumer.getEmail().equals(consumer.getUserName())) {
                consumerBuilder.setUserName(currentValue);
              }
              Consumer consumerWithEmail = consumerBuilder
                  .setEmail(currentValue)
                  .build();

              // The lambda needs an effectively final value, and verification is reassigned
              // further down, so a final copy is passed into the callback.
              final ConsumerVerification verificationCopy = verification;
              sdk.updateConsumer(
                  // 2phase approach
                  updateConsumerMessage -> {
                    // Second phase: only a SUCCESS update starts verification; any other result
                    // shows the stage-one error toast and no verification is sent.
                    if (updateConsumerMessage.getType()
                        == UpdateConsumerMessage.Type.SUCCESS) {
                      sdk.verifyConsumer(verifyConsumerMessageListener,
                          verificationCopy);
                    } else {
                      shortToast(TextUtils
                          .getThemeString(app, R.string.EE_VERIFY_OFFER_ERROR_STAGE_1), fragment.getContext());
                    }
                  }, consumerWithEmail);
              // Marks that verification is already chained to the update callback, so the direct
              // verify below is skipped and the request is not sent twice.
              updatedConsumer = true;
            }
          } else {
            // Phone verification pairs the typed number with the SIM country code, which may be
            // null or empty when no SIM code was found.
            verification =
                ConsumerVerification.usingPhoneNumber(currentValue, phoneCountryCode);
          }

          // On the QA server every confirm verifies by email with the typed value, even in SMS
          // mode, replacing the phone verification built above.
          if (app.isConnectingToQaServer()) {
            verification =
                ConsumerVerification.usingEmail(currentValue);
          }

          if (!updatedConsumer) {
            sdk.verifyConsumer(verifyConsumerMessageListener, verification);
          }
        });
    // The dialog's buttons only exist once it is shown, so the text watcher and the button setup
    // below must come after show().
    android.app.AlertDialog alertDialog = builder.show();

    // Enables the positive button only while the field holds non-empty text, so an empty value
    // cannot be confirmed.
    TextWatcher textWatcher = new ViewEnablingTextWatcher(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)) {
      @Override
      public boolean shouldEnable(CharSequence s) {
        return !TextUtils.isEmptyOrNull(s);
      }
    };
    editor.addTextChangedListener(textWatcher);

    // Focus is only requested when spoken feedback is off.
    if (!app.getAccessibilityHelper().isSpokenFeedbackEnabled()) {
      editor.requestFocus();
    }

    // modify the ui
    if (prefillValue != null && prefillValue.length() != 0) {
      alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
    }

    // Colours the already shown positive button: black when enabled, light grey when disabled.
    setupButtonColors(alertDialog);
  }

  /**
   * Disables full screen view.
   */
  @TargetApi(19)
  public static void disableFullWindow(final WhiteLabelMainActivity activity,
      final boolean refreshBanners) {
    // The keyboard is hidden here only when AppUtils.hasAndroid6() is false.
    if (!AppUtils.hasAndroid6()) {
      activity.hideKeyboard();
    }
    // Undoes enableFullWindow: system bars become visible again and the no-limits layout flag is
    // cleared.
    activity.getWindow()
        .getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    // On API 28 and above, the cutout mode set by enableFullWindow goes back to the default.
    if (Build.VERSION.SDK_INT >= 28) {
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
      activity.getWindow().setAttributes(lp);
    }

    // When refreshBanners is true the bottom menu hidden by enableFullWindow is shown again; the
    // one-argument overload always passes true.
    if (refreshBanners) {
      activity.showBottomMenu();
    }
  }

  /**
   * Enables full screen view.
   */
  @TargetApi(19)
  public static void enableFullWindow(final WhiteLabelMainActivity activity) {
    Window w = activity.getWindow();
    // Lays content out behind the status and navigation bars and hides both; IMMERSIVE_STICKY lets
    // a swipe reveal them briefly without leaving this mode.
    w.getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    // Passing the same value as flags and mask turns FLAG_LAYOUT_NO_LIMITS on, so the window may
    // extend past the screen decorations.
    w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    // SHORT_EDGES lets content draw into the display cutout area on API 28 and above;
    // disableFullWindow puts it back to the default.
    if (Build.VERSION.SDK_INT >= 28) {
      WindowManager.LayoutParams lp = w.getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      w.setAttributes(lp);
    }

    // The bottom menu is hidden while full screen and is shown again by disableFullWindow when
    // refreshBanners is true.
    activity.hideBottomMenu();
  }

  /**
   * Will setup borders and texts on the image view. This normally is the action for {@link HeroImage} instances.
   *
   * @param view
   *     - View to setup.
   * @param heroImage
   *     - The image base for which we should setup the view.
   */
  public static void enableShapeDrawing(AspectRatioPointedImageView view, HeroImage heroImage) {
    // Sets up both drawers of a hero image view: an optional circle drawer with loyalty text, and
    // a text drawer that always shows a count.
    WhiteLabelApplication app = AppUtils.getApp(view.getContext());

    HeroImageScreen screen = heroImage.getScreen();

    // The border comes from the app's home-screen border config and stays 0.0 when no border is
    // configured.
    BorderHelper borderHelper = new BorderHelper(app.getApplicationContext(), app.getAppConfig().getHomeScreenBorder());

    Double border = 0.0d;

    WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

    DisplayMetrics displayMetrics = new DisplayMetrics();

    windowManager.getDefaultDisplay().getMetrics(displayMetrics);


    if (borderHelper.getHasBorder()) {
      border = borderHelper.getBorder();
    }

    CircleShapeDrawer drawer = null;

    // A circle is only drawn for POINT or LOYALTY screens whose resource key resolves to a loyalty
    // scheme; otherwise drawer stays null and the view gets no shape drawer.
    if (screen == HeroImageScreen.POINT || screen == HeroImageScreen.LOYALTY) {
      // We want to set it up only if we will be able to access the loyalty.
      ShapeTextProvider provider = new ShapeTextProvider(app, heroImage.getResource(),
          heroImage.getSettings());
      if (provider.hasScheme()) {
        drawer = new CircleShapeDrawer(
            ThemeHolder.Companion.get(view.getContext()).color(ThemeHolder.ThemeColor.stampCounterBackground));

        // POINT screens show the points total centred in the circle; LOYALTY screens use the stamp
        // text drawer, which reads the count and total from the same provider.
        if (screen == HeroImageScreen.POINT) {
          drawer.setTextDrawer(new CenterTextDrawer(provider));
        } else {
          drawer.setTextDrawer(new StampTextDrawer(provider));
        }
      }
    }

    CenterTextDrawer textDrawer;

    // WALLET screens count the consumer's saved items; every other screen counts unsaved offers,
    // narrowed to the hero image's tag when it has one.
    if (screen == HeroImageScreen.WALLET) {
      WalletHeroTextProvider provider = new WalletHeroTextProvider(app, heroImage.getSettings());
      provider.setBorder(border);
      textDrawer = new CenterTextDrawer(provider);
    } else {
      BrowseHeroTextProvider provider = new BrowseHeroTextProvider(app, heroImage.getResource(),
          heroImage.getSettings());
      provider.setBorder(border);
      textDrawer = new CenterTextDrawer(provider);
    }

    // The same border value is set on both the provider and the drawer.
    textDrawer.setBorder(border);

    view.setDrawer(drawer);
    view.setTextDrawer(textDrawer);
  }

  /**
   * Renders contents as a black-on-white bitmap. Null contents and formats the writer rejects with
   * IllegalArgumentException return null; WriterException goes to the caller.
   */
  public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int w, int h)
      throws WriterException {
    if (contents == null) {
      return null;
    }
    Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
    hints.put(EncodeHintType.MARGIN, 1);

    // A named character set is only set when some character is above 0xFF; otherwise the writer's
    // default is used.
    String encoding = guessAppropriateEncoding(contents);
    if (encoding != null) {
      hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
      hints.put(EncodeHintType.CHARACTER_SET, encoding);
    }
    MultiFormatWriter writer = new MultiFormatWriter();
    BitMatrix result;
    try {
      result = writer.encode(contents, format, w, h, hints);
    } catch (IllegalArgumentException iae) {
      // Unsupported format
      return null;
    }
    // The matrix size may differ from the requested w and h, so the bitmap is sized from the
    // matrix itself.
    int width = result.getWidth();
    int height = result.getHeight();
    int[] pixels = new int[width * height];

    // Row-major fill: module (x, y) goes to index y × width + x. Example: with width 200, module
    // (3, 2) lands at index 403.
    for (int y = 0; y < height; y++) {
      int offset = y * width;
      for (int x = 0; x < width; x++) {
        pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
      }
    }

    // ARGB_8888 matches the packed int colours, and a stride of width copies the pixel array one
    // row at a time.
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  /**
   * @param context
   * @return the size of the screen that can be used to draw in the Android app.
   */
  public static Point getAppUsableScreenSize(Context context) {
    // getSize leaves out system decorations such as the navigation bar, unlike getRealSize;
    // getNavigationBarSize compares the two.
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    return size;
  }

  /**
   * @param site
   *     the site
   * @return address of the site as a single string with each line of the address separated by a space.
   */
  public static String getFullAddressStr(final Site site) {
    // A null site or null address gives an empty string instead of an exception.
    if (site != null && site.getAddress() != null) {
      return getFullAddressStr(site.getAddress());
    }
    return "";
  }

  /**
   * @param context
   * @return navigation bar size.
   */
  public static Point getNavigationBarSize(Context context) {
    // The difference between the real and usable sizes is taken as the bar. Example: real
    // 1080×2340 and usable 1080×2214 give (1080, 126); a side bar in landscape, real 2340×1080 and
    // usable 2214×1080, gives (126, 1080). Equal sizes give (0, 0).
    Point appUsableSize = getAppUsableScreenSize(context);
    Point realScreenSize = getRealScreenSize(context);
    if (appUsableSize.x < realScreenSize.x) {
      return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
    }

    if (appUsableSize.y < realScreenSize.y) {
      return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
    }

    return new Point();
  }

  /**
   * Returns the first bounding rect of the display cutout, or null below API 28, when the view has
   * no root insets, or when there is no cutout.
   */
  public static Rect getNotchRect(View decorView) {

    Rect rect = null;

    if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

      WindowInsets windowInsets = decorView.getRootWindowInsets();
      if (windowInsets != null) {
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();

        if (displayCutout != null) {
          List<Rect> rects = displayCutout.getBoundingRects();

          rect = rects.get(0);
        }
      }
    }

    return rect;
  }

  /**
   * Top safe inset of the cutout in pixels, or 0 when it cannot be read.
   */
  public static int getNotchTopInset(View decorView) {

    int insetTop = 0;

    if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

      WindowInsets windowInsets = decorView.getRootWindowInsets();
      if (windowInsets != null) {
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();

        if (displayCutout != null) {
          insetTop = displayCutout.getSafeInsetTop();
        }
      }
    }

    return insetTop;
  }

  /**
   * @param context
   * @return absolute real size of the screen.
   */
  public static Point getRealScreenSize(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    Point size = new Point();
    display.getRealSize(size);
    return size;
  }

  /**
   * @param context
   * @return 87.5% of phone height
   */
  public static double getSheetHeight(@NonNull final Context context) {
    // Example: a real screen height of 2400 px gives 2100.0.
    Point size = ViewUtils.getRealScreenSize(context);
    return (double) size.y * .875;
  }

  /**
   * Joins site name and post code with one space, only when both are present. Example: "Cafe" and
   * "AB1 2CD" give "Cafe AB1 2CD"; a missing name gives just "AB1 2CD".
   */
  private static String getShortAddressStr(Site site, Address address) {
    String siteName = site.getName();
    String postCode = address.getPostCode();
    StringBuilder addressStr = new StringBuilder();
    if (siteName != null) {
      addressStr.append(siteName);
    }
    if (postCode != null) {
      if (addressStr.length() > 0) {
        addressStr.append(" ");
      }
      addressStr.append(postCode);
    }
    return addressStr.toString();
  }

  /**
   * @param site
   *     the site
   * @return the site name and post code as a single string separated by a space.
   */
  public static String getSiteAddressRow(final Site site) {
    if (site != null && site.getAddress() != null) {
      return getShortAddressStr(site, site.getAddress());
    }
    return "";
  }

  /**
   * @param context
   * @return typical status bar height.
   */
  public static int getStatusBarHeight(@NonNull final Context context) {
    int result = 0;
    // Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 when it is
    // absent, and 24 is returned then.
    int resourceId =
        context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);
    } else {
      result = 24;
    }
    return result;
  }

  public static View.OnTouchListener getVerificationTouchListener(
      final HeroImagesFragment fragment, final HeroImage heroImage) {
    // Non-UP events return true, so the gesture is consumed and the listener still receives the
    // later UP. On UP, performClick keeps click semantics for accessibility. A popup is opened and
    // the touch consumed only when the image needs SMS or email verification the consumer lacks;
    // otherwise false is returned.
    return (v, event) -> {

      switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
          v.performClick();

          Consumer consumer = fragment.getApp().getConsumer();

          if (heroImage.getVerificationMethod() == HeroImage.HeroVerificationMethod.SMS && (consumer == null
              || !consumer.getSmsVerified())) {
            createVerificationPopup(false,
                fragment.getNavigator(WhiteLabelFragmentNavigator.class), fragment.getApp(),
                fragment,
                fragment.getApp().getSdk(), fragment.mVerifyUserListener);
            return true;
          }

          if (heroImage.getVerificationMethod() == HeroImage.HeroVerificationMethod.EMAIL && (consumer == null
              || !consumer.getEmailVerified())) {
            createVerificationPopup(true,
                fragment.getNavigator(WhiteLabelFragmentNavigator.class), fragment.getApp(),
                fragment,
                fragment.getApp().getSdk(), fragment.mVerifyUserListener);
            return true;
          }

          return false;

        default:
          return true;
      }
    };
  }

  /**
   * Gets view dimensions for the given view by doing proper measuring, based on expected width and height.
   * If the view already has some size defined, those will be returned. If not, will measure the view to see
   * what its size is based on the constraints.
   *
   * @param view
   *     - The view whose dimensions we want.
   * @param expectedWidth
   *     - The expected width. Can be -1 if unspecified.
   * @param expectedHeight
   *     - The expected height. Can be -1 if unspecified.
   * @return The view width and height.
   */
  public static Dimensions getViewDimensions(View view, int expectedWidth, int expectedHeight) {
    // A null view yields 0×0.
    Dimensions dimensions = new Dimensions(0, 0);

    if (view != null) {

      int w = view.getWidth();
      int h = view.getHeight();

      Timber.v("Width and height before measure:" + w + "/" + h);

      // Only an unlaid-out view, with both sizes 0, is measured. Expected sizes of 0 or more
      // become EXACTLY specs, and -1 stays UNSPECIFIED. Example: (300, -1) gives an exact width of
      // 300 and lets the view choose its height.
      if (w == 0 && h == 0) {
        int widthMSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (expectedWidth > -1) {
          widthMSpec = MeasureSpec
              .makeMeasureSpec(expectedWidth, MeasureSpec.EXACTLY);
        }
        if (expectedHeight > -1) {
          heightMSpec = MeasureSpec
              .makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY);
        }
        view.measure(widthMSpec, heightMSpec);
        w = view.getMeasuredWidth();
        h = view.getMeasuredHeight();
      } else {
        // A view that already has a size keeps it as the result; this measure pass only feeds the
        // log line.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        Timber.v("After remeasure: " + view.getMeasuredWidth() + " x " + view.getMeasuredHeight());
      }

      dimensions = new Dimensions(w, h);
    }

    Timber.v("View dimensions for (" + expectedWidth + "x" + expectedHeight + ") = "
        + dimensions);

    return dimensions;
  }

  /**
   * Hides each listed child; every id must exist under view, since a missing one returns null and
   * throws on setVisibility.
   */
  public static void gone(View view, int... views) {
    for (int i : views) {
      view.findViewById(i).setVisibility(View.GONE);
    }
  }

  /**
   * @param contents
   *     - The string to write as a QR code
   * @return Name of target encoding, or null if platform's default should be
   * used.
   */
  private static String guessAppropriateEncoding(CharSequence contents) {
    // Very crude at the moment
    for (int i = 0; i < contents.length(); i++) {
      // Any character above 0xFF selects UTF-8. Example: "café" stays on the default because é is
      // 0xE9, while a character such as € at 0x20AC picks UTF-8.
      if (contents.charAt(i) > 0xFF) {
        return "UTF-8";
      }
    }
    return null;
  }

  /**
   * Returns true when the link was handled here and false otherwise, including for null arguments
   * and for any exception.
   */
  public static boolean handleOverrideUrlLoading(WebView view, Uri url) {
    if (view == null || url == null) {
      return false;
    }
    try {
      Context context = view.getContext();

      // mailto links open a chooser of apps for ACTION_SENDTO with the same URI.
      if (url.toString().startsWith("mailto:")) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(url);
        context.startActivity(
            Intent.createChooser(intent, TextUtils.getThemeString(context, R.string.EE_FORGOT_PASSWORD_DONE)));
        return true;
      } else if (url.toString().startsWith("tel:")) {
        Intent intent = new Intent(Intent.ACTION_DIAL, url);
        context.startActivity(
            Intent.createChooser(intent, TextUtils.getThemeString(context, R.string.EE_ACTION_TITLE_CALL)));
        return true;
      } else {
        // A link is an app deep link only when its host matches deeplink_host, ignoring case, and
        // its first path segment equals deeplink_path exactly. A URI with no host throws here, and
        // the catch below turns that into false.
        String deeplinkAppScheme = context.getString(R.string.deeplink_path);
        Timber.d("Deep link test package suffix: %s, url: %s", deeplinkAppScheme, url);
        String deeplinkAppHost =
            context.getString(R.string.deeplink_host);
        // Only links to the app's deep link host and path are handled in the app.
        if (url.getHost().toLowerCase().equals(
            deeplinkAppHost.toLowerCase())) {
          List<String> paths = url.getPathSegments();
          if (paths != null && paths.size() > 0 && paths.get(0).equals(deeplinkAppScheme)) {
            WhiteLabelApplication whiteLabelApplication = AppUtils.getApp(view.getContext());
            WeakReference<WhiteLabelMainActivity> mainActivityWeakReference =
                whiteLabelApplication != null ? whiteLabelApplication.getActivityRef() : null;
            WhiteLabelMainActivity mainActivity = mainActivityWeakReference != null
                ? mainActivityWeakReference.get() : null;
            // A live main activity handles the link directly; otherwise an explicit intent starts
            // IntentForwardingActivity in this package with the link as data.
            if (mainActivity != null) {
              mainActivity.handleDeepLinkForward(url);
            } else {
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setClassName(context.getPackageName(), IntentForwardingActivity.class.getName());
              intent.setData(url);
              context.startActivity(intent);
            }
            return true;
          }
        }
      }
    } catch (Exception e) {
      // Any failure is logged and reported as not handled.
      Timber.e(e, "Failed to handle url loading in web view");
    }
    return false;
  }

  /**
   * The decor view must be attached, since its root insets are read without a null check; below
   * API 28 the result is false.
   */
  public static boolean hasNotch(Activity context) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            context.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null;
  }

  /**
   * Will inflate the web view widget. We will suppress errors as on some devices inflating the
   * web view might throw.
   *
   * @param parent
   *     - Will be passed to the inflation call.
   * @param layoutInflater
   *     - An inflater.
   * @return - The inflated view or a blank new view instance if exception is thrown.
   */
  @NonNull
  public static View inflateWebView(@Nullable ViewGroup parent,
      @NonNull LayoutInflater layoutInflater) {
    // If inflation throws InflateException, it is logged, sent to crash reporting when the app
    // object is available, and a blank View stands in.
    try {
      return layoutInflater
          .inflate(R.layout.fragment_heroimages_webview_item, parent, false);
    } catch (InflateException e) {
      Timber.e(e, "Failed to inflate");
      Context context = layoutInflater.getContext();
      WhiteLabelApplication app = AppUtils.getApp(context);
      if (app != null) {
        app.getCrashlyticsHelper().logException(e);
      }
      return new View(context);
    }
  }

  /**
   * @return true if on UI thread.
   */
  public static boolean isOnUiThread() {
    // Compares the current thread with the main looper's thread, the same test runOnUiThread
    // makes.
    return Thread.currentThread() == Looper.getMainLooper().getThread();
  }

  public static ImageView iv(View view, int id) {
    return view.findViewById(id);
  }

  /**
   * Will show a long snack message on the screen.
   *
   * @param message
   *     - The message to show.
   * @param view
   *     - The view to use for this snack.
   */
  public static void longSnack(String message, final View view) {
    snack(message, view, Snackbar.LENGTH_LONG);
  }

  /**
   * Will show a permanent snack message on the screen.
   *
   * @param message
   *     - The message to show.
   * @param view
   *     - The view to use for this snack.
   * @param actionMessage
   *     - The action message.
   * @param actionClickListener
   *     - Action click listeners.
   */
  public static void permanentSnackWithButton(String message, final View view,
      String actionMessage, View.OnClickListener actionClickListener) {
    // LENGTH_INDEFINITE keeps the snack on screen until it is dismissed or replaced.
    snack(message, view, Snackbar.LENGTH_INDEFINITE, actionMessage, actionClickListener);
  }

  /**
   * Will populate the card barcode.
   *
   * @param view
   *     - View to render in.
   * @param barCode
   *     - Barcode to render.
   * @param barcodeTextColor
   *     - The barcode text color.
   * @param barcodeType
   *     - What type of barcode this is.
   * @param touchListener
   *     - Listener for barcode touch, normally used for verification.
   * @param applyBarcodeSpacing
   *     - Whether or not to apply the barcode spacing for the barcodes (those that have fixed lengths and don't need it this can be disabled).
   * @param addMargin
   *     - Whether or not to add margin in the bottom of the copy button.
   */
  public static View populateCardBarcode(final View view, String barCode, int barcodeTextColor, String barcodeType,
      View.OnTouchListener touchListener, boolean applyBarcodeSpacing, boolean addMargin,
      final WhiteLabelFragmentNavigator navigator) {

    // Fills a barcode card in place and returns the same view. Any exception is logged, leaving
    // the view partly filled.
    Timber.v("Inflating barcode view ...");

    try {

      final ImageView barcodeLl = view.findViewById(R.id.card_barcode_iv);
      final TextView copyButton = view.findViewById(R.id.copy_button);

      // A boolean resource decides whether the copy button is shown and tinted, or hidden.
      boolean addCopyToBarcode = view.getResources().getBoolean(R.bool.add_copy_to_barcode);

      if (addCopyToBarcode) {
        ThemeHolder themeHolder = ThemeHolder.Companion.get(view.getContext());

        int barcodeTextSecondaryColor = themeHolder.color(ThemeHolder.ThemeColor.textSecondary);
        copyButton.setTextColor(barcodeTextSecondaryColor);
        // SRC_ATOP tints only the non-transparent pixels of the button background with the
        // secondary text colour.
        copyButton.getBackground().setColorFilter(barcodeTextSecondaryColor, PorterDuff.Mode.SRC_ATOP);

        if (addMargin) {

          ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                  copyButton.getLayoutParams();

          // Adds a bottom margin of 12 dp, converted to pixels for the current display.
          lp.setMargins(0, 0, 0, (int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 12, view.getResources().getDisplayMetrics()));

          copyButton.setLayoutParams(lp);
        }

        copyButton.setOnClickListener(v -> {
          Context context = view.getContext();

          if (context != null) {
            android.content.ClipboardManager clipboard = (ClipboardManager) view.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The barcode is both the clip label and its text; the toast only appears when the
            // view still has a context.
            android.content.ClipData clip = ClipData.newPlainText(barCode, barCode);
            clipboard.setPrimaryClip(clip);

            shortToast(TextUtils.getThemeString(context, R.string.EE_COPIED), view.getContext());
          }
        });
      } else {
        copyButton.setVisibility(View.GONE);
      }
      if (barcodeLl != null) {
        // Only "ean128" and "qr", in any case, render an image: ean128 maps to CODE_128 and qr to
        // QR_CODE. Any other or null type hides the image view.
        if (barcodeType != null && (barcodeType.toLowerCase().equals("ean128")
            || barcodeType.toLowerCase().equals("qr"))) {
          barcodeLl.setVisibility(View.VISIBLE);
          barcodeLl.setOnTouchListener(touchListener);

          BarcodeFormat barcodeFormat;

          if (barcodeType.toLowerCase().equals("ean128")) {
            barcodeFormat = BarcodeFormat.CODE_128;
          } else {
            barcodeFormat = BarcodeFormat.QR_CODE;
          }

          int barcodeBaseHeight = view.getContext().getResources().getInteger(R.integer.barcodeHeight);

          final float scale = view.getContext().getResources().getDisplayMetrics().density;
          // dp to px, rounded to nearest. Example: barcodeHeight 100 at density 2.625 gives 262.5
          // + 0.5 = 263 px.
          int pixels = (int) (barcodeBaseHeight * scale + 0.5f);

          // QR codes are square; CODE_128 is twice as wide as high, for example 526×263 px.
          int width = barcodeFormat == BarcodeFormat.QR_CODE ? pixels : pixels * 2;
          int height = pixels;

          // A null bitmap from the encoder simply clears the image view.
          Bitmap barcodeBitmap =
              encodeAsBitmap(barCode, barcodeFormat, width, height);
          barcodeLl.setImageBitmap(barcodeBitmap);
          // The barcode accessibility setup and the wallet refresh banner only run when an image
          // barcode was rendered.
          new AccessibilityHelper(view.getContext()).
              setupBarcode(view, barCode);
          new WalletRefreshBannerHelper(AppUtils.getApp(view.getContext()), navigator)
              .checkShowBanner(view, R.id.banner_view);
        } else {
          barcodeLl.setVisibility(View.GONE);
        }
      }

      TextView barcodeTv = view.findViewById(R.id.card_barcode_tv);
      // The footer text is always set, either as grouped digits or exactly as given.
      if (applyBarcodeSpacing) {
        barcodeTv.setText(toSpacedString(barCode));
      } else {
        barcodeTv.setText(barCode);
      }
      barcodeTv.setTextColor(barcodeTextColor);
      Timber.v("Inflating barcode view ... set barcode footer text to:" + barCode);
    } catch (Exception e) {
      Timber.e(e, "Could not generate barcode!");
    }

    return view;
  }

  public static void populateCardInvite(View view, Invite invite, View.OnClickListener listener) {
    // Text and click listener are cleared first, and both optional rows hidden, so values left by
    // earlier calls on the same view don't stay.
    tv(view, R.id.invite_name).setText(null);
    tv(view, R.id.invite_status).setText(null);
    view.setOnClickListener(null);
    boolean populate = true;
    gone(view, R.id.invite_add);
    gone(view, R.id.invite_status);
    // An invite with a name shows that name. Any status other than "Accepted", case-insensitive,
    // shows the pending label and skips the padding. A missing invite or name shows the "+" add
    // view, and padding is applied.
    if (invite != null && invite.getName() != null) {
      tv(view, R.id.invite_name).setText(invite.getName());
      if (!"Accepted".equalsIgnoreCase(invite.getStatus())) {
        visible(view, R.id.invite_status);
        tv(view, R.id.invite_status)
            .setText(TextUtils.getThemeString(view.getContext(), R.string.EE_INVITE_STATUS_PENDING));
        populate = false;
      }
    } else {
      visible(view, R.id.invite_add);
      tv(view, R.id.invite_add).setText("+");
    }
    view.setOnClickListener(listener);
    if (populate) {
      // 20 dp padding on all sides. Example: density 3 gives 60 px.
      int p = (int) (20 * view.getContext().getResources().getDisplayMetrics().density);
      view.setPadding(p, p, p, p);
    }
  }

  /**
   * Sets the membership number and starts the pulsing security square. The returned animator
   * repeats forever, so the caller has to cancel it.
   */
  public static ValueAnimator populateCardMembershipNumber(View view, String membershipNumber) {
    tv(view, R.id.membershipnumber_tv).setText(membershipNumber);
    new AccessibilityHelper(view.getContext()).setupMembershipNumber(view, membershipNumber);

    final View securitySquare = view.findViewById(R.id.membershipnumber_securitysquare);
    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value is the boxed ARGB int from ArgbEvaluator and becomes the square's
        // background colour.
        securitySquare.setBackgroundColor((int) animator.getAnimatedValue());
      }
    };
    return addSecurityAnimation(view.getContext(), updateListener);
  }

  public static ValueAnimator populateCardMembershipPhoto(View view, String photoUrl) {

    final ImageView imageView = view.findViewById(R.id.membership_photo_iv);
    new AccessibilityHelper(view.getContext()).setupMembershipPhoto(view);

    ImageUtils.loadMembershipPhoto(view.getContext(), photoUrl, imageView);

    // The photo's background must be a GradientDrawable, or this cast throws. Each frame sets its
    // stroke to the animated colour at the dimen width, with pixels truncated to int.
    final GradientDrawable drawableBackground = (GradientDrawable) imageView.getBackground();
    final float dpBorder =
        view.getContext().getResources().getDimension(R.dimen.membership_photo_security_circle_stroke_width);
    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
          drawableBackground.setStroke((int) dpBorder, (int) animator.getAnimatedValue());
          imageView.invalidate();
        }
    };
    return addSecurityAnimation(view.getContext(), updateListener);
  }

  public static void populateCardSaveToPay(View view, final BaseFragment fragment,
      PodifiResourceDisplayable displayable) {
    ImageButton saveToPayBtn = view.findViewById(R.id.btn_save_to_pay);
    // The listener holds the fragment weakly and adds the displayable to the wallet when clicked.
    saveToPayBtn.setOnClickListener(SaveToPayClickListener.get(fragment, displayable));
  }

  public static void populateCardSimple(View view, String title,
      String description,
      View.OnClickListener click,
      String text3, View.OnClickListener r3Click, String text4,
      View.OnClickListener rEdit, String text5) {
    tv(view, R.id.invite_name).setText(title);
    TextView detailedText = tv(view, R.id.invite_status);
    // A null description hides the detail row; an empty string still shows it.
    if (description != null) {
      detailedText.setVisibility(View.VISIBLE);
      detailedText.setText(description);
    } else {
      detailedText.setVisibility(View.GONE);
    }
    // Each action button is only visible when its click listener is non-null, and gets text4 or
    // text5 as its label.
    bt(view, R.id.card_bt_action_2)
        .setVisibility(r3Click != null ? View.VISIBLE : View.GONE);
    bt(view, R.id.card_bt_action_2).setOnClickListener(r3Click);
    bt(view, R.id.card_bt_action_2).setText(text4);
    bt(view, R.id.card_bt_action_3)
        .setVisibility(rEdit != null ? View.VISIBLE : View.GONE);
    bt(view, R.id.card_bt_action_3).setOnClickListener(rEdit);
    bt(view, R.id.card_bt_action_3).setText(text5);

  }

  public static void populateCardSimple(View view, String title,
      String description) {
    // Passing null listeners hides both action buttons.
    populateCardSimple(view, title, description, null, null, null, null, null, null);
  }

  public static void populateCardStamps(
      LoyaltyStampViewSimple.LoyaltyStampViewSimpleActionHandler handler, View convertView,
      LoyaltyScheme scheme, LayoutInflater inflater, LoyaltyDetailFragment loyaltyDetailFragment) {
    ViewGroup group = convertView.findViewById(R.id.card_stamps_container);
    Timber.v("group type stamps colltype:" + scheme.getCollectionType());
    LoyaltyStampViewSimple loyaltyStampViewSimple = new LoyaltyStampViewSimple(inflater, true,
        scheme, loyaltyDetailFragment);
    // The container is emptied so only this scheme's stamps show.
    group.removeAllViews();
    View otherView = loyaltyStampViewSimple.getView();
    // A view that already has a parent cannot be added elsewhere, as addView would throw
    // IllegalStateException, so it is detached first.
    ViewGroup parent = (ViewGroup) otherView.getParent();
    if (null != parent) {
      parent.removeView(otherView);
    }
    Timber.d("Adding view to stamps container");
    group.addView(otherView);
    // update and the handler are set after the view is added to the container.
    loyaltyStampViewSimple.update(scheme);
    loyaltyStampViewSimple.setActionHandler(handler);
    group.invalidate();
  }

  /**
   * Fills the weekly table from offer availabilities with up to three time slots a day, and hides
   * the bank holiday row and the extra text. openingHours must not be null.
   */
  public static void populateCardWhen(View view,
      String text, String description, final OfferAvailabilities openingHours) {
    tv(view, R.id.invite_name).setText(text);
    tv(view, R.id.card_subtitle).setVisibility(View.VISIBLE);
    tv(view, R.id.card_subtitle).setText(description);
    ViewUtils.setAvailabilityHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_mon_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_mon),
            ViewUtils.tv(view, R.id.card_when_tv_mon_2),
            ViewUtils.tv(view, R.id.card_when_tv_mon_3)
        },
        openingHours.getMonday());

    ViewUtils.setAvailabilityHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_tue_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_tue),
            ViewUtils.tv(view, R.id.card_when_tv_tue_2),
            ViewUtils.tv(view, R.id.card_when_tv_tue_3)
        },
        openingHours.getTuesday());
    ViewUtils.setAvailabilityHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_wed_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_wed),
            ViewUtils.tv(view, R.id.card_when_tv_wed_2),
            ViewUtils.tv(view, R.id.card_when_tv_wed_3)
        },
        openingHours.getWednesday());
    ViewUtils.setAvailabilityHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_thu_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_thu),
            ViewUtils.tv(view, R.id.card_when_tv_thu_2),
            ViewUtils.tv(view, R.id.card_when_tv_thu_3)
        },
        openingHours.getThursday());
    ViewUtils.setAvailabilityHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_fri_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_fri),
            ViewUtils.tv(view, R.id.card_when_tv_fri_2),
            ViewUtils.tv(view, R.id.card_when_tv_fri_3)
        },
        openingHours.getFriday());
    ViewUtils.setAvailabilityHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_sat_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_sat),
            ViewUtils.tv(view, R.id.card_when_tv_sat_2),
            ViewUtils.tv(view, R.id.card_when_tv_sat_3)
        },
        openingHours.getSaturday());
    ViewUtils.setAvailabilityHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_sun_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_sun),
            ViewUtils.tv(view, R.id.card_when_tv_sun_2),
            ViewUtils.tv(view, R.id.card_when_tv_sun_3)
        },
        openingHours.getSunday());
    ViewUtils.tv(view, R.id.card_when_tv_ban_title).setVisibility(View.GONE);
    TextView[] bank = new TextView[]{
        ViewUtils.tv(view, R.id.card_when_tv_ban),
        ViewUtils.tv(view, R.id.card_when_tv_ban_2),
        ViewUtils.tv(view, R.id.card_when_tv_ban_3)
    };
    for (TextView tv : bank) {
      tv.setVisibility(View.GONE);
    }
    ViewUtils.tv(view, R.id.card_when_extra).setVisibility(View.GONE);
  }

  /**
   * Fills the weekly table from opening hours: the description goes into the extra row when
   * non-empty. Weekdays keep an empty row for "--:--" placeholders, while the bank holiday row is
   * hidden for them.
   */
  public static void populateCardWhen(View view,
      String text, String description, final OpeningHours openingHours) {
    tv(view, R.id.invite_name).setText(text);
    if (TextUtils.isEmptyOrNull(description)) {
      tv(view, R.id.card_when_extra).setVisibility(View.GONE);
    } else {
      tv(view, R.id.card_when_extra).setVisibility(View.VISIBLE);
      tv(view, R.id.card_when_extra).setText(description);
    }

    tv(view, R.id.card_subtitle).setVisibility(View.GONE);

    ViewUtils.setOpeningHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_mon_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_mon),
            ViewUtils.tv(view, R.id.card_when_tv_mon_2),
            ViewUtils.tv(view, R.id.card_when_tv_mon_3)
        },
        openingHours.getMonday(), false);

    ViewUtils.setOpeningHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_tue_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_tue),
            ViewUtils.tv(view, R.id.card_when_tv_tue_2),
            ViewUtils.tv(view, R.id.card_when_tv_tue_3)
        },
        openingHours.getTuesday(), false);
    ViewUtils.setOpeningHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_wed_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_wed),
            ViewUtils.tv(view, R.id.card_when_tv_wed_2),
            ViewUtils.tv(view, R.id.card_when_tv_wed_3)
        },
        openingHours.getWednesday(), false);
    ViewUtils.setOpeningHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_thu_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_thu),
            ViewUtils.tv(view, R.id.card_when_tv_thu_2),
            ViewUtils.tv(view, R.id.card_when_tv_thu_3)
        },
        openingHours.getThursday(), false);
    ViewUtils.setOpeningHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_fri_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_fri),
            ViewUtils.tv(view, R.id.card_when_tv_fri_2),
            ViewUtils.tv(view, R.id.card_when_tv_fri_3)
        },
        openingHours.getFriday(), false);
    ViewUtils.setOpeningHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_sat_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_sat),
            ViewUtils.tv(view, R.id.card_when_tv_sat_2),
            ViewUtils.tv(view, R.id.card_when_tv_sat_3)
        },
        openingHours.getSaturday(), false);
    ViewUtils.setOpeningHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_sun_title),
        new TextView[]{
            ViewUtils.tv(view, R.id.card_when_tv_sun),
            ViewUtils.tv(view, R.id.card_when_tv_sun_2),
            ViewUtils.tv(view, R.id.card_when_tv_sun_3)
        },
        openingHours.getSunday(), false);
    TextView[] bank = new TextView[]{
        ViewUtils.tv(view, R.id.card_when_tv_ban),
        ViewUtils.tv(view, R.id.card_when_tv_ban_2),
        ViewUtils.tv(view, R.id.card_when_tv_ban_3)
    };
    ViewUtils.setOpeningHoursForDay(ViewUtils.tv(view, R.id.card_when_tv_ban_title), bank,
        openingHours.getBankHolidays(), true);
  }

  /**
   * Reminds the consumer which external login they used last. OK performs a click on the matching
   * sign-in button. A disabled provider, or any other login type, returns without a dialog.
   */
  public static void previousLoginAlert(final WhiteLabelMainActivity mainActivity, final LoginButton fbButton, final View googleSignIn) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);

    String alertMessage;

    final WhiteLabelApplication app = mainActivity.getWhiteLabelApplication();

    switch (app.getPreferences().getExternalLoginType()) {
      case FacebookLogin:
        if (!app.getPreferences().getAppConfiguration().isFacebookLoginEnabled()) {
          return;
        }

        alertMessage =
            TextUtils.getThemeString(app, R.string.EE_LAST_LOGIN_FACEBOOK);
        alertDialogBuilder.setPositiveButton(TextUtils.getThemeString(app, R.string.EE_ACTION_TITLE_OK),
            (dialog, which) -> fbButton.performClick());
        break;
      case GoogleLogin:
        if (!app.getPreferences().getAppConfiguration().isGoogleLoginEnabled()) {
          return;
        }

        alertMessage =
            TextUtils.getThemeString(app, R.string.EE_LAST_LOGIN_GOOGLE);
        alertDialogBuilder.setPositiveButton(TextUtils.getThemeString(app, R.string.EE_ACTION_TITLE_OK),
            (dialog, which) -> googleSignIn.performClick());
        break;
      default:
        return;
    }

    alertDialogBuilder
        .setMessage(alertMessage)
        .setNegativeButton(
            TextUtils.getThemeString(app, R.string.EE_EDIT_ACCOUNT_TITLE_CANCEL),
            (dialog, id) -> {
            });

    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }

  /**
   * Will run the next runnable on the UI thread.
   *
   * @param runnable
   *     - Whatever to run.
   */
  public static void runOnUiThread(Runnable runnable) {
    // On the main thread the runnable runs right away; from other threads it is posted and runs
    // later, so callers cannot rely on it having finished when this returns.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      runnable.run();
    } else {
      Handler mainHandler = new Handler(Looper.getMainLooper());
      mainHandler.post(runnable);
    }
  }

  /**
   * Writes "start - end" into up to hours.length slots, for example "09:00 - 12:00" and "14:00 -
   * 17:00". A slot with a missing or empty time writes the blackout message into the first text
   * view and stops, keeping earlier slots' text. A null list shows only the blackout message; an
   * empty list writes nothing.
   */
  private static void setAvailabilityHoursForDay(
      TextView day,
      TextView[] hours,
      final List<OfferAvailability> openingHourPerDay) {
    String bsl = TextUtils.getThemeString(day.getContext(), R.string.EE_BLACKOUT_TIMES_MESSAGE);
    if (openingHourPerDay != null) {
      StringBuilder text = new StringBuilder();
      for (int i = 0; i < openingHourPerDay.size() && i < hours.length; ++i) {
        OfferAvailability openingHour = openingHourPerDay.get(i);
        text.setLength(0);
        if (openingHour.getStartTime() == null || openingHour.getStartTime().length() <= 0
            || openingHour.getEndTime() == null || openingHour.getEndTime().length() <= 0) {
          hours[0].setText(bsl);
          return;
        } else {
          text.append(openingHour.getStartTime());
          text.append(" - ");
          text.append(openingHour.getEndTime());
          Timber.v("opening time:" + text.toString());
          hours[i].setText(text.toString());
        }
      }
    } else {
      hours[0].setText(bsl);
      return;
    }
  }

  /**
   * Saturation 0 greys the image; false removes any colour filter.
   */
  public static void setImageviewGrayscale(ImageView imageView, boolean grayScale) {
    if (grayScale) {
      ColorMatrix colorMatrix = new ColorMatrix();
      colorMatrix.setSaturation(0);
      ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
      imageView.setColorFilter(colorFilter);
    } else {
      imageView.setColorFilter(null);
    }
  }

  /**
   * Writes each slot as "start-end", for example "09:00-17:00", and then shows or hides the day's
   * title and all of its slots together. A null or empty list hides the whole day.
   */
  private static void setOpeningHoursForDay(
      TextView day,
      TextView[] hours,
      final List<OpeningHour> openingHourPerDay, boolean skipClosed) {
    String c = TextUtils.getThemeString(day.getContext(), R.string.EE_OPENING_HOURS_CLOSED);
    boolean closed = (openingHourPerDay == null || openingHourPerDay.isEmpty());
    if (!closed) {
      StringBuilder hoursText = new StringBuilder();
      for (int i = 0; i < openingHourPerDay.size() && i < hours.length; ++i) {
        OpeningHour openingHour = openingHourPerDay.get(i);
        hoursText.setLength(0);
        String startTime = openingHour.getStartTime();
        String endTime = openingHour.getEndTime();
        // A missing start or end time hides the day, unless the start is exactly "Closed" and the
        // end is missing; that shows the localised closed text instead.
        if (startTime == null || endTime == null) {
          if (startTime != null && startTime.equals("Closed")) {
            hoursText.append(c);
          } else {
            closed = true;
          }
        } else if (!startTime.equals("--:--") && !endTime.equals("--:--")) {
          // don't display the "--:--" placeholder values.
          hoursText.append(startTime);
          hoursText.append("-");
          hoursText.append(endTime);
        } else if (!skipClosed) {
          hoursText.append("");
        } else {
          closed = true;
        }
        // The text is written even when the day has just been marked closed; the visibility pass
        // below decides what is shown.
        hours[i].setText(hoursText.toString());
      }
    }
    if (closed) {
      day.setVisibility(View.GONE);
      for (TextView textView : hours) {
        textView.setVisibility(View.GONE);
      }
    } else {
      day.setVisibility(View.VISIBLE);
      for (TextView textView : hours) {
        textView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Null or empty text hides the view; anything else is shown.
   */
  public static void setTextContentAndVisibility(TextView textTextView,
      String terms) {
    if (!TextUtils.isEmptyOrNull(terms)) {
      textTextView.setVisibility(View.VISIBLE);
      textTextView.setText(terms);
    } else {
      textTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Below API 28, or with no cutout, nothing changes. Otherwise the view moves down by the
   * cutout's top inset when the space right of the notch is smaller than its width plus side
   * margins. Example: root width 1080 and notch right 1000 leave 80; a width of 120 with 16 + 16
   * margins needs 152, so the top margin grows.
   */
  public static void setUpCloseImageButton(View decorView) {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return;
    }

    Rect notchRect = getNotchRect(decorView);

    if (notchRect != null) {
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) decorView
              .getLayoutParams();

      int totalWidth = lp.width + lp.rightMargin + lp.leftMargin;

      if (decorView.getRootView() != null &&
              decorView.getRootView().getWidth() - notchRect.right < totalWidth) {
        int topMargin = lp.topMargin;
        lp.topMargin = topMargin + getNotchTopInset(decorView);
        decorView.setLayoutParams(lp);
      }
    }
  }

  public static void setupButtonColors(AlertDialog alertDialog) {

    // ColorStateList uses the first matching state, so enabled text is black and disabled is light
    // grey.
    int[][] states = new int[][]{
        new int[]{android.R.attr.state_enabled}, // enabled
        new int[]{-android.R.attr.state_enabled}, // disabled
    };

    int[] colors = new int[]{
        BLACK,
        Color.LTGRAY
    };
    android.content.res.ColorStateList myList = new android.content.res.ColorStateList(states, colors);

    Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

    // getButton returns null until the dialog is shown, and then nothing is coloured.
    if (button != null) {
      button.setTextColor(myList);
    }
  }

  /**
   * Will show a short snack message on the screen.
   *
   * @param message
   *     - The message to show.
   * @param view
   *     - The view to use for this snack.
   */
  public static void shortSnack(String message, final View view) {
    snack(message, view, Snackbar.LENGTH_SHORT);
  }

  /**
   * Will show a short toast with the given message, depending on the {@link BaseMessage#errorMessage}. If that is not
   * present
   * the provided message will be shown.
   *
   * @param messageId
   *     - The message id.
   * @param message
   *     - The message
   * @param context
   *     - The context.
   */
  public static void shortToast(int messageId, BaseMessage message, Context context) {
    // A non-empty errorMessage from the SDK message wins over the given string resource.
    if (!TextUtils.isEmptyOrNull(message.errorMessage)) {
      shortToast(message.errorMessage, context);
    } else {
      shortToast(messageId, context);
    }
  }

  public static void showDiscardChangesDialog(WhiteLabelMainActivity activity,
      final Runnable onDiscardRunnable) {

    if (activity != null) {

      // The right button runs the discard action, with any exception logged; the left button only
      // closes the dialog. A null activity shows nothing.
      DialogMultipleChoiceListener listener = new DialogMultipleChoiceListener() {

        @Override
        public void onRightButtonClicked() {
          try {
            onDiscardRunnable.run();
          } catch (Exception e) {
            Timber.e(e, "Exception when calling on right button clicked");
          }
        }

        @Override
        public void onLeftButtonClicked() {
          // nothing to do
        }
      };

      activity.getDialogManager()
          .showDialogAlertMultiChoice(listener, TextUtils.getThemeString(activity, R.string.EE_PROFILE_CHANGES_ALERT_TITLE),
                  TextUtils.getThemeString(activity, R.string.EE_PROFILE_CHANGES_ALERT_TEXT),
                  TextUtils.getThemeString(activity, R.string.EE_PROFILE_CHANGES_ALERT_CONFIRMATION_NO),
                  TextUtils.getThemeString(activity, R.string.EE_PROFILE_CHANGES_ALERT_CONFIRMATION_YES),
                  false, "");
    }
  }

  public static void showHideVerificationView(final HeroImagesFragment fragment, HeroImage heroImage, View v) {
    Consumer consumer = fragment.getApp().getConsumer();
    // A touch listener is attached when the image needs SMS or email verification that the
    // consumer, or a null consumer, lacks; images that need none, or whose check has passed, are
    // hidden.
    if (heroImage.getVerificationMethod() != HeroImage.HeroVerificationMethod.NONE && !(
        (heroImage.getVerificationMethod() == HeroImage.HeroVerificationMethod.SMS && consumer != null
            && consumer
            .getSmsVerified()) || (heroImage.getVerificationMethod() == HeroImage.HeroVerificationMethod.EMAIL
                && consumer != null && consumer.getEmailVerified()))) {
      v.setOnTouchListener(getVerificationTouchListener(fragment, heroImage));
    } else {
      v.setVisibility(View.GONE);
    }
  }

  private static void showToast(final String toastText, final int duration,
      final Context context) {

    // A null context drops the toast silently.
    if (context == null) {

      return;
    }

    // Will make sure the toast is shown on the UI thread.
    runOnUiThread(() -> Toast.makeText(context, toastText, duration).show());
  }

  private static void snack(String message, final View view, int duration) {
    snack(message, view, duration, null, null);
  }

  /**
   * Will show a snack message on the screen which might contain a button.
   *
   * @param message
   *     - The message to show.
   * @param view
   *     - The view to use for this snack.
   * @param actionMessage
   *     - The action message.
   * @param actionClickListener
   *     - Action click listeners.
   */
  public static void snackWithButton(String message, final View view, int duration,
      String actionMessage, View.OnClickListener actionClickListener) {
    snack(message, view, duration, actionMessage, actionClickListener);
  }

  /**
   * Groups of 4 are used when the length divides by 4, else 5, else 3; other lengths get no
   * spaces. A space comes before every group, the first included. Examples: "12345678" gives "
   * 1234 5678"; 15 characters go in groups of 5; 12 in groups of 4, since 4 is checked first; 7
   * are left as they are. Null returns null.
   */
  private static String toSpacedString(String barCode) {
    String newBarCode = null;
    if (barCode != null) {
      int length = barCode.length();
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < barCode.toCharArray().length; i++) {
        char c = barCode.toCharArray()[i];
        if (length % 4 == 0) {
          if (i % 4 == 0) {
            builder.append(" ");
          }
        } else if (length % 5 == 0) {
          if (i % 5 == 0) {
            builder.append(" ");
          }
        } else if (length % 3 == 0) {
          if (i % 3 == 0) {
            builder.append(" ");
          }
        }
        builder.append(c);
      }
      newBarCode = builder.toString();
    }
    Timber.v("Processing string for readability, old:" + barCode + " new:" + newBarCode);
    return newBarCode;
  }

  private static void toast(int message, int length, final Context context) {
    // The themed string is resolved from the resource id before showing.
    showToast(TextUtils.getThemeString(context, message), length, context);
  }

  public static TextView tv(View view, int id) {
    return view.findViewById(id);
  }

  public static void visible(View view, int... views) {
    for (int i : views) {
      view.findViewById(i).setVisibility(View.VISIBLE);
    }
  }

  public static void zoomToUserLocation(GoogleMap map, Location location) {
    Timber.v("Zooming to user location...");
    // Zoom level 10 is fixed; a null location leaves the camera where it is.
    if (location != null) {
      float latitude = (float) location.getLatitude();
      float longitude = (float) location.getLongitude();
      map.moveCamera(CameraUpdateFactory
          .newLatLngZoom(new LatLng(latitude, longitude), 10));
    } else {
      Timber.v("Cannot zoom to user location as location is null!");
    }
  }

  /**
   * Will show a snack message on the screen which might contain a button.
   *
   * @param message
   *     - The message to show.
   * @param view
   *     - The view to use for this snack.
   * @param duration
   *     - The intended duration - short, long or indefinite.
   * @param actionMessage
   *     - The action message.
   * @param actionClickListener
   *     - Action click listeners.
   */
  private static void snack(String message, final View view, int duration,
      String actionMessage, View.OnClickListener actionClickListener) {
    // A null view or an empty message is skipped with a warning.
    if (view == null || TextUtils.isEmptyOrNull(message)) {
      Timber.w("Tried to show empty snack (or use an empty view), not showing!");
      return;
    }

    try {
      Snackbar snackbar = Snackbar.make(view, message, duration);
      View snackBarView = snackbar.getView();
      // Background and text colours come from app colour resources; the text view is looked up by
      // the Material snackbar_text id and is left alone when not found.
      snackBarView.setBackgroundColor(snackBarView.getResources().getColor(R.color.snackbar_background));

      TextView textView =
          snackBarView.findViewById(R.id.snackbar_text);
      int textColor = view.getResources().getColor(R.color.snackbar_textcolor);
      if (textView != null) {
        textView.setTextColor(textColor);
      } else {
        Timber.v("Snackbar text view is null!");
      }

      // The action is only added when a listener is given, and its text takes the message text
      // colour.
      if (actionClickListener != null) {
        snackbar.setAction(actionMessage, actionClickListener);
        snackbar.setActionTextColor(textColor);
      }
      // The shared executor shows the snack bar, rather than show() being called here.
      snackExecutor.execute(snackbar);
    } catch (Exception e) {
      // Any failure while building or handing over the snack is logged together with its message.
      Timber.e(e, "Failed to show a snack message, %s", message);
    }
  }

  /**
   * Supplies the hero image count of unsaved offers, narrowed by the tag when one is given, with
   * the hero settings' alignment and colour. Text size and padding are converted from dp on each
   * call.
   */
  public static class BrowseHeroTextProvider implements CenterTextProvider {
    private final String tag;
    private final WhiteLabelApplication app;
    private final float textSize;
    private final int textColor;
    private double border;
    private final HeroImageSettings settings;

    public BrowseHeroTextProvider(WhiteLabelApplication application, String tagName,
        HeroImageSettings heroImageSettings) {
      this.textSize = 24;
      // Falls back to the theme's stamp counter background colour when the settings have no text
      // colour.
      this.textColor = ThemeHolder.Companion.get(application).color(ThemeHolder.ThemeColor.stampCounterBackground);
      tag = tagName;
      app = application;
      settings = heroImageSettings;
    }

    public double getBorder() {
      return border;
    }

    @Override
    public int getColor() {
      if (settings.getTextColour() != null && !settings.getTextColour().isEmpty()) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; null or
        // empty colours use the theme colour.
        return Color.parseColor(settings.getTextColour());
      }
      return textColor;
    }

    @Override
    public @Nullable
    String getHorizontalAlignment() {
      return settings.getTextAlign();
    }

    @Override
    public boolean getIsCentre() {
      return false;
    }

    @Override
    public float getPadding() {
      return ViewUtils.convertDpToPixel(8, app);
    }

    @Override
    public @Nullable
    String getText() {
      // The tag key is matched against every cached tag, and the last match's name wins. An
      // unknown tag gives "0"; a null tag counts unsaved offers over all search results.
      if (this.tag != null) {
        String name = null;
        for (Tag tag : app.getDisplayableCache().getTags()) {
          if (this.tag.equals(tag.getTagKey())) {
            name = tag.getName();
          }
        }
        return name != null ? Integer.toString(PodifiResourceDisplayables
            .unsavedOffers(app.getDisplayableCache()
            .getSearchDisplayables(name), app)) : "0";
      }
      return Integer.toString(PodifiResourceDisplayables.unsavedOffers(app.getDisplayableCache()
          .getSearchDisplayables(), app));
    }

    @Override
    public @Nullable
    String getTextOnImage() {
      return settings.getTextOnImage();
    }

    @Override
    public float getTextSize() {
      return ViewUtils.convertDpToPixel(textSize, app);
    }

    @Override
    public @Nullable
    String getVerticalAlignment() {
      return settings.getVerticalAlign();
    }

    public void setBorder(double border) {
      this.border = border;
    }
  }

  /**
   * Dimensions instance will keep track of view dimensions.
   */
  public static class Dimensions {
    /**
     * Width and height in pixels, fixed at construction.
     */
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
      this.width = width;
      this.height = height;
    }

    @Override
    public String toString() {
      return "Dimensions: " + width + "x" + height;
    }
  }

  /**
   * Sizes the RecyclerView to its content: along the orientation it adds up every child's size
   * plus margins, and across it takes the first child's size.
   */
  public static class ExtendingLinearLayoutManager extends LinearLayoutManager {
    private final int[] mMeasuredDimension = new int[2];

    public ExtendingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
      super(context, orientation, reverseLayout);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
        int heightSpec, int[] measuredDimension) {
      // Each child is fetched from the recycler, measured with its layout params and this
      // manager's padding, margins added, then recycled.
      View view = recycler.getViewForPosition(position);
      if (view != null) {
        RecyclerView.LayoutParams p =
            (RecyclerView.LayoutParams) view.getLayoutParams();
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
            getPaddingLeft() + getPaddingRight(),
            p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
            getPaddingTop() + getPaddingBottom(),
            p.height);
        view.measure(childWidthSpec, childHeightSpec);
        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
        recycler.recycleView(view);
      }
    }

    @Override public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
      final int widthMode = View.MeasureSpec.getMode(widthSpec);
      final int heightMode = View.MeasureSpec.getMode(heightSpec);
      final int widthSize = View.MeasureSpec.getSize(widthSpec);
      final int heightSize = View.MeasureSpec.getSize(heightSpec);
      int width = 0;
      int height = 0;
      // Example, vertical: children 100, 120 and 80 px high, the first 500 px wide, give 500×300
      // before the spec modes are applied.
      for (int i = 0; i < getItemCount(); i++) {
        measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
            mMeasuredDimension);

        if (getOrientation() == HORIZONTAL) {
          width = width + mMeasuredDimension[0];
          if (i == 0) {
            height = mMeasuredDimension[1];
          }
        } else {
          height = height + mMeasuredDimension[1];
          if (i == 0) {
            width = mMeasuredDimension[0];
          }
        }
      }
      // An EXACTLY spec replaces the content size; AT_MOST and UNSPECIFIED keep it.
      switch (widthMode) {
        case View.MeasureSpec.EXACTLY:
          width = widthSize;
        case View.MeasureSpec.AT_MOST:
        case View.MeasureSpec.UNSPECIFIED:
      }

      switch (heightMode) {
        case View.MeasureSpec.EXACTLY:
          height = heightSize;
        case View.MeasureSpec.AT_MOST:
        case View.MeasureSpec.UNSPECIFIED:
      }

      setMeasuredDimension(width, height);
    }
  }

  /**
   * Joins address line one, line two, city and post code with single spaces, skipping null or
   * blank parts. Example: "1 Main St", blank, "Town", "AB1" give "1 Main St Town AB1". The address
   * must not be null.
   */
  public static String getFullAddressStr(final Address address) {
    StringBuilder sb = new StringBuilder();
    String addressLine;
    if ((addressLine = address.getAddressLineOne()) != null && addressLine.trim().length() > 0) {
      sb.append(addressLine);
    }
    if ((addressLine = address.getAddressLineTwo()) != null && addressLine.trim().length() > 0) {
      if (sb.length() > 0) {
        sb.append(" ");
      }
      sb.append(addressLine);
    }
    if ((addressLine = address.getCity()) != null && addressLine.trim().length() > 0) {
      if (sb.length() > 0) {
        sb.append(" ");
      }
      sb.append(addressLine);
    }
    if ((addressLine = address.getPostCode()) != null && addressLine.trim().length() > 0) {
      if (sb.length() > 0) {
        sb.append(" ");
      }
      sb.append(addressLine);
    }

    return sb.toString();
  }

  /**
   * Will show a short toast with the given message.
   *
   * @param message
   *     - The message id.
   * @param context
   *     - The activity
   */
  public static void shortToast(int message, final Context context) {
    toast(message, Toast.LENGTH_SHORT, context);
  }

  public static void shortToast(String message, final Context context) {
    showToast(message, Toast.LENGTH_SHORT, context);
  }

  @TargetApi(19)
  public static void disableFullWindow(final WhiteLabelMainActivity activity) {
    disableFullWindow(activity, true);
  }

  public static Dimensions getViewDimensions(View view) {
    return getViewDimensions(view, -1, -1);
  }

  /**
   * Integer width divided by a double ratio. Example: 1080 and 2.0 give 540.0; ratios of zero or
   * below give 0.
   */
  public static double aspectHeightForRatio(final double aspectRatio, final int width) {
    return aspectRatio > 0 ? width / aspectRatio : 0;
  }

  /**
   * Adds items to the wallet. A private constructor sets it up either for a fragment and
   * displayable or for an activity and passbook URL, leaving the other pair null, and both are
   * reached through the get factories.
   */
  public static class SaveToPayClickListener implements View.OnClickListener {

    private final WeakReference<BaseFragment> fragmentRef;
    private final PodifiResourceDisplayable displayable;
    private final WeakReference<MembershipCardActivity> actRef;
    private final String passbookUrl;

    private SaveToPayClickListener(BaseFragment activityRef,
        PodifiResourceDisplayable displayable) {
      this.fragmentRef = new WeakReference<>(activityRef);
      this.displayable = displayable;
      this.actRef = null;
      this.passbookUrl = null;
    }

    public static SaveToPayClickListener get(
        final BaseFragment fragmentRef, PodifiResourceDisplayable displayable) {
      SaveToPayClickListener listener =
          new SaveToPayClickListener(fragmentRef, displayable);
      return listener;
    }

    @Override
    public void onClick(View v) {

      if (fragmentRef != null) {
        BaseFragment fragment = fragmentRef.get();
        // Fragment mode needs the fragment alive and added; after saving, an add-to-wallet
        // analytics event is logged.
        if (fragment != null && fragment.isAdded()) {
          SaveToPayHelper.saveToPay(fragment, displayable);
          WhiteLabelApplication app = fragment.getApp();
          // log the add-to-wallet event
          app.getAnalyticsHelper()
              .event(AnalyticsHelper.Event.RESOURCE_ADD_TO_GOOGLE_WALLET, this.displayable);
        }
      } else if (actRef != null && !TextUtils.isEmptyOrNull(passbookUrl)) {
        MembershipCardActivity activity = actRef.get();
        if (activity != null) {
          SaveToPayHelper.saveToPay(activity, passbookUrl);
        }
      }
    }

    public static SaveToPayClickListener get(
        final MembershipCardActivity actRef, String passbookUrl) {
      SaveToPayClickListener listener = new SaveToPayClickListener(actRef, passbookUrl);
      return listener;
    }

    private SaveToPayClickListener(MembershipCardActivity actRef, String passbookUrl) {
      this.fragmentRef = null;
      this.actRef = new WeakReference<>(actRef);
      this.displayable = null;
      this.passbookUrl = passbookUrl;

    }
  }

  public static class SiteCallAlertDialogResultListener implements
      DialogMultipleChoiceListener {
    /**
     * Site and context are held weakly; if either has been collected, the right button does
     * nothing.
     */
    private final WeakReference<Site> siteRef;
    private final WeakReference<Context> ctxRef;

    public SiteCallAlertDialogResultListener(final Context context,
        final Site site) {
      siteRef = new WeakReference<>(site);
      ctxRef = new WeakReference<>(context);
    }

    @Override
    public void onLeftButtonClicked() {
      // cancel, nothing to do

    }

    @Override
    public void onRightButtonClicked() {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            Site site = siteRef.get();
            if (site != null) {
              String number = site.getContactPhone();
              if (number != null) {
                // The trimmed number is prefixed with "tel:", and ACTION_DIAL opens the dialer
                // with it filled in without calling. A site without a phone number does nothing.
                number = "tel:" + number.trim();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                //the number
                callIntent.setData(Uri.parse(number));
                Context ctx = ctxRef.get();
                if (ctx != null) {
                  //calling here
                  ctx.startActivity(callIntent);
                }
              }
            }
          } catch (Exception e) {
            Timber.e(e, "Exception when starting activity for call");
          }
        }
      });
    }

  }

  public static class DeleteClickListener implements View.OnClickListener {

    private final WeakReference<BaseApiHandlingFragment> fragmentRef;
    private final PodifiResourceDisplayable item;

    public DeleteClickListener(BaseApiHandlingFragment activityRef,
        PodifiResourceDisplayable item) {
      this.item = item;
      this.fragmentRef = new WeakReference<>(activityRef);
    }

    @Override
    public void onClick(View v) {
      // Nothing happens when the fragment has been collected or the item is null.
      BaseApiHandlingFragment act = fragmentRef.get();
      if (act != null && item != null) {
        act.executeDelete(item);
      }
    }
  }

  public static class SaveClickListener implements View.OnClickListener {

    private final WeakReference<BaseApiHandlingFragment> fragmentRef;
    private final PodifiResourceDisplayable item;

    public SaveClickListener(BaseApiHandlingFragment activityRef,
        PodifiResourceDisplayable item) {
      this.item = item;
      this.fragmentRef = new WeakReference<>(activityRef);

    }

    @Override
    public void onClick(View v) {
      // Nothing happens when the fragment has been collected or the item is null.
      BaseApiHandlingFragment act = fragmentRef.get();
      if (act != null && item != null) {
        act.executeIssue(item);
      }
    }
  }

  /**
   * Supplies loyalty numbers to the circle drawers: the points total as text, and the validated
   * and shown points as count and total. Every value is null when no scheme, or no points, resolve
   * for the resource key.
   */
  public static class ShapeTextProvider implements CenterTextProvider, StampTextProvider {
    private final LoyaltyScheme scheme;
    private final HeroImageSettings heroSettings;
    private final int textColor;

    public ShapeTextProvider(WhiteLabelApplication application, String resourceKey,
        HeroImageSettings imageSettings) {
      this.textColor = ThemeHolder.Companion.get(application).color(ThemeHolder.ThemeColor.stampCounterText);

      // The scheme is looked up once from the displayable cache, so hasScheme reflects the cache
      // when the provider was made.
      this.scheme = application.getDisplayableCache().getLoyaltyForKey(resourceKey, false);
      this.heroSettings = imageSettings;
    }

    /**
     * A calculator is obtained on each call, and only when the scheme has loyalty points.
     */
    private LoyaltyRewardTierValidationCalculator getCalc() {
      if (scheme != null && scheme.getLoyaltyPoints() != null) {
        return LoyaltyRewardTierValidationCalculator.get(scheme);
      }
      return null;
    }

    @Override
    public @ColorInt int getColor() {
      return textColor;
    }

    @Override
    public @Nullable String getCount() {
      LoyaltyRewardTierValidationCalculator calc = getCalc();
      return calc != null ? String.valueOf(calc.getTotalPointsValidatedPerRound()) : null;
    }

    @Override
    public @Nullable String getHorizontalAlignment() {
      return heroSettings.getTextAlign();
    }

    @Override
    public boolean getIsCentre() {
      return true;
    }

    @Override
    public float getPadding() {
      return 0;
    }

    @Override
    public @Nullable
    String getText() {
      if (this.scheme != null && this.scheme.getLoyaltyPoints() != null) {
        return String.valueOf(this.scheme.getLoyaltyPoints().getPointsTotal());
      }
      return null;
    }

    @Override
    public @Nullable String getTextOnImage() {
      return heroSettings.getTextOnImage();
    }

    @Override
    public float getTextSize() {
      return 0;
    }

    @Override
    public @Nullable String getTotal() {
      LoyaltyRewardTierValidationCalculator calc = getCalc();
      return calc != null ? String.valueOf(calc.getTotalPointsToShow()) : null;
    }

    @Override
    public @Nullable String getVerticalAlignment() {
      return heroSettings.getVerticalAlign();
    }

    public boolean hasScheme() {
      return scheme != null;
    }
  }

  /**
   * Same as the browse provider, but with no tag: its text is the number of items in the
   * consumer's saved list.
   */
  public static class WalletHeroTextProvider extends BrowseHeroTextProvider {
    public WalletHeroTextProvider(WhiteLabelApplication application,
        HeroImageSettings imageSettings) {
      super(application, null, imageSettings);
    }

    @Override
    public @Nullable String getText() {
      return Integer.toString(super.app.getDisplayableCache().getMyStuff().size());
    }
  }
}
