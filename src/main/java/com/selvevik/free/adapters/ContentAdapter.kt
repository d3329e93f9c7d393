/*
 * Binds each ContentItem into a data-bound row, and all rows share one click listener. The row's
 * view tag holds its item, which the listener reads back to open the item's url, name, icon and id
 * under the web request code. In ListAdapter's diff, the url identifies an item and full equality
 * decides whether its row rebinds.
 */
package com.selvevik.free.adapters

import android.app.Activity
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.util.DiffUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvevik.free.bean.ContentItem
import com.selvevik.free.databinding.ItemQuickvisitAllBinding
import com.selvevik.free.utils.IntentNavigator
import com.selvevik.free.utils.ResultCodes

/**
 * The sites of the all-sites page. A tap opens the site in the browser, started for the result
 * that the page forwards to its own caller.
 */
class ContentAdapter(private val activity: Activity) :
    ListAdapter<ContentItem, ContentAdapter.ContentViewHolder>(ContentDiffCallback()) {

    private val itemClickListener = View.OnClickListener { view ->
        val item = view.tag as ContentItem
        IntentNavigator.openWebview(activity, item.url, item.name, item.icon, item.id,
                ResultCodes.GameUrls.getRequestCodeWeb())
    }

    class ContentViewHolder(val binding: ItemQuickvisitAllBinding) : BaseViewHolder(binding)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        return ContentViewHolder(ItemQuickvisitAllBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val item = getItem(position)
        // Set on every bind, because a recycled row still carries its previous item.
        holder.itemView.tag = item
        holder.binding.itemData = item
        holder.binding.itemClickListener = itemClickListener
        holder.binding.executePendingBindings()
    }

    class ContentDiffCallback : DiffUtil.ItemCallback<ContentItem>() {
        override fun areItemsTheSame(oldItem: ContentItem, newItem: ContentItem): Boolean {
            // Two items with the same url count as one entry even if other fields differ;
            // areContentsTheSame then compares all fields.
            return oldItem.url == newItem.url
        }

        override fun areContentsTheSame(oldItem: ContentItem, newItem: ContentItem): Boolean {
            return oldItem == newItem
        }
    }
}
