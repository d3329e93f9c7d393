/*
 * Shows a four-column grid of quick-visit entries from a QuickVisitViewModel shared at activity
 * scope. initWidgets builds the recycler and adapter and sets mCreated. initAction gets the view
 * model, asks it to refresh and observes its list, pushing each new list into the adapter and
 * scrolling back to the top. The adapter calls onGuideClose to trigger another refresh, and
 * becoming visible once the widgets exist records a usage event.
 */
package com.selvevik.free.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator

import com.fast.messages.social.messenger.free.R
import com.selvevik.free.adapters.QuickVisitAdapter
import com.selvevik.free.bean.QuickVisitListData
import com.selvevik.free.viewmodel.QuickVisitViewModel
import com.evrelia.common.UsageEvents

class QuickVisitFragment : BaseFragment(), QuickVisitAdapter.CloseListener {
    var mViewModel: QuickVisitViewModel? = null
    var mRecycler: RecyclerView? = null
    var mAdapter: QuickVisitAdapter? = null
    var mContext: Context? = null
    var mCreated = false

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
    }

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_quick_visit
    }

    override fun initWidgets() {
        mRecycler = getRootView()?.findViewById<RecyclerView>(R.id.quick_recycler)
        // All four animator durations are set to zero and change animations are turned off, so the
        // full-list notify in the observer rebinds items without animating them.
        mRecycler?.itemAnimator?.addDuration = 0
        mRecycler?.itemAnimator?.changeDuration = 0
        mRecycler?.itemAnimator?.moveDuration = 0
        mRecycler?.itemAnimator?.removeDuration = 0
        (mRecycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mRecycler?.layoutManager = GridLayoutManager(mContext, 4)
        // mContext is set in onAttach, so this must run after attach or the non-null assertion
        // throws.
        mAdapter = QuickVisitAdapter(mContext!!, this)
        mRecycler?.adapter = mAdapter
        mCreated = true
    }

    override fun onGuideClose() {
        mViewModel?.refresh()
    }

    override fun initAction() {
        // The view model is scoped to the activity, so fragments of the same activity that ask for
        // this class get the same instance and its data.
        mViewModel = ViewModelProviders.of(activity!!).get(QuickVisitViewModel::class.java)
        mViewModel?.refresh()
        mViewModel?.getQuickVisitData()?.observe(this, object : Observer<List<QuickVisitListData>> {

            override fun onChanged(t: List<QuickVisitListData>?) {
                mAdapter?.submitList(t)
                mAdapter?.notifyDataSetChanged()
                // Each new list scrolls the grid back to its first item.
                mRecycler?.smoothScrollToPosition(0)
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // mCreated blocks visibility hints that arrive before initWidgets, so the show event is
        // recorded only once the grid exists.
        if (mCreated && isVisibleToUser) {
            UsageEvents.recordQuickVisitShow(UsageEvents.getQuickVisitShow())
        }
    }

    companion object {

        fun getInstance(): QuickVisitFragment {
            return QuickVisitFragment()
        }
    }
}
