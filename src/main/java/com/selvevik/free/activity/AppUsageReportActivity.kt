/*
 * Shows a per-app usage report list or an empty state, depending on what the view model's
 * usageList emits. onCreate first inflates the layout and wires the views, then subscribes to the
 * view model and asks it to load. Ad handling brackets the screen: an ad is checked and loaded at
 * creation, then shown and released at destruction. Opening and closing are recorded as usage
 * events, and each close carries the source that triggered it.
 */
package com.selvevik.free.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.adapters.AppUsageReportAdapter
import com.selvevik.free.viewmodel.AppUsageReportViewModel
import com.evrelia.common.UsageEvents
import com.evrelia.common.ads.ReportAdHelper
import android.content.Context
import android.content.Intent

class AppUsageReportActivity : AppCompatActivity() {

    companion object {
        /**
         * The new-task flag lets this be called from a non-activity context such as an application
         * or service.
         */
        fun start(context: Context) {
            val i = Intent(context, AppUsageReportActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(i)
        }
    }

    private var viewModel: AppUsageReportViewModel? = null
    private var recycleView: RecyclerView? = null
    private var adapter: AppUsageReportAdapter? = null
    private var emptyGroup: Group? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_usage_report)
        // initView runs first so the adapter and views exist before the observer that uses them is
        // registered.
        initView()
        initData()
        ReportAdHelper.checkAndLoadAd()

        UsageEvents.recordDailyOnce("APPUSAGEREPORT_DETAIL_SHOW")
    }

    fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            recordCloseUsg("close_btn")
            finish()
        }
        adapter = AppUsageReportAdapter(this)
        recycleView = findViewById(R.id.rv_app_report)
        recycleView?.adapter = adapter
        emptyGroup = findViewById(R.id.group_empty)
    }

    fun initData() {
        // ViewModelProviders keeps the same view model across configuration changes, though
        // loadData is still requested on every onCreate.
        viewModel = ViewModelProviders.of(this).get(AppUsageReportViewModel::class.java)
        viewModel?.usageList?.observe(
            this,
            Observer {
                // A null or empty emission only toggles visibility and skips submitList, so the
                // adapter keeps any earlier items behind the hidden list.
                if (it.isNullOrEmpty()) {
                    setViewsVisible(false)
                } else {
                    setViewsVisible(true)
                    adapter?.submitList(it)
                }
            })
        viewModel?.loadData()
    }

    /**
     * Exactly one of the list and the empty-state group is visible after each call.
     */
    private fun setViewsVisible(hasData: Boolean) {
        if (hasData) {
            recycleView?.visibility = View.VISIBLE
            emptyGroup?.visibility = View.GONE
        } else {
            recycleView?.visibility = View.GONE
            emptyGroup?.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad is shown as the screen goes away, and only after that is the helper torn down.
        ReportAdHelper.showAd()
        ReportAdHelper.destroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back presses are recorded after super, while the close button records before calling
        // finish.
        recordCloseUsg("back_pressed")
    }

    /**
     * Sends the close event with a single "source" entry naming how the screen was left.
     */
    fun recordCloseUsg(source: String) {
        val map = mutableMapOf<String, String>()
        map["source"] = source
        UsageEvents.recordDailyOnce("APPUSAGEREPORT_DETAIL_CLOSE", map)
    }
}
