@file:JvmName("WebViewCaches")

package com.vallera.podifi.android.client.whitelabel.lib.utils

import com.vallera.podifi.android.sdk.model.HeroImage
import com.vallera.podifi.android.sdk.model.HeroImageScreen

// Keeps only the web views whose resource belongs to a web, Facebook or Twitter hero image
fun WebViewCache.cleanup(heros: List<HeroImage>) {
    // A hero with no resource contributes an empty key, which matches no cached key unless one was
    // added under it.
    cleanup(
        heros.filter {
            listOf(HeroImageScreen.WEB, HeroImageScreen.FACEBOOK, HeroImageScreen.TWITTER)
                .contains(it.screen)
        }
            .map { it.resource ?: "" }
    )
}
