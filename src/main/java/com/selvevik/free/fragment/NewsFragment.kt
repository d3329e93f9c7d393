package com.selvevik.free.fragment

import android.view.View
import com.app.privacy.guide.ui.widget.NewsAgreementView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.feed.FeedsPrefs

/**
 * The news tab: the news feed's page, behind the same news agreement that the launch screen asks
 * for, until it has been accepted once.
 */
class NewsFragment : BaseFragment() {

    private var feedContainer: View? = null

    companion object {
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_news
    }

    override fun initWidgets() {
        feedContainer = getRootView()?.findViewById(R.id.news_container)
    }

    override fun initAction() {
        if (FeedsPrefs.INSTANCE.shouldShowFeedsAgreement()) {
            feedContainer?.visibility = View.GONE
            NewsAgreementView(getRootView()?.findViewById(R.id.layout_news_agreement)) {
                FeedsPrefs.INSTANCE.setAgreementShown()
                feedContainer?.visibility = View.VISIBLE
            }.show()
        }
    }
}
