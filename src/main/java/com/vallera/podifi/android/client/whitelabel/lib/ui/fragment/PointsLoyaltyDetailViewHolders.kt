/*
 * Builds the RecyclerView view holders for a loyalty points detail screen: a points total with
 * singular or plural label, a text block, a themed section header, and a transactions block that
 * nests its own list. Each holder inflates its layout through the shared base class and exposes a
 * bind method that the owning adapter calls with the data for that row. The transactions holder
 * creates a TransactionListAdapter once and reuses it on later binds, and that adapter copies the
 * incoming list into its own storage before asking for a full redraw.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ConfigurableScrollRecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder
import com.vallera.podifi.android.lib.resource.core.Transaction
import com.vallera.podifi.android.sdk.model.LoyaltyScheme
import kotlin.math.abs

object PointsLoyaltyDetailViewHolders {
    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the item view itself.
     */
    open class PointsBaseViewHolder(parent: ViewGroup, @LayoutRes layoutRes: Int) :
            RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    class PointsViewHolder(parent: ViewGroup) : PointsBaseViewHolder(parent, R.layout.points_total) {

        /**
         * Lookups are nullable, so a layout without one of these ids still binds, and every use
         * below is guarded.
         */
        private val totalCount: TextView? = itemView.findViewById(R.id.total)
        private val totalLabel: TextView? = itemView.findViewById(R.id.total_label)

        fun bind(scheme: LoyaltyScheme?) {
            // When the scheme or its loyaltyPoints is null nothing is set, so the views keep
            // whatever text they already show.
            scheme?.loyaltyPoints?.apply {
                val points = pointsTotal
                totalCount?.let {
                    it.text = points.toString()
                }
                totalLabel?.let {
                    // The label is singular only for exactly 1: a total of 1 gives POINT, while 0
                    // or 7 give POINTS.
                    it.text = TextUtils.getThemeString(
                            itemView.context,
                            if (points == 1) R.string.EE_POINTS_CARD_POINT
                            else R.string.EE_POINTS_CARD_POINTS
                    )
                }
            }
        }
    }

    class PointsTransactionsViewHolder(parent: ViewGroup) : PointsBaseViewHolder(parent, R.layout.points_transactions) {

        private val headerTv: TextView? = itemView.findViewById(R.id.noTransactions)
        private val transactions: ConfigurableScrollRecyclerView? = itemView.findViewById(R.id.transactions)

        internal fun bind(transactionsList: List<Transaction>?) {
            // Null and empty lists are treated alike: the no-transactions message shows and the
            // list is hidden.
            if (transactionsList.isNullOrEmpty()) {
                headerTv?.visibility = View.VISIBLE
                transactions?.visibility = View.GONE
            } else {
                headerTv?.visibility = View.GONE
                transactions?.disableScroll()
                // Nested scrolling is turned off so this inner list does not take part in nested
                // scrolling with the list that holds it.
                transactions?.isNestedScrollingEnabled = false
                transactions?.visibility = View.VISIBLE
                // The adapter and layout manager are created only when the list has no
                // TransactionListAdapter yet, so a rebind reuses both and only swaps the data.
                val adapter = (transactions?.adapter as? TransactionListAdapter) ?: TransactionListAdapter().also {
                    transactions?.adapter = it
                    transactions?.layoutManager = LinearLayoutManager(transactions?.context, RecyclerView.VERTICAL, false)
                }
                adapter.update(transactionsList)
            }
        }
    }

    class PointsTextViewHolder(parent: ViewGroup) : PointsBaseViewHolder(parent, R.layout.points_description) {

        private val textTv: TextView? = itemView.findViewById(R.id.text)

        fun bind(text: String?) {
            textTv?.text = text
        }
    }

    class PointsSectionHeaderViewHolder(parent: ViewGroup) : PointsBaseViewHolder(parent, R.layout.default_section_header) {

        private val headerTv: TextView? = itemView.findViewById(R.id.default_section_header_tv)

        fun bind(title: String?) {
            // The background is set from the theme's cardBase colour on every bind, not in the
            // layout.
            headerTv?.setBackgroundColor(
                    ThemeHolder.get(headerTv.context).color(ThemeHolder.ThemeColor.cardBase)
            )
            headerTv?.text = title
        }
    }

    class TransactionListAdapter : RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder>() {

        /**
         * The adapter keeps its own list, so later changes to the list the caller passed in do not
         * reach it.
         */
        private val transactions: MutableList<Transaction> = mutableListOf()

        override fun getItemCount(): Int = transactions.size

        override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
            holder.bind(transactions[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): TransactionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.points_transaction, parent, false)
            return TransactionViewHolder(view)
        }

        internal fun update(transactionsList: List<Transaction>?) {
            // Clearing before copying means each call replaces the rows, and a null argument
            // leaves the list empty; notifyDataSetChanged then redraws every row.
            transactions.clear()
            if (transactionsList != null) {
                transactions.addAll(transactionsList)
            }
            notifyDataSetChanged()
        }

        class TransactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            private val dateTv: TextView? = view.findViewById(R.id.date)
            private val valueTv: TextView? = view.findViewById(R.id.value)

            internal fun bind(transaction: Transaction) {
                dateTv?.text = TextUtils.getDateStringWithTime(transaction.transactionDate)
                // The sign picks the prefix and the number is shown without its sign: 5 gives the
                // positive string plus "5", -3 gives the negative string plus "3", and 0 gives
                // just "0".
                valueTv?.text = when {
                    transaction.value > 0 -> TextUtils.getThemeString(itemView.context, R.string.EE_POINTS_CARD_TRANSACTION_POSITIVE) + transaction.value.toString()
                    transaction.value < 0 -> TextUtils.getThemeString(itemView.context, R.string.EE_POINTS_CARD_TRANSACTION_NEGATIVE) + abs(transaction.value).toString()
                    else -> transaction.value.toString()
                }
            }
        }
    }
}
