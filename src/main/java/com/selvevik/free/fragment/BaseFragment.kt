package com.selvevik.free.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base of the main tabs: inflates the page's layout, keeps its root and lets the page bind its
 * widgets and then its actions before onActivityCreated.
 */
abstract class BaseFragment : Fragment() {

    var mRootView: View? = null

    abstract fun getFragmentLayoutResId(): Int

    abstract fun initWidgets()

    abstract fun initAction()

    fun getRootView(): View? = mRootView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(getFragmentLayoutResId(), container, false)
        initWidgets()
        initAction()
        return mRootView
    }
}
