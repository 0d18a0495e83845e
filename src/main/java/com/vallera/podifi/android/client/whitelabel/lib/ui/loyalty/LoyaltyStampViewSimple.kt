package com.vallera.podifi.android.client.whitelabel.lib.ui.loyalty

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ExpandableHeightGridView
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUrl
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.LoyaltyRewardTierValidationCalculator
import com.vallera.podifi.android.sdk.model.LoyaltyScheme

import java.lang.ref.WeakReference

import timber.log.Timber

/**
 * The simplified version of loyalty stamp view
 */
class LoyaltyStampViewSimple(
    private val inflater: LayoutInflater,
    private val expanded: Boolean,
    val scheme: LoyaltyScheme?,
    fragment: LoyaltyDetailFragment
) : LoyaltyStampViewTemplate {
    private lateinit var gridView: ExpandableHeightGridView
    private lateinit var adapter: LoyaltyStampViewGridAdapter
    private lateinit var view: View
    private val stamps: MutableList<Stamp>
    /**
     * The handler is held weakly, so the caller must keep its own strong reference to it.
     */
    private var actionHandlerRef: WeakReference<LoyaltyStampViewSimpleActionHandler>? = null
    /**
     * The fragment is held weakly so that pending image callbacks do not keep it alive.
     */
    val fragmentWeakReference: WeakReference<LoyaltyDetailFragment>
    private var isNewCode: Boolean
    private var isAnimated: Boolean

    init {
        Timber.d("LoyaltyStampViewSimple constructor()")
        stamps = ArrayList()
        fragmentWeakReference = WeakReference(fragment)
        isNewCode = false
        isAnimated = false
        if (scheme != null && scheme.loyaltyPoints != null) {
            val fixedStampsPerRow = scheme.stampsPerRow
            val stampImageUrl = scheme.stampImageUrl
            val url: String
            // A positive stampsPerRow means fixed columns, and the image is scaled to one column's
            // share of the width. TYPE_ANIMATED means a single full-width stamp. Any other value
            // means the column count is derived later from the bitmap width.
            if (fixedStampsPerRow > 0) {
                // This is the "new coding" system (fixed positions).
                isNewCode = true
                url = ImageUrl.scale(stampImageUrl, 1.0 / fixedStampsPerRow)
                isAnimated = false
            } else if (fixedStampsPerRow == TYPE_ANIMATED) {
                // This is a "new coding" animated system.
                isNewCode = true
                url = ImageUrl.scaleFullWidth(stampImageUrl)
                isAnimated = true
            } else {
                // This is the "old coding" system (sequential positions).
                isNewCode = false
                url = ImageUrl.noScale(stampImageUrl)
                isAnimated = false
            }
            // The views and adapter must exist before any load callback can reach setupStamps,
            // which writes to gridView and adapter.
            setupViews()
            // Load the image and get a callback with a Bitmap for the Image.
            Timber.d(
                "LoyaltyStampViewSimple constructor() - loading image width url: %s",
                url
            )
            val parentFragment = fragmentWeakReference.get()
            // No image is loaded unless the fragment is still alive and attached. In that case the
            // grid keeps zero columns until update is called.
            if (parentFragment != null && parentFragment.isAdded) {
                val target = object : CustomTarget<Bitmap?>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                        try {
                            // Get width and height of the bitmap.
                            Timber.d("loyaltyStampViewGridCalculator - onResourceReady()")
                            val numGridColumns = calculateGridNumColumns(resource)
                            // We can now set the parameters in the grid and calculate dimensions
                            setupStamps(numGridColumns, resource.width, resource.height)
                        } catch (e: Exception) {
                            Timber.e(e, "Exception when getting bitmap")
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        Timber.d("load cleared for: %s", url)
                    }
                }

                // The unscaled picture is fetched first to learn its dimensions; for the old coding
                // the image is then fetched again into the grid calculator.
                ImageUtils.loadStamps(
                    parentFragment,
                    ImageUtils.urlWithHeader(
                        parentFragment.app.deviceUserAgent,
                        ImageUrl.noScale(scheme.stampImageUrl)
                    ),
                    object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            try {
                                // This bitmap is the unscaled image, so its width and height give
                                // the natural aspect ratio used for the row height.
                                if (fixedStampsPerRow > 0) {
                                    val height = resource.height

                                    // We can now set the parameters in the grid and calculate dimensions
                                    setupStamps(fixedStampsPerRow, resource.width, height)
                                } else if (fixedStampsPerRow == TYPE_ANIMATED) {
                                    // An animated coding.
                                    // We can now set the parameters in the grid and calculate dimensions
                                    setupStamps(1, resource.width, resource.height)
                                } else {
                                    Timber.d(
                                        "LoyaltyStampViewSimple constructor() - loading image now into grid calculator, url : %s scheme name: %s",
                                        url,
                                        scheme.name
                                    )
                                    // The old coding needs a second load. The inner target
                                    // computes the column count from the bitmap width and only
                                    // then calls setupStamps.
                                    ImageUtils.loadStamps(
                                        fragment,
                                        ImageUtils.urlWithHeader(
                                            parentFragment.app.deviceUserAgent,
                                            ImageUrl.noScale(url)
                                        ),
                                        target
                                    )
                                }
                            } catch (e: Exception) {
                                Timber.e(e, "In constructor - Exception when getting bitmap")
                            }
                            Timber.d("In constructor - onResourceReady")
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            Timber.d(
                                "load cleared for drawable %s",
                                scheme.stampImageUrl
                            )
                        }
                    }
                )
            }
        } else {
            setupViews()
        }
    }

    private fun setupViews() {
        Timber.d("SetupViews()")
        // The view is inflated with no parent, so layout params may be null. setupStamps creates
        // them when they are missing.
        view = inflater.inflate(R.layout.loyalty_stamp_template_simple, null)
        gridView = view.findViewById(R.id.loyalty_stamp_template_simple_grid)
        val calculator = if (scheme?.loyaltyPoints != null) LoyaltyRewardTierValidationCalculator.get(scheme) else null
        adapter = LoyaltyStampViewGridAdapter(
            inflater, stamps, this, isNewCode, isAnimated,
            calculator?.totalPointsValidated ?: 0,
            calculator?.totalPointsToShow ?: 0
        )
        gridView.adapter = adapter
        gridView.setExpanded(expanded)
        gridView.setDisableTouchEvents(true)
        // Zero columns until the image dimensions are known. setupStamps sets the real count.
        gridView.numColumns = 0
    }

    /**
     * Calculate number of columns needed for this Bitmap image.
     *
     * @param bitmap the image that has been set from the loyalty scheme
     * @return number of columns for this image when displayed on the basic view
     */
    fun calculateGridNumColumns(bitmap: Bitmap?): Int {
        var numColumns = 1
        if (bitmap != null && bitmap!!.getWidth() <= MAX_STAMP_WIDTH) {
            // Calculate number of columns.
            Timber.d("calculating grid columns now.. bitmap width: " + bitmap!!.getWidth())
            // Integer division floors, so a 300 px wide bitmap gives 1024 / 300 = 3 columns.
            // Widths over MAX_STAMP_WIDTH, or a null bitmap, fall back to a single column.
            numColumns = MAX_STAMP_WIDTH / bitmap.getWidth()
        }
        Timber.d("Grid columns calculation got num columns: " + numColumns)
        return numColumns
    }

    override fun getView(): View {
        Timber.d("getView()")
        return view
    }

    /**
     * Used when there's a reward tier with a reward offer attached to it.
     * Will trigger the action handler which can do things like show action dialogs or navigate to the offer.
     * @param stamp the clicked stamp, corresponding to the reward that was clicked.
     * @param stampsCollected the number of stamps collected.
     */
    fun handleRewardCollectionForPointValue(stamp: Stamp, stampsCollected: Int) {
        // The handler is held weakly so this view does not keep its activity alive. Once it has
        // been collected, reward clicks are silently ignored.
        val actionHandler = if (actionHandlerRef != null) actionHandlerRef!!.get() else null
        if (actionHandler != null) {
            Timber.d("Calling action handler for tier reward collection...")
            actionHandler.handleRewardCollectionForTierWithPointValue(stamp, stampsCollected)
        }
    }

    fun setActionHandler(actionHandler: LoyaltyStampViewSimpleActionHandler) {
        actionHandlerRef = WeakReference(actionHandler)
    }

    /**
     * Manipulate the grid view once the images have been loaded to set the adapter parameters
     * used to display stamps, and also set padding etc for the grid.
     *
     * @param stampsPerRow the number of columns in the stamp grid
     * @param imageWidth   the stamp image width (natural width of image itself)
     * @param imageHeight  the stamp image height (natural height of image itself)
     */
    fun setupStamps(stampsPerRow: Int, imageWidth: Int, imageHeight: Int) {
        val calculator = LoyaltyRewardTierValidationCalculator.get(scheme)
        val totalToShow = calculator.totalPointsToShow
        Timber.d(
            "Total to show: " + totalToShow + " calc grid cols: " + stampsPerRow + " grid cols: " + stampsPerRow
        )
        gridView!!.numColumns = stampsPerRow
        val ctx = inflater.context
        val res = ctx.resources
        val metrics = res.displayMetrics
        // Each column gets an equal share of the screen width, floored. With 1080 px and 4 stamps
        // per row that is 270 px, and with 7 per row it is 154 px, so gridWidth can be a few
        // pixels narrower than the screen. A stampsPerRow of zero would divide by zero here.
        val imgWidth = metrics.widthPixels / stampsPerRow
        val gridWidth = stampsPerRow * imgWidth
        var totalStampWidth = gridWidth

        // If we are rendering less than the max # stamps columns, then we don't actually need the maximum width.
        if (totalToShow <= stampsPerRow) {
            totalStampWidth = totalToShow * imgWidth
        }

        // We need to calculate an x padding in order to center the stamps.
        // (this will be the left padding, and the right will be 0)
        // widthpixels - totalstamp width is 2x what we want, hence the division by 2.
        val selected = Rect()
        gridView!!.selector.getPadding(selected)
        val selectedWidth = selected.left + selected.right
        Timber.d("Selector padding: " + selectedWidth + " gridview padding left: " + gridView!!.paddingLeft)
        // When the stamps fill fewer columns than stampsPerRow, half the unused width goes to the
        // left padding to centre them. For example, 1080 px, 4 per row and 2 to show gives (1080 -
        // 540) / 2 = 270. When a full row is shown, the padding is just the rounding remainder
        // halved.
        var xpad = (metrics.widthPixels - totalStampWidth) / 2
        Timber.d(
            "imgWidth: " + imgWidth + " totalToShow: " + totalToShow + " totalStampWidth: " + totalStampWidth +
                    " widthpixels: " + metrics.widthPixels + " grid padding left: " + xpad
        )

        // Set the grid view lp to match parent.
        var params = gridView!!.layoutParams
        if (params == null) {
            Timber.i("params is null, creating and setting params!")
            params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gridView!!.layoutParams = params
        }
        Timber.d("Gridview padding left: " + gridView!!.paddingLeft)
        params.width = gridWidth
        gridView!!.columnWidth = imgWidth
        gridView!!.setPadding(xpad, 0, 0, 0)
        gridView!!.requestLayout()
        Timber.d(
            "Set up grid parameters, width: " + gridWidth +
                    " padding left: " + xpad + " number of columns: " + stampsPerRow
        )

        // Update the adapter
        adapter.stampsPerRow = stampsPerRow
        adapter.imageWidth = imgWidth
        // The height keeps the bitmap's aspect ratio at the column width. A 200x100 bitmap in a
        // 270 px column gives 270 * 100 / 200 = 135. A zero dimension would divide by zero, so the
        // stamp falls back to a square cell.
        if (imageWidth != 0 && imageHeight != 0) {
            // Scale the height of the image based on the fixed size width.
            adapter.imageHeight = imgWidth * imageHeight / imageWidth
        } else {
            adapter.imageHeight = imgWidth
        }
        adapter.imagesLoaded = true
        adapter.stampsCollected = calculator.totalPointsValidated
        adapter.totalStamps = calculator.totalPointsToShow
        adapter.notifyDataSetChanged()
    }

    override fun update(displayable: LoyaltyScheme) {
        // The list is rebuilt from scratch on each update, so repeated calls never duplicate
        // stamps.
        stamps.clear()
        var calculator: LoyaltyRewardTierValidationCalculator? = null
        if (displayable.loyaltyPoints != null) {
            // Only reached when loyaltyPoints is non-null. The call throws if the calculator
            // returns null.
            calculator = LoyaltyRewardTierValidationCalculator.get(displayable)!!
            Timber.d("Calc total show:" + calculator.totalPointsToShow)
            Timber.d("Calc total val:" + calculator.totalPointsValidated)
            Timber.d("Calc round num:" + calculator.totalPointsValidatedPerRound)
            Timber.d("Calc closed:" + calculator.isClosed)
            Timber.d("Calc reward:" + calculator.isReward)
            Timber.d("Calc onetogo:" + calculator.isOneMoreToGo)
            val totalToShow = calculator.totalPointsToShow
            val totalPointsValidatedThisRound = calculator.totalPointsValidatedPerRound
            var vcount = 0
            var collectedCount = 0
            while (vcount < totalToShow) {
                val collected: Boolean
                // The first totalPointsValidatedPerRound stamps are marked collected and the rest
                // are not. For example, 3 validated out of 8 shown gives collected, collected,
                // collected, then five uncollected.
                if (collectedCount < totalPointsValidatedThisRound) {
                    collectedCount++
                    collected = true
                } else {
                    collected = false
                }
                Timber.d("Adding stamp:$vcount collected:$collected")
                var url: String = displayable.getStampImageUrl()
                // Tier positions are 1-based while vcount is 0-based, hence the +1.
                val tierForCurrentPosition = calculator.getRewardTierForPos(vcount + 1)
                var pointValue = 0
                var isTierAutoTrigger = true
                var tierName: String? = null
                // Gather information on the tier that this stamp is contained in, if any.
                if (tierForCurrentPosition != null) {
                    // If several reward events carry their own stamp image, the last one wins.
                    for (event in tierForCurrentPosition.rewardEvents) {
                        val offer = event.rewardOffer
                        if (offer != null && offer.stampImageUrl != null) {
                            url = offer.stampImageUrl
                        }
                    }
                    // A stamp outside any tier keeps point value 0, auto-trigger on and no tier
                    // name.
                    isTierAutoTrigger = tierForCurrentPosition.isAutoTrigger
                    pointValue = tierForCurrentPosition.pointValue
                    tierName = tierForCurrentPosition.name
                }

                // Once every point of the round is validated, every stamp triggers automatically.
                if (totalPointsValidatedThisRound == totalToShow) {
                    isTierAutoTrigger = true
                }
                val stamp = Stamp(
                    Integer.toString(vcount), url, collected, isTierAutoTrigger,
                    pointValue, tierName
                )
                stamps.add(stamp)

                // animation hack -> we only show one
                if (isAnimated) {
                    stamp.isAnimated = true
                    break
                }
                vcount++
            }
        }
        // With no loyalty points the stamp list is left empty, and only a refresh is signalled.
        if (calculator != null) {
            adapter.stampsCollected = calculator.totalPointsValidated
            adapter.totalStamps = calculator.totalPointsToShow
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * An action handler interface to be implemented by activities that want to be notified of simple view events
     */
    interface LoyaltyStampViewSimpleActionHandler {
        fun handleRewardCollectionForTierWithPointValue(stamp: Stamp, stampsCollected: Int)
    }

    companion object {
        private const val TYPE_ANIMATED = -1
        private const val MAX_STAMP_WIDTH = 1024
    }
}
