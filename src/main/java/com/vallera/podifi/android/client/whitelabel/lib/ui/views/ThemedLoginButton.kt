/*
 * Extends the Facebook LoginButton so its label can come from the app theme. Constructors build a
 * ThemedViewHelper, then handleAttrs reads the XML attributes again against the Facebook login
 * styleable. There is no onAttachedToWindow override, so helper.apply is not called here.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet

import com.facebook.login.R
import com.facebook.login.widget.LoginButton

class ThemedLoginButton : LoginButton {

    /**
     * context!! throws a NullPointerException for a null context before the superclass runs.
     */
    constructor(context: Context?) : super(context!!) {
        helper = ThemedViewHelper(this.context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        helper = ThemedViewHelper(this.context)
        // The helper must be assigned first, because handleAttrs reads helper.themeHolder.
        handleAttrs(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    ) {
        helper = ThemedViewHelper(this.context)
        handleAttrs(attrs)
    }

    fun handleAttrs(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.com_facebook_login_view)
        try {
            val indexCount = typedArray.indexCount
            for (i in 0 until indexCount) {
                val attr = typedArray.getIndex(i)
                when (attr) {
                    R.styleable.com_facebook_login_view_com_facebook_login_text -> {
                        val id = typedArray.getResourceId(attr, Int.MIN_VALUE)
                        // Int.MIN_VALUE is the default when no resource is referenced. A literal
                        // text such as "Log in" fails this check and stays with the superclass,
                        // while a @string reference passes and is replaced by the themed string.
                        if (id > Int.MIN_VALUE) {
                            // LoginButton keeps its label in a private field, so the themed string is set via reflection
                            val loginTextField = LoginButton::class.java.getDeclaredField("loginText")
                            loginTextField.isAccessible = true
                            loginTextField.set(this, helper.themeHolder.string(id))
                        }
                    }
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even if the reflective set throws.
            typedArray.recycle()
        }
    }

    val helper: ThemedViewHelper
}
