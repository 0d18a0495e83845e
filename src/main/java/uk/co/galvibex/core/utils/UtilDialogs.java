/*
 * Builds the framework's alert, progress and web-page dialogs. The message helpers all lead to
 * showMessage or the seven-argument showMessageWithListener. These build the dialog, show it only
 * when isContextSafeForDialog finds a live activity behind the context, and always return it.
 * GalvibexDialogBuilder wraps an AlertDialog.Builder for callers that set buttons themselves.
 */
package uk.co.galvibex.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.views.ProgressDialogCustomColor;

/**
 * The framework's dialogs.
 */
public class UtilDialogs {

    /**
     * Asset pages loaded into a WebView by the terms and privacy dialogs.
     */
    public static final String TERMS_URL = "file:///android_asset/galvibex_terms.html";
    public static final String PRIVACY_URL = "file:///android_asset/galvibex_privacy.html";

    private UtilDialogs() {
    }

    /**
     * @return whether a dialog can be shown on this context (an activity that is not finishing)
     */
    public static boolean isContextSafeForDialog(Context context) {
        // Unwraps wrappers, such as a themed context, down to the activity. An application or
        // service context ends as a non-activity and gives false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    public static AlertDialog showMessage(Context context, @Nullable String title, @Nullable String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The dialog is built either way, so the caller gets one even when it was not shown.
        if (isContextSafeForDialog(context)) {
            dialog.show();
        }
        return dialog;
    }

    public static AlertDialog showMessage(Context context, int titleRes, int messageRes) {
        // Resolves both string resources before building, so both ids must exist.
        return showMessage(context, context.getString(titleRes), context.getString(messageRes));
    }

    public static AlertDialog showMessageWithListener(Context context, @Nullable String title, @Nullable String message,
                                                      DialogInterface.OnClickListener listener) {
        // The single button shows the platform's "OK" text.
        return showMessageWithListener(context, title, message, context.getString(android.R.string.ok), listener);
    }

    public static AlertDialog showMessageWithListener(Context context, @Nullable String title, @Nullable String message,
                                                      String button, DialogInterface.OnClickListener listener) {
        // One positive button, with no negative or neutral one.
        return showMessageWithListener(context, title, message, button, null, null, listener);
    }

    public static AlertDialog showMessageWithListener(Context context, @Nullable String title, @Nullable String message,
                                                      @Nullable CharSequence positiveButton, @Nullable CharSequence negativeButton,
                                                      @Nullable CharSequence neutralButton, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
        // Only buttons with text are added. They all share one listener, which tells them apart by
        // its which argument (BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL).
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, listener);
        }
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, listener);
        }
        if (neutralButton != null) {
            builder.setNeutralButton(neutralButton, listener);
        }
        AlertDialog dialog = builder.create();
        if (isContextSafeForDialog(context)) {
            dialog.show();
        }
        return dialog;
    }

    public static AlertDialog showAccountSuspendedDialog(Context context) {
        return showMessage(context, "Account suspended", "Your account has been suspended. Please contact support.");
    }

    /**
     * The payment ran into an error whose outcome is unknown: the user is asked to check before
     * paying again.
     */
    public static AlertDialog showPaymentErrorDialog(Context context) {
        return showMessage(context, "Payment error",
                "Something went wrong with your payment. Please check with the staff before trying again.");
    }

    /**
     * Returned unshown, with an indeterminate spinner and not cancelable, so the back key won't
     * close it and the caller must dismiss it.
     */
    public static ProgressDialogCustomColor createProgressAlertDialog(Context context, @Nullable String title, @Nullable String message) {
        ProgressDialogCustomColor dialog = new ProgressDialogCustomColor(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createWebviewDialogWithLocalFile(Context context, String url) {
        // The WebView is created with the given context and starts loading before the dialog
        // exists; the dialog is returned unshown.
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        return new AlertDialog.Builder(context)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static Dialog createTermsHTMLDialog(Context context) {
        Dialog dialog = createWebviewDialogWithLocalFile(context, TERMS_URL);
        // Shown at once as well as returned.
        dialog.show();
        return dialog;
    }

    public static Dialog createPrivacyHTMLDialog(Context context) {
        Dialog dialog = createWebviewDialogWithLocalFile(context, PRIVACY_URL);
        dialog.show();
        return dialog;
    }

    /**
     * A message dialog with up to two buttons.
     */
    public static class GalvibexDialogBuilder {

        /**
         * Every setter passes its value to this builder and returns the wrapper, so calls chain.
         * Nothing is built until create or show.
         */
        private final AlertDialog.Builder mBuilder;

        public GalvibexDialogBuilder(Context context, @Nullable String title, @Nullable String message) {
            mBuilder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        }

        public GalvibexDialogBuilder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        /**
         * Primary is the positive button and secondary the negative one, so a click reaches the
         * listener as BUTTON_POSITIVE or BUTTON_NEGATIVE. With a null listener, the click only
         * dismisses the dialog.
         */
        public GalvibexDialogBuilder showPrimaryButton(String text, @Nullable DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public GalvibexDialogBuilder showSecondaryButton(String text, @Nullable DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        public GalvibexDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mBuilder.setOnDismissListener(listener);
            return this;
        }

        public AlertDialog create() {
            return mBuilder.create();
        }

        public AlertDialog show() {
            // Builds and shows in one step, and returns the shown dialog.
            return mBuilder.show();
        }
    }
}
