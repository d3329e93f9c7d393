/*
 * Renders a grid of game rows (section titles, game icons and embedded ads) from a diffed list,
 * followed by one footer row that is not part of the list data. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it. Title and
 * icon rows also store their item in itemView.tag for the two shared click listeners, which are
 * created once per adapter. When attached to a RecyclerView, the adapter installs a span lookup so
 * that only icon rows take a single grid column.
 */
package com.selvevik.free.adapters

import android.content.Context
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daltedex.business.base.AccountConfig
import com.daltedex.business.bbase
import com.daltedex.business.func.hades.HadesManager
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.adapters.diff.GameDiffCallback
import com.selvevik.free.bean.GameListData
import com.selvevik.free.databinding.GameIconBinding
import com.selvevik.free.databinding.GameSectionTitleBinding
import com.selvevik.free.databinding.ItemGameAdBinding
import com.selvevik.free.databinding.ItemQuickVisitFooterBinding
import com.selvevik.free.views.JumpAdView
import com.mobutils.android.mediation.api.IEmbeddedMaterial
import com.evrelia.common.ads.AdPlacements

class GameAdapter(
    context: Context
) : ListAdapter<GameListData, BaseViewHolder>(GameDiffCallback()) {

    /**
     * View type codes are returned by getItemViewType and matched again in onCreateViewHolder and
     * the span lookup; any code other than title, icon or ad gets a footer holder.
     */
    private val ITEM_TITLE = 0
    private val ITEM_ICON = 1
    private val ITEM_AD = 2
    private val ITEM_FOOTER = 3
    private val ITEM_GUIDE = 4

    /**
     * A single instance serves every title row and learns which row was tapped only from the
     * view's tag.
     */
    private val titleAllClickListener = GameTitleAllClickListener(context)

    private val iconClickListener = GameIconClickListener(context)

    class IconViewHolder(private val binding: GameIconBinding) : BaseViewHolder(binding) {
        fun bind(listener: View.OnClickListener, data: GameListData) {
            // executePendingBindings applies the new item at once, so a recycled row does not keep
            // showing the previous game until the next frame.
            binding.setClickListener(listener)
            binding.item = data
            binding.executePendingBindings()
        }
    }

    class TitleViewHolder(
        private val binding: GameSectionTitleBinding
    ) : BaseViewHolder(binding) {

        fun bind(listener: View.OnClickListener, data: GameListData) {
            binding.clickListener = listener
            binding.item = data
            binding.executePendingBindings()
        }
    }


    class AdViewHolder(
        private val binding: ItemGameAdBinding
    ) : BaseViewHolder(binding) {

        /**
         * The ad row starts hidden and becomes visible only after an embedded material is fetched,
         * so a recycled row never shows a stale or empty ad slot.
         */
        fun bind() {
            val adView = binding.nativeAd
            adView.visibility = View.GONE
            val account = bbase.account()
            val config = account.material.others
            val key = AdPlacements.AD_H5_GAME
            // This requires the account's material config to hold an entry for the H5 game
            // placement, because the cast to MaterialBean has no fallback.
            val davinciId = (config[key] as AccountConfig.MaterialBean).davinciId
            val view = JumpAdView(R.layout.item_jump_ad)
            // The feature view is recorded on every bind, before and regardless of whether the ad
            // can load.
            bbase.usage().recordADFeaturePv(davinciId)
            bbase.hades().checkCanLoad(object : HadesManager.OnCheckCanLoadCallBack {
                override fun OnSuccess() {
                    bbase.hades().showEmbeddedUseBBase(
                        davinciId, adView, view,
                        object : HadesManager.OnEmbeddedMaterialFetchCallback {
                            override fun onSuccess(material: IEmbeddedMaterial) {
                                adView.visibility = View.VISIBLE
                            }

                            override fun onFailed() {
                                adView.visibility = View.GONE
                            }
                        })
                }

                override fun OnTokenFail() {

                }

                override fun OnError() {

                }
            })
        }
    }

    class FooterViewHolder(
        private val binding: ItemQuickVisitFooterBinding
    ) : BaseViewHolder(binding) {

        fun bind() {

        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer check comes first because the last position lies past the end of the list;
        // with 5 items, itemCount is 6 and position 5 is the footer without calling getItem(5).
        return if (position == itemCount - 1) {
            ITEM_FOOTER
        } else if (getItem(position).isTitle) {
            ITEM_TITLE
        } else if (getItem(position).isAd) {
            ITEM_AD
        } else {
            ITEM_ICON
        }
    }

    // One extra slot at the end for the footer
    override fun getItemCount(): Int {
        // An empty list still yields one row, the footer at position 0.
        return super.getItemCount() + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == ITEM_TITLE) {
            TitleViewHolder(
                GameSectionTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == ITEM_ICON) {
            IconViewHolder(
                GameIconBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == ITEM_AD) {
            AdViewHolder(
                ItemGameAdBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            FooterViewHolder(
                ItemQuickVisitFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Both listeners read the item back from itemView.tag, so the tag must be set on every
        // bound row.
        when (holder) {
            is TitleViewHolder -> {
                holder.bind(titleAllClickListener, getItem(position))
                holder.itemView.tag = getItem(position)
            }
            is IconViewHolder -> {
                holder.bind(iconClickListener, getItem(position))
                holder.itemView.tag = getItem(position)
            }
            is AdViewHolder -> holder.bind()
            is FooterViewHolder -> holder.bind()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // This requires a GridLayoutManager to be set on the RecyclerView before the adapter is
        // attached, otherwise the cast fails.
        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        // Everything except game icons spans the full row
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (getItemViewType(position)) {
                    // With a span count of 4, four icons share a row while titles, ads and the
                    // footer each fill all 4 columns.
                    ITEM_TITLE -> gridLayoutManager.spanCount
                    ITEM_GUIDE -> gridLayoutManager.spanCount
                    ITEM_AD -> gridLayoutManager.spanCount
                    ITEM_FOOTER -> gridLayoutManager.spanCount
                    else -> 1
                }
            }
        }
    }
}
