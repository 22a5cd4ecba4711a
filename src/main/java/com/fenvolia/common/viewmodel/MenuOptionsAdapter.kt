package com.fenvolia.common.viewmodel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenvolia.common.BindingIds
import com.fenvolia.common.databinding.ControlBottomSheetOptionWithBindingBinding

/**
 * Lists the actions of an item in the actions sheet, each with its icon and title.
 */
class MenuOptionsAdapter(
    context: Activity,
    options: MenuOptions,
    recyclerView: RecyclerView,
    onOptionClick: (MenuOption) -> Unit
) : ModelListAdapter(context, options, recyclerView, { onOptionClick(it as MenuOption) }) {
    override val itemLayout: Int = BindingIds.control_bottom_sheet_option_with_binding

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = itemView.tag as ControlBottomSheetOptionWithBindingBinding
    }

    override fun createViewForViewHolder(inflater: LayoutInflater): View =
        DataBindingUtil.inflate<ControlBottomSheetOptionWithBindingBinding>(inflater, itemLayout, recyclerView, false).root

    override fun getNewViewHolder(view: View) = OptionViewHolder(view)

    override fun populateItem(holder: RecyclerView.ViewHolder, item: Any?) {
        val binding = (holder as OptionViewHolder).binding
        val option = item as MenuOption
        val iconRes = option.iconRes
        if (iconRes != null) {
            binding.imageViewIcon.setImageResource(iconRes)
        } else {
            binding.imageViewIcon.setImageDrawable(null)
        }
        binding.textViewName.setText(option.titleRes)
    }
}
