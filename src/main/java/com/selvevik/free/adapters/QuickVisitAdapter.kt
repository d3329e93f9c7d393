/*
 * Lays out a mixed list in a grid. getItemViewType maps the footer slot and each item's guide,
 * title and ad flags to a view type, and onBindViewHolder recovers the binding from the row view
 * to fill it. Item rows keep their item in the view tag for the shared click listeners, and every
 * page they open uses the quick-visit request code. The span lookup set on attach needs the
 * RecyclerView to use a GridLayoutManager.
 */
package com.selvevik.free.adapters

import android.content.Context
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.util.DiffUtil
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.bean.QuickVisitListData
import com.selvevik.free.databinding.ItemQuickVisitAdBinding
import com.selvevik.free.databinding.ItemQuickVisitFooterBinding
import com.selvevik.free.databinding.ItemSectionIconBinding
import com.selvevik.free.databinding.ItemSectionTitleBinding
import com.selvevik.free.databinding.QuickVisitGuideBinding
import com.selvevik.free.utils.IntentNavigator
import com.selvevik.free.utils.PreferencesHelper
import com.selvevik.free.utils.ResultCodes

/**
 * The quick-visit grid: guide, type titles, site icons, the ad row and one trailing footer row
 * that has no backing item. Titles, the guide, the ad and the footer take a whole row.
 */
class QuickVisitAdapter(
    private val context: Context,
    private val listener: CloseListener
) : ListAdapter<QuickVisitListData, BaseViewHolder>(QuickVisitDiffCallback()) {

    private val ITEM_TITLE = 0
    private val ITEM_ICON = 1
    private val ITEM_AD = 2
    private val ITEM_FOOTER = 3
    private val ITEM_GUIDE = 4

    interface CloseListener {
        fun onGuideClose()
    }

    // A site opens in the browser; the host reloads when the bookmarks changed there.
    private val iconClickListener = View.OnClickListener { view ->
        val item = view.tag as QuickVisitListData
        IntentNavigator.openWebview(context, item.url, item.name, item.icon, item.id, ResultCodes.requestAddQuickVisit)
    }

    // "All" of the bookmarks opens the bookmarks page, of a type the all-sites page.
    private val titleAllClickListener = View.OnClickListener { view ->
        val item = view.tag as QuickVisitListData
        // A title without showAll ignores the tap.
        if (!item.showAll) return@OnClickListener
        // The bookmarks title is recognised by an id equal to the localized book_marks string, so
        // that id must come from the same resource.
        if (item.id == context.getString(R.string.book_marks)) {
            IntentNavigator.openBookmarks(context, ResultCodes.requestAddQuickVisit)
        } else {
            IntentNavigator.openQuickVisitAll(context, item.id, ResultCodes.requestAddQuickVisit)
        }
    }

    private val guideCloseListener = View.OnClickListener {
        PreferencesHelper.getInstance().setQuickVisitGuideShown(false)
        listener.onGuideClose()
    }

    /**
     * One holder class serves every type; it keeps no binding, which onBindViewHolder recovers
     * from the row view.
     */
    class SimpleHolder(binding: android.databinding.ViewDataBinding) : BaseViewHolder(binding)

    override fun getItemViewType(position: Int): Int {
        /**
         * Checked first because the footer slot is one past the last item, where getItem would
         * fail. Example: 5 items give 6 slots and position 5 is the footer; an empty list has only
         * the footer.
         */
        if (position == itemCount - 1) return ITEM_FOOTER
        val item = getItem(position)
        /**
         * Flags are tested in order, so an item marked both guide and title shows as the guide.
         */
        return when {
            item.isGuide -> ITEM_GUIDE
            item.isTitle -> ITEM_TITLE
            item.isAd -> ITEM_AD
            else -> ITEM_ICON
        }
    }

    // One extra slot at the end for the footer
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SimpleHolder(when (viewType) {
            ITEM_TITLE -> ItemSectionTitleBinding.inflate(inflater, parent, false)
            ITEM_ICON -> ItemSectionIconBinding.inflate(inflater, parent, false)
            ITEM_GUIDE -> QuickVisitGuideBinding.inflate(inflater, parent, false)
            ITEM_AD -> ItemQuickVisitAdBinding.inflate(inflater, parent, false)
            else -> ItemQuickVisitFooterBinding.inflate(inflater, parent, false)
        })
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // getBinding returns the binding that inflate attached to the root, so the branch matches
        // the type built in onCreateViewHolder. The footer matches no branch and only runs pending
        // bindings.
        val binding = android.databinding.DataBindingUtil.getBinding<android.databinding.ViewDataBinding>(holder.itemView)
        when (binding) {
            is ItemSectionTitleBinding -> {
                holder.itemView.tag = getItem(position)
                binding.typeData = getItem(position)
                binding.titleAllClickListener = titleAllClickListener
            }
            is ItemSectionIconBinding -> {
                holder.itemView.tag = getItem(position)
                binding.typeData = getItem(position)
                binding.iconClickListener = iconClickListener
            }
            is QuickVisitGuideBinding -> binding.clickHandler = guideCloseListener
            // No ad fills here: the ad view stays hidden.
            is ItemQuickVisitAdBinding -> binding.nativeAd.visibility = View.GONE
        }
        binding?.executePendingBindings()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        // Icon rows take one column and every other row, the footer included, takes the whole
        // span. With 4 columns, a title and 6 icons give a full-width title, then icon rows of 4
        // and 2.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (getItemViewType(position) == ITEM_ICON) 1 else gridLayoutManager.spanCount
            }
        }
    }

    class QuickVisitDiffCallback : DiffUtil.ItemCallback<QuickVisitListData>() {
        override fun areItemsTheSame(oldItem: QuickVisitListData, newItem: QuickVisitListData): Boolean {
            // Whole-item equality for identity, so a changed item is diffed as a removal plus an
            // insertion rather than an update in place.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: QuickVisitListData, newItem: QuickVisitListData): Boolean {
            return oldItem == newItem
        }
    }
}
