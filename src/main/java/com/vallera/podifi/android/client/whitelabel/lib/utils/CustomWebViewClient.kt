/*
 * Drives a WebView's page lifecycle and reports progress, errors and background visibility to a
 * weakly held delegate, but only while that delegate reports isAdded. A small state machine ties
 * the callbacks together. It stays in START until a page finishes, then moves to RUNNING. A
 * main-page error while in START loads errorUrl and moves to ERROR, so the next finished page
 * shows the stored description. Finishing on errorUrl while RUNNING resets to START and goes back.
 * Errors on subresources are only logged.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build.VERSION_CODES
import android.os.Message
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import java.lang.ref.WeakReference

import timber.log.Timber

/**
 * url is the page treated as the main page; onPageFinished replaces it with each finished URL, so
 * later main-page checks follow navigation.
 */
open class CustomWebViewClient(private var url: String, private val errorUrl: String, delegate: Delegate?) :
    WebViewClient() {

    enum class State {
        START, ERROR, RUNNING
    }

    interface Delegate {
        val isAdded: Boolean
        fun hideProgress()
        fun showProgress()
        fun stopSwipeRefreshing()
        fun showError(description: String?)
        fun hideBackground()
        fun showBackground()
    }

    /**
     * Held weakly so this client does not keep the delegate alive; once it is collected, every
     * callback becomes a no-op.
     */
    private val delegateRef: WeakReference<Delegate?> = WeakReference(delegate)

    /**
     * Null when the delegate is gone or not added, so no UI call reaches a detached delegate.
     */
    private val addedDelegate: Delegate?
        get() {
            val delegate: Delegate? = delegateRef.get()
            return if (delegate == null || !delegate.isAdded) null else delegate
        }

    /**
     * Writes go through the synchronized setter and updateState, but reads are not synchronized.
     */
    var currentState: State = State.START
        @Synchronized private set

    var errorDescription: String? = null
        private set

    @Synchronized
    private fun updateState(state: State) {
        currentState = state
    }

    private fun handleOverrideUrlLoading(view: WebView, uri: Uri): Boolean {
        return if (addedDelegate != null) {
            val handled: Boolean = ViewUtils.handleOverrideUrlLoading(view, uri)
            val url = uri.toString()

            // first check if any other application can handle the url,
            // if not, then fallback to web view
            if (handled || !(url.startsWith("http:") || url.startsWith("https:"))) {
                true
            } else {
                Timber.d("Loading url: %s", url)
                false
            }
        } else false
    }

    override fun onLoadResource(view: WebView, url: String) {
        super.onLoadResource(view, url)
        Timber.d("Webview loading url: %s", url)
    }

    private fun isMainUrl(pageUrl: String): Boolean {
        return url == pageUrl || url + "/" == pageUrl
    }

    override fun onPageStarted(view: WebView, pageUrl: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Timber.d("On page started: %s", url)
        val delegate: Delegate = addedDelegate ?: return

        delegate.stopSwipeRefreshing()
        if (isMainUrl(pageUrl)) {
            // Progress is shown only when there is no back history, so back navigation to the main
            // page shows no spinner.
            if (!view.canGoBack()) {
                delegate.showProgress()
                if (WebViewFeature.isFeatureSupported(WebViewFeature.VISUAL_STATE_CALLBACK)) {
                    WebViewCompat.postVisualStateCallback(
                        view, 1, object : WebViewCompat.VisualStateCallback {
                            override fun onComplete(requestId: Long) {
                                // Re-reads addedDelegate because the delegate may have detached
                                // between posting the callback and its completion.
                                addedDelegate?.hideProgress()
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Timber.d("On page finished: %s", url)
        val delegate: Delegate = addedDelegate ?: return

        delegate.stopSwipeRefreshing()
        this.url = url

        //call hideProgress in case the visual state callback was not called
        delegate.hideProgress()
        delegate.hideBackground()
        // For example, a first load ends START to RUNNING; after a main-page error, the errorUrl
        // finish is seen in ERROR and shows the stored description.
        if (currentState == State.START) {
            updateState(State.RUNNING)

            //clear error in case of recovery from errorUrl
            errorDescription = null
        } else if (currentState == State.ERROR) {
            delegate.showError(errorDescription)
            delegate.showBackground()
        } else if (currentState == State.RUNNING && errorUrl == url) {
            //error page was loaded, go back to the previous page
            if (view.canGoBack()) {
                // Resetting to START means the page reached by goBack moves to RUNNING and clears
                // errorDescription when it finishes.
                updateState(State.START)
                view.goBack()
            }
        }
    }

    @TargetApi(VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        val errorCode: Int = error.getErrorCode()
        val description: String = error.getDescription().toString()
        val failingUrl: String = request.getUrl().toString()
        onError(view, errorCode, description, failingUrl)
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        //from Android 6 errors are handled by the request based overload
        if (!AppUtils.hasAndroid6()) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            onError(view, errorCode, description, failingUrl)
        }
    }

    /**
     * The state becomes ERROR only from START; in RUNNING the errorUrl finish is what triggers the
     * goBack.
     */
    private fun onError(view: WebView, code: Int, description: String, pageUrl: String) {
        Timber.d("Web view received error, code: %s description: %s failingUrl: %s", code, description, pageUrl)

        //ignore subresources errors
        if (isMainUrl(pageUrl)) {
            // Stops the failing load before replacing it with the error page, and stores the
            // description for onPageFinished to pass on.
            view.stopLoading()
            this.errorDescription = description
            view.loadUrl(errorUrl)
            if (currentState == State.START) {
                updateState(State.ERROR)
            }
        } else {
            Timber.d("Ignoring error")
        }
    }

    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
        Timber.d("OnFormResubmission")
        // Always resends the form data without asking the user.
        resend.sendToTarget()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Any exception during override handling is logged and yields false, so the WebView loads
        // the URL itself.
        return try {
            handleOverrideUrlLoading(view, request.url)
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Failed url override")
            false
        }
    }
}
