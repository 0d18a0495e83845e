/*
 * Hosts a WebView that loads the URL passed in the intent and watches each navigated URL for two
 * callback paths. A payment callback hides the WebView and hands the full URL to the presenter,
 * which answers through the view's close and progress methods. A tokenisation callback finishes
 * the activity with RESULT_OK and a success flag. Cancel and failure both finish with
 * RESULT_CANCELED and no data.
 */
package uk.co.galvibex.walletui.barclays.mvp.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.coreui.R;
import uk.co.galvibex.coreui.payments.dialogs.PleaseWaitProgressDialog;
import uk.co.galvibex.walletui.barclays.helper.BarclaysHelper;
import uk.co.galvibex.walletui.barclays.mvp.presenters.WebViewBarclaysPresenter;
import uk.co.galvibex.walletui.barclays.mvp.presenters.WebViewBarclaysPresenterImpl;
import uk.co.galvibex.walletui.barclays.mvp.views.WebViewBarclaysView;

public class WebViewBarclaysActivity extends MvpBaseActivity<WebViewBarclaysView, WebViewBarclaysPresenter> implements WebViewBarclaysView {

    private WebView webView;

    private PleaseWaitProgressDialog mPleaseWaitProgressDialog;

    // Returns true when the payment callback URL is reached and loading is taken over by the presenter
    private boolean checkUrl(String url) {
        // Matching is by substring anywhere in the URL. The hide is posted to the view's message
        // queue instead of being applied directly, and returning true stops the WebView from
        // loading the callback page.
        if (url.contains("v2/payment/barclays/callback")) {
            webView.post(() -> webView.setVisibility(View.GONE));
            getPresenter().checkBarclaysPaymentCardStatus(url);
            return true;
        } else if (url.contains("v2/payment/barclays/tokenisation/callback")) {
            closeViewSuccessfull();
            return false;
        }
        return false;
    }

    /**
     * Static helper whose signature differs from Activity.getIntent(); it stores the URL under the
     * key that onCreate reads, and the returned Intent has no target component set.
     */
    public static Intent getIntent(String url) {
        Intent intent = new Intent();
        intent.putExtra("webview_url", url);
        return intent;
    }

    @Override
    public void closeViewCanceled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void closeViewFailed() {
        // Failure reaches the caller exactly as a cancel.
        closeViewCanceled();
    }

    @Override
    public void closeViewSuccessfull() {
        // The caller tells success apart by RESULT_OK together with the boolean extra under
        // BarclaysHelper.RESULT_WEBVIEW_PROCESS.
        setResult(Activity.RESULT_OK, new Intent().putExtra(BarclaysHelper.RESULT_WEBVIEW_PROCESS, true));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_barclays;
    }

    @Override
    public void hideProgress() {
        mPleaseWaitProgressDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created here, so showProgress and hideProgress depend on onCreate having
        // run.
        mPleaseWaitProgressDialog = new PleaseWaitProgressDialog(this);
        webView = findViewById(R.id.webView);
        // JavaScript and DOM storage are enabled for the loaded pages; wide viewport with overview
        // mode fits the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is also checked at page start, so a callback URL is caught even when no
                // override callback ran for it; the returned value is ignored here.
                checkUrl(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error only shows a toast, and the activity stays open.
                Toast.makeText(WebViewBarclaysActivity.this, "Problem loading. Make sure internet connection is available.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The full URL is passed, so the presenter also receives the query
                // string.
                return checkUrl(request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older-API overload taking a String URL, handled the same way as the
                // request-based one.
                return checkUrl(url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Here Activity.getIntent() returns the launching intent, read with the same key that
        // getIntent(String) writes.
        webView.loadUrl(getIntent().getStringExtra("webview_url"));
    }

    @Override
    public void showProgress() {
        mPleaseWaitProgressDialog.show();
    }

    @Override
    public WebViewBarclaysPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new WebViewBarclaysPresenterImpl();
    }

    @Override
    public WebViewBarclaysView getMvpView() {
        return this;
    }
}
