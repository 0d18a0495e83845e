/*
 * Shows a dialog with a list of items that the user can filter by typing and pick from, as plain
 * text rows or as site rows with an address and a distance. onAttach reads the type, contents,
 * titles and selection mode from the arguments and finds a Listener through the target fragment or
 * the activity. onCreateView inflates the layout and wires the search field, then
 * onActivityCreated sets up the buttons and the ListAdapter and sizes the window. The adapter
 * keeps the full list and a filtered copy, and every row position refers to the filtered copy. In
 * CLICK_ROW mode a tap reports the item at once, while in SELECT_ROW mode a tap only highlights
 * the row and enables the primary button, which then reports the chosen item.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.LocationUtils
import com.vallera.podifi.android.sdk.model.Site

import java.lang.ref.WeakReference
import java.util.Locale

import kotlin.properties.Delegates

import kotlinx.parcelize.Parcelize

/**
 * A simple dialog fragment which can show a list of elements, with or without additional features
 * like location or a filter.
 */
class DialogListFragment : DialogFragment() {

    /**
     * Row data for both row layouts; being Parcelable lets lists of items travel in a Bundle.
     * subText and accessoryText are optional extra lines that are hidden when null, and
     * filterableContent is further text the search filter matches against.
     */
    interface ListItem : Parcelable {
        val text: String
        val key: String?
        val subText: String?
        val accessoryText: String?
        val filterableContent: String?
    }

    /**
     * Only text is required, so the other fields default to null and their views stay hidden.
     */
    @Parcelize
    data class StringListItem(
        override val text: String,
        override val key: String? = null,
        override val subText: String? = null,
        override val accessoryText: String? = null,
        override val filterableContent: String? = null
    ) : ListItem

    companion object Items {
        /**
         * Turns one Site into a StringListItem, using the location, unit flag and format that
         * fromSites computes once for the whole list.
         */
        class SiteListItem(
           private val lastKnownLocation: Location? = null,
            val site: Site,
            val useMetric: Boolean,
            val shortDistanceUnit: String,
           val locationPattern: String
        ) {
            fun asListItem(): ListItem {

                    // Joins the first address line and the city with a comma, so an address whose
                    // parts are both empty becomes just ", ".
                    val address =  site.address.addressLineOne + ", " + site.address.city

                    // subText is dropped unless the joined address is longer than the bare
                    // separator: with both parts empty the length is 2 and no address line shows,
                    // while "1 Main St, Leeds" passes. accessoryText exists only when a last known
                    // location is present, and the distance falls back to "0" if LocationUtils
                    // returns null. filterableContent joins name, both address lines, post code
                    // and city with spaces, using empty strings for missing parts.
                    return StringListItem(
                        text = site.name,
                        key = site.siteKey,
                        subText = if (address?.length as Int > 2) address else null,
                        accessoryText = lastKnownLocation?.let { location ->
                            val distanceInMeters = LocationUtils.distanceToLocation(
                                location,
                                site.location,
                                useMetric
                            ) ?: "0"

                            // locationPattern puts the distance before the unit, so a distance of
                            // "1.2" with a unit of "km" reads "1.2 km".
                            String.format(
                                locationPattern,
                                distanceInMeters,
                                shortDistanceUnit
                            )
                        },
                        filterableContent = "${site.name ?: ""} " +
                                                "${site.address?.addressLineOne ?: ""} " +
                                                "${site.address?.addressLineTwo ?: ""} " +
                                                "${site.address?.postCode ?: ""} " +
                                                (site.address?.city ?: "")
                    )
                }
        }

        /**
         * Reads the last known location, the metric flag and the short unit once, then shares them
         * across every Site in the list.
         */
        fun fromSites(app: WhiteLabelApplication, sites: List<Site>): List<ListItem> {
            val lastKnownLocation = app.lastKnownLocation
            val useMetric = app.resources.getBoolean(R.bool.system_of_measurement_metric)
            val shortDistanceUnit = LocationUtils.shortDistanceUnit(app)
            val locationPattern = "%s %s"

            return sites.map {
                SiteListItem(
                lastKnownLocation, it
                  , useMetric
                  , shortDistanceUnit
                 ,locationPattern).asListItem()
            }
        }

        /**
         * Makes a single text row with no key.
         */
        fun fromString(str: String): ListItem {
            return StringListItem(str)
        }

        /**
         * Makes text rows whose key equals their text, so a listener can match the selected item
         * by either.
         */
        fun fromStrings(strList: List<String>): List<ListItem> {
            return strList.map { StringListItem(it, it) }
        }
    }

    /**
     * Both are lateinit and only assigned in onAttach, so any code reading them must run after
     * attach.
     */
    private lateinit var type: Type
    private lateinit var selectionMode: SelectionMode

    /**
     * A null title hides the matching button in setupButtons.
     */
    private var primaryActionTitle: String? = null
    private var secondaryActionTitle: String? = null

    /**
     * Kept so the adapter can enable or disable the button as the selection changes; cleared in
     * onDestroyView.
     */
    private var primaryActionButton: Button? = null

    private var title: String? = null
    private var message: String? = null
    /**
     * Count of contents at or above which the search field is shown; Delegates.notNull makes a
     * read before onAttach throw.
     */
    private var maxItemsBeforeEditorVisible by Delegates.notNull<Int>()
    private var mListView: RecyclerView? = null
    private var mSearchContainer: View? = null
    private var mClear: ImageButton? = null
    private var mEditor: EditText? = null
    /**
     * Resolved in onAttach, replaceable through setListener and dropped in onDetach.
     */
    private var mListener: Listener? = null

    /**
     * Readable from outside but set only from the arguments in onAttach.
     */
    var label: String? = null
        private set
    /**
     * Full list from the arguments, handed to the adapter by setupAdapter.
     */
    private lateinit var contents: List<ListItem>
    private lateinit var mAdapter: ListAdapter
    /**
     * Chooses the row layout and which views each view holder looks up.
     */
    enum class Type {
        TEXT,
        SITE
    }

    /**
     * CLICK_ROW reports a row as soon as it is tapped; SELECT_ROW highlights the tapped row and
     * reports it only when the primary button is pressed.
     */
    enum class SelectionMode {
        CLICK_ROW,
        SELECT_ROW,
    }

    /**
     * With SELECT_ROW, a primary button press delivers onItemSelected for the chosen row and then
     * onPrimaryAction.
     */
    interface Listener {
        fun onDialogResume(dialogFragment: DialogListFragment)
        fun onDialogDismiss(dialog: DialogInterface)

        fun onItemSelected(dialogFragment: DialogListFragment, item: ListItem)
        fun onPrimaryAction(dialogFragment: DialogListFragment)
        fun onSecondaryAction(dialogFragment: DialogListFragment)
    }

    /**
     * Empty implementations, so a host overrides only the callbacks it needs.
     */
    open class ListenerAdapter: Listener {
        override fun onDialogResume(dialogFragment: DialogListFragment) { }
        override fun onDialogDismiss(dialog: DialogInterface) { }
        override fun onItemSelected(dialogFragment: DialogListFragment, item: ListItem) { }
        override fun onPrimaryAction(dialogFragment: DialogListFragment) { }
        override fun onSecondaryAction(dialogFragment: DialogListFragment) { }
    }

    /**
     * Implemented by a target fragment or an activity to hand a Listener to this dialog in
     * onAttach; returning null leaves the dialog without one.
     */
    interface ListenerProvider {
        fun listenerFor(dialogFragment: DialogListFragment): Listener?
    }

    /**
     * Displays filteredItems, the part of items that passes the current filter, so getItemCount,
     * positions and selectedIndex all refer to filteredItems.
     */
    inner class ListAdapter(val type: Type): RecyclerView.Adapter<ListAdapter.ListItemViewHolder>() {
        private val items: ArrayList<ListItem> = arrayListOf()
        private var filteredItems: ArrayList<ListItem> = arrayListOf()


        /**
         * -1 means nothing is selected; selectedItem holds the matching entry, which the primary
         * button reads.
         */
        private var selectedIndex: Int = -1
        var selectedItem: ListItem? = null

        override fun getItemCount() = filteredItems.size

        /**
         * Replaces the whole list and drops any filter; the selection is left as it was.
         */
        fun update(itemsIn: List<ListItem>) {
            items.clear()
            items.addAll(itemsIn)
            filteredItems.clear()
            filteredItems.addAll(items)
            notifyDataSetChanged()
        }


        /**
         * Keeps items whose text or filterableContent contains the filter, ignoring case through
         * the default locale; an empty filter keeps everything, since every string contains the
         * empty string. For example, "main" keeps a site whose filterableContent includes "1 Main
         * St".
         */
        fun applyFilter(filter: String) {
            val mFilter = filter.lowercase(Locale.getDefault())
            filteredItems.clear()
            filteredItems.addAll(
                items.filter { item ->
                    item.text.lowercase(Locale.getDefault()).contains(mFilter) ||
                        item.filterableContent?.lowercase(Locale.getDefault())?.contains(
                            mFilter
                        ) ?: false
                }
            )
            // Filtering shifts positions, so the old selectedIndex could point at another row; the
            // selection is cleared and the primary button disabled again.
            clearSelection()
            notifyDataSetChanged()
        }

        /**
         * Unlike applyFilter, this keeps the selection.
         */
        fun clearFilter() {
            filteredItems.clear()
            filteredItems.addAll(items)
            notifyDataSetChanged()
        }

        /**
         * Only SELECT_ROW ties the primary button to the selection; in CLICK_ROW this changes
         * nothing.
         */
        fun resetButtonState() {
            if(selectionMode == SelectionMode.SELECT_ROW) {
                primaryActionButton?.let { button ->
                    button.isEnabled = selectedIndex != -1
                }
            }
        }

        fun clearSelection() {
            selectedIndex = -1
            selectedItem = null
            resetButtonState()
        }

        /**
         * Rows are reused, so each bind sets visibility and background outright. For TEXT rows
         * mSubText and mDistanceText are null, so those calls do nothing.
         */
        override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
            val item = filteredItems[position]
            holder.mText.text = item.text

            if (item.subText != null) {
                holder.mSubText?.visibility = View.VISIBLE
                holder.mSubText?.text = item.subText
            } else {
                holder.mSubText?.visibility = View.GONE
            }

            if (item.accessoryText != null) {
                holder.mDistanceText?.visibility = View.VISIBLE
                holder.mDistanceText?.text = item.accessoryText
            } else {
                holder.mDistanceText?.visibility = View.GONE
            }

            // The selected row is light gray and every other row white, redone on each bind.
            if(selectionMode == SelectionMode.SELECT_ROW) {
                if(selectedIndex == position) {
                    holder.itemView.setBackgroundColor(Color.LTGRAY)
                } else {
                    holder.itemView.setBackgroundColor(Color.WHITE)
                }
            }

            // A new listener is attached on each bind in SELECT_ROW; the CLICK_ROW listener is set
            // once in onCreateViewHolder instead.
            if(selectionMode == SelectionMode.SELECT_ROW) {
                val clk: ItemSelectionClickListener = ItemSelectionClickListener(holder)
                holder.itemView.setOnClickListener(clk)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder {
            val res: ListItemViewHolder
            val rowView =
                when (type) {
                    Type.TEXT ->
                        LayoutInflater.from(context).inflate(R.layout.dialog_list_item, parent, false)
                    Type.SITE ->
                        LayoutInflater.from(context).inflate(R.layout.dialog_list_site_item, parent, false)
                }

            res = ListItemViewHolder(rowView)

            if(selectionMode == SelectionMode.CLICK_ROW) {
                rowView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // adapterPosition is read at click time, so it matches the current
                        // filtered list; getOrNull skips the click when the position is -1.
                        filteredItems.getOrNull(res.adapterPosition)?.let { item ->
                            mListener?.onItemSelected(this@DialogListFragment, item)
                        }
                    }
                })
            }

            return res
        }

        /**
         * TEXT rows have only a main line; SITE rows also have address and distance lines, which
         * onBindViewHolder fills from subText and accessoryText.
         */
        inner class ListItemViewHolder(aView: View): RecyclerView.ViewHolder(aView) {
            lateinit var mText: TextView
            var mSubText: TextView? = null
            var mDistanceText: TextView? = null
            init {
                when(type) {
                    Type.TEXT -> {
                        mText = aView.findViewById(
                            R.id.list_item_text
                        )
                    }
                    Type.SITE -> {
                        mText = aView.findViewById(
                            R.id.search_item_venue_name
                        )
                        mSubText = aView.findViewById(
                            R.id.search_item_venue_address
                        )
                        mDistanceText = aView.findViewById(
                            R.id.search_item_venue_distance
                        )
                    }
                }
            }
        }

        /**
         * Holds the view holder through a WeakReference and reads its position only when tapped.
         */
        inner class ItemSelectionClickListener(holder: ListItemViewHolder) : View.OnClickListener {
            val holderRef: WeakReference<ListItemViewHolder> = WeakReference(holder);

            override fun onClick(view: View?) {
                val holder = holderRef.get()
                val position = holder?.adapterPosition ?: -1

                // The old and new rows are both notified, so the old highlight repaints white and
                // the new row light gray; selectedItem is then taken from filteredItems and the
                // keyboard hidden.
                if (position != -1) {
                    notifyItemChanged(selectedIndex)
                    selectedIndex = position
                    notifyItemChanged(selectedIndex)

                    selectedItem = filteredItems[selectedIndex]
                    view?.let { hideKeyboard(view) }
                }

                // Runs even when the tap is ignored, so the button follows the current
                // selectedIndex.
                resetButtonState()
            }
        }
    }

    /**
     * Needs mListView and mSearchContainer from onCreateView; update then shows or hides the
     * search field and loads contents.
     */
    private fun setupAdapter() {
        mListView?.layoutManager = LinearLayoutManager(context)
        mAdapter = ListAdapter(type)
        mListView?.adapter = mAdapter

        update(contents)
    }
    /**
     * In SELECT_ROW the primary button starts disabled until a row is picked, and its click
     * reports the selected item, if any, before onPrimaryAction. Neither click handler dismisses
     * the dialog.
     */
    private fun setupButtons() {
        primaryActionButton = view?.findViewById(R.id.dialog_primary_action)

        primaryActionTitle?.let {
            if(selectionMode == SelectionMode.SELECT_ROW) {
                primaryActionButton?.isEnabled = false
            }

            primaryActionButton?.visibility = View.VISIBLE
            primaryActionButton?.text = primaryActionTitle
            primaryActionButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if(selectionMode == SelectionMode.SELECT_ROW) {
                        mAdapter.selectedItem?.let { item ->
                            mListener?.onItemSelected(this@DialogListFragment, item)
                        }
                    }

                    mListener?.onPrimaryAction(this@DialogListFragment)
                }
            })
        } ?: run {
            primaryActionButton?.visibility = View.GONE
        }

        val secondaryActionButton: Button? = view?.findViewById(R.id.dialog_secondary_action)
        secondaryActionTitle?.let {
            secondaryActionButton?.visibility = View.VISIBLE
            secondaryActionButton?.text = secondaryActionTitle
            secondaryActionButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mListener?.onSecondaryAction(this@DialogListFragment)
                }
            })
        } ?: run {
            secondaryActionButton?.visibility = View.GONE
        }
    }

    /**
     * Hides the soft keyboard for the window holding the given view.
     */
    fun hideKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(
            Activity.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            view.windowToken,
            InputMethodManager.RESULT_UNCHANGED_SHOWN
        )
    }

    /**
     * Runs after onCreateView, so the views that setupButtons and setupAdapter look up already
     * exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupButtons()
        setupAdapter()

        activity?.let { theActivity ->
            val layoutParams = dialog?.window?.attributes

            val displayMetrics = DisplayMetrics()
            theActivity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

            // Each dimension is 90% of the display, e.g. 1080 by 1920 pixels gives 972 by 1728.
            layoutParams?.width = (displayMetrics.widthPixels * 0.9).toInt()
            layoutParams?.height = (displayMetrics.heightPixels * 0.9).toInt()
            dialog?.window?.attributes = layoutParams
            // The window pans rather than resizes when the keyboard opens.
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Copies the configuration out of the arguments Bundle; the rest of the fragment reads
        // these fields.
        DialogListFragmentBuilders.IntentBuilder(arguments).apply {
            this@DialogListFragment.type = this.type
            this@DialogListFragment.contents = this.content
            this@DialogListFragment.maxItemsBeforeEditorVisible = this.maxItemsBeforeEditorVisible
            this@DialogListFragment.title = this.title
            this@DialogListFragment.message = this.message
            this@DialogListFragment.primaryActionTitle = this.primaryActionTitle
            this@DialogListFragment.secondaryActionTitle = this.secondaryActionTitle
            this@DialogListFragment.label = this.label
            this@DialogListFragment.selectionMode = this.selectionMode
        }

        // The target fragment wins when set, and the activity is asked only otherwise. A host that
        // is not a ListenerProvider leaves mListener null, and this assignment replaces any
        // listener set through setListener before attach.
        mListener = if (targetFragment != null) {
            (targetFragment as? ListenerProvider)?.listenerFor(this)
        } else {
            (activity as? ListenerProvider)?.listenerFor(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {


        val theView = inflater.inflate(R.layout.dialog_list, container, false)

        mClear = theView.findViewById(R.id.dialog_search_clear)
        // Emptying the editor makes the TextWatcher call applyFilter with "", which clears the
        // selection and hides this button; clearFilter then restores the full list.
        mClear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mEditor?.let { theEditor ->
                    theEditor.setText("")
                }
                mAdapter.clearFilter()
            }
        })

        mEditor = theView.findViewById(R.id.dialog_search_editor)
        mEditor?.let { theEditor ->
            theEditor.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    /*purposely blank*/
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    /*purposely blank*/
                }

                // Filters on every edit and shows the clear button only while there is text.
                // mAdapter is assigned in onActivityCreated, so this relies on no edit arriving
                // before then.
                override fun afterTextChanged(aEditable: Editable) {
                    val filter = aEditable.toString()
                    mAdapter.applyFilter(filter)

                    if (filter.isEmpty()) {
                        mClear?.let { theClear -> theClear.visibility = View.GONE }
                    } else {
                        mClear?.let { theClear -> theClear.visibility = View.VISIBLE }
                    }
                }
            })
        }

        theView.findViewById<TextView>(R.id.dialog_title)?.let { theTitle ->
            theTitle.text = title
        }
        theView.findViewById<TextView>(R.id.dialog_message)?.let { theMessage ->
            theMessage.text = message
        }

        mListView = theView.findViewById(R.id.dialog_list)
        mSearchContainer = theView.findViewById(R.id.dialog_search_container)

        // Keeps the window's own background from showing around the inflated layout.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)

        return theView
    }

    /**
     * Drops the view references when the view goes away; mAdapter and the listener are kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mClear = null
        mEditor = null
        mListView = null
        mSearchContainer = null
        primaryActionButton = null
    }

    /**
     * The listener is looked up again on the next onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * The listener hears of the dismissal after the base class has handled it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.onDialogDismiss(dialog)
    }

    /**
     * Overrides whatever onAttach found, until a later onAttach replaces it.
     */
    fun setListener(aListener: Listener?) {
        mListener = aListener
    }

    /**
     * Search field visibility depends on the size of contents, not of items: with
     * maxItemsBeforeEditorVisible at 10, nine contents hide it and ten show it. The items then go
     * to the adapter, which drops any active filter.
     */
    fun update(items: List<ListItem>) {
        if (contents.size < maxItemsBeforeEditorVisible) {
            mSearchContainer?.let { theContainer -> theContainer.visibility = View.GONE }
        } else {
            mSearchContainer?.let { theContainer -> theContainer.visibility = View.VISIBLE }
        }
        mAdapter.update(items)
    }
}
