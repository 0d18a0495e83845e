/*
 * Shows the cached hero images as a one-column vertical list of tappable cards. The fragment
 * copies heroImages from the displayable cache into feedItems, which FeedAdapter reads directly.
 * That copy is refreshed on every resume and whenever the cache observer registered in onCreate
 * reports updated hero images. Card heights are fixed once from the screen width, the home-screen
 * border and the configured aspect ratio. A tap opens the hero unless it requires SMS or email
 * verification the consumer lacks; in that case a verification popup is shown and its result
 * reported through mVerifyUserListener.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.model.GlideUrl
import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.AspectRatioPointedImageView
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomGridLayoutManager
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.HeroBorderItemDecoration
import com.vallera.podifi.android.client.whitelabel.lib.utils.BorderHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUrl
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils
import com.vallera.podifi.android.sdk.message.MessageListener
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage
import com.vallera.podifi.android.sdk.model.HeroImage
import java.lang.ref.WeakReference
import timber.log.Timber

open class ActivityFeedFragment : BaseFragment() {

    /**
     * Added to the cache in onCreate and removed again in onStop.
     */
    private lateinit var displayableCacheObserverAdapter: DisplayableCache.DisplayableCacheObserverAdapter
    /**
     * Backs FeedAdapter by reference, so it must be mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val feedItems = ArrayList<HeroImage>()
    private var feed: RecyclerView? = null
    /**
     * Display width in pixels, set in onCreate. FeedAdapter copies it when constructed in
     * onViewCreated, so it must be set before then.
     */
    private var screenWidth: Int = 0
    /**
     * Kept so the previous decoration can be removed before a new one is added; otherwise repeated
     * calls would stack borders.
     */
    private var borderItemDecoration: RecyclerView.ItemDecoration? = null

    private fun applyBorderDecoration() {
        borderItemDecoration?.run {
            feed?.removeItemDecoration(this)
        }

        app?.run {
            HeroBorderItemDecoration(this, displayableCache.configuration.homeScreenBorder).also {
                borderItemDecoration = it
                feed?.addItemDecoration(it)
            }
        }
    }

    /**
     * A hero needing SMS verification opens the SMS popup when there is no consumer or the
     * consumer is not SMS-verified. An email hero does the same with the email popup (first
     * argument true). Every other case navigates to the hero.
     */
    private fun onHeroClicked(hero: HeroImage, view: View) {
        app.consumer.let { consumer ->
            when {
                hero.verificationMethod == HeroImage.HeroVerificationMethod.SMS && (consumer == null || !consumer.smsVerified) -> ViewUtils.createVerificationPopup(false, getNavigator(WhiteLabelFragmentNavigator::class.java), app, this@ActivityFeedFragment, sdk, mVerifyUserListener)
                hero.verificationMethod == HeroImage.HeroVerificationMethod.EMAIL && (consumer == null || !consumer.emailVerified) -> ViewUtils.createVerificationPopup(true, getNavigator(WhiteLabelFragmentNavigator::class.java), app, this@ActivityFeedFragment, sdk, mVerifyUserListener)
                else -> getNavigator(HeroImagesFragment.HeroImagesFragmentNavigator::class.java)
                        .onHeroClicked(hero, view)
            }
        }
    }

    /**
     * Called on resume and from the cache observer. When the view is destroyed, feed is null and
     * only the list is updated.
     */
    private fun refreshHeros() {
        feedItems.clear()
        app.displayableCache.heroImages.also { feedItems.addAll(it) }
        feed?.adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).also {
            Point().run {
                it.defaultDisplay.getSize(this)
                screenWidth = x
            }
        }

        displayableCacheObserverAdapter = object : DisplayableCache.DisplayableCacheObserverAdapter() {
            override fun onHeroImagesUpdated() {
                refreshHeros()
            }
        }.also {
            app.displayableCache.addObserver(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_activity_feed, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching the adapter and nulling feed drops references to the destroyed view. Later
        // refreshes then skip notifyDataSetChanged through the safe calls.
        feed?.adapter = null
        feed = null
    }

    override fun onResume() {
        super.onResume()

        refreshHeros()
    }

    override fun onStop() {
        super.onStop()

        app.displayableCache.removeObserver(displayableCacheObserverAdapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The RecyclerView is found through the activity, not the fragment's own view.
        feed = act.findViewById<RecyclerView>(R.id.feed).apply {
            setHasFixedSize(true)
            // A span count of 1 with vertical orientation gives one card per row.
            layoutManager = CustomGridLayoutManager(act, 1, LinearLayoutManager.VERTICAL, false)
            adapter = ActivityFeedFragment.FeedAdapter(feedItems, this@ActivityFeedFragment)
        }

        applyBorderDecoration()
    }

    /**
     * Result of a verification request started from the popup: it hides the progress indicator,
     * then shows a toast on the UI thread. Success shows the sent message; failure shows the sdk's
     * error message, or a fixed error string when that message is null.
     */
    private val mVerifyUserListener = object : MessageListener<VerifyConsumerMessage> {
        override fun onMessage(aMessage: VerifyConsumerMessage) {
            hideProgress()
            act.runOnUiThread {
                when {
                    aMessage.type == VerifyConsumerMessage.Type.SUCCESS -> ViewUtils.shortToast(getThemeString(R.string.EE_VERIFY_OFFER_SMS_SENT_MESSAGE), context)
                    else -> aMessage.errorMessage?.run { ViewUtils.shortToast(this, context) } ?: ViewUtils.shortToast(getThemeString(R.string.EE_VERIFY_OFFER_ERROR_STAGE_1), context)
                }
            }
        }
    }

    /**
     * Holds the fragment only weakly, so card views and click listeners do not keep it alive.
     * screenWidth is captured once at construction.
     */
    class FeedAdapter(private val myDataset: List<HeroImage>, fragment: ActivityFeedFragment) : RecyclerView.Adapter<ActivityFeedFragment.FeedAdapter.FeedItemViewHolder>() {
        val fragmentRef: WeakReference<ActivityFeedFragment> = WeakReference(fragment)
        val screenWidth: Int = fragment.screenWidth

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityFeedFragment.FeedAdapter.FeedItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.card_activity_feed_hero, parent, false)
            // If the fragment has already been collected, the image keeps its layout-defined
            // height.
            fragmentRef.get()?.run {
                val logoBorder = BorderHelper(parent.context, app.displayableCache.configuration.homeScreenBorder)
                val ratio = app.displayableCache.configuration.aspectRatio

                // Example: a width of 1080 and a border of 16 leave 1080 - 32 = 1048 pixels; with
                // a ratio of 2 the card height becomes 524.
                val adjustedSpecHeight = (this@FeedAdapter.screenWidth - (logoBorder.border * 2)) / ratio
                Timber.d("AspectPixelsHeight: " + adjustedSpecHeight + " for width: " + this@FeedAdapter.screenWidth + " with border (x2): " + (logoBorder.border * 2) + " having ratio: " + ratio)

                view.findViewById<AspectRatioPointedImageView>(R.id.card_resource_iv).apply {
                    layoutParams?.apply {
                        height = adjustedSpecHeight.toInt()
                    }
                }
            }

            return FeedItemViewHolder(view)
        }

        /**
         * The fragment is looked up at click time, so a tap after it has been collected does
         * nothing.
         */
        override fun onBindViewHolder(holder: FeedItemViewHolder, position: Int) = myDataset[position].run {
            holder.bindHero(this, object : View.OnClickListener {
                override fun onClick(view: View) {
                    fragmentRef.get()?.onHeroClicked(this@run, holder.view)
                }
            })
        }

        override fun getItemCount(): Int = myDataset.size

        class FeedItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Loads the image from its unscaled URL and makes the whole card clickable.
             */
            fun bindHero(hero: HeroImage, listener: View.OnClickListener) {
                view.findViewById<AspectRatioPointedImageView>(R.id.card_resource_iv).run {
                    ImageUtils.loadImage(view.context, GlideUrl(ImageUrl.noScale(hero.imageUrl)), this)
                    view.setOnClickListener(listener)
                    ViewUtils.enableShapeDrawing(this, hero)
                }
            }
        }
    }
}
