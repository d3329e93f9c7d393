package com.selvevik.free.adapters

import android.content.Context
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.util.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvevik.free.bean.AppUsageItem
import com.selvevik.free.databinding.ReportAppUsageBinding
import com.selvevik.free.databinding.ReportHeaderBinding
import com.selvevik.free.databinding.ReportTailBinding

/**
 * The report: a header with the top three apps on a podium, one ranked row per app, and the
 * declaration at the end. The header and the tail have no backing item.
 */
class AppUsageReportAdapter(private val context: Context) :
    ListAdapter<AppUsageItem, BaseViewHolder>(AppUsageDiffCallback()) {

    private val ITEM_HEADER = 0
    private val ITEM_APP = 1
    private val ITEM_TAIL = 2

    class HeaderViewHolder(val binding: ReportHeaderBinding) : BaseViewHolder(binding)

    class AppViewHolder(val binding: ReportAppUsageBinding) : BaseViewHolder(binding)

    class TailViewHolder(binding: ReportTailBinding) : BaseViewHolder(binding)

    // The header shows the top of the whole list and the rows sit one below their item index, so
    // every new list rebinds all rows.
    override fun submitList(list: List<AppUsageItem>?) {
        super.submitList(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + 2
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ITEM_HEADER
            itemCount - 1 -> ITEM_TAIL
            else -> ITEM_APP
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            ITEM_HEADER -> HeaderViewHolder(ReportHeaderBinding.inflate(inflater, parent, false))
            ITEM_APP -> AppViewHolder(ReportAppUsageBinding.inflate(inflater, parent, false))
            else -> TailViewHolder(ReportTailBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.binding.items = currentList()
                holder.binding.executePendingBindings()
            }
            is AppViewHolder -> {
                holder.binding.appUsage = getItem(position - 1)
                holder.binding.rank = position
                holder.binding.executePendingBindings()
            }
        }
    }

    private fun currentList(): List<AppUsageItem> {
        return (0 until super.getItemCount()).map { getItem(it) }
    }

    class AppUsageDiffCallback : DiffUtil.ItemCallback<AppUsageItem>() {
        override fun areItemsTheSame(oldItem: AppUsageItem, newItem: AppUsageItem): Boolean {
            return oldItem.appName == newItem.appName
        }

        override fun areContentsTheSame(oldItem: AppUsageItem, newItem: AppUsageItem): Boolean {
            return oldItem == newItem
        }
    }
}
