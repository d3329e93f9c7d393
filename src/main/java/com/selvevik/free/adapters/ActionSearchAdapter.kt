/*
 * Starts with every app shown and narrows the list through its Filter. performFiltering builds the
 * matching list from the full list, and publishResults swaps it in, redraws all rows and tells the
 * search listener whether the result is usable. Each row carries its item in the view tag, and one
 * shared click listener reads it back and passes it to the item listener.
 */
package com.selvevik.free.adapters

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import com.selvevik.free.bean.NormalSearchData
import com.selvevik.free.databinding.ItemNormalSearchBinding
import com.selvevik.free.interfacess.ItemClickListener

/**
 * The live search list of the add-apps page: shows the apps whose name contains the typed text
 * (any case) and hands a tapped app to the item listener.
 */
class ActionSearchAdapter(
    private val activity: FragmentActivity?,
    datas: List<NormalSearchData>?,
    private val searchListener: SearchListener,
    private val itemListener: ItemClickListener<NormalSearchData>
) : RecyclerView.Adapter<ActionSearchAdapter.ViewHolder>(), Filterable {

    /**
     * A null input becomes an empty list, so nothing is shown and every filter result is empty.
     */
    private val allDatas: List<NormalSearchData> = datas ?: emptyList()
    private var shownDatas: List<NormalSearchData> = allDatas

    private val clickListener = View.OnClickListener {
        // A view whose tag is not a NormalSearchData is ignored.
        val item = it.tag as? NormalSearchData ?: return@OnClickListener
        itemListener.onItemClicked(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Falls back to the parent's context when no activity was given.
        val binding = ItemNormalSearchBinding.inflate(LayoutInflater.from(activity ?: parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = shownDatas[position]
        holder.itemView.tag = item
        holder.bind(clickListener, item)
    }

    override fun getItemCount(): Int = shownDatas.size

    private val searchFilter: Filter = object : Filter() {
        // Runs on a worker thread, so it only reads allDatas and builds a new list; shownDatas
        // changes only in publishResults on the UI thread.
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val query = charSequence?.toString()?.toLowerCase() ?: ""
            // An empty query keeps every app. Example: "MaP" becomes "map", which matches the
            // title "Street Map" but not "Notes".
            val filtered = allDatas.filter { query.isEmpty() || it.title.toLowerCase().contains(query) }
            val results = FilterResults()
            results.values = filtered
            results.count = filtered.size
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(charSequence: CharSequence?, results: FilterResults) {
            shownDatas = results.values as List<NormalSearchData>
            notifyDataSetChanged()
            // Valid means something matched or the text is empty. Typing "zz" with no match
            // reports false, while clearing the field reports true even for an empty app list.
            searchListener.searchData(shownDatas.isNotEmpty() || charSequence.isNullOrEmpty())
        }
    }

    override fun getFilter(): Filter = searchFilter

    class ViewHolder(private val binding: ItemNormalSearchBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: View.OnClickListener, data: NormalSearchData) {
            binding.data = data
            binding.clickListener = listener
            binding.executePendingBindings()
        }
    }

    interface SearchListener {
        fun searchData(valid: Boolean)
    }
}
