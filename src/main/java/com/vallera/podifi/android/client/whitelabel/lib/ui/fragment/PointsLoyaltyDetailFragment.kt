/*
 * Shows a loyalty scheme as a scrolling list of sections: header image, title, points total,
 * description, transaction history and terms. The displayable arrives through the fragment
 * arguments, and on resume it is swapped for the matching wallet entry if one exists. The scheme
 * is then read from that displayable. The Section list gives each row's view type, and the inner
 * adapter builds and fills one holder per section. Whether the scheme is in the wallet decides
 * both which sections appear and what the action button does.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PointsLoyaltyDetailViewHolders.PointsSectionHeaderViewHolder
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PointsLoyaltyDetailViewHolders.PointsTextViewHolder
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PointsLoyaltyDetailViewHolders.PointsTransactionsViewHolder
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PointsLoyaltyDetailViewHolders.PointsViewHolder
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.SpacingListItemDecoration
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ViewHolders
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageViewHolder
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageViewPopulator
import com.vallera.podifi.android.client.whitelabel.lib.utils.ModelUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable
import com.vallera.podifi.android.sdk.model.LoyaltyScheme

import timber.log.Timber

/**
 * Points/Loyalty detail fragment.
 */
class PointsLoyaltyDetailFragment : BaseResourceDetailFragment<PointsLoyaltyDetailFragment.Section>() {

    /**
     * Set from the arguments in onCreate, then replaced by the wallet copy in onResume when one
     * matches by key.
     */
    var displayable: PodifiResourceDisplayable? = null
    var scheme: LoyaltyScheme? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the same keys that newInstance writes, so the two must stay in step.
        displayable = ModelUtils.asPodifiResourceDisplayable(arguments?.getBundle(KEY_BUNDLE_DISPLAYABLE))
        displayAttributes = arguments?.getParcelable(KEY_DISPLAYATTRIBUTES)
    }

    override fun onResume() {
        super.onResume()
        // Prefers the wallet entry so that a saved scheme's data, such as its points and history,
        // is what gets bound; otherwise the argument copy is kept.
        displayable = fromWallet() ?: displayable
        // A null object gives a null scheme, but an object of any other type makes this cast
        // throw.
        scheme = displayable?.`object` as LoyaltyScheme?
        setUpSaveButton(displayable)
        button1.setOnClickListener { buttonClicked() }
    }

    override fun getActionBarTitle(): String {
        return displayable?.name ?: ""
    }

    override fun populateSections(): List<Section> {
        // values() is in id order, so each section's id equals its index in this list before
        // anything is removed.
        val sections = Section.values().toMutableList()
        if (!isInWallet) {
            //remove in descending index order so the remaining indices stay valid
            sections.removeAt(Section.TRANSACTIONS.id)
            // Removal runs TRANSACTIONS (5), then TRANSACTIONS_HEADER (4), then TOTAL (2), leaving
            // IMAGE_HEADER, TITLE_HEADER, DESCRIPTION, TERMS_HEADER and TERMS.
            sections.removeAt(Section.TRANSACTIONS_HEADER.id)
            sections.removeAt(Section.TOTAL.id)
        }
        return sections
    }

    override fun getBackdropImageUrl(): String {
        return displayable?.imageUrl ?: ""
    }

    override fun getBackdropTransitionName(): String {
        return arguments?.getString(KEY_BUNDLE_TRANSITION) ?: ""
    }

    override fun getAdapter(): ResourceDetailRecyclerViewAdapter<Section> {
        return PointsLoyaltyDetailAdapter(this)
    }

    override fun onPause() {
        super.onPause()
        act.screenBrightnessRestore()
    }

    fun buttonClicked() {
        // In the wallet the button opens the membership card; otherwise it issues the scheme.
        if (isInWallet) {
            act.navigator.showMembershipCard()
        } else {
            executeIssue(displayable)
        }
    }

    /**
     * Returns the saved wallet entry matching this displayable, if any.
     */
    fun fromWallet(): PodifiResourceDisplayable? {
        // Linear scan of the cached saved items, returning the first that matches by key.
        return app.displayableCache.myStuff.firstOrNull { it.isSameByKey(displayable) }
    }

    /**
     * Recomputed on every read, so it reflects the cache at the moment of the call rather than at
     * creation.
     */
    val isInWallet: Boolean
        get() = app.displayableCache.myStuff.any { it.isSameByKey(displayable) }

    override fun getItemDecorations(): List<RecyclerView.ItemDecoration> {
        return mutableListOf<RecyclerView.ItemDecoration>(object : SpacingListItemDecoration(0) {
            override fun getBottom(position: Int, count: Int): Int {
                // Only the TERMS row gets the card bottom margin; every other row falls back to
                // the parent's spacing.
                return if (sections[position] == Section.TERMS) resources.getInteger(R.integer.card_margin_bottom) else super.getBottom(position, count)
            }
        })
    }

    /**
     * Adapter for the loyalty scheme detail sections.
     */
    inner class PointsLoyaltyDetailAdapter(val fragment: PointsLoyaltyDetailFragment) : ResourceDetailRecyclerViewAdapter<Section>(fragment) {
        /**
         * Intentionally empty, since these sections show no barcode.
         */
        override fun onBarcodeRefresh() {
            // NOOP
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The view type is a Section id (see getItemViewType); an id with no match gives null
            // and falls to the generic holder.
            return when (Section.valueOf(viewType)) {
                Section.IMAGE_HEADER -> ViewHolders.imageViewHolder(inflater, parent)
                Section.TITLE_HEADER -> PointsSectionHeaderViewHolder(parent)
                Section.DESCRIPTION -> PointsTextViewHolder(parent)
                Section.TOTAL -> PointsViewHolder(parent)
                Section.TRANSACTIONS_HEADER -> PointsSectionHeaderViewHolder(parent)
                Section.TRANSACTIONS -> PointsTransactionsViewHolder(parent)
                Section.TERMS_HEADER -> PointsSectionHeaderViewHolder(parent)
                Section.TERMS -> PointsTextViewHolder(parent)
                else -> ViewHolders.generic(parent)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Switches on ordinal, which matches each Section's id, so for example ordinal 2 is
            // TOTAL and binds the whole scheme. Reordering the enum would break this mapping. Safe
            // casts mean a holder of the wrong type is simply skipped.
            val ordinal = sections.getOrNull(position)?.ordinal
            when(ordinal) {
                0 -> ImageViewPopulator.populate(holder as? ImageViewHolder, displayable?.imageUrl, fragment, app.deviceUserAgent)
                1 -> (holder as? PointsSectionHeaderViewHolder)?.bind(fragment.displayable?.name)
                2 -> (holder as? PointsViewHolder)?.bind(fragment.scheme)
                3 -> (holder as? PointsTextViewHolder)?.bind(fragment.scheme?.description)
                4 -> (holder as? PointsSectionHeaderViewHolder)?.bind(fragment.getThemeString(R.string.EE_POINTS_CARD_TRANSACTION_HISTORY))
                5 -> (holder as? PointsTransactionsViewHolder)?.bind(fragment.scheme?.transactionHistory)
                6 -> (holder as? PointsSectionHeaderViewHolder)?.bind(fragment.getThemeString(R.string.EE_TS_AND_CS_TITLE))
                7 -> (holder as? PointsTextViewHolder)?.bind(fragment.scheme?.termsAndConditions?.details)
                else -> Timber.e("Tried to bind fow unknown position: %s", position)
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Returns the section id, which onCreateViewHolder maps back with Section.valueOf.
            return sections[position].id
        }
    }

    /**
     * Listener interface for fragment events.
     */
    interface Navigator {
        fun onPointsLoyaltyDetailHeaderImageClicked()
    }

    /**
     * Ids are also list indices in populateSections and match the ordinals used when binding, so
     * they must stay 0–7 in declaration order.
     */
    enum class Section constructor(val id: Int) {
        IMAGE_HEADER(0), TITLE_HEADER(1), TOTAL(2), DESCRIPTION(3), TRANSACTIONS_HEADER(4), TRANSACTIONS(5), TERMS_HEADER(6), TERMS(7);

        companion object {
            /**
             * Returns null rather than throwing for an unknown id.
             */
            fun valueOf(value: Int): Section? {
                return values().firstOrNull { it.id == value }
            }
        }
    }

    companion object {

        val KEY_BUNDLE_DISPLAYABLE = "javaClass.disp"
        val KEY_BUNDLE_TRANSITION = "javaClass.transition"
        val KEY_DISPLAYATTRIBUTES = "javaClass.displayAttributes"

        /**
         * @param displayable Displayable.
         * @return [PointsLoyaltyDetailFragment]
         */
        @JvmStatic
        fun newInstance(
                displayable: PodifiResourceDisplayable,
                transition: String?,
                displayAttributes: DisplayAttributes
        ): PointsLoyaltyDetailFragment {
            // The displayable is converted to a Bundle for the arguments and rebuilt from it in
            // onCreate.
            val fragment = PointsLoyaltyDetailFragment()
            fragment.arguments = Bundle().apply {
                putBundle(KEY_BUNDLE_DISPLAYABLE, ModelUtils.asBundle(displayable))
                putString(KEY_BUNDLE_TRANSITION, transition)
                putParcelable(KEY_DISPLAYATTRIBUTES, displayAttributes)
            }
            return fragment
        }
    }
}
