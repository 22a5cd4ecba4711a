package com.fenvolia.common.viewmodel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the items of a list, one item layout each; a click on an item hands the item to
 * callbackItemClick.
 */
abstract class ModelListAdapter(
    val context: Activity,
    val items: List<*>,
    val recyclerView: RecyclerView,
    private val callbackItemClick: ((Any) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract val itemLayout: Int

    open fun createViewForViewHolder(inflater: LayoutInflater): View =
        inflater.inflate(itemLayout, recyclerView, false)

    abstract fun getNewViewHolder(view: View): RecyclerView.ViewHolder

    abstract fun populateItem(holder: RecyclerView.ViewHolder, item: Any?)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        getNewViewHolder(createViewForViewHolder(LayoutInflater.from(context)))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        populateItem(holder, item)
        holder.itemView.setOnClickListener {
            if (item != null) {
                callbackItemClick?.invoke(item)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
