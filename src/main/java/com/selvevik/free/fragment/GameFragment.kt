/*
 * Shows a three-column grid of games fed by a GameViewModel shared at activity scope, and records
 * usage events when the page becomes visible. initAction builds the grid and adapter from the root
 * view. onActivityCreated then subscribes to the view model's game list and asks it to fetch. Each
 * delivered list replaces the adapter's content and scrolls back to the top. initAction needs the
 * context saved in onAttach, because GameAdapter is built with a non-null context.
 */
package com.selvevik.free.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import com.daltedex.business.bbase
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.adapters.GameAdapter
import com.selvevik.free.bean.GameListData
import com.selvevik.free.utils.NetworkUtil
import com.selvevik.free.viewmodel.GameViewModel
import com.evrelia.common.UsageEvents

class GameFragment : BaseFragment() {

    var mViewModel: GameViewModel? = null

    var mRecycler: RecyclerView? = null

    var mAdapter: GameAdapter? = null

    var mCreated = false

    var mContext: Context? = null

    companion object {
        fun getInstance(): GameFragment {
            return GameFragment()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_quick_visit
    }

    override fun initWidgets() {

    }

    override fun initAction() {
        mRecycler = getRootView()?.findViewById(R.id.quick_recycler)
        // All item animation durations are set to zero and change animations are turned off, so
        // list replacements show at once.
        mRecycler?.itemAnimator?.addDuration = 0
        mRecycler?.itemAnimator?.changeDuration = 0
        mRecycler?.itemAnimator?.moveDuration = 0
        mRecycler?.itemAnimator?.removeDuration = 0
        (mRecycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mRecycler?.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = GameAdapter(mContext!!)
        mRecycler?.adapter = mAdapter
        mCreated = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to the activity, so other fragments of the same activity that
        // ask for GameViewModel get this same instance and its data.
        mViewModel = ViewModelProviders.of(activity!!).get(GameViewModel::class.java)
        mViewModel?.getGameDatas()?.observe(this, object : Observer<List<GameListData>> {
            override fun onChanged(datas: List<GameListData>?) {
                mAdapter?.submitList(datas)
                // notifyDataSetChanged rebinds every visible cell after the new list is handed
                // over, and the grid then returns to the first item.
                mAdapter?.notifyDataSetChanged()
                mRecycler?.smoothScrollToPosition(0)
            }
        })
        mViewModel?.fetchGameData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            UsageEvents.record(UsageEvents.getGameShow())
            checkUsage()
        }
    }

    // Records an empty game page shown while the network is unavailable.
    private fun checkUsage() {
        // Nothing is recorded when the network is up, when the view model is not set yet, or when
        // no list has been delivered. Only a delivered but empty list counts.
        if (!NetworkUtil.isNetworkAvailable(bbase.app())) {
            mViewModel?.getGameDatas()?.let {
                it.value?.let {
                    if (it.size == 0) bbase.usage().record("GAME_PAGEVIEW_NULL")
                }
            }
        }
    }

}
