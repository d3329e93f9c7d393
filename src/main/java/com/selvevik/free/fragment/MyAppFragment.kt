/*
 * Shows the user's app list held by an activity-scoped MyAppViewModel, switching between a list
 * with column titles and an empty-state layout. initWidgets looks up the views from mRootView and
 * builds a popup, and initAction attaches a MyAppAdapter. onActivityCreated registers an observer
 * on appList before requesting data, so the first result is not missed. The adapter and
 * RemoveAppHelper call back into this fragment, and each callback asks the view model to fetch
 * again with its own flags.
 */
package com.selvevik.free.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.adapters.MyAppAdapter
import com.selvevik.free.bean.MyAppListData
import com.selvevik.free.mgr.ABTest
import com.selvevik.free.utils.IntentNavigator
import com.selvevik.free.utils.RemoveAppHelper
import com.selvevik.free.utils.ResultCodes
import com.selvevik.free.viewmodel.MyAppViewModel
import com.selvevik.free.views.CannotDrawCrashImageView
import com.evrelia.common.UsageEvents
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyAppFragment : BaseFragment(), MyAppAdapter.CloseListener, RemoveAppHelper.RemoveListener {

    private var viewModel: MyAppViewModel? = null
    /**
     * Set in onAttach; the !! uses in the click handler and initAction need the fragment to be
     * attached first.
     */
    private var context: Context? = null

    private var titleApp: TextView? = null
    private var titleOpen: TextView? = null
    private var titleTimes: TextView? = null

    private var recyclerView: RecyclerView? = null
    private var noDataLayout: NestedScrollView? = null
    private var loadingImage: CannotDrawCrashImageView? = null

    /**
     * Set once initWidgets has run, so setUserVisibleHint logs nothing while the views are still
     * missing.
     */
    private var created = false
    private var popupWindow: PopupWindow? = null
    private var popupView: View? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.context = context
    }

    override fun getFragmentLayoutResId(): Int {

        return R.layout.fragment_my_app
    }

    override fun initWidgets() {

        recyclerView = mRootView!!.findViewById(R.id.app_recycler)
        titleApp = mRootView!!.findViewById(R.id.title_app)
        titleOpen = mRootView!!.findViewById(R.id.title_open)
        titleTimes = mRootView!!.findViewById(R.id.title_times)
        noDataLayout = mRootView!!.findViewById(R.id.no_data_layout)
        loadingImage = mRootView!!.findViewById(R.id.loading_iv)

        val addAction: View = mRootView!!.findViewById<TextView>(R.id.add_action)

        // Opens the app search screen for a result, tagged with ResultCodes.requestAddApp.
        addAction.onClick {
            IntentNavigator.openMyAppSearch(this@MyAppFragment.context!!, ResultCodes.requestAddApp)
        }

        created = true

        // Inflated with no parent, so the WRAP_CONTENT size given to the PopupWindow decides how
        // large it is.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_layout, null)
        popupWindow = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow!!.contentView = popupView
        // A background is set together with focusable and outsideTouchable, so a touch outside the
        // popup dismisses it.
        popupWindow!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        popupWindow!!.isClippingEnabled = false
        popupWindow!!.isFocusable = true
        popupWindow!!.isOutsideTouchable = true
    }

    override fun initAction() {

        // MyAppAdapter is given this fragment as its CloseListener, which routes its close and
        // delete events to the overrides below.
        adapter = MyAppAdapter(this, context!!)
        recyclerView?.adapter = adapter

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so any fragment in the same activity gets this same view model
        // instance.
        viewModel = ViewModelProviders.of(activity!!).get(MyAppViewModel::class.java)
        viewModel?.appList?.observe(this, object : Observer<List<MyAppListData>> {

            override fun onChanged(list: List<MyAppListData>?) {
                updateList(list)
            }

            fun updateList(list: List<MyAppListData>?) {
                // A null emission makes the !! throw; an empty list shows the empty-state layout.
                if (list!!.isEmpty()) {
                    setViewsVisible(false)
                } else {
                    setViewsVisible(true)
                    adapter?.submitList(list)
                    // Each non-empty update scrolls the list back to the top.
                    recyclerView?.smoothScrollToPosition(0)
                }

                // The loading image is hidden after any emission, whether or not the list is
                // empty.
                loadingImage?.visibility = View.GONE
            }
        })
        viewModel?.fetchMyAppData(true)

    }

    private fun setViewsVisible(hasData: Boolean) {

        // The titles and the list are always shown or hidden together, and noDataLayout always
        // takes the opposite state.
        if (hasData) {
            titleApp?.visibility = View.VISIBLE
            titleTimes?.visibility = View.VISIBLE
            titleOpen?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE

            noDataLayout?.visibility = View.GONE
        } else {
            titleApp?.visibility = View.GONE
            titleTimes?.visibility = View.GONE
            titleOpen?.visibility = View.GONE
            recyclerView?.visibility = View.GONE

            noDataLayout?.visibility = View.VISIBLE
        }
    }


    override fun onAdClose() {
        // This is the only callback that passes false as the first fetch argument.
        viewModel?.fetchMyAppData(false)
    }

    override fun onGuideClose() {
        viewModel?.fetchMyAppData(true)
    }

    private fun openGuide() {
    }


    override fun onRecommendClose() {
        // Keeps true as the first argument and also passes false as a second one.
        viewModel?.fetchMyAppData(true, false)
    }


    override fun onDelete(view: View) {
        // This fragment is passed as the RemoveListener, so onRemove below runs the follow-up
        // fetch.
        RemoveAppHelper(this, view).show()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (created && isVisibleToUser) {
            UsageEvents.logEvent(UsageEvents.myAppShow)
            // The second event is logged only while the launch experiment enables the social app
            // recommendation.
            if (ABTest.getLaunchExperiment().isEnableRecommendSocialApp()) {
                UsageEvents.logEvent(UsageEvents.recommendSocialAppShow)
            }

            openGuide()
        }
    }

    override fun onRemove() {
        viewModel?.fetchMyAppData(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun getInstance(): MyAppFragment {
            return MyAppFragment()
        }
    }

    var adapter: MyAppAdapter? = null
}
