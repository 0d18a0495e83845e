/*
 * Runs a 3-D Secure challenge. authorize posts an encoded form to the ACS URL, and the web client
 * watches each page start. A load aimed at the postback URL is stopped, so a script can read the
 * PaRes field from the page still on screen. That script calls the PaResReader bridge, which hands
 * the value to complete on the view's thread, where it is reported at most once per authorize
 * call.
 */
package uk.co.galvibex.core.pages.ui.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Web view that runs a 3-D Secure authorisation: it posts MD, PaReq and TermUrl to the issuer's
 * ACS page, and when the issuer's page posts back to the TermUrl it reads the PaRes from that form
 * and hands it to the listener instead of loading the TermUrl.
 */
public class GalvibexD3SView extends WebView {

    /**
     * Used as the TermUrl when no postback URL is given; it is only matched by prefix and never
     * loaded.
     */
    private static final String DEFAULT_POSTBACK_URL = "https://localhost/3ds/termurl";
    private static final String JS_INTERFACE = "D3SJS";

    private GalvibexD3SSViewAuthorizationListener mListener;
    private String mPostbackUrl = DEFAULT_POSTBACK_URL;
    private boolean mDebugMode;
    /**
     * Blocks a second PaRes report and hides load errors once the PaRes has been received.
     */
    private boolean mCompleted;

    public GalvibexD3SView(Context context) {
        super(context);
        init();
    }

    public GalvibexD3SView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PaResReader(), JS_INTERFACE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // The match is by prefix, so e.g. the TermUrl followed by ?id=1 is still caught.
                if (url != null && url.startsWith(mPostbackUrl)) {
                    // When the page has no PaRes field, the script passes an empty string rather
                    // than failing.
                    view.stopLoading();
                    // the form posted to the TermUrl is still on the previous page
                    view.loadUrl("javascript:window." + JS_INTERFACE + ".processPaRes("
                            + "(document.getElementsByName('PaRes')[0]||{value:''}).value)");
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mListener != null && !mCompleted) {
                    mListener.onAuthorizationWebPageLoadingError(errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mListener != null) {
                    mListener.onAuthorizationWebPageLoadingProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mListener != null) {
                    mListener.onTitleLoaded(title);
                }
            }
        });
    }

    public void setAuthorizationListener(GalvibexD3SSViewAuthorizationListener listener) {
        mListener = listener;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void authorize(String acsUrl, String md, String paReq) {
        authorize(acsUrl, md, paReq, null);
    }

    /**
     * Each call resets mCompleted, so the view can run another challenge; a non-null postbackUrl
     * also stays in place for later calls.
     */
    public void authorize(String acsUrl, String md, String paReq, String postbackUrl) {
        if (postbackUrl != null) {
            mPostbackUrl = postbackUrl;
        }
        mCompleted = false;
        if (mListener != null) {
            mListener.onAuthorizationStarted(this);
        }
        // Each value is URL-encoded, e.g. an md of "a b" goes out as MD=a+b.
        String body = "MD=" + encode(md) + "&TermUrl=" + encode(mPostbackUrl) + "&PaReq=" + encode(paReq);
        if (mDebugMode) {
            Log.d("GalvibexD3SView", "posting 3DS form to " + acsUrl);
        }
        postUrl(acsUrl, body.getBytes());
    }

    /**
     * Null becomes an empty string; every Java platform supports UTF-8, so the catch does not run.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value != null ? value : "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private void complete(String paRes) {
        if (mCompleted) {
            return;
        }
        mCompleted = true;
        if (mListener != null) {
            mListener.onAuthorizationCompleted(paRes);
        }
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }

    public void stop() {
        stopLoading();
    }

    private class PaResReader {
        @JavascriptInterface
        public void processPaRes(String paRes) {
            // Bridge calls come in on a background thread, so the work is posted to the view's
            // thread; Uri.decode turns escapes such as %2B back into characters.
            post(() -> complete(Uri.decode(paRes)));
        }
    }
}
