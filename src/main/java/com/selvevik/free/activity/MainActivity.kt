/*
 * Hosts the main screen: a four-page pager (my apps, game, quick visit, news) under a collapsing
 * app bar with sliding tabs, plus a side drawer of tools. onCreate and onNewIntent read launch
 * intents into fields (tab to select, feed article, news-push flag) and notification sources,
 * which then pick a page or open another screen. The base activity's enter and exit ads are gated
 * by launch state and the push flag, and a pending feed article opens after the enter ad closes or
 * fails to show. The game page can become a web game fragment; on that page swiping is locked and
 * leaving asks for confirmation, with an optional popup ad. EventBus events, registered in
 * onCreate and removed in onDestroy, drive the float ball, the drawer status entry, the rate guide
 * and My App refreshes.
 */
package com.selvevik.free.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltedex.business.base.AccountConfig
import com.daltedex.business.bbase
import com.daltedex.feature.luckywheel.LuckyWheelManager
import com.daltedex.privacywrapper.GdprWrapper
import com.daltedex.tark.funfeed.card.FeedCard
import com.daltedex.tark.funfeed.sdk.WebViewActivity
import com.daltedex.tark.funfeed.utils.NewsPushCacheMgr
import com.edison.floatwindow.permission.FloatWindowManager
import com.edison.floatwindow.permission.IFloatWindowCallback
import com.fast.messages.social.messenger.free.R
import com.gbmx.aw.view.AppWallView
import com.selvevik.free.activity.battery.BatteryNotifier.startBatterySafeActivity
import com.selvevik.free.bean.AppOpenSource
import com.selvevik.free.bean.BatterySource
import com.selvevik.free.bean.SpeedSource
import com.selvevik.free.bean.events.FloatWindowEvent
import com.selvevik.free.bean.counter.MessageEvent
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.bean.events.StatusOnEvent
import com.selvevik.free.fragment.BaseFragment
import com.selvevik.free.fragment.GameFragment
import com.selvevik.free.fragment.MyAppFragment
import com.selvevik.free.fragment.NewsFragment
import com.selvevik.free.fragment.QuickVisitFragment
import com.selvevik.free.fragment.WebGameFragment
import com.selvevik.free.mgr.ABTest
import com.selvevik.free.notifi.NotifyManager
import com.selvevik.free.utils.CustomScrollingBehavior
import com.selvevik.free.utils.DensityUtils
import com.selvevik.free.utils.FeedbackUtils
import com.selvevik.free.utils.FloatBallHelper
import com.selvevik.free.utils.MaterialManager
import com.selvevik.free.utils.NotificationUtil
import com.selvevik.free.utils.PreferencesHelper
import com.selvevik.free.utils.RateGuide
import com.selvevik.free.utils.ResultCodes
import com.selvevik.free.utils.ShareUtils
import com.selvevik.free.utils.StatusBarTint
import com.selvevik.free.utils.UsagePermissionUtil
import com.selvevik.free.utils.IntentNavigator.openMyAppSearch
import com.selvevik.free.utils.IntentNavigator.openDialog
import com.selvevik.free.utils.IntentNavigator.openSettings
import com.selvevik.free.utils.IntentNavigator.openSpeedUp
import com.selvevik.free.utils.IntentNavigator.openStatusShare
import com.selvevik.free.utils.IntentNavigator.openTest
import com.selvevik.free.utils.IntentNavigator.startMainActivity
import com.selvevik.free.viewmodel.MyAppViewModel
import com.selvevik.free.viewmodel.QuickVisitViewModel
import com.selvevik.free.views.CavityMaskView
import com.selvevik.free.views.CubeViewPagerTransformer
import com.selvevik.free.views.CustomDialog
import com.selvevik.free.views.CustomScrollViewPager
import com.selvevik.free.views.PermissionBar
import com.selvevik.free.views.SlidingTabLayout
import com.mobutils.android.mediation.api.LoadMaterialCallBack
import com.mobutils.android.mediation.api.OnMaterialCloseListener
import com.evrelia.common.UsageEvents
import com.evrelia.common.ads.AdPlacements
import com.evrelia.common.ads.EnterAdLimit
import com.evrelia.common.launch.LaunchState
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.ArrayList
import java.util.HashMap

class MainActivity : BaseActivity(), DrawerLayout.DrawerListener, View.OnClickListener,
    IFloatWindowCallback {

    /**
     * Float-window callback: brings the user back to the main activity, started from the
     * application context.
     */
    override fun backToMessenger() {
        startMainActivity(bbase.app())
    }

    /**
     * Titles and fragments stay index-aligned: 0 my apps, 1 game or web game, 2 quick visit, 3
     * news. The pager adapter and the page-selected logging both read them by the same position.
     */
    private val tabTitles = ArrayList<String>()
    private val fragments = ArrayList<BaseFragment>()
    /**
     * Ad space for the popup shown when leaving the web game tab; loadExitMaterial and
     * showAdThenSelectTab both use it.
     */
    var mGameExitPopAdSpace = AdPlacements.gameExitPopup
    /**
     * Created on the main thread along with the activity, so posted work runs on the UI thread;
     * onDestroy clears every pending callback.
     */
    val mHandler = Handler()

    private lateinit var pageAdapter: MainPageAdapter
    /**
     * Set by onRateGuide and consumed by the next onResume, which shows the rate dialog once and
     * clears the flag.
     */
    private var mShowRateGuide = false
    /**
     * Set in onPause so that the next onResume re-syncs each fragment's userVisibleHint with the
     * current page.
     */
    private var mPause = false

    private var myAppViewModel: MyAppViewModel? = null
    private var quickVisitViewModel: QuickVisitViewModel? = null
    private var appWall: AppWallView? = null

    private var tvAppName: TextView? = null
    private var layoutIcon: ViewGroup? = null

    var mPermissionBar: PermissionBar? = null

    /**
     * Tab name from the launch intent or from handleNotiIntent; selectTab applies it once and it
     * is then cleared.
     */
    private var customSelectedTab: String? = null
    /**
     * Feed article fields filled by startByFeedsPush; startNewsDetail opens the article only when
     * id and action URL are both present, then clears them.
     */
    private var argFeedsUrlAction: String? = null
    private var argFeedsTitle: String? = null
    private var argFeedsId: String? = null
    /**
     * True when launched by a feed push; it forces the enter ad on in isEnterMaterialEnable, which
     * then resets it.
     */
    private var fromNewsPush = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so these fields are already set when the base
        // class's onCreate runs. handleNotiIntent can overwrite customSelectedTab with "GAME", and
        // initTabs applies that value later.
        initArguments(intent)
        handleNotiIntent(intent)
        recordAppOpenSource(intent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        StatusBarTint.setColor(this, ContextCompat.getColor(this, R.color.app_main_blue_left), 0)
        appWall = findViewById(R.id.app_wall)
        tvAppName = findViewById(com.daltedex.privacywrapper.R.id.app_name)
        layoutIcon = findViewById(R.id.layout_add_app_icon)
        mPermissionBar = findViewById(R.id.permission_bottom_bar)
        // Lets onResume offer the float-ball permission dialog only on the first resume after
        // creation.
        firstResume = true

        // Order matters: initView assigns slideTab, which initTabs binds to the pager and
        // initAppBarLayout resizes. initTabs also creates pageAdapter, which switchGameFragment in
        // onResume needs.
        initView()
        initTabs()
        initAppBarLayout()
        val noLodControl = false
        bbase.permission().showDialogFirstStart(this, true, true, noLodControl)

        if (ABTest.showFloatBall) {
            initFloatBall()
        }

        // Both view models are scoped to this activity; onActivityResult, onResume and the
        // clear-data dialog ask them to reload.
        myAppViewModel = ViewModelProviders.of(this).get(MyAppViewModel::class.java)
        quickVisitViewModel = ViewModelProviders.of(this).get(QuickVisitViewModel::class.java)
        // Pairs with unregister in onDestroy; the @Subscribe handlers below all run on the main
        // thread.
        EventBus.getDefault().register(this)
        bbase.upgrade().checkUpdate()
        bbase.appwall().init()
        bbase.appwall().requestData()

        preLoadJumpAd()
        GdprWrapper.getInstance(this).onEnterMainActivity()
        // Runs after initTabs, so the pager already has its pages when a notification source
        // selects one.
        handleLaunchSource(intent)
    }

    private fun initArguments(intent: Intent?) {
        // With a null intent every field becomes null, and fromNewsPush falls back to false.
        customSelectedTab = intent?.getStringExtra("EXTRA_TAB_NAME")
        argFeedsUrlAction = intent?.getStringExtra("EXTRA_FEEDS_ACTION_URL")
        argFeedsTitle = intent?.getStringExtra("EXTRA_FEEDS_TITLE")
        argFeedsId = intent?.getStringExtra("EXTRA_FEEDS_ID")
        fromNewsPush = intent?.getBooleanExtra("EXTRA_FEEDS_TOGGLE", false) ?: false
        bbase.log(TAG, "initArguments, mCustomSelectedTab=$customSelectedTab, mArgFeedsUrlAction=$argFeedsUrlAction, mArgFeedsTitle=$argFeedsTitle,"
                + " mArgFeedsId=$argFeedsId, mFromNewsPush=$fromNewsPush")
    }

    private fun handleNotiIntent(intent: Intent?) {
        // Each known action opens its feature and logs the click under its own name; a missing or
        // unknown action does nothing. ACTION_GAME only records the tab, which initTabs or
        // onNewIntent applies later.
        val notifyAction = intent?.getStringExtra(NotifyManager.EXTRA_ACTION_NOTIFY)
        when (notifyAction) {
            NotifyManager.ACTION_GAME -> {
                customSelectedTab = "GAME"
                NotifyManager.getInstance().recordNotificationClick("game")
            }
            NotifyManager.ACTION_LUCKY_WHEEL -> {
                LuckyWheelManager.getInst().openLuckyWheel(this, "notification_bar")
                NotifyManager.getInstance().recordNotificationClick("lucky_wheel")
            }
            NotifyManager.ACTION_PHONE_BOOT -> {
                openSpeedUp(this, 1, 3, SpeedSource.NOTIFICATION_BAR)
                NotifyManager.getInstance().recordNotificationClick("phone_boost")
            }
            NotifyManager.ACTION_SETTING -> {
                openSettings(this)
                NotifyManager.getInstance().recordNotificationClick("setting")
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // Same parsing as in onCreate, for an activity that is already running; here the tab is
        // selected at once because the pager already exists.
        initArguments(intent)
        handleNotiIntent(intent)
        recordAppOpenSource(intent)
        super.onNewIntent(intent)
        // A feed push asks the base class to show the enter ad again; the article then opens
        // through enterMaterialShowFail or after the ad closes.
        if (fromNewsPush) {
            showEnterMaterial()
        }
        customSelectedTab?.let {
            selectTab(it)
            customSelectedTab = null
        }
        handleLaunchSource(intent)
    }

    private fun recordAppOpenSource(intent: Intent?) {
        val fromPopNoti = intent?.getStringExtra("from")
        val notifyAction = intent?.getStringExtra(NotifyManager.EXTRA_ACTION_NOTIFY)
        val fromBar = intent?.getBooleanExtra("FromNotification", false)
        val extraMap = HashMap<String, Any>()
        // Precedence: a non-empty "from" extra counts as a pop notification, then a notify action
        // as the bar, then the FromNotification flag as the bar, else the launcher icon. For
        // example, an intent carrying both "from" and a notify action records NOTIFICATION_POP.
        if (!TextUtils.isEmpty(fromPopNoti)) {
            extraMap["source"] = AppOpenSource.NOTIFICATION_POP
        } else if (!TextUtils.isEmpty(notifyAction)) {
            extraMap["source"] = AppOpenSource.NOTIFICATION_BAR
        } else if (fromBar!!) {
            extraMap["source"] = AppOpenSource.NOTIFICATION_BAR
        } else {
            extraMap["source"] = AppOpenSource.ICON
        }
        bbase.usage().record("APP_OPEN", extraMap)
    }

    private fun handleLaunchSource(intent: Intent?) {
        // Runs on every launch, before any early return below.
        NotifyManager.getInstance().showNotification()
        val fromBar = intent?.getBooleanExtra("FromNotification", false)
        // Launches explicitly flagged as not coming from a notification are ignored
        if (fromBar == false) {
            return
        }
        // A missing FromNotification extra reads as false and has already returned above, so the
        // switch runs only for intents flagged true that also carry "from"; unknown values match
        // no case.
        val from = intent?.getStringExtra("from") ?: return
        when (from) {
            "lucky_wheel" -> {
                NotificationUtil.recordClick(intent?.getStringExtra("extra_notify_content"))
                LuckyWheelManager.getInst().openLuckyWheel(this, "notification")
            }
            "battery" -> {
                startBatterySafeActivity(this, BatterySource.NOTIFICATION_POP)
            }
            "speed_up" -> {
                openSpeedUp(this, 1, 4, SpeedSource.NOTIFICATION_POP)
                UsageEvents.record("NOTIFICATION_PHONEBOOST_CLICK")
            }
            "app_used_report" -> {
                AppUsageReportActivity.start(this)
                UsageEvents.record("NOTIFICATION_APPUSAGEREPORT_CLICK") }
            "daily_news" -> {
                // Page 3 is the news fragment in initTabs' order; a feed card carried in the
                // intent, if present, is then opened.
                val viewpager = findViewById<CustomScrollViewPager>(R.id.viewpager)
                viewpager?.setCurrentItem(3)
                val card = intent?.getSerializableExtra("notification_card") as FeedCard?
                card?.onClick(this, "notification_news")
            }

            "home_by_push" -> {
                // The *_by_push cases only switch pages: 0 my apps, 1 game, 2 quick visit, 3 news.
                val viewpager = findViewById<CustomScrollViewPager>(R.id.viewpager)
                viewpager?.setCurrentItem(0)
            }
            "game_by_push" -> {
                val viewpager = findViewById<CustomScrollViewPager>(R.id.viewpager)
                viewpager?.setCurrentItem(1)
            }
            "quick_visit_by_push" -> {
                val viewpager = findViewById<CustomScrollViewPager>(R.id.viewpager)
                viewpager?.setCurrentItem(2)
            }
            "daily_news_by_push" -> {
                val viewpager = findViewById<CustomScrollViewPager>(R.id.viewpager)
                viewpager?.setCurrentItem(3)
            }
            "battery_optimize_by_push" -> {
                startBatterySafeActivity(this, BatterySource.NOTIFICATION_PUSH)
            }
            "speed_up_by_push" -> {
                openSpeedUp(this, 1, 6, SpeedSource.NOTIFICATION_PUSH)
            }
            "lucky_wheel_by_push" -> {
                LuckyWheelManager.getInst().openLuckyWheel(this, "notification_push")
            }
        }
    }

    private fun selectTab(tabName: String) {
        // Only "NEWS" and "GAME" map to pages; any other name leaves the current page as it is.
        when (tabName) {
            "NEWS" -> {
                val viewpager = findViewById<CustomScrollViewPager>(R.id.viewpager)
                viewpager?.setCurrentItem(3)
            }
            "GAME" -> {
                val viewpager = findViewById<CustomScrollViewPager>(R.id.viewpager)
                viewpager?.setCurrentItem(1)
            }
        }
    }

    override fun isEnterMaterialEnable(): Boolean {
        // Reads as (not first launch and the limit allows) or fromNewsPush. Example: a first
        // launch from a feed push gives true, and a later plain launch depends only on
        // EnterAdLimit. Both flags are reset after reading, so the push override applies once.
        val enable = !LaunchState.isFirstLaunch && EnterAdLimit.canShowEnterAd() || fromNewsPush
        bbase.log(TAG, "isEnterMaterialEnable, enable=$enable, isFirstLaunch=${LaunchState.isFirstLaunch}, mFromNewsPush=$fromNewsPush")
        if (fromNewsPush) {
            fromNewsPush = false
        }
        if (LaunchState.isFirstLaunch) {
            LaunchState.isFirstLaunch = false
        }
        return enable
    }

    override fun enterMaterialShowSuccess() {
        super.enterMaterialShowSuccess()
        // Counts the shown ad against EnterAdLimit, which isEnterMaterialEnable checks the next
        // time.
        EnterAdLimit.onEnterAdShown()
        bbase.log(TAG, "enterMaterialShowSuccess")
    }

    override fun enterMaterialShowFail() {
        super.enterMaterialShowFail()
        // With no ad to wait for, the pending feed article opens right away.
        startNewsDetail()
        bbase.log(TAG, "enterMaterialShowFail")
    }

    override fun enterMaterialClose() {
        super.enterMaterialClose()
        // Defers the article to onResume, so it opens after the ad screen has gone.
        enterAdsClosed = true
    }

    /**
     * Exit ad settings: taken from the account config, loaded with no delay and always enabled.
     */
    override fun exitMaterial(): AccountConfig.MaterialBean {
        return bbase.account().material.exit
    }

    override fun exitMaterialDelayLoadtime(): Int {
        return 0
    }

    override fun isExitMaterialEnable(): Boolean {
        return true
    }

    private fun preLoadJumpAd() = doAsync {
    }

    /**
     * Set by enterMaterialClose and consumed once by onResume.
     */
    private var enterAdsClosed = false
    override fun onResume() {
        super.onResume()
        // Re-checks the AB flag on every resume; see switchGameFragment for the one direction in
        // which the game slot can change.
        switchGameFragment(ABTest.showJumpWebGame)
        if (enterAdsClosed) {
            enterAdsClosed = false
            startNewsDetail()
        }
        // Set by onRateGuide for event types 100 and 103; the refetch runs once here.
        if (needRefreshMyApp) {
            needRefreshMyApp = false
            myAppViewModel?.fetchMyAppData(true)
        }
        if (mShowRateGuide) {
            mShowRateGuide = false
            RateGuide.getInstance().showRateDialog(this)
        }

        // After a pause, each fragment's visibility hint is taken from the pager: with currentItem
        // 2, only fragments[2] gets true.
        if (mPause) {
            mPause = false
            val currentFrag = viewpager.currentItem
            if (fragments.size > 0) {
                for (fragment in fragments) {
                    fragment.userVisibleHint =
                            currentFrag == fragments.indexOf(fragment)
                }
            }
        }
        showGuideAddApp()
        if (ABTest.showFloatBall) {
            // The float-ball permission dialog can open only on the first resume after onCreate;
            // firstResume is cleared either way while the float ball is enabled.
            if (firstResume && FloatBallHelper.instance.shouldShowPermissionFrg()) {
                openDialog(this, "float", null)
            }
            firstResume = false
        }
        recordWebGameUsage()
        // The permission bar belongs to page 0 only; other pages hide it, as in onPageSelected.
        if (viewpager != null && viewpager.currentItem == 0){
            mPermissionBar?.update()
        } else {
            mPermissionBar?.dismiss()
        }

        // Refreshed on every resume, so a balance changed on another screen shows on return.
        tv_my_balance.text = LuckyWheelManager.getInst().balanceText
    }

    private fun recordWebGameUsage() {
        // Logs an entrance impression on each resume while slot 1 holds the web game fragment.
        if (fragments.size > 1) {
            val webgame = fragments[1]
            if (webgame is WebGameFragment) {
                bbase.usage().record(UsageEvents.gameJumpRunEntranceShow)
            }
        }
    }

    private var useWebGame = false
    /**
     * Rebuilds only when useWebGame is false and use is true, so during this activity the slot can
     * change from GameFragment to WebGameFragment but not back. The list is refilled in initTabs'
     * order, notifyDataSetChanged recreates every page through getItemPosition, and the previous
     * page index is restored. tabTitles is left unchanged.
     */
    private fun switchGameFragment(use: Boolean) {
        if (!useWebGame && useWebGame != use) {
            val currPos = viewpager.currentItem
            fragments.clear()
            useWebGame = use

            fragments.add(MyAppFragment.getInstance())
            if (useWebGame) {
                fragments.add(WebGameFragment.newInstance())
            } else {
                fragments.add(GameFragment.getInstance())
            }
            fragments.add(QuickVisitFragment.getInstance())
            fragments.add(NewsFragment.newInstance())
            pageAdapter.notifyDataSetChanged()

            viewpager?.currentItem = currPos
        }
    }

    /**
     * Type 1 shows the float window only if the user turned it on, it is not already showing and
     * overlay permission is held; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showFloatBall(event: FloatWindowEvent) {
        if (event.type == 1) {
            if (PreferencesHelper.getInstance().isFloatBallOpened() && !FloatWindowManager.getInstance().isShowing() && FloatWindowManager.getInstance().hasPermission(bbase.app())) {
                FloatWindowManager.getInstance().show(bbase.app())
            }
        }
    }

    /**
     * Type 1 with the status AB flag turns on the drawer's status entry and wires its click; a
     * repeated event only sets the same listener again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showStatus(event: StatusOnEvent) {
        if (event.type == 1) {
            if (ABTest.isOnStatus) {
                val drawer_status = findViewById<LinearLayout>(R.id.drawer_status)
                drawer_status.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.drawer_status).setOnClickListener {
                    UsageEvents.record(UsageEvents.drawerStatusClick)
                    openStatusShare(this)
                }
            }
        }
    }

    private fun initTabs() {
        // The AB flag picks the game slot; both branches use the same title, so only the fragment
        // differs.
        useWebGame = ABTest.showJumpWebGame
        tabTitles.add(getString(R.string.my_app))
        if (useWebGame) {
            tabTitles.add(getString(R.string.game))
        } else {
            tabTitles.add(getString(R.string.game))
        }
        tabTitles.add(getString(R.string.quick_visit))
        tabTitles.add(getString(R.string.tab_news))

        fragments.add(MyAppFragment.getInstance())
        if (useWebGame) {
            fragments.add(WebGameFragment.newInstance())
        } else {
            fragments.add(GameFragment.getInstance())
        }
        fragments.add(QuickVisitFragment.getInstance())
        fragments.add(NewsFragment.newInstance())

        // The cube page transformer is sized to the screen width in pixels.
        val dm = resources.displayMetrics
        val screenWidth = dm.widthPixels
        pageAdapter = MainPageAdapter(supportFragmentManager)
        viewpager.adapter = pageAdapter
        viewpager.setPageTransformer(false, CubeViewPagerTransformer(screenWidth.toFloat()), 1)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Same rule as onResume: the permission bar shows only on page 0.
                if (position == 0) {
                    mPermissionBar?.show()
                } else {
                    mPermissionBar?.dismiss()
                }
                // Only in web game mode: entering page 1 loads the exit ad, notifies the fragment,
                // collapses the app bar and locks both pager swiping and app bar scrolling. Any
                // other page unlocks them.
                if (useWebGame) {
                    if (position == 1) {
                        val frag = fragments[1]
                        if (frag is WebGameFragment) {
                            loadExitMaterial()
                            frag.onSelected()
                        }
                        bbase.usage().record(UsageEvents.gameJumpRunEntranceClick)
                        goAppBarTop(app_bar_layout)
                        viewpager.setScrollAble(false)
                        // App bar scrolling is turned off 100 ms later, after goAppBarTop has
                        // changed the offset.
                        app_bar_layout.postDelayed({ setAppBarScrollEnable(app_bar_layout, false) }, 100)
                    } else {
                        viewpager.setScrollAble(true)
                        setAppBarScrollEnable(app_bar_layout, true)
                    }
                }
                // tabTitles[position] relies on titles and fragments having the same size.
                bbase.usage().record("MAIN_TAB_CLICKED",
                        mapOf("position" to position, "title" to tabTitles[position]))
            }
        })
        // SlidingTabLayout takes an array, so the title list is copied into one.
        val tabArray = arrayOfNulls<String>(tabTitles.size)
        tabTitles.toArray(tabArray)
        slideTab?.setViewPager(viewpager, tabArray)

        slideTab?.setOnItemListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?,
                    newPos: Int, id: Long) {
                val oldPos = viewpager.currentItem
                if (oldPos == 0 && newPos != oldPos) {
                    PreferencesHelper.getInstance().shouldRefreshMyAppTab = true //从主页离开后刷新一下主页数据
                }
                // Leaving the web game tab through a tab tap goes through the confirm dialog
                // instead of switching; swiping on that page is already locked by onPageSelected.
                if (useWebGame && oldPos == 1 && newPos != oldPos) {
                    showExitGameDialog(newPos)
                } else {
                    // A position past the adapter's count is ignored.
                    if (newPos < viewpager.adapter?.count!!) {
                        viewpager.currentItem = newPos
                    }
                }
            }
        })

        // Applies a tab from the launch intent or from handleNotiIntent, now that the pager has
        // its adapter.
        customSelectedTab?.let {
            selectTab(it)
            customSelectedTab = null
        }
    }

    /**
     * Built once and reused; tempPosition passes each new target page to the cached yes-button
     * listener.
     */
    var exitGameDialog: CustomDialog? = null
    var mHasGameExitAd = false
    var tempPosition = 0
    private fun showExitGameDialog(newPos: Int) {
        // Stored in a field because the listener below is created only on the first call and must
        // still see each later target.
        tempPosition = newPos
        if (exitGameDialog == null) {
            exitGameDialog = CustomDialog.Builder(this@MainActivity)
                .style(R.style.CustomDialog)
                .contentView(R.layout.dialog_exit_jump_game)
                .width(297)
                .height(150)
                .cancelTouchOutside(false)
                .cancelable(false)
                .onClick(R.id.tv_no, View.OnClickListener {
                    exitGameDialog?.dismiss()
                })
                .onClick(R.id.tv_yes, View.OnClickListener {
                    exitGameDialog?.dismiss()

                    // Yes leaves the game tab, possibly through the exit ad; No only closes the
                    // dialog and stays on the game.
                    showAdThenSelectTab(tempPosition)
                })
                .build()
        }
        exitGameDialog?.show()
    }

    private fun loadExitMaterial() {
        // Cleared first so the result of an earlier load is not reused; the callback sets it when
        // this load finishes or fails.
        mHasGameExitAd = false
        MaterialManager.getInstance().loadMaterial(mGameExitPopAdSpace, object : LoadMaterialCallBack {
            override fun onFinished() {
                mHasGameExitAd = true
            }

            override fun onFailed() {
                mHasGameExitAd = false
            }
        })
    }

    private fun showAdThenSelectTab(position: Int) {
        // Logs a view of the ad space whether or not an ad is ready.
        bbase.usage().recordADFeaturePv(mGameExitPopAdSpace)
        if (mHasGameExitAd) {
            // Cleared before showing, so a loaded ad is shown at most once; a new load starts when
            // the game page is selected again.
            mHasGameExitAd = false
            MaterialManager.getInstance().showPopupWithListeners(mGameExitPopAdSpace,
                object : MaterialManager.PopupCallback {
                    override fun onShow() {

                    }

                    // The tab changes only when the popup is skipped or closed, so the user
                    // reaches the chosen page after the ad.
                    override fun onSkip() {
                        viewpager.currentItem = position
                    }
                }, null,
                object : OnMaterialCloseListener {
                    override fun onMaterialClose() {
                        viewpager.currentItem = position
                    }
                })
        } else {
            // With no ad ready, the missed chance is logged and the page switches at once.
            bbase.usage().recordADShouldShow(mGameExitPopAdSpace)
            viewpager.currentItem = position
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.toggle_title).setOnClickListener {
            drawer_layout.openDrawer(Gravity.START)
        }
        slideTab = findViewById(R.id.slide_tab)
        drawer_layout.addDrawerListener(this)
        findViewById<LinearLayout>(R.id.drawer_ad).setOnClickListener { }
        findViewById<LinearLayout>(R.id.drawer_add).setOnClickListener {
            // Opens app search for a result; onActivityResult refreshes My App when requestAddApp
            // returns resultAddApp.
            openMyAppSearch(this, ResultCodes.requestAddApp)
            drawer_layout.closeDrawer(Gravity.START)
            UsageEvents.record(UsageEvents.drawerAddApp)
            UsageEvents.record(UsageEvents.rainbowAddAppClick)
        }
        findViewById<LinearLayout>(R.id.drawer_feedback).setOnClickListener {
            FeedbackUtils.openFeedback(this, "feedback@app.example")
            drawer_layout.closeDrawer(Gravity.START)
            UsageEvents.record(UsageEvents.drawerFeedback)
        }
        findViewById<LinearLayout>(R.id.drawer_setting).setOnClickListener {
            openSettings(this@MainActivity)
            drawer_layout.closeDrawer(Gravity.START)
            UsageEvents.record(UsageEvents.drawerSetting)
        }
        findViewById<LinearLayout>(R.id.drawer_clear).setOnClickListener {
            // The drawer stays open here until one of the dialog's buttons closes it.
            clearDataPopup()
            UsageEvents.record(UsageEvents.drawerClear)
            UsageEvents.record("MENU_CLEARDATA")
        }
        findViewById<LinearLayout>(R.id.drawer_battery).setOnClickListener {
            startBatterySafeActivity(this, BatterySource.MENU)
            UsageEvents.record("MENU_BATTERY")
            drawer_layout.closeDrawer(Gravity.START)
        }
        findViewById<LinearLayout>(R.id.drawer_phone_boost).setOnClickListener {
            openSpeedUp(this, 1, 2, SpeedSource.MENU)
            drawer_layout.closeDrawer(Gravity.START)
            UsageEvents.record("MENU_PHONEBOOST")
        }
        findViewById<LinearLayout>(R.id.drawer_share).setOnClickListener {
            ShareUtils.share(this, getString(R.string.drawer_share_term))
            UsageEvents.record(UsageEvents.drawerShare)
        }

        findViewById<LinearLayout>(R.id.drawer_debug).visibility = View.GONE
        findViewById<LinearLayout>(R.id.drawer_debug).setOnClickListener {
            openTest(this)
        }
        findViewById<LinearLayout>(R.id.drawer_lucky_wheel).setOnClickListener {
            LuckyWheelManager.getInst().openLuckyWheel(this, "menu")
            UsageEvents.record("MENU_LUCKYWHEEL")
        }
        findViewById<RelativeLayout>(R.id.go_to_balance).setOnClickListener {
            MyBalanceActivity.start(this)
            UsageEvents.record("MENU_MY_BALANCE")
        }

        // Asks for usage access, then after 500 ms opens PermissionOverlayActivity for a result;
        // onActivityResult checks under requestUsagePermission whether access was granted. Any
        // exception from starting it is swallowed, and onDestroy drops the launch if it is still
        // pending.
        mPermissionBar?.setOnClickListener {
            UsagePermissionUtil.requestAppUsagePermission(this)
            mHandler.postDelayed({
                try {
                    val intent = Intent(this, PermissionOverlayActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivityForResult(intent, ResultCodes.requestUsagePermission)
                } catch (e: Exception) {
                }
            }, 500)
            UsageEvents.record("MYAPP_ADVANCEDPROTECT_CLICK")
        }
    }

    companion object {
        private val TAG = MainActivity::class.java.simpleName

        /**
         * Does nothing if context or card is null. The intent targets the news tab and carries the
         * feed fields and a push flag, which initArguments reads back into the argFeeds fields and
         * fromNewsPush.
         */
        fun startByFeedsPush(context: Context?, card: FeedCard?) {
            if (context != null && card != null) {
                val mainIntent = Intent(context, MainActivity::class.java)
                mainIntent.fillIntentTabName("NEWS")
                mainIntent.fillIntentFeedCard(card)
                context.startActivity(mainIntent)
            }
        }

        /**
         * A null tab name leaves the extra out, so initArguments reads null.
         */
        private fun Intent.fillIntentTabName(tabName: String?): Intent {
            if (tabName != null) putExtra("EXTRA_TAB_NAME", tabName)
            return this
        }

        private fun Intent.fillIntentFeedCard(card: FeedCard): Intent {
            putExtra("EXTRA_FEEDS_ACTION_URL", card.getActionUrl())
            putExtra("EXTRA_FEEDS_TITLE", card.getTitle())
            putExtra("EXTRA_FEEDS_ID", card.getId())
            putExtra("EXTRA_FEEDS_TOGGLE", true)
            return this
        }
    }

    /**
     * Set by onRateGuide and consumed by onResume to refetch My App data.
     */
    private var needRefreshMyApp = false

    private fun initAppBarLayout() {
        initTitleAndAddAppIcon()
        // verticalOffset runs from 0 when expanded down to minus totalScrollRange. Example: a
        // range of 200 and an offset of -150 give rateWall 0.75 and rateS 0.25, so the wall and
        // the icon sit at 25% alpha, the tab's side margins are 75% of 50dp and the tab moves up
        // by 75% of 7dp.
        app_bar_layout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val maxOffset = DensityUtils.dp2px(7f)
            val distanceWall = Math.abs(verticalOffset)
            val rateWall = distanceWall * 1f / appBarLayout.totalScrollRange
            val rateS = 1 - rateWall
            appWall?.alpha = rateS
            layoutIcon?.alpha = rateS

            // Hidden once less than 5% opacity is left; for example, an offset of -191 out of 200
            // gives rateS 0.045.
            if (Math.abs(rateS - 0f) < 0.05f) {
                appWall?.visibility = View.GONE
                layoutIcon?.visibility = View.GONE
            } else {
                appWall?.visibility = View.VISIBLE
                layoutIcon?.visibility = View.VISIBLE
            }
            val sideMargin = DensityUtils.dp2px(50f) * rateWall
            val params = slideTab?.layoutParams as ViewGroup.MarginLayoutParams
            // Each layout reports the offset again: set the margins only when they change, or the
            // tab's new layout params ask for the next layout without end.
            if (params.leftMargin != sideMargin.toInt() || params.rightMargin != sideMargin.toInt()) {
                params.setMargins(sideMargin.toInt(), 0, sideMargin.toInt(), 0)
                slideTab?.layoutParams = params
            }
            val tabOffset = maxOffset * rateWall
            slideTab?.translationY = -tabOffset
        }
    }

    private fun goAppBarTop(appBar: AppBarLayout) {
        // Acts only when the bar sits fully expanded at offset 0; it then sets the behavior's
        // offset to -1000 directly.
        val params = appBar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            val topAndBottomOffset = behavior.topAndBottomOffset
            if (topAndBottomOffset == 0) {
                behavior.topAndBottomOffset = -1000
            }
        }
    }

    private fun setAppBarScrollEnable(appbar: AppBarLayout, enable: Boolean) {
        // Only a CustomScrollingBehavior can be locked; with any other behavior the call does
        // nothing.
        val params = appbar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        (behavior as? CustomScrollingBehavior)?.setScrollingEnabled(enable)
    }

    /**
     * 初始化 标题和添加应用 Icon
     */
    private fun initTitleAndAddAppIcon() {
        // Shows the add-app icon in place of the app name; the red dot follows the stored
        // preference.
        val iv = findViewById<ImageView>(R.id.iv_add_app_icon_dot)

        tvAppName?.visibility = View.GONE
        layoutIcon?.visibility = View.VISIBLE

        val needShowRedDot = PreferencesHelper.getInstance().isAddAppIconDotShown()
        iv.visibility = if (needShowRedDot) View.VISIBLE else View.GONE
        layoutIcon?.setOnClickListener {
            onAddAppIconClicked()
            UsageEvents.record(UsageEvents.myAppAddAppClick)
            UsageEvents.record(UsageEvents.rainbowAddAppDone)
        }
    }

    private fun onAddAppIconClicked() {
        // Clears the dot both in preferences and on screen, so it stays hidden on later launches.
        openMyAppSearch(this, ResultCodes.requestAddApp)
        PreferencesHelper.getInstance().setAddAppIconDotShown(false)
        val dotView = findViewById<ImageView>(R.id.iv_add_app_icon_dot)
        dotView.visibility = View.GONE
    }


    /**
     * Shown at most once, since needShowAddAppGuide is cleared when shown. It requires the dot
     * still pending and at least 2 launches.
     */
    private fun showGuideAddApp() {
        if (PreferencesHelper.getInstance().isAddAppIconDotShown() && PreferencesHelper.getInstance().isAddAppIconGuideShown()
                && PreferencesHelper.getInstance().getLaunchTimes() >= 2) {
            val layoutGuideAddApp = findViewById<View>(R.id.layout_guide_add_app)
            val tvGuide = findViewById<TextView>(R.id.btn_guide_try)
            findViewById<CavityMaskView>(R.id.iv_guide_mask).setCavity(76, 52, 20);
            layoutGuideAddApp.visibility = View.VISIBLE
            // Called on every resume. Try runs the same path as tapping the icon, which also
            // clears the dot; a tap anywhere else on the overlay only hides it.
            tvGuide.setOnClickListener {
                onAddAppIconClicked()
                layoutGuideAddApp.visibility = View.GONE
                UsageEvents.record(UsageEvents.guideAddAppTry)
            }
            layoutGuideAddApp.setOnClickListener { layoutGuideAddApp.visibility = View.GONE }
            PreferencesHelper.getInstance().setAddAppIconGuideShown(false)
            UsageEvents.record(UsageEvents.myAppTipsShow)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An app added from the search screen triggers an immediate My App refetch on top of the
        // refresh flag.
        if (requestCode == ResultCodes.requestAddApp && resultCode == ResultCodes.resultAddApp) {
            // 添加应用程序，刷新MyApp
            PreferencesHelper.getInstance().shouldRefreshMyAppTab = true //回到主页自动刷新
            myAppViewModel?.fetchMyAppData(true)
        }

        // Any change to quick visit entries, whether remove, edit or add, reloads the quick visit
        // view model.
        if ((requestCode == ResultCodes.requestRemoveApp && resultCode == ResultCodes.resultChanged) ||
                (requestCode == ResultCodes.requestEditApp && resultCode == ResultCodes.resultEdited) ||
                (requestCode == ResultCodes.requestAddQuickVisit && resultCode == ResultCodes.resultChanged)
        ) {
            quickVisitViewModel?.reload()
        }

        if(requestCode == ResultCodes.requestUsagePermission) {
            if(UsagePermissionUtil.checkAppUsagePermission(this)) {
                UsageEvents.record("MYAPP_ADVANCEDPROTECT_USAGEACCESS_GOT")
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The cached exit-game dialog is dismissed while the activity still exists.
        exitGameDialog?.dismiss()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Records the notification setting as 1 or 0 on every destroy.
        if (PreferencesHelper.getInstance().isNotificationEnabled()) {
            UsageEvents.recordValue(UsageEvents.settingNotification, 1)
        } else {
            UsageEvents.recordValue(UsageEvents.settingNotification, 0)
        }

        // Drops the delayed PermissionOverlayActivity launch if it has not run yet.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Since super is not called, neither view nor fragment state goes into the bundle, and the
     * lint check for the missing call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // Instance state is deliberately not saved
    }

    override fun onBackPressed() {
        // Back first closes the add-app guide, then lets RateGuide consume the press; only when
        // neither applies does default back handling run.
        val layoutGuideAddApp = findViewById<View>(R.id.layout_guide_add_app)
        if (layoutGuideAddApp.visibility == View.VISIBLE) {
            layoutGuideAddApp.visibility = View.GONE
        } else if (RateGuide.getInstance().onBackPressed(this)) {
        } else {
            super.onBackPressed()
        }
    }

    private var firstResume: Boolean = false

    private fun initFloatBall() {
        // Registers this activity as the float-window callback and sets a permission listener,
        // then calls showFloatBall directly with type 1 so the ball appears at once if allowed.
        FloatWindowManager.getInstance().init(bbase.app())
        FloatWindowManager.getInstance().setCallback(this)
        FloatWindowManager.getInstance().setPermissionListener(FloatPermissionListener())
        showFloatBall(FloatWindowEvent(1))
    }

    override fun onPause() {
        super.onPause()
        mPause = true
        // Each pause asks the news cache whether to prefetch.
        NewsPushCacheMgr.getInstance().checkCacheToPreFetchNews(application)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRateGuide(event: MessageEvent) {
        // Types 101 and 102 bump the visit count and decide the rate guide from the count before
        // the bump: a stored 4 is saved as 5 while canShowRateGuide gets 4. Types 100 and 103 only
        // flag My App for refresh, and other types are ignored.
        when (val eventType = event.type) {
            101, 100, 102, 103 ->{
                if(eventType != 100 && eventType != 103) {
                    val visitCount = PreferencesHelper.getInstance().visitCount
                    PreferencesHelper.getInstance().visitCount = visitCount + 1
                    mShowRateGuide = RateGuide.getInstance().canShowRateGuide(visitCount)
                } else {
                    needRefreshMyApp = true
                }

            }
        }
    }

    private fun clearDataPopup() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.tips))
        builder.setMessage(getString(R.string.clear_app_data))
        // Not cancelable, so the dialog closes only through its buttons, and both buttons also
        // close the drawer.
        builder.setCancelable(false)
        builder.setNegativeButton(getString(com.daltedex.privacywrapper.R.string.cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        drawer_layout.closeDrawer(Gravity.START)
                    }
                })
        builder.setPositiveButton(getString(com.daltedex.privacywrapper.R.string.ok),
                ClearDataConfirmListener())
        builder.create().show()
    }

    private inner class ClearDataConfirmListener :
            DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            drawer_layout.closeDrawer(Gravity.START)
            dialog.dismiss()
            // Clearing runs off the main thread, and the My App refetch is posted back to the UI
            // thread after both clears have finished.
            this@MainActivity.doAsync {
                AppDatabase.getInstance().myAppDbDataDao().clearOpenTimes()
                AppDatabase.getInstance().myAppDbDataDao().clearLastOpenTime()
                uiThread { myAppViewModel?.fetchMyAppData(true) }
            }
        }
    }

    private var slideTab: SlidingTabLayout? = null

    override fun onDrawerStateChanged(newState: Int) {}

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerClosed(drawerView: View) {}

    /**
     * Only drawer opens are logged; the other drawer callbacks do nothing.
     */
    override fun onDrawerOpened(drawerView: View) {
        UsageEvents.record(UsageEvents.drawerShow)
    }

    private fun startNewsDetail() {
        bbase.log(TAG, "startNewsDetail, mArgFeedsId=$argFeedsId, mArgFeedsUrlAction=$argFeedsUrlAction," + "" + " mArgFeedsUrlAction=$argFeedsUrlAction")
        // Opens only when both id and action URL are non-empty; clearing them makes later calls do
        // nothing until a new feed intent arrives.
        if (!TextUtils.isEmpty(argFeedsId) && !TextUtils.isEmpty(argFeedsUrlAction) && !TextUtils.isEmpty(argFeedsUrlAction)) {
            startActivity(
                WebViewActivity.getWebViewIntent(applicationContext, argFeedsUrlAction, argFeedsTitle, argFeedsId, "news_detail"))

            argFeedsId = null
            argFeedsUrlAction = null
            argFeedsUrlAction = null
        }
    }

    inner class MainPageAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {
        /**
         * Returns the same fragment instances held in the list, so switchGameFragment's rebuild
         * decides which fragments appear.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, which
            // lets switchGameFragment swap the game fragment in place.
            return PagerAdapter.POSITION_NONE
        }
    }

}
