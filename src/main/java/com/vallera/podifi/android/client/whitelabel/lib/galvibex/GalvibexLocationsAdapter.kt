/*
 * RecyclerView adapter over a list the caller owns (the activity's shared companion list). It
 * binds each item's name and address to a row, and a tap hands the item's locationId and the
 * adapter's action to the Galvibex integrator. updateAll swaps the contents in place and redraws
 * every row.
 */
package com.vallera.podifi.android.client.whitelabel.lib.galvibex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.R

class GalvibexLocationsAdapter(private val activity: GalvibexLocationActivity, private val action: GalvibexIntegrator.Action, private val items: MutableList<GalvibexLocationsAdapter.Item>) : RecyclerView.Adapter<GalvibexLocationsAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    @Synchronized
    fun updateAll(newItems: List<Item>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.address.text = item.address
        // The tap handler captures the item bound at this position.
        holder.root.setOnClickListener { GalvibexIntegrator.getInstance().onClickListener(activity, item.locationId, action) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.galvibex_location_item, parent, false)
        return ViewHolder(view)
    }


    inner class ViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val name: TextView = root.findViewById(R.id.galvibex_location_item_name)
        val address: TextView = root.findViewById(R.id.galvibex_location_item_address)

    }

    /**
     * One row's display data; locationId is what a tap passes to the integrator.
     */
    class Item(var name: String, var address: String, var locationId: Int)
}
