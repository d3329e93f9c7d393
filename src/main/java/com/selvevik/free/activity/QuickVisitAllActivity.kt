/*
 * Lists every quick-visit entry for one category. The "type" extra selects a list from
 * GameDataLoader's quick visit map, each entry becomes a ContentItem, and the result goes to a
 * ContentAdapter. A show event is recorded once per day for that type. When a web screen this
 * activity started reports the back-from-web result, the activity finishes and passes the same
 * result code to its own caller through the overridden finish.
 */
package com.selvevik.free.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.adapters.ContentAdapter
import com.selvevik.free.bean.ContentItem
import com.selvevik.free.bean.QuickVisitListData
import com.selvevik.free.utils.GameDataLoader
import com.selvevik.free.utils.ResultCodes
import com.evrelia.common.UsageEvents

class QuickVisitAllActivity : BaseActivity() {

    private var mIsBackFromWeb: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_quick_visit_all2)

        // The "type" extra is required, because initViews takes a non-null String.
        val type = intent.getStringExtra("type")

        initViews(type)

        UsageEvents.recordDailyOnce(UsageEvents.getQuickVisitAllShow(), type)
    }

    private fun initViews(type: String) {
        findViewById<TextView>(R.id.type).text = type

        findViewById<TextView>(R.id.back).setOnClickListener {
            finish()
        }


        // The map lookup yields null when no list exists for this type.
        val dataList: java.util.ArrayList<QuickVisitListData>? =
        GameDataLoader.getInstance()
                .getQuickVisitMap()[type]

        val contentList: List<ContentItem>?
        if (dataList != null) {
            // Keeps the source order and copies name, icon, url and id into each item.
            contentList = dataList.map {
                ContentItem(it.getName(), it.getIcon(), it.getUrl(), it.getId())
            }
        } else {
            contentList = null
        }

        findViewById<RecyclerView>(R.id.all_content).run {
            val contentAdapter = ContentAdapter(this@QuickVisitAllActivity)
            adapter = contentAdapter
            // When the type has no entry, null is submitted as the list.
            contentAdapter.submitList(contentList)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both codes must match; any other result is only handed to super.
        if (requestCode == ResultCodes.GameUrls.getRequestCodeWeb()
                && resultCode == ResultCodes.GameUrls.getResultCodeBackFromWeb()) {
            // Set before finish so the overridden finish knows to forward the result.
            mIsBackFromWeb = true
            finish()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        if(mIsBackFromWeb) {
            // Cleared so a later finish call does not forward it again; setResult must run before
            // super.finish for the caller to receive it.
            mIsBackFromWeb = false
            setResult(ResultCodes.GameUrls.getResultCodeBackFromWeb())
        }
        super.finish()
    }
}
