/*
 * Adapts a list of loyalty stamps into grid cells for a simple stamp card. Until imagesLoaded is
 * set true the grid shows one placeholder cell, and in animated mode it shows one cell whose image
 * comes from an animated URL built from stampsCollected and totalStamps; otherwise each stamp gets
 * its own cell. getView binds each cell through a LoyaltyStampViewHolder, loads the stamp image
 * with Glide at imageWidth by imageHeight, greys out uncollected stamps and wires clicks to the
 * owning LoyaltyStampViewSimple. Image loading needs the LoyaltyDetailFragment held weakly by that
 * view; once it is gone, cells still get click and accessibility setup but no new image.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.loyalty

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUrl
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * Populates the stamp grid view with stamps.
 */
class LoyaltyStampViewGridAdapter(
        private val inflater: LayoutInflater,
        private val stamps: List<Stamp>,
        private val loyaltyStampViewSimple: LoyaltyStampViewSimple,

        /**
         * This tells image scaler whether to use old style cropped images or new style animated bitmaps from the server with URL params
         */
        private val isNewCode: Boolean,
        private val isAnimated: Boolean,
        var stampsCollected: Int,
        var totalStamps: Int) : BaseAdapter() {

    /**
     * Pixel size passed as the override to every image load; the values are read at bind time, so
     * they take effect only if set before getView runs.
     */
    var imageWidth: Int = 0
    var imageHeight: Int = 0
    /**
     * Used only for non-animated new-code images, whose URL is scaled by its reciprocal; with 4
     * stamps per row the factor is 0.25.
     */
    var stampsPerRow: Int = 0
    var accessibilityHelper: AccessibilityHelper
    private lateinit var viewHolder: LoyaltyStampViewHolder

    /**
     * Gate for the whole grid: while false, getCount reports one cell and getView shows only the
     * placeholder drawable.
     */
    var imagesLoaded = false

    init {
        imagesLoaded = false

        val context = inflater.context
        accessibilityHelper = AccessibilityHelper(context)
    }

    /**
     * Returns 1 whenever images are not loaded or the card is animated, so the grid then has
     * exactly one cell; with 10 loaded static stamps it returns 10.
     */
    @Synchronized
    override fun getCount(): Int {
        if (!imagesLoaded) {
            return 1
        }
        if (isAnimated) {
            return 1
        }
        val count = stamps.size
        Timber.d("getting count:$count")
        return count
    }

    override fun getItem(i: Int): Any = stamps[i]

    override fun getItemId(i: Int) = 0L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            Timber.d("Inflating simple stamp item")
            view = inflater.inflate(
                    R.layout.loyalty_stamp_template_simple_item, null)
            // The holder is stored in a shared field; the target callbacks below use the holder
            // captured at request time, not that field.
            viewHolder = LoyaltyStampViewHolder(view)
            view.tag = viewHolder
        } else {
            Timber.d("Getting stamp view, already exists, trying to check parent to remove view if exists")
            // A recycled view may still be attached to a parent, so it is detached here before
            // being rebound and returned.
            val vp = view.parent
            if (vp is ViewGroup) {
                vp.removeView(view)
            }
            viewHolder = view.tag as LoyaltyStampViewHolder
        }
        // In the placeholder state the position is ignored and only the placeholder drawable is
        // loaded.
        if (!imagesLoaded) {
            ImageUtils.loadImage(inflater.context.applicationContext, R.drawable.placeholder_stamps,
                    viewHolder.imageView)
        } else if (position < stamps.size) {
            // The position check above means that when there are no stamps, the single animated
            // cell is returned without an image, listener or accessibility setup.
            val stamp = stamps[position]
            val iv = viewHolder.imageView
            Timber.i("iv; width = ${iv.width} height = ${iv.height}")
            // Stored on the holder so that onResourceReady, which may run later, picks the
            // grayscale branch from the state at bind time.
            viewHolder.isCollected = stamp.isCollected
            // the target logs the url as last rewritten below
            var stampImageUrl = stamp.imageUrl
            val holder = viewHolder
            val target = object : CustomViewTarget<ImageView, BitmapDrawable>(holder.imageView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Timber.d("Image load failed: %s", stampImageUrl)
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    Timber.d("Image cleared: %s", stampImageUrl)
                    holder.imageView.setImageDrawable(placeholder)
                }

                // Collected stamps show the loaded drawable unchanged; uncollected ones get a
                // grayscale copy of its bitmap.
                override fun onResourceReady(resource: BitmapDrawable, transition: Transition<in BitmapDrawable>?) {
                    Timber.d("Image ready: %s", stampImageUrl)

                    // check to see if the image is collected or not: if not, make image grayscale
                    if (holder.isCollected) {
                        holder.imageView.setImageDrawable(resource)
                    } else {
                        holder.imageView.setImageBitmap(
                                ImageUtils.convertToGrayscale(resource.bitmap))
                    }
                    // Each finished load redraws only its own cell.
                    holder.imageView.invalidate()
                }
            }
            if (stampImageUrl != null) {
                Timber.d("Stamp image url:$stampImageUrl")

                //fetch from the fragment reference
                val loyaltyFragment = loyaltyStampViewSimple.fragmentWeakReference.get() as LoyaltyDetailFragment?
                if (loyaltyFragment != null) {
                    if (isNewCode) {
                        // Animated images load straight into the ImageView rather than through the
                        // target, so they skip the callback's grayscale conversion and logging;
                        // the URL carries progress, for example 3 of 10 stamps collected.
                        if (isAnimated) {
                            stampImageUrl = ImageUrl.animated(stampImageUrl, stampsCollected, totalStamps)
                            ImageUtils.loadImageOverrideSize(loyaltyFragment,
                                    ImageUtils.urlWithHeader(loyaltyFragment.app.deviceUserAgent, stampImageUrl),
                                    imageWidth, imageHeight, viewHolder.imageView)
                        } else {
                            stampImageUrl = ImageUrl.scale(stampImageUrl, 1.0 / stampsPerRow)
                            ImageUtils.loadImageOverrideSize(loyaltyFragment,
                                    ImageUtils.urlWithHeader(loyaltyFragment.app.deviceUserAgent, stampImageUrl),
                                    imageWidth, imageHeight, target)
                        }
                    } else {
                        ImageUtils.loadImageOverrideSize(loyaltyFragment,
                                ImageUtils.urlWithHeader(loyaltyFragment.app.deviceUserAgent, stampImageUrl),
                                imageWidth, imageHeight, target)
                    }

                    // if this is static, use the grayscale colour matrix for uncollected stamps
                    if (isAnimated) {
                        // Animated cells always clear the grayscale matrix; static cells apply it
                        // only when the stamp is not collected.
                        ViewUtils.setImageviewGrayscale(viewHolder.imageView, false)
                    } else {
                        if (viewHolder.isCollected) {
                            ViewUtils.setImageviewGrayscale(viewHolder.imageView, false)
                        } else {
                            ViewUtils.setImageviewGrayscale(viewHolder.imageView, true)
                        }
                    }
                }
            }
            Timber.d("Stamp collected: ${stamp.isCollected} auto trigger: ${stamp.isAutoTrigger}")
            // Only collected stamps that were not auto-triggered are clickable; all others lose
            // any listener left on a recycled cell.
            if (stamp.isCollected && !stamp.isAutoTrigger) {
                // the listener holds only weak references to the stamp and the stamp view
                iv.setOnClickListener(StampOnClickListener(stamp, loyaltyStampViewSimple))
            } else {
                iv.setOnClickListener(null)
            }
            accessibilityHelper.setupStamp(iv, stamp.isCollected, stamp.isAutoTrigger, stamp.tierName)
        }

        return view!!
    }

    /**
     * As an inner class, onClick reads the adapter's stampsCollected at tap time, not the value at
     * bind time; if either referent has been garbage collected, the click does nothing.
     */
    inner class StampOnClickListener(stamp: Stamp, simpleStampView: LoyaltyStampViewSimple) : View.OnClickListener {
        private val stampRef: WeakReference<Stamp> = WeakReference(stamp)
        private val simpleStampViewRef: WeakReference<LoyaltyStampViewSimple> = WeakReference(simpleStampView)

        override fun onClick(view: View) {
            Timber.d("onClick!")
            val s = stampRef.get()

            if (s != null) {
                val v = simpleStampViewRef.get()
                if (v != null) {
                    Timber.d("Handling simple stamp view on click now...")
                    v.handleRewardCollectionForPointValue(s, stampsCollected)
                }
            }
        }

    }

    /**
     * Finds the image view once per inflated cell; isCollected is reassigned on every bind.
     */
    class LoyaltyStampViewHolder(view: View) {
        var isCollected: Boolean = false
        val imageView: ImageView = view.findViewById<ImageView>(R.id.loyalty_stamp_template_simple_item_iv)
    }
}
