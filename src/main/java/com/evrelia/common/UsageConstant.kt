/*
 * Holds the string keys that name recorded usage events, and forwards a key plus an optional value
 * to bbase.usage(), either through record, through recordForAppsflyer, or through both. Most
 * members are plain strings passed as the path argument; the functions at the end take that path
 * and choose the channel and the shape of the value. The cRecordByDay overloads add a once-per-day
 * gate: each stores the date of its last record in SharePreUtils under the path itself, and
 * records again only when the current date string differs. The order there is fixed: read the
 * stored date, record, then write today's date.
 */
package com.evrelia.common

import com.daltedex.business.bbase
import com.daltedex.business.utils.SharePreUtils
import java.text.SimpleDateFormat
import java.util.Date

object UsageConstant {
    /**
     * Plain val keys like this one are object properties read through a getter, while the const
     * val keys are inlined at compile time. Both hold the exact string used as the path, so
     * renaming a constant is harmless but editing its string changes what is recorded. Keys with a
     * leading slash and keys without one are different paths.
     */
    val PAGE_SPLASH_SHOW = "/PAGE_SPLASH_SHOW"

    val READ_PHONE_STATE = "/APP/READ_PHONE_STATE"

    const val FEEDS_POPUP_CAN_SHOW_TOGGLE = "FEEDS_POPUP_CAN_SHOW_TOGGLE"

    const val FEEDS_POPUP_CAN_SHOW = "FEEDS_POPUP_CAN_SHOW"

    const val FEEDS_DETAIL_CLICKED = "FEEDS_DETAIL_CLICKED"

    const val FUNFEEDS_EVENT = "FUNFEEDS_EVENT"

    const val FEEDS_ABOUT_PV = "FEEDS_ABOUT_PV"

    const val FEEDS_ENABLE_START_CLICK = "FEEDS_ENABLE_START_CLICK"

    const val FEEDS_ENABLE_START_SHOWN = "FEEDS_ENABLE_START_SHOWN"
    /**
     * Custom GDPR Alert 相关打点
     */
    const val CUSTOM_GDPR_DIALOG_COMFIRM = "CUSTOM_GDPR_DIALOG_COMFIRM"

    const val CUSTOM_GDPR_DIALOG_SHOW = "CUSTOM_GDPR_DIALOG_SHOW"

    const val MAIN_TAB_CLICKED = "MAIN_TAB_CLICKED"


    const val NEWS_PUSH_SHOWN = "NEWS_PUSH_SHOWN"
    const val CLICK_NEWS_PUSH_CLOSE = "CLICK_NEWS_PUSH_CLOSE"
    const val CLICK_NEWS_PUSH_READ_MORE = "CLICK_NEWS_PUSH_READ_MORE"
    const val CLICK_NEWS_PUSH_NEWS_CONTENT = "CLICK_NEWS_PUSH_NEWS_CONTENT"
    const val CLICK_NEW_PUSH_EMPTY_CONTENT = "CLICK_NEW_PUSH_EMPTY_CONTENT"

    const val FEEDS_PUSH_ENABLE_CLICK = "FEEDS_PUSH_ENABLE_CLICK"

    const val OPEN = "OPEN"
    const val CLOSE = "CLOSE"

    const val STATISTICS_START_DIALOG_ACTIVITY_CRASH = "STATISTICS_START_DIALOG_ACTIVITY_CRASH"

    /**
     * Constant names here contain underscores that the values lack: MY_APP_SHOW records
     * MYAPP_SHOW, just as the ADD_APP_* and QUICK_VISIT_* keys below record ADDAPP_* and
     * QUICKVISIT_*. Search by value, not by name, when tracing an event.
     */
    val MY_APP_SHOW = "MYAPP_SHOW"

    val MY_APP_APP_NUM = "MYAPP_APP_NUM"

    val MY_APP_APP_CLICK = "MYAPP_APP_CLICK"

    val MY_APP_TRANSFER_SHOW = "MYAPP_TRANSFER_SHOW"

    val ADD_APP_SEARCH = "ADDAPP_SEARCH"

    val ADD_APP_DONE = "ADDAPP_DONE"

    val DRAWER_SHOW = "DRAWER_SHOW"

    val DRAWER_ADD_APP = "DRAWER_ADD_APP"

    val DRAWER_CLEAR = "DRAWER_CLEAR"

    val DRAWER_SHARE = "DRAWER_SHARE"

    val DRAWER_FEEDBACK = "DRAWER_FEEDBACK"

    val DRAWER_SETTING = "DRAWER_SETTING"

    val DRAWER_AD = "DRAWER_AD"

    val QUICK_VISIT_SHOW = "QUICKVISIT_SHOW"

    val QUICK_VISIT_CLICK = "QUICKVISIT_CLICK"

    val QUICK_VISIT_ALL_SHOW = "QUICKVISIT_ALL_SHOW"

    val QUICK_VISIT_ALL_CLICK = "QUICKVISIT_ALL_CLICK"

    val QUICK_VISIT_WEB_SHOW = "QUICKVISIT_WEB_SHOW"

    val QUICK_VISIT_BOOKMARK_NUM = "QUICKVISIT_BOOKMARK_NUM"


    /**
     * These values match their names character for character, including the mixed case, unlike the
     * upper-case keys around them.
     */
    val Game_Jump_Runentrance_Show = "Game_Jump_Runentrance_Show"

    val Game_Jump_Runentrance_Click = "Game_Jump_Runentrance_Click"

    const val Game_Jump_Loading_result = "Game_Jump_Loading_result"


    val REPORT_SHOW = "REPORT_SHOW"

    val REPORT_SHARE = "REPORT_SHARE"

    val SETTING_NOTIFICATION = "SETTING_NOTIFICATION"

    val NOTIFICATION_SHOW = "NOTIFICATION_SHOW"

    val NOTIFICATION_CLICK = "NOTIFICATION_CLICK"

    const val NOTIFICATION_NEWS_CLICK = "NOTIFICATION_NEWS_CLICK"

    const val NOTIFICATION_LUCKYWHEEL_CLICK = "NOTIFICATION_LUCKYWHEEL_CLICK"

    const val NOTIFICATION_LUCKYWHEEL_SHOW = "NOTIFICATION_LUCKYWHEEL_SHOW"

    const val SETTING_NOTIFICATION_NEWS_ON = "SETTING_NOTIFICATION_NEWS_ON"

    const val SETTING_NOTIFICATION_NEWS_OFF = "SETTING_NOTIFICATION_NEWS_OFF"

    const val MENU_LUCKYWHEEL = "MENU_LUCKYWHEEL"

    const val MYAPP_ADVANCEDPROTECT_USAGEACCESS_GOT = "MYAPP_ADVANCEDPROTECT_USAGEACCESS_GOT"

    const val MYAPP_ADVANCEDPROTECT_USAGEACCESS = "MYAPP_ADVANCEDPROTECT_USAGEACCESS"

    const val MYAPP_ADVANCEDPROTECT_CLICK = "MYAPP_ADVANCEDPROTECT_CLICK"

    const val MYAPP_ADVANCEDPROTECT_SHOW = "MYAPP_ADVANCEDPROTECT_SHOW"

    const val NOTIFICATIONBAR_CLICK = "NOTIFICATIONBAR_CLICK"

    const val NOTIFICATIONBAR_SHOW = "NOTIFICATIONBAR_SHOW"

    const val SETTING_NOTIFICATION_PHONEBOOST_OFF = "SETTING_NOTIFICATION_PHONEBOOST_OFF"

    const val SETTING_NOTIFICATION_PHONEBOOST_ON = "SETTING_NOTIFICATION_PHONEBOOST_ON"

    const val SETTING_NOTIFICATION_LUCKYWHEEL_OFF = "SETTING_NOTIFICATION_LUCKYWHEEL_OFF"

    const val SETTING_NOTIFICATION_LUCKYWHEEL_ON = "SETTING_NOTIFICATION_LUCKYWHEEL_ON"

    const val SETTING_NOTIFICATIONBAR_OFF = "SETTING_NOTIFICATIONBAR_OFF"

    const val SETTING_NOTIFICATIONBAR_ON = "SETTING_NOTIFICATIONBAR_ON"

    const val NOTIFICATION_PHONEBOOST_CLICK = "NOTIFICATION_PHONEBOOST_CLICK"

    const val NOTIFICATION_PHONEBOOST_SHOW = "NOTIFICATION_PHONEBOOST_SHOW"

    const val PHONEBOOST_SPEEDUP_NOT = "PHONEBOOST_SPEEDUP_NOT"

    const val PHONEBOOST_SPEEDUP_NOT_CLOSE = "PHONEBOOST_SPEEDUP_NOT_CLOSE"

    const val PHONEBOOST_SPEEDUP_NOT_CLOSE_LUCKYWHEEL = "PHONEBOOST_SPEEDUP_NOT_CLOSE_LUCKYWHEEL"

    const val MYAPP_PHONEBOOST_CLOSE_SPEEDUP = "MYAPP_PHONEBOOST_CLOSE_SPEEDUP"

    const val PHONEBOOST_SPEEDUP_OPTIMIZED_CLOSE_LUCKYWHEEL = "PHONEBOOST_SPEEDUP_OPTIMIZED_CLOSE_LUCKYWHEEL"

    const val PHONEBOOST_SPEEDUP_OPTIMIZED_CLOSE = "PHONEBOOST_SPEEDUP_OPTIMIZED_CLOSE"

    const val MYAPP_PHONEBOOST_SPEEDUP_FINISH_CLOSE = "MYAPP_PHONEBOOST_SPEEDUP_FINISH_CLOSE"

    const val PHONEBOOST_SPEEDUP_OPTIMIZED = "PHONEBOOST_SPEEDUP_OPTIMIZED"

    const val PHONEBOOST_SPEEDUP_FINISH = "PHONEBOOST_SPEEDUP_FINISH"

    const val PHONEBOOST_SPEEDUP_FINISH_CLOSE_LUCKYWHEEL = "PHONEBOOST_SPEEDUP_FINISH_CLOSE_LUCKYWHEEL"

    const val MYAPP_PHONEBOOST_CLOSE = "MYAPP_PHONEBOOST_CLOSE"

    const val MYAPP_PHONEBOOST_SPEEDUP = "MYAPP_PHONEBOOST_SPEEDUP"

    const val MYAPP_PHONEBOOST_SHOW = "MYAPP_PHONEBOOST_SHOW"

    const val MENU_PHONEBOOST = "MENU_PHONEBOOST"

    const val MENU_CLEARDATA = "MENU_CLEARDATA"

    const val STARTPAGE_UNCHECK = "STARTPAGE_UNCHECK"

    const val STARTPAGE_CHECK = "STARTPAGE_CHECK"

    const val STARTPAGE_SHOW = "STARTPAGE_SHOW"

    const val GAME_PAGEVIEW_NULL = "GAME_PAGEVIEW_NULL"

    const val PHONEBOOST_SPEEDUP_FINISH_CLOSE = "PHONEBOOST_SPEEDUP_FINISH_CLOSE"

    const val PHONEBOOST_SPEEDUP_LOADINGPAGE = "PHONEBOOST_SPEEDUP_LOADINGPAGE"

    const val PHONEBOOST_LOADINGPAGE_BACK = "PHONEBOOST_LOADINGPAGE_BACK"

    const val PHONEBOOST_RESULTPAGE1_BACK = "PHONEBOOST_RESULTPAGE1_BACK"

    const val PHONEBOOST_RESULTPAGE2_BACK = "PHONEBOOST_RESULTPAGE2_BACK"

    const val NOTIFICATION_PERMISSION_STATE = "NOTIFICATION_PERMISSION_STATE"

    const val APP_OPEN = "APP_OPEN"

    const val PHONEBOOST_RESULTPAGE1 = "PHONEBOOST_RESULTPAGE1"

    const val PHONEBOOST_RESULTPAGE2 = "PHONEBOOST_RESULTPAGE2"

    const val PHONEBOOST_LOADINGPAGE = "PHONEBOOST_LOADINGPAGE"

    const val BATTERY_RESULTPAGE2_BACK = "BATTERY_RESULTPAGE2_BACK"

    const val BATTERY_RESULTPAGE2 = "BATTERY_RESULTPAGE2"

    const val BATTERY_RESULTPAGE1_BACK = "BATTERY_RESULTPAGE1_BACK"

    const val BATTERY_RESULTPAGE1 = "BATTERY_RESULTPAGE1"

    const val BATTERY_LOADINGPAGE_BACK = "BATTERY_LOADINGPAGE_BACK"

    const val BATTERY_SCANINGPAGE_BACK = "BATTERY_SCANINGPAGE_BACK"

    const val BATTERY_SCANINGPAGE = "BATTERY_SCANINGPAGE"

    const val BATTERY_LOADINGPAGE = "BATTERY_LOADINGPAGE"

    const val SETTING_NOTIFICATION_BATTERY = "SETTING_NOTIFICATION_BATTERY"

    const val MENU_BATTERY = "MENU_BATTERY"

    const val SETTING_APPSUAGEREPORT = "SETTING_APPSUAGEREPORT"

    const val MENU_MY_BALANCE = "MENU_MY_BALANCE"

    const val APPUSAGEREPORT_DETAIL_CLOSE = "APPUSAGEREPORT_DETAIL_CLOSE"

    const val APPUSAGEREPORT_DETAIL_SHOW = "APPUSAGEREPORT_DETAIL_SHOW"

    const val NOTIFICATION_APPUSAGEREPORT_CLICK = "NOTIFICATION_APPUSAGEREPORT_CLICK"

    const val NOTIFICATION_APPUSAGEREPORT_SHOW = "NOTIFICATION_APPUSAGEREPORT_SHOW"

    /**
     * This group shares the /MESSENGER/ prefix, and some values differ from their names:
     * BITMAP_LOADER_OOM is /MESSENGER/BITMAP_OOM and CAN_NOT_DRAW_IMAGEVIEW is
     * /MESSENGER/CANNOT_DRAW_IMAGEVIEW.
     */
    val APP_CRASH_GMS_RHABS_PV = "/MESSENGER/APP_CRASH_GMS_RHABS_PV"

    val BITMAP_LOADER_OOM = "/MESSENGER/BITMAP_OOM"

    val DALTEDEX_NOTIFICATION_OOM = "/MESSENGER/DALTEDEX_NOTIFICATION_OOM"

    val THROW_IF_CANNOT_DRAW = "/MESSENGER/THROW_IF_CANNOT_DRAW"

    val CAN_NOT_DRAW_IMAGEVIEW = "/MESSENGER/CANNOT_DRAW_IMAGEVIEW"


    val ADDAPP_REMOVE = "ADDAPP_REMOVE"

    val GUIDE_MYAPP_SHOW = "GUIDE_MYAPP_SHOW"
    val GUIDE_MYAPP_CLICK = "GUIDE_MYAPP_CLICK"

    val GUIDE_QUICKVISIT_SHOW = "GUIDE_QUICKVISIT_SHOW"
    val GUIDE_QUICKVISIT_CLICK = "GUIDE_QUICKVISIT_CLICK"

    val GAME_SHOW = "GAME_SHOW"
    val GAME_CLICK = "GAME_CLICK"
    val ALL_GAME_SHOW = "ALL_GAME_SHOW"
    val ALL_GAME_CLICK = "ALL_GAME_CLICK"

    val GAME_TRANSFER_SHOW = "GAME_TRANSFER_SHOW"
    val GAME_WEB_SHOW = "GAME_WEB_SHOW"

    val MYAPP_APP_REMOVE_SHOW = "MYAPP_APP_REMOVE_SHOW"

    val MYAPP_APP_REMOVE_CLICK = "MYAPP_APP_REMOVE_CLICK"

    val MYAPP_APP_REMOVE_DONE = "MYAPP_APP_REMOVE_DONE"
    val MYAPP_ADDAPP_CLICK = "MYAPP_ADDAPP_CLICK"

    val MYAPP_TIPS_SHOW = "MYAPP_TIPS_SHOW"
    val MYAPP_TIPS_CLICK = "MYAPP_TIPS_CLICK"


    val RECOMMEND_SOCIAL_APP_ITEM_CLICK = "RECOMMEND_SOCIAL_APP_ITEM_CLICK"

    val RECOMMEND_SOCIAL_APP_SHOW = "RECOMMEND_SOCIAL_APP_SHOW"

    val RECOMMEND_SOCIAL_APP_ITEM_SHOW = "RECOMMEND_SOCIAL_APP_ITEM_SHOW"

    val RECOMMEND_SOCIAL_APP_CLOSE = "RECOMMEND_SOCIAL_APP_CLOSE"

    val RAINBOW_HOME_CLICK = "RAINBOW_HOME_CLICK"
    val RAINBOW_QUICKVISIT_CLICK = "RAINBOW_QUICKVISIT_CLICK"
    val RAINBOW_ADDAPP_CLICK = "RAINBOW_ADDAPP_CLICK"
    val RAINBOW_ADDAPP_DONE = "RAINBOW_ADDAPP_DONE"


    val POPUP_PERMISSION_SHOW = "POPUP_PERMISSION_SHOW"
    val POPUP_PERMISSION_CLICK = "POPUP_PERMISSION_CLICK"

    val SETTING_FLOATBALL_OPEN = "SETTING_FLOATBALL_OPEN"
    val SETTING_FLOATBALL_CLOSE = "SETTING_FLOATBALL_CLOSE"

    val STATUS_PERMISSION_SHOW = "STATUS_PERMISSION_SHOW"
    val DRAWER_STATUS_CLICK = "DRAWER_STATUS_CLICK"
    val MYAPP_STATUS_CLICK = "MYAPP_STATUS_CLICK"
    val STATUS_SHOW = "STATUS_SHOW"
    val STATUS_CLICK = "STATUS_CLICK"
    val STATUS_PERMISSION_GRANT = "STATUS_PERMISSION_GRANT"
    val STATUS_PERMISSION_EXIT = "STATUS_PERMISSION_EXIT"

    val STATUS_SYSPERMISSION_SHOW = "STATUS_SYSPERMISSION_SHOW"
    val STATUS_SYSPERMISSION_ALLOW = "STATUS_SYSPERMISSION_ALLOW"
    val STATUS_SYSPERMISSION_DENY = "STATUS_SYSPERMISSION_DENY"


    /**
     * Map form: the map goes to bbase.usage().record as given, and nothing here adds or renames
     * keys, so key naming is up to the caller.
     */
    fun pv(path: String, value: Map<String, String>) {
        bbase.usage().record(path, value)
    }

    /**
     * Single string form; unlike afPv(path, value) it passes the string straight through rather
     * than wrapping it in a map.
     */
    fun pv(path: String, value: String) {
        bbase.usage().record(path, value)
    }

    /**
     * Path-only form, for events that carry no value.
     */
    fun pv(path: String) {
        bbase.usage().record(path)
    }

    /**
     * Uses only recordForAppsflyer and never record, so an event sent only through here does not
     * go through the record calls that pv makes.
     */
    fun afPv(path: String) {
        bbase.usage().recordForAppsflyer(path)
    }

    /**
     * The string is wrapped in a new one-entry map under the key "value", so afPv("X", "3") sends
     * {value=3}; callers cannot choose the key name.
     */
    fun afPv(path: String, value: String) {
        val values = HashMap<String, String>()
        values["value"] = value
        bbase.usage().recordForAppsflyer(path, values)
    }

    /**
     * Sends the same event over both channels, first through record with the raw string, then
     * through afPv, which wraps it as {value=...}. If record throws, the second call does not run.
     */
    fun pvAndAf(path: String, value: String) {
        bbase.usage().record(path, value)
        afPv(path, value)
    }

    /**
     * Same two-channel order as above, without a value.
     */
    fun pvAndAf(path: String) {
        bbase.usage().record(path)
        afPv(path)
    }

    /**
     * When the day changes, the usage upload once.
     *
     * @param path
     */
    fun cRecordByDay(path: String, count: Int) {
        // The date is eight digits, year then month then day, in the device's default time zone. A
        // new SimpleDateFormat is built on every call, so no formatter instance is shared between
        // callers.
        val date = SimpleDateFormat("yyyyMMdd").format(Date())
        // The path is also the preference key that holds the last recorded date, so the same
        // string must not be stored in SharePreUtils for another purpose. Any stored value other
        // than today's string triggers a record, including a later date left behind after the
        // clock was moved back.
        if (SharePreUtils.getInstance().getString(path, "00000000") != date) {
            // The log text is fixed and omits the path, so it shows that a daily record happened
            // but not which one.
            bbase.log("cRecordByDay -> key")
            // count is passed through as an Int. Only the first call of the day records it; counts
            // from later calls that day are dropped, not added.
            bbase.usage().record(path, count)
            // The date is written only after record returns, so if record throws, nothing is
            // stored and the next call tries again. Two calls that both pass the check before
            // either one writes can both record.
            SharePreUtils.getInstance().setStringValue(path, date)
        }
    }

    /**
     * Shares the stored date with the other overloads for the same path. If the count form has
     * already recorded a path today, calling this form with that path records nothing until the
     * date changes.
     */
    fun cRecordByDay(path: String) {
        val date = SimpleDateFormat("yyyyMMdd").format(Date())
        if (SharePreUtils.getInstance().getString(path, "00000000") != date) {
            bbase.log("cRecordByDay -> key")
            bbase.usage().record(path)
            SharePreUtils.getInstance().setStringValue(path, date)
        }
    }


    /**
     * Map version of the daily gate: only the map from the first call of the day is sent, and maps
     * passed later that day are ignored.
     */
    fun cRecordByDay(path: String, value: HashMap<String, String>) {
        val date = SimpleDateFormat("yyyyMMdd").format(Date())
        if (SharePreUtils.getInstance().getString(path, "00000000") != date) {
            // As above, the fixed log line does not identify the path being recorded.
            bbase.log("cRecordByDay -> key")
            bbase.usage().record(path, value)
            SharePreUtils.getInstance().setStringValue(path, date)
        }
    }

}
