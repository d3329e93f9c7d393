/*
 * Runs the add-apps page from a view model that is kept across configuration changes. Each list
 * the view model publishes goes to the adapter, and the strip of ticked icons is then redrawn. The
 * strip and saving both read the checked flag of each item in the view model's mDataList. The
 * search page is a fragment laid over the whole content; a pick, its own back, or the back key
 * removes it. Saving looks up and inserts rows in the background, then sets the result and
 * finishes on the UI thread.
 */
package com.selvevik.free.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.evrelia.common.UsageConstant
import com.evrelia.common.UsageEvents
import com.selvevik.free.adapters.NormalSearchAdapter
import com.selvevik.free.bean.NormalSearchData
import com.selvevik.free.databinding.FragmentSearchNormalBinding
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.db.entity.MyAppDbData
import com.selvevik.free.fragment.SearchActionFragment
import com.selvevik.free.interfacess.IMyAppSearchListener
import com.selvevik.free.utils.DensityUtils
import com.selvevik.free.utils.ResultCodes
import com.selvevik.free.viewmodel.NormalSearchViewModel
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The add-apps page: lists the installed apps not yet in My App; the user ticks some (here or
 * through the search page) and "done" stores them, so My App shows them.
 */
class MyAppSearchActivity : BaseActivity(), IMyAppSearchListener, NormalSearchAdapter.SearchItemListener {

    private lateinit var binding: FragmentSearchNormalBinding
    private lateinit var viewModel: NormalSearchViewModel
    private lateinit var adapter: NormalSearchAdapter
    private var searchFragment: SearchActionFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentSearchNormalBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter = NormalSearchAdapter(this)
        binding.normalRv.adapter = adapter
        binding.back.setOnClickListener { finish() }
        binding.goSearch.setOnClickListener { openSearch() }
        binding.done.setOnClickListener { saveSelected() }

        viewModel = ViewModelProviders.of(this).get(NormalSearchViewModel::class.java)
        viewModel.getDatas().observe(this, Observer<List<NormalSearchData>> { list ->
            if (list != null) {
                adapter.initBackupList(list)
                adapter.submitList(list)
                showSelected()
            }
        })
        // Fetches on a fresh start, or after recreation when the kept view model has no list yet;
        // otherwise the observer receives the kept list again.
        if (savedInstanceState == null || viewModel.getDatas().value == null) {
            viewModel.fetchDatasFromServer()
        }
    }

    /**
     * Only the strip is redrawn; the item argument is not read, so a null item is harmless.
     */
    override fun onItemClicked(item: NormalSearchData?) {
        showSelected()
    }

    // The page shows no state for an empty filter result.
    override fun onSearchValid(valid: Boolean) {
    }

    /**
     * A pick always ticks the app, even if it was ticked already, and never unticks it.
     */
    override fun onSearchItemSelected(data: NormalSearchData) {
        data.checked.set(true)
        closeSearch()
        showSelected()
    }

    override fun onSearchBack() {
        closeSearch()
    }

    // The search page reports whether its text found nothing; this page shows no state for it.
    override fun onSearchStateChanged(state: Boolean) {
    }

    /**
     * The back key first closes an open search page and only leaves the activity when none is
     * open.
     */
    override fun onBackPressed() {
        if (searchFragment != null) {
            closeSearch()
        } else {
            super.onBackPressed()
        }
    }

    private fun openSearch() {
        // Repeated taps would otherwise stack a second search fragment.
        if (searchFragment != null) return
        val fragment = SearchActionFragment.getInstance(this)
        searchFragment = fragment
        // Added over android.R.id.content, so it covers the whole page rather than a container in
        // this layout.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        UsageEvents.record(UsageConstant.ADD_APP_SEARCH)
    }

    private fun closeSearch() {
        // The field is cleared before removal, so a second close does nothing and openSearch can
        // add a new page at once.
        val fragment = searchFragment ?: return
        searchFragment = null
        supportFragmentManager.beginTransaction().remove(fragment).commit()
    }

    /**
     * Shows the icons of the ticked apps in the strip beside the search field.
     */
    private fun showSelected() {
        // Rebuilt from scratch each time: old icons go, then one 32 dp square icon is added per
        // ticked item, in list order.
        binding.contentLayout.removeAllViews()
        val size = DensityUtils.dp2px(32.0f)
        for (item in viewModel.mDataList) {
            // Comparing with true treats an unset flag as unticked.
            if (item.checked.get() == true) {
                val icon = ImageView(this)
                icon.setImageDrawable(item.icon)
                icon.layoutParams = LinearLayout.LayoutParams(size, size)
                binding.contentLayout.addView(icon)
            }
        }
    }

    /**
     * Stores each ticked app as a never-opened MY_APP_DB_DATA row; the result tells My App to reload.
     */
    private fun saveSelected() {
        // Snapshot taken on the UI thread; the background loop works only on this new list.
        val selected = viewModel.mDataList.filter { it.checked.get() == true }
        UsageEvents.record(UsageConstant.ADD_APP_DONE)
        doAsync {
            val dao = AppDatabase.getInstance().myAppDbDataDao()
            for (item in selected) {
                // A package the lookup already finds is skipped, so saving it twice adds no second
                // row.
                if (dao.getMyAppDbDataByPckName(item.packageName) == null) {
                    dao.insertMyAppDbData(MyAppDbData(0, 0, item.title, item.packageName))
                }
            }
            uiThread {
                // With nothing ticked no result is set, so the caller gets the default cancelled
                // result; the page closes either way.
                if (selected.isNotEmpty()) {
                    setResult(ResultCodes.resultAddApp)
                }
                finish()
            }
        }
    }
}
