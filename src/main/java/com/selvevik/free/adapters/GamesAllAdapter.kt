/*
 * Shows game entries in a grid followed by one footer cell that spans the whole row. The
 * ListAdapter list gets one extra position for the footer. getItemViewType marks that position,
 * onCreateViewHolder picks the binding by type, and the span lookup installed on attach widens the
 * footer. Tapping a game reads its data from the view tag set during binding, logs a usage event
 * and opens a dialog with the game's details in a Bundle.
 */
package com.selvevik.free.adapters

import android.content.Context
import android.os.Bundle
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvevik.free.adapters.diff.GamesAllDiffCallback
import com.selvevik.free.bean.GamesAllData
import com.selvevik.free.databinding.ItemGamesAllBinding
import com.selvevik.free.databinding.ItemQuickVisitFooterBinding
import com.selvevik.free.utils.IntentNavigator
import com.evrelia.common.UsageEvents

class GamesAllAdapter(context: Context):ListAdapter<GamesAllData, BaseViewHolder>(GamesAllDiffCallback()) {

    /**
     * Only ITEM_FOOTER is ever compared, so every other type gets a game cell.
     */
    private val ITEM_NORMAL = 2
    private val ITEM_FOOTER = 3

    /**
     * One listener is shared by every game cell. It depends on onBindViewHolder having stored the
     * GamesAllData as the item view's tag.
     */
    private val itemClickListener = View.OnClickListener { view ->
        val data = view.tag as GamesAllData

        // Every occurrence is replaced, so "a/game/b" becomes "a/game_messenger/b".
        var web = data.web.replace("game", "game_messenger")
        var bundle = Bundle()
        bundle.putString("web", web)
        bundle.putString("appName", data.name)
        bundle.putString("appIcon", data.icon)
        bundle.putString("header", data.header)

        val params = hashMapOf<String, String>(data.header to data.name)
        UsageEvents.recordDailyOnce(UsageEvents.getAllGameClick(), params)
        IntentNavigator.openDialog(context, "game", bundle)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The holder's type is checked rather than its position because the footer has no list
        // item, and getItem at the footer position would be one past the list's end.
        if (holder is VisitAllViewHolder) {
            val item = getItem(position)
            val itemView = holder.itemView
            itemView.tag = item
            holder.bind(item, itemClickListener)
        }
        if (holder is FooterViewHolder) {
            holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder : BaseViewHolder
        if(viewType == ITEM_FOOTER){
            val binding = ItemQuickVisitFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            holder = FooterViewHolder(binding)
        }else{
            val binding = ItemGamesAllBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            holder = VisitAllViewHolder(binding)
        }
        return holder
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The RecyclerView must already have a GridLayoutManager when this adapter attaches, or
        // this cast throws.
        val gridLayoutManager = recyclerView.getLayoutManager() as GridLayoutManager
        // The footer takes the whole row, every other item a single span
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (getItemViewType(position) == ITEM_FOOTER) gridLayoutManager.getSpanCount() else 1
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        // The footer takes the position one past the last list item.
        return if(position == itemCount - 1) ITEM_FOOTER else ITEM_NORMAL
    }

    // One extra slot at the end for the footer
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

 class VisitAllViewHolder(private val binding:ItemGamesAllBinding):BaseViewHolder(binding){
        fun bind(itemData: GamesAllData, listener: View.OnClickListener) {
            binding.data = itemData
            binding.listener = listener
        }
    }

    class FooterViewHolder(private val binding:ItemQuickVisitFooterBinding):BaseViewHolder(binding){
        /**
         * Nothing to set, so the footer shows only what its layout declares.
         */
        fun bind() {
        }
    }
}
