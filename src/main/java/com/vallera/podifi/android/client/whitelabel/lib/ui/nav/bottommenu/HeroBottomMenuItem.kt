/*
 * Builds bottom-menu items from a HeroImage through newInstance, which picks a plain item or an
 * icon-switching subclass depending on the image URLs. It then calls setup and loads each nonblank
 * URL into the matching icon view. Requests carry the app's device user agent through
 * ImageUtils.urlWithHeader.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.nav.bottommenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.model.GlideUrl
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUrl
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils
import com.vallera.podifi.android.sdk.model.HeroImage

open class HeroBottomMenuItem(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BottomMenuItem(context, attrs, defStyleAttr) {

    lateinit var heroImage:HeroImage

    /**
     * Every instance reports -1 as its id.
     */
    override fun getId(): Int {
        return -1
    }

    companion object {

        /**
         * Wraps the URL with ImageUrl.noScale and attaches the app's device user agent.
         */
        private fun imageUrl(ctx:Context, url:String): GlideUrl {
            val app = AppUtils.getApp(ctx)
            return ImageUtils.urlWithHeader(app.deviceUserAgent, ImageUrl.noScale(url))
        }

        fun newInstance(ctx:Context, hero:HeroImage): HeroBottomMenuItem {

            val imageUrl = hero.getImageUrl()
            val secondaryImageUrl = hero.getSecondaryImageUrl()

            // With both URLs null or empty, the base no-op icon hook is kept; a blank but
            // non-empty URL still selects the subclass yet loads nothing.
            val item = if (imageUrl.isNullOrEmpty() && secondaryImageUrl.isNullOrEmpty()) {
                HeroBottomMenuItem(ctx)
            } else  {
                object : HeroBottomMenuItem(ctx) {
                    override fun onUpdateIcon(iconSelected: ImageView, iconUnselected: ImageView, selected: Boolean) {

                        if (selected) {
                            iconSelected.visibility = View.VISIBLE
                            iconUnselected.visibility = View.INVISIBLE
                        } else if (!selected) {
                            // With no secondary URL, deselecting leaves the visibilities
                            // unchanged, so the selected icon stays shown.
                            if (!secondaryImageUrl.isNullOrBlank()) {
                                iconSelected.visibility = View.INVISIBLE
                                iconUnselected.visibility = View.VISIBLE
                            }
                        }
                    }


                }
            }

            item.heroImage = hero

            // Must come before the image loads, since findViewById only finds the icons once init
            // has inflated them; a missing title becomes an empty label.
            item.setup(hero.getHeroImageKey(), hero.getScreenTitle()?:"")

            if (!imageUrl.isNullOrBlank()) {

                ImageUtils.loadImage(
                    ctx,
                    imageUrl(ctx, imageUrl),
                    item.findViewById(R.id.icon_selected))
            }

            if (!secondaryImageUrl.isNullOrBlank()) {

                ImageUtils.loadImage(
                    ctx,
                    imageUrl(ctx, secondaryImageUrl),
                    item.findViewById(R.id.icon_unselected))
            }

            return item
        }
    }
}
