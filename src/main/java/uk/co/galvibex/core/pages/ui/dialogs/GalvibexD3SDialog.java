/*
 * Full-window dialog that hosts a GalvibexD3SView, runs an authorization from acs, md, pareq and
 * an optional postback, and reports one outcome through D3SDialogListener. onCreate wires the
 * view, starts authorize and hooks cancel, dismiss and the close icon. The view calls back through
 * the GalvibexD3SSViewAuthorizationListener methods, which post their work through handler onto
 * the thread that ran onCreate. requestDismiss marks a close the dialog chose itself, so the
 * cancel and dismiss hooks don't report failure a second time, and returnedResult lets the
 * listener see at most one result.
 */
package uk.co.galvibex.core.pages.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import uk.co.galvibex.core.R;
import uk.co.galvibex.core.styles.UtilStyle;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ViewStyleableImageView;

public class GalvibexD3SDialog extends Dialog implements GalvibexD3SSViewAuthorizationListener {

    /**
     * Completed carries the paRes string; failure carries a code, description and URL, which are 0
     * and two empty strings when the user closes the dialog.
     */
    public interface D3SDialogListener
    {
        void onAuthorizationCompleted(String paRes);
        void onAuthorizationFailed(int errcode, String description, String failingurl);
    }

    private String acs;
    private String md;
    private String pareq;
    private String postback;
    private GalvibexD3SView authenticator;
    private Handler handler;
    private D3SDialogListener authorizationListener;
    private TextView mTitleTv;
    private ViewStyleableImageView mCrossImg;

    /**
     * Once true, back presses are ignored and the cancel and dismiss hooks stop calling close.
     */
    private boolean requestDismiss;

    /**
     * Whichever path reaches the listener first sets this, and every later path skips reporting.
     */
    private boolean returnedResult = false;

    private View rootLayout;

    public GalvibexD3SDialog(Context context, String acs, String md, String pareq, D3SDialogListener authorizationListener)
    {
        super(context, R.style.galvibexFullWindowDialog);

        this.acs = acs;
        this.md = md;
        this.pareq = pareq;
        this.postback = null;
        this.requestDismiss = false;
        this.authorizationListener = authorizationListener;
    }

    public GalvibexD3SDialog(Context context, String acs, String md, String pareq, String postback, D3SDialogListener authorizationListener)
    {
        super(context, R.style.galvibexFullWindowDialog);

        this.acs = acs;
        this.md = md;
        this.pareq = pareq;
        this.postback = postback;
        this.requestDismiss = false;
        this.authorizationListener = authorizationListener;
    }

    /**
     * Treats the end as a user cancel: stops the view and, unless a result was already sent,
     * reports failure as 0 with empty strings, then drops the listener. authenticator is set in
     * onCreate, so this must not run before it.
     */
    private void close()
    {
        Log.d("D3STAG", "close");

        this.requestDismiss = true;
        authenticator.stop();
        if (authorizationListener != null && returnedResult == false) {
            returnedResult = true;
            authorizationListener.onAuthorizationFailed(0, "", "");
            authorizationListener = null;
        }
    }

    @Override
    public void onAuthorizationCompleted(final String paRes) {

        // Set before posting, so a dismiss that happens in between is not taken for a user close.
        this.requestDismiss = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dismiss hook sees requestDismiss true and skips close, so the completed
                // result is the only report.
                GalvibexD3SDialog.this.dismiss();
                if (authorizationListener != null && returnedResult == false) {
                    returnedResult = true;
                    authorizationListener.onAuthorizationCompleted(paRes);
                }
            }
        });
    }

    @Override
    public void onAuthorizationStarted(GalvibexD3SView view) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The page is hidden while it loads and is shown again by the progress callback.
                GalvibexD3SDialog.this.authenticator.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onAuthorizationWebPageLoadingError(final int errcode, final String description, final String failingurl) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                GalvibexD3SDialog.this.requestDismiss = true;
                GalvibexD3SDialog.this.dismiss();
                if (authorizationListener != null && returnedResult == false) {
                    returnedResult = true;
                    authorizationListener.onAuthorizationFailed(errcode, description, failingurl);
                }
            }
        });
    }

    @Override
    public void onAuthorizationWebPageLoadingProgressChanged(final int progress) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only exactly 100 reveals the view; for example, progress 99 keeps it hidden.
                if (progress == 100)
                {
                    GalvibexD3SDialog.this.authenticator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.d("D3STAG", "onBackPressed, requestDismiss: " + Boolean.toString(this.requestDismiss));
        // While requestDismiss is true, super.onBackPressed is never reached, so back does nothing
        // at all.
        if (!requestDismiss) {
            UtilDialogs.showMessageWithListener(getContext(),
                    "Are you sure?",
                    "Click okay to stop your payment",
                    "Okay",
                    "Dismiss",
                    null,
                    (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // close sets requestDismiss and reports failure first, so the
                                // cancel that super.onBackPressed causes finds requestDismiss true
                                // and doesn't call close again.
                                close();
                                GalvibexD3SDialog.super.onBackPressed();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                            // Dismiss, or any other button, leaves the authorization running.
                            default:
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or the platform throws
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);

        setContentView(R.layout.galvibex_d3s_dialog);

        rootLayout = findViewById(R.id.root);
        mTitleTv = findViewById(R.id.toolbar_title);
        mCrossImg = findViewById(R.id.cross_img);
        authenticator = findViewById(R.id.authenticator);
        // The listener is attached before authorize so that callbacks from the very start reach
        // this dialog.
        authenticator.setAuthorizationListener(this);
        authenticator.setDebugMode(true);
        // Created here, this handler uses the looper of the thread running onCreate.
        handler = new Handler();
        mTitleTv.setText("SECURE PAYMENT");

        setCanceledOnTouchOutside(false);

        Rect rectangle = new Rect();
        Window myWindow = getWindow();
        myWindow.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        // The accent colour fills the window behind a white root view.
        int color = UtilStyle.getThemeAccentColor(getContext());
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        rootLayout.setBackgroundColor(Color.WHITE);

        // isEmpty is true for both null and "", so the constructor without postback takes the
        // three-argument path.
        if (TextUtils.isEmpty(postback)) {
            this.authenticator.authorize(acs, md, pareq);
        } else {
            this.authenticator.authorize(acs, md, pareq, postback);
        }

        // This only runs close when the dialog goes away without a result or a close it chose
        // itself.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!requestDismiss && authorizationListener != null) {
                    close();
                }
            }
        });

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!requestDismiss && authorizationListener != null) {
                    close();
                }
            }
        });

        // Close button press
        this.mCrossImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon reuses the back-press confirmation.
                onBackPressed();
            }
        });
    }

    /**
     * Authorization starts in onCreate, which show triggers on the first display; clearing the
     * activity's focus first keeps input from staying on the view behind the dialog.
     */
    public void showDialogAndAuthenticate(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        this.show();
    }

    @Override
    public void onTitleLoaded(String title) {
        // A null or empty title, or a call before onCreate sets mTitleTv, keeps the existing
        // title.
        if (title != null && !title.isEmpty() && this.mTitleTv != null)
            this.mTitleTv.setText(title);
    }
}
