/*
 * Holds the settings for a registration screen as a Parcelable data class, so it can travel in a
 * Bundle or Intent. The Parcelize plugin generates the parcel code from the constructor
 * properties. newInstance fills it from a DataCapture plus the hero key, its display attributes
 * and the two button titles. Every property it leaves out keeps its default.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Parcelable
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.sdk.model.DataCapture
import kotlin.jvm.JvmStatic
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegisterFragmentConfiguration(
        val registrationFields: List<String> = emptyList(),
        val mandatoryFields: List<String> = emptyList(),
        val message: String?,
        val hideCloseButton: Boolean = true,
        val hideLogoutButton: Boolean = true,
        val continueWithHeroKey: String?,
        val continueWithHeroDisplayAttributes: DisplayAttributes?,
        val bannerButtonTitle: String? = null,
        val saveButtonTitle: String? = null,
        val hideSectionHeaders: Boolean = true
): Parcelable {
    companion object {
        /**
         * JvmStatic lets Java callers call newInstance on the class directly. mandatoryFields
         * stays empty and every hide flag stays true, so the result hides the close button, logout
         * button and section headers.
         */
        @JvmStatic
        fun newInstance(
                dataCapture: DataCapture,
                heroKey: String,
                displayAttributes: DisplayAttributes,
                bannerButtonTitle: String?,
                saveButtonTitle: String?
        ): RegisterFragmentConfiguration =
                RegisterFragmentConfiguration(
                        registrationFields = dataCapture.fields,
                        message = dataCapture.message,
                        continueWithHeroKey = heroKey,
                        continueWithHeroDisplayAttributes = displayAttributes,
                        bannerButtonTitle = bannerButtonTitle,
                        saveButtonTitle = saveButtonTitle
                )
    }
}
