/*
 * Shows NormalSearchData rows through data binding and filters them by title against backupList,
 * which initBackupList must fill before filtering, since the filter reads that list and never the
 * displayed one. Filter results are pushed to the list with submitList. The listener is then told
 * whether the search is valid. Row taps go through one shared click listener that finds the row's
 * item from its view tag.
 */
package com.selvevik.free.adapters

import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import com.selvevik.free.adapters.diff.NormalSearchDiffCallback
import com.selvevik.free.bean.NormalSearchData
import com.selvevik.free.databinding.ItemNormalSearchBinding

class NormalSearchAdapter(private val sListener: SearchItemListener) : ListAdapter<NormalSearchData, NormalSearchAdapter.NormalViewHolder>(NormalSearchDiffCallback()), Filterable {

    /**
     * Holds the unfiltered items that every filter pass searches. initBackupList appends to it, so
     * calling it twice with the same list duplicates every entry.
     */
    val backupList: ArrayList<NormalSearchData> = ArrayList()
    /**
     * Lock shared by updateList and setSearchValid, so a list submission and a validity callback
     * never run at the same time inside this adapter.
     */
    val mObject = Any()

    /**
     * One listener instance serves all rows; it reads the row's item from the view tag and flips
     * its checked flag before telling sListener.
     */
    private val itemClickListener = View.OnClickListener {
        val item = it.tag as? NormalSearchData
        val check = item?.checked?.get()
        item?.checked?.set(!check!!)
        sListener.onItemClicked(item)
    }

    fun initBackupList(list:List<NormalSearchData>) {
        backupList.addAll(list)
    }

    override fun onBindViewHolder(holder: NormalViewHolder, position: Int) {
        val item = getItem(position)
        // The tag must be set before binding, because itemClickListener reads the item only from
        // the tag.
        holder.itemView.tag = item
        holder.bind(itemClickListener, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemNormalSearchBinding.inflate(layoutInflater, parent, false)
        return NormalViewHolder(binding)
    }

    private val searchFilter: Filter = object : Filter() {
        // Matching is a case-insensitive substring test on the title, so the query "Ab" matches "cab";
        // an empty query returns all of backupList.
        override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
            val filteredResults = ArrayList<NormalSearchData>()
            val query = charSequence.toString()
            if (query.isNotEmpty()) {
                for (item in backupList) {
                    if (item.title.toLowerCase().contains(query.toLowerCase())) {
                        filteredResults.add(item)
                    }
                }
            } else {
                filteredResults.addAll(backupList)
            }
            val filterResults = Filter.FilterResults()
            filterResults.values = filteredResults
            filterResults.count = filteredResults.size
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, results: Filter.FilterResults) {
            // The cast works because performFiltering always stores an ArrayList of
            // NormalSearchData in values.
            val mFilteredResults = results.values as ArrayList<NormalSearchData>
            updateList(mFilteredResults)
            // A search is invalid only when a non-empty query matches nothing. For example, "zz"
            // with no matching titles gives false, while an empty query gives true even if
            // backupList is empty.
            val valid = (mFilteredResults.size > 0 || charSequence.toString().isEmpty())
            setSearchValid(valid)

        }
    }

    class NormalViewHolder(private val binding: ItemNormalSearchBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: View.OnClickListener, data: NormalSearchData) {
            binding.data = data
            binding.clickListener = listener
            binding.executePendingBindings()
        }
    }

    /**
     * Returns the same Filter instance on every call.
     */
    override fun getFilter(): Filter {
        return searchFilter
    }

    private fun updateList(list: List<NormalSearchData>) {
        synchronized(mObject){
            submitList(list)
        }
    }

    private fun setSearchValid(valid : Boolean) {
        synchronized(mObject){
            sListener.onSearchValid(valid)
        }
    }

    interface SearchItemListener {
        fun onItemClicked(item : NormalSearchData?)
        fun onSearchValid(valid: Boolean)
    }
}
