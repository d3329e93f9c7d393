/*
 * Shows the bookmark table in a RecyclerView: a LiveData query on the quick-visit DAO feeds a
 * ListAdapter, whose DiffUtil callback matches rows by app name. A tap opens the removal dialog
 * through IntentNavigator and marks the page as changed, and finish turns that mark into a result
 * for the caller. The empty view shows whenever the delivered list is null or empty.
 */
package com.selvevik.free.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.adapters.BaseViewHolder
import com.selvevik.free.bean.BookmarksAllData
import com.selvevik.free.databinding.ItemBookmarksAllBinding
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.utils.IntentNavigator
import com.selvevik.free.utils.ResultCodes

/**
 * The user's bookmarks, newest visit first. Tapping one asks whether to remove it ("mark"
 * dialog); the list follows the table, so a removed bookmark leaves the list at once.
 */
class BookmarksAllActivity : BaseActivity() {

    /**
     * Set once any row has been tapped; finish reads it to decide whether to set a result.
     */
    private var changed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmarks_all)
        findViewById<TextView>(R.id.bookmarks_title).setText(R.string.book_marks)
        findViewById<TextView>(R.id.back).setOnClickListener { finish() }

        val empty = findViewById<TextView>(R.id.bookmarks_empty)
        // Each row's tag holds its bound item, set in onBindViewHolder, so this one listener
        // serves every row.
        val adapter = BookmarksAdapter(View.OnClickListener { view ->
            val data = view.tag as BookmarksAllData
            val bundle = Bundle()
            bundle.putString("appName", data.appName)
            // The dialog receives only the app name, under the key appName.
            IntentNavigator.openDialog(this, "mark", bundle)
            changed = true
        })
        findViewById<RecyclerView>(R.id.bookmarks_rv).adapter = adapter

        // observe ties the query to this page's lifecycle, so list updates stop once the page is
        // destroyed.
        AppDatabase.getInstance().quickVisitDao().getQuickVisitAsBookMarkDesc().observe(this, Observer { list ->
            adapter.submitList(list)
            empty.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        })
    }

    override fun finish() {
        // The caller reloads its bookmarks when any was offered for removal.
        if (changed) {
            setResult(ResultCodes.resultChanged, Intent())
        }
        super.finish()
    }

    private class BookmarksAdapter(private val listener: View.OnClickListener) :
        ListAdapter<BookmarksAllData, BaseViewHolder>(object : DiffUtil.ItemCallback<BookmarksAllData>() {
            /**
             * Rows with the same app name count as the same item, so a changed icon URL redraws
             * that row in place instead of replacing it.
             */
            override fun areItemsTheSame(oldItem: BookmarksAllData, newItem: BookmarksAllData) =
                oldItem.appName == newItem.appName

            override fun areContentsTheSame(oldItem: BookmarksAllData, newItem: BookmarksAllData) =
                oldItem.appName == newItem.appName && oldItem.iconUrl == newItem.iconUrl
        }) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(ItemBookmarksAllBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val item = getItem(position)
            holder.itemView.tag = item
            // The holder's view was inflated from the binding, so getBinding finds it;
            // executePendingBindings applies the item and listener now rather than on the next
            // frame.
            val binding = android.databinding.DataBindingUtil.getBinding<ItemBookmarksAllBinding>(holder.itemView)
            binding?.itemData = item
            binding?.itemClickListener = listener
            binding?.executePendingBindings()
        }
    }
}
