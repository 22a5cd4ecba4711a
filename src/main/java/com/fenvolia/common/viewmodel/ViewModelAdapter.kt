/*
 * Binds list rows through data binding: each row view is inflated as a binding that is kept in the
 * view's tag, the view holder reads that tag back, and populateItem hands the binding and its item
 * to the subclass's bindItem. Holders and views must come from this class's own factory methods
 * for the casts to hold.
 */
package com.fenvolia.common.viewmodel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

abstract class ViewModelAdapter(context: Activity, val model: ViewModel, items: ModelList<*>, recyclerView: RecyclerView, callbackItemClick: ((Any)->Unit)?) : ModelListAdapter(context, items, recyclerView, callbackItemClick) {
    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast only holds for views made by createViewForViewHolder, which stores the binding
         * in the tag; any other view makes holder construction fail.
         */
        val binding: ViewDataBinding = itemView.tag as ViewDataBinding
        init {
            onBindingAttached(binding)
        }
    }

    override fun createViewForViewHolder(inflater: LayoutInflater): View {
        // The RecyclerView is passed as parent with attach false, so layout params come from it
        // but the view is not added yet.
        val newView = DataBindingUtil.inflate<ViewDataBinding>(inflater, itemLayout, recyclerView, false)
        val view = newView.root
        view.tag = newView
        return view
    }
    override fun getNewViewHolder(view: View) = BindingViewHolder(view)
    /**
     * Subclasses may override this to use the whole holder; by default only its binding reaches
     * bindItem.
     */
    protected open fun bindViewHolder(holder: BindingViewHolder, item: Any?) {
        bindItem(holder.binding, item)
    }
    // Called once for every newly created view holder binding; does nothing for now.
    protected fun onBindingAttached(binding: ViewDataBinding) {
    }
    protected abstract fun bindItem(binding: ViewDataBinding, item: Any?)
    override fun populateItem(holder: RecyclerView.ViewHolder, item: Any?) {
        // The cast assumes every holder came from getNewViewHolder.
        bindViewHolder(holder as BindingViewHolder, item)
    }

}
