package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Bundle
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes

/**
 * Builds a new [WebViewFragment].
 *
 *
 * Use [.setPost] to do HTTP POST in WebViewFragment Use
 * [.setRefreshable] to make the webview outlet refreshable
 *
 */
data class WebViewFragmentBuilder(
    private var title: String? = null,
    private var url: String? = null,
    private var content: String? = null,
    private var refreshable: Boolean? = null,
    private var usePost: Boolean? = null,
    private var displayAttributes: DisplayAttributes? = null
) {

    /**
     * Creates new [WebViewFragment] with all the set parameters
     *
     * @return a `WebViewFragment`
     */
    fun build(): WebViewFragment {
        // Only values that were set are written, so a reader can tell an unset option from an
        // explicit false or empty string by whether the key is present.
        val fragment = WebViewFragment()

        val b = Bundle()

        if (title != null) {
            b.putString(Key.TITLE.key(), title)
        }

        if (url != null) {
            b.putString(Key.URL.key(), url)
        }

        if (content != null) {
            b.putString(Key.CONTENT.key(), content)
        }

        if (refreshable != null) {
            // The null check above guards the property, but a var cannot be smart-cast, hence the
            // assertion.
            b.putBoolean(Key.REFRESHABLE.key(), refreshable!!)
        }

        if (usePost != null) {
            b.putBoolean(Key.POST.key(), usePost!!)
        }

        if (displayAttributes != null) {
            b.putParcelable(Key.DISPLAYATTRIBUTES.key(), displayAttributes)
        }

        // Passing options through arguments lets the fragment read them again when the system
        // recreates it, unlike constructor parameters.
        fragment.arguments = b

        return fragment
    }

    /**
     * Set to render the contents inside webview.
     *
     * @param content html contents
     */
    fun setContent(content: String?) = apply { this.content = content }

    /**
     * Extends color and style information about the layout of the [WebViewFragment]
     *
     * @param displayAttributes
     */
    fun setDisplayAttributes(displayAttributes: DisplayAttributes) =
            apply { this.displayAttributes = displayAttributes }

    /**
     * Makes [WebViewFragment] use HTTP POST
     *
     * @param usePost
     */
    fun setPost(usePost: Boolean) = apply { this.usePost = usePost }

    /**
     * Sets whether the WebViewFragment is refreshable.
     *
     * @param refreshable
     */
    fun setRefreshable(refreshable: Boolean) = apply { this.refreshable = refreshable }

    /**
     * Sets the title of the WebViewFragment
     *
     * @param title
     */
    fun setTitle(title: String?) = apply { this.title = title }

    /**
     * Sets the url of the WebViewFragment
     *
     * @param url
     */
    fun setUrl(url: String?) = apply { this.url = url }

    enum class Key {
        TITLE, URL, CONTENT, REFRESHABLE, POST, DISPLAYATTRIBUTES;

        fun key(): String {
            // Keys are prefixed with this class's fully qualified name, for example TITLE becomes
            // the class name followed by "TITLE", so they cannot collide with other entries in the
            // same bundle.
            return WebViewFragmentBuilder::class.java.name + this.name
        }
    }

}
