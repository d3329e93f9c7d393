/*
 * Feeds a RecyclerView list that mixes app rows with a header, an ad slot, a phone-boost guide, a
 * recommend strip and a tail row. It picks one of six view types from flags on each MyAppListData
 * item. onCreateViewHolder inflates the data-binding layout for that type, and onBindViewHolder
 * hands each holder the listeners the adapter built once at construction. A click on an app row
 * launches the app, updates the row's observable fields and then writes the open to the database
 * off the main thread through updateDB. Close, delete and guide actions go to the CloseListener
 * supplied by the owner.
 */
package com.selvevik.free.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.recyclerview.extensions.ListAdapter
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.business.base.AccountConfig
import com.daltedex.business.bbase
import com.daltedex.business.func.hades.HadesManager
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.activity.SpeedUpByMainActivity
import com.selvevik.free.adapters.diff.MyAppDiffCallback
import com.selvevik.free.bean.MyAppListData
import com.selvevik.free.bean.RecommendAppData
import com.selvevik.free.bean.SpeedSource
import com.selvevik.free.bean.events.StatusOnEvent
import com.selvevik.free.databinding.ItemMyAppAdBinding
import com.selvevik.free.databinding.ItemMyAppGuideBinding
import com.selvevik.free.databinding.ItemMyAppHeaderBinding
import com.selvevik.free.databinding.ItemMyAppListBinding
import com.selvevik.free.databinding.ItemMyAppRecommendBinding
import com.selvevik.free.databinding.ItemMyAppTailBinding
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.db.entity.MyAppDbData
import com.selvevik.free.db.entity.MyAppReportData
import com.selvevik.free.mgr.ABTest
import com.selvevik.free.utils.DensityUtils
import com.selvevik.free.utils.IntentNavigator
import com.selvevik.free.utils.PreferencesHelper
import com.selvevik.free.utils.RecomAppHelper
import com.selvevik.free.utils.TimeUtil
import com.selvevik.free.views.JumpAdView
import com.mobutils.android.mediation.api.IEmbeddedMaterial
import com.evrelia.common.UsageConstant
import com.evrelia.common.UsageEvents
import com.evrelia.common.ads.AdPlacements
import java.lang.reflect.Field
import java.util.concurrent.Future
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync

/**
 * Rows are compared through MyAppDiffCallback, so the list changes when a new list is submitted to
 * ListAdapter. closeListener is only used to build the listeners below and is not kept as a
 * property.
 */
class MyAppAdapter(closeListener: CloseListener, val context: Context) :
        ListAdapter<MyAppListData, BaseViewHolder>(MyAppDiffCallback()) {
    /**
     * These are the view-type ids returned by getItemViewType. onCreateViewHolder sends any id it
     * does not list, which here is ITEM_HEADER, to the header layout.
     */
    private val ITEM_NORMAL = 1
    private val ITEM_HEADER = 2
    private val ITEM_AD = 3
    private val ITEM_GUIDE = 4
    private val ITEM_RECOMMEND = 5
    private val ITEM_TAIL = 6
    /**
     * Each listener is created once per adapter and shared by every bound holder. The item click
     * finds its row through the view tag set in onBindViewHolder.
     */
    private val itemClickListener: View.OnClickListener = ItemClickListener(this)
    /**
     * Attached to the tail area of a row, which NormalViewHolder shows only for the com.whatsapp
     * row while ABTest.isOnStatus is true.
     */
    private val statusClickListener = View.OnClickListener {
        UsageEvents.record(UsageEvents.getMyAppStatusClick())
        IntentNavigator.openStatusShare(context)
    }
    private val itemLongClickListener: View.OnLongClickListener = ItemLongClickListener(closeListener)
    /**
     * Stores false through setMyAppGuideShown, asks the owner to drop the guide and records the
     * close. It then still starts SpeedUpByMainActivity, so the close button also opens the
     * speed-up screen.
     */
    private val guideCloseListener = View.OnClickListener {
        PreferencesHelper.getInstance().setMyAppGuideShown(false)
        closeListener.onGuideClose()
        UsageEvents.record("MYAPP_PHONEBOOST_CLOSE")
        context.startActivity(Intent(context, SpeedUpByMainActivity::class.java))
    }
    /**
     * Unlike the close button, this leaves the guide preference untouched.
     */
    private val speedUpListener = View.OnClickListener {
        UsageEvents.record("MYAPP_PHONEBOOST_SPEEDUP")
        IntentNavigator.openSpeedUp(context, 1, 1, SpeedSource.MYAPP)
    }
    private val adItemCloseListener: View.OnClickListener = AdItemCloseListener(closeListener)
    private val recommendCloseListener: View.OnClickListener = RecommendCloseListener(closeListener)

    /**
     * Each layout is inflated with attachToParent false, because RecyclerView attaches the holder
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            ITEM_NORMAL -> {
                val binding: ItemMyAppListBinding =
                    ItemMyAppListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NormalViewHolder(binding)
            }
            ITEM_AD -> {
                val binding: ItemMyAppAdBinding =
                    ItemMyAppAdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MyAppAdHolder(binding)
            }
            ITEM_GUIDE -> {
                val binding: ItemMyAppGuideBinding =
                    ItemMyAppGuideBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GuideViewHolder(binding)
            }
            ITEM_RECOMMEND -> {
                val binding : ItemMyAppRecommendBinding =
                    ItemMyAppRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                RecommendViewHolder(binding)
            }
            ITEM_TAIL -> {
                val binding : ItemMyAppTailBinding =
                    ItemMyAppTailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TailViewHolder(binding)
            }
            else -> {
                val binding: ItemMyAppHeaderBinding =
                    ItemMyAppHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeadViewHolder(binding)
            }
        }
    }

    /**
     * Holders are told apart by class, not by viewType. Only an app row reads its item.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is NormalViewHolder) {
            val data = getItem(position)
            Log.d("xhcxhc",data.packageName)
            holder.bind(itemClickListener, data, itemLongClickListener, statusClickListener)
            // The tag is set on every bind because a recycled holder is reused for another item,
            // and ItemClickListener reads it to know which app was tapped.
            holder.itemView.tag = data
        }
        if (holder is HeadViewHolder) {
            holder.bind()
        }
        if (holder is MyAppAdHolder) holder.bind(adItemCloseListener)
        if (holder is GuideViewHolder) holder.bind(speedUpListener, guideCloseListener)
        if (holder is RecommendViewHolder) holder.bind(recommendCloseListener)
        if (holder is TailViewHolder) {
            holder.bind()
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    /**
     * Flags are checked in a fixed order, so an item with several flags set takes the first match.
     * For example, isHeader and isAd both true gives ITEM_HEADER. An item with no flag set is an
     * app row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            getItem(position).isHeader -> ITEM_HEADER
            getItem(position).isAd -> ITEM_AD
            getItem(position).isGuide -> ITEM_GUIDE
            getItem(position).isRecommend -> ITEM_RECOMMEND
            getItem(position).isTail -> ITEM_TAIL
            else -> ITEM_NORMAL
        }
    }

    /**
     * Stores the open in MY_APP_DB_DATA (the row as given) and adds a MY_APP_REPORT_DATA row for
     * the usage report.
     */
    private fun updateDB(data: MyAppDbData): Future<Unit> = doAsync {
        // doAsync runs this block off the main thread. Looking up by pckName first means a package
        // seen before is updated rather than inserted again.
        val database = AppDatabase.getInstance()
        if (database.myAppDbDataDao().getMyAppDbDataByPckName(data.pckName) == null) {
            database.myAppDbDataDao().insertMyAppDbData(data)
        } else {
            database.myAppDbDataDao().update(data)
        }
        // A report row is added on every open, dated by TimeUtil.getDate of the open time, so
        // three opens of one app give three report rows.
        database.myAppReportDataDao().insertMyAppReportData(MyAppReportData(TimeUtil.getDate(data.lastOpenTime), data.appName, data.pckName))
    }

    /**
     * Opens the row's app and counts the open: the row shows the new time and count at once, and
     * the database keeps them.
     */
    class ItemClickListener(private val adapter: MyAppAdapter) : View.OnClickListener {
        override fun onClick(view: View) {
            // Returns quietly when the tag is not a MyAppListData or the package has no launch
            // intent. In both cases nothing is recorded, counted or stored.
            val data = view.tag as? MyAppListData ?: return
            val launchIntent = view.context.packageManager.getLaunchIntentForPackage(data.packageName) ?: return
            view.context.startActivity(launchIntent)
            UsageEvents.recordValue(UsageConstant.MY_APP_APP_CLICK, data.packageName)
            val now = System.currentTimeMillis()
            // The open count is kept as text in detail. A missing or non-numeric value counts as
            // 0, so a first open gives 1 and a shown "4" becomes 5.
            val openTimes = (data.detail.get()?.toIntOrNull() ?: 0) + 1
            // Setting the observable fields refreshes the bound row at once, without a new list
            // being submitted.
            data.subtitle.set(TimeUtil.getLastOpenTime(now))
            data.detail.set(openTimes.toString())
            // The same now and openTimes go to the database, so the row on screen and the stored
            // data agree.
            adapter.updateDB(MyAppDbData(now, openTimes, data.title, data.packageName))
        }
    }

    /**
     * Returns true so the long press is consumed. The owner gets the row view, whose tag holds the
     * row's MyAppListData.
     */
    class ItemLongClickListener(private val closeListener: CloseListener) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            closeListener.onDelete(view)
            return true
        }
    }

    class AdItemCloseListener(private val closeListener: CloseListener) : View.OnClickListener {
        override fun onClick(view: View) {
            closeListener.onAdClose()
        }
    }

    class RecommendCloseListener(private val closeListener: CloseListener) : View.OnClickListener {
        override fun onClick(view: View) {
            UsageEvents.record(UsageConstant.RECOMMEND_SOCIAL_APP_CLOSE)
            closeListener.onRecommendClose()
        }
    }

    /**
     * Opens the recommended app when it is installed, else its store page (or the web page of
     * it when no store is there).
     */
    class RecommendItemClickListener(private val holder: RecommendViewHolder, private val item: RecommendAppData) : View.OnClickListener {
        override fun onClick(view: View) {
            UsageEvents.recordValue(UsageConstant.RECOMMEND_SOCIAL_APP_ITEM_CLICK, item.name)
            IntentNavigator.openAppOrMarket(holder.itemView.context, item.packageName,
                    "https://play.google.com/store/apps/details?id=" + item.packageName,
                    "market://details?id=" + item.packageName)
        }
    }

    class NormalViewHolder(private val binding: ItemMyAppListBinding) :
        BaseViewHolder(binding) {

        fun bind(listener: View.OnClickListener, data: MyAppListData, longClickListener: View.OnLongClickListener, tailListener: View.OnClickListener) {
            // The tail area is shown only for the com.whatsapp row with ABTest.isOnStatus set.
            // Every other case sets GONE explicitly, since a recycled holder may still show it
            // from an earlier row.
            if ("com.whatsapp" == data.packageName) {
                if (ABTest.isOnStatus) {
                    binding.tailLayout.visibility = View.VISIBLE
                    // A StatusOnEvent(1) is posted on every such bind, so the row coming back into
                    // view posts it again.
                    EventBus.getDefault().post(StatusOnEvent(1))
                } else {
                    binding.tailLayout.visibility = View.GONE
                }
            } else {
                binding.tailLayout.visibility = View.GONE
            }

            binding.apply {
                tailClickListener = tailListener
                clickListener = listener
                this.longClickListener = longClickListener
                this.data = data
                // executePendingBindings applies the new variables now rather than on the next
                // frame, so a recycled row does not briefly show the previous item.
                executePendingBindings()
            }
        }
    }

    class MyAppAdHolder(private val binding: ItemMyAppAdBinding) : BaseViewHolder(
        binding
    ) {
        /**
         * All ad views start hidden and are shown only from an onSuccess callback. A failed or
         * unanswered load leaves the slot empty but still in the list.
         */
        fun bind(listener: View.OnClickListener){
            binding.materialView.visibility = View.GONE
            binding.icon.visibility = View.GONE
            binding.grayLine1.visibility = View.GONE
            binding.grayLine2.visibility = View.GONE
            binding.clickListener = listener
            binding.executePendingBindings()
            val account = bbase.account()
            val material = account.getMaterial()
            // The davinciId read from the config entry under AD_MY_APP_NATIVE is used for the
            // page-view record and every hades call below.
            val davinciId = (material.others[AdPlacements.AD_MY_APP_NATIVE] as AccountConfig.MaterialBean).davinciId
            val customView = JumpAdView(R.layout.item_ad_native)
            // A feature page view is recorded on every bind, whether or not an ad is then shown.
            bbase.usage().recordADFeaturePv(davinciId)
            // With a cache for the id, the ad is requested at once. Otherwise checkCanLoad is
            // asked first and the ad is requested only from OnSuccess, while OnError and
            // OnTokenFail leave the slot hidden.
            if (!bbase.hades().hasCache(davinciId)){
                bbase.hades().checkCanLoad(object : HadesManager.OnCheckCanLoadCallBack {
                    override fun OnError() {}
                    override fun OnSuccess() {
                        bbase.hades().showEmbeddedUseBBase(davinciId, binding.materialView, customView, object :
                            HadesManager.OnEmbeddedMaterialFetchCallback {
                            override fun onFailed() {
                                binding.materialView.visibility = View.GONE
                                binding.icon.visibility = View.GONE
                                binding.grayLine1.visibility = View.GONE
                                binding.grayLine2.visibility = View.GONE
                            }

                            override fun onSuccess(material: IEmbeddedMaterial) {
                                binding.materialView.visibility = View.VISIBLE
                                binding.icon.visibility = View.VISIBLE
                                binding.grayLine1.visibility = View.VISIBLE
                                binding.grayLine2.visibility = View.VISIBLE
                            }

                        })
                    }

                    override fun OnTokenFail() {

                    }
                })
            }else{
                bbase.hades().showEmbeddedUseBBase(davinciId, binding.materialView, customView, object :
                    HadesManager.OnEmbeddedMaterialFetchCallback {
                    override fun onFailed() {
                        binding.materialView.visibility = View.GONE
                        binding.icon.visibility = View.GONE
                        binding.grayLine1.visibility = View.GONE
                        binding.grayLine2.visibility = View.GONE
                    }

                    override fun onSuccess(material: IEmbeddedMaterial) {
                        binding.materialView.visibility = View.VISIBLE
                        binding.icon.visibility = View.VISIBLE
                        binding.grayLine1.visibility = View.VISIBLE
                        binding.grayLine2.visibility = View.VISIBLE
                    }

                })
            }
        }
    }

    class HeadViewHolder(private val binding: ItemMyAppHeaderBinding) :
        BaseViewHolder(binding) {
        fun bind() {
        }
    }

    class GuideViewHolder(private val binding: ItemMyAppGuideBinding) : BaseViewHolder(
        binding
    ) {
        fun bind(speedListener: View.OnClickListener, closeListener: View.OnClickListener) {
            // Recorded on each bind, so it counts every time the guide row is bound, not once per
            // screen.
            UsageEvents.record("MYAPP_PHONEBOOST_SHOW")
            // The left button closes the guide and the right button starts the speed-up.
            binding.leftClickListener = closeListener
            binding.rightClickListener = speedListener

            binding.executePendingBindings()
        }

    }

    class RecommendViewHolder(private val binding: ItemMyAppRecommendBinding) : BaseViewHolder(
        binding
    ) {
        fun bind(listener: View.OnClickListener){
            // If RecomAppHelper.getList throws, the list stays empty, the stored recommend index
            // is reset to 0 and the row is hidden below.
            var resData = listOf<RecommendAppData>()
            try {
                resData = RecomAppHelper.getList()
            }catch (e: Exception){
                PreferencesHelper.getInstance().setRecommendAppIndex(0)
            }
            val layout: LinearLayout = itemView.findViewById(R.id.recommend_app_layout)
            // With no apps, the whole item layout is hidden, but the holder keeps its place in the
            // list.
            if (resData.isEmpty()){
                val itemLayout: LinearLayout = itemView.findViewById(R.id.item_layout)
                itemLayout.visibility = View.GONE
            }else{
                // Shown again in case an earlier bind with an empty list hid it.
                itemView.findViewById<LinearLayout>(R.id.item_layout).visibility = View.VISIBLE
                binding.clickListener = listener
                binding.executePendingBindings()

                val context = itemView.context
                // The width stays 1080 pixels unless the window manager gives the real display
                // width.
                var screenWidthPx = 1080
                if (context != null) {
                    val wm = itemView.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val dm = DisplayMetrics()
                    if (wm != null) {
                        wm.defaultDisplay.getMetrics(dm)
                        screenWidthPx = dm.widthPixels
                    } else {
                        screenWidthPx = 0
                    }
                }
                // Four cells share the screen width after 32dp is taken off. For example, on a
                // 1080 px screen where dp2px(32) is 96 px, the cell width is (1080 - 96) / 4 = 246
                // px. Integer division drops any remainder.
                val itemWidth : Int = (screenWidthPx - DensityUtils.dp2px(32.0f))/4
                // Old cells are removed first because a recycled holder still holds the cells from
                // an earlier bind.
                layout.removeAllViews()
                for (item in resData) {
                    val itemLayout: View = LayoutInflater.from(itemView.context).inflate(R.layout.item_single_recommend_app, null)
                    val title: TextView = itemLayout.findViewById(R.id.title)
                    val imageView: ImageView = itemLayout.findViewById(R.id.img)
                    title.text = item.name
                    // The icon resource is looked up by its field name
                    val field: Field = R.drawable::class.java.getField(item.iconName)
                    // For a static field the object passed to getInt is ignored, so this returns
                    // the field's own int value, the drawable id.
                    val viewId: Int = field.getInt(field.name)
                    imageView.setImageResource(viewId)
                    // The height follows the content while the width is fixed.
                    itemLayout.setLayoutParams(LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT))
                    layout.addView(itemLayout)
                    // A show event is recorded for each app every time the row binds.
                    UsageEvents.recordValue(UsageEvents.getRecommendSocialAppItemShow(), item.name)
                    // Each cell gets its own listener holding its item, so a tap opens that app or
                    // its store page.
                    itemLayout.setOnClickListener(RecommendItemClickListener(this, item))
                }
            }
        }
    }

    class TailViewHolder(private val binding: ItemMyAppTailBinding) :
        BaseViewHolder(binding) {
        fun bind() {
        }
    }

    /**
     * The adapter only reports these actions. Any change to the list, such as removing the guide,
     * the ad or a deleted app, has to come from the owner submitting a new list.
     */
    interface CloseListener {
        fun onGuideClose()
        fun onAdClose()
        fun onRecommendClose()
        fun onDelete(view: View)
    }
}
