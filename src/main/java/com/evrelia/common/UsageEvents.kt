/*
 * Each property reads its UsageConstant value on every access through its getter. Each
 * get-function returns its value directly. The record, recordEvent, logEvent, recordQuickVisitShow
 * and recordValue functions all call UsageConstant.pv, and every recordDailyOnce overload calls
 * UsageConstant.cRecordByDay.
 */
package com.evrelia.common

/**
 * The names the app's screens use for the usage events of [UsageConstant] and for recording them.
 * The event strings live in UsageConstant only; the members here hand them on, some as properties
 * and others through get-functions.
 */
object UsageEvents {
    /**
     * A custom get() with no backing field, so the value is fetched from UsageConstant on each
     * read rather than copied once.
     */
    val appCrashGmsRhabsPv get() = UsageConstant.APP_CRASH_GMS_RHABS_PV
    val throwIfCannotDraw get() = UsageConstant.THROW_IF_CANNOT_DRAW
    val appReadPhoneState get() = UsageConstant.READ_PHONE_STATE
    val cannotDrawImageView get() = UsageConstant.CAN_NOT_DRAW_IMAGEVIEW
    val quickVisitWebShow get() = UsageConstant.QUICK_VISIT_WEB_SHOW
    val quickVisitBookmarkNum get() = UsageConstant.QUICK_VISIT_BOOKMARK_NUM
    val gameWebShow get() = UsageConstant.GAME_WEB_SHOW
    val gameTransferShow get() = UsageConstant.GAME_TRANSFER_SHOW
    val settingFloatBallOpen get() = UsageConstant.SETTING_FLOATBALL_OPEN
    val settingFloatBallClose get() = UsageConstant.SETTING_FLOATBALL_CLOSE
    val settingNotification get() = UsageConstant.SETTING_NOTIFICATION
    val myAppShow get() = UsageConstant.MY_APP_SHOW
    val myAppAddAppClick get() = UsageConstant.MYAPP_ADDAPP_CLICK
    val myAppTipsShow get() = UsageConstant.MYAPP_TIPS_SHOW
    // The "try" button of the add-app tips guide.
    val guideAddAppTry get() = UsageConstant.MYAPP_TIPS_CLICK
    val recommendSocialAppShow get() = UsageConstant.RECOMMEND_SOCIAL_APP_SHOW
    val rainbowAddAppClick get() = UsageConstant.RAINBOW_ADDAPP_CLICK
    val rainbowAddAppDone get() = UsageConstant.RAINBOW_ADDAPP_DONE
    val drawerShow get() = UsageConstant.DRAWER_SHOW
    val drawerAddApp get() = UsageConstant.DRAWER_ADD_APP
    val drawerClear get() = UsageConstant.DRAWER_CLEAR
    val drawerShare get() = UsageConstant.DRAWER_SHARE
    val drawerFeedback get() = UsageConstant.DRAWER_FEEDBACK
    val drawerSetting get() = UsageConstant.DRAWER_SETTING
    val drawerStatusClick get() = UsageConstant.DRAWER_STATUS_CLICK
    /**
     * UsageConstant's own mixed-case constant names are used as they stand.
     */
    val gameJumpRunEntranceShow get() = UsageConstant.Game_Jump_Runentrance_Show
    val gameJumpRunEntranceClick get() = UsageConstant.Game_Jump_Runentrance_Click

    /**
     * From Java, these functions and the properties above are both reached as
     * UsageEvents.INSTANCE.getX(), so callers cannot tell the two kinds apart.
     */
    fun getQuickVisitShow() = UsageConstant.QUICK_VISIT_SHOW
    fun getQuickVisitAllShow() = UsageConstant.QUICK_VISIT_ALL_SHOW
    fun getMyAppAppNum() = UsageConstant.MY_APP_APP_NUM
    fun getMyAppStatusClick() = UsageConstant.MYAPP_STATUS_CLICK
    fun getGuideMyAppShow() = UsageConstant.GUIDE_MYAPP_SHOW
    fun getGameShow() = UsageConstant.GAME_SHOW
    fun getGameClick() = UsageConstant.GAME_CLICK
    fun getAllGameClick() = UsageConstant.ALL_GAME_CLICK
    fun getPopupPermissionShow() = UsageConstant.POPUP_PERMISSION_SHOW
    fun getPopupPermissionClick() = UsageConstant.POPUP_PERMISSION_CLICK
    fun getStatusShow() = UsageConstant.STATUS_SHOW
    fun getStatusClick() = UsageConstant.STATUS_CLICK
    fun getStatusSysPermissionShow() = UsageConstant.STATUS_SYSPERMISSION_SHOW
    fun getStatusSysPermissionAllow() = UsageConstant.STATUS_SYSPERMISSION_ALLOW
    fun getStatusSysPermissionDeny() = UsageConstant.STATUS_SYSPERMISSION_DENY
    fun getRecommendSocialAppItemShow() = UsageConstant.RECOMMEND_SOCIAL_APP_ITEM_SHOW

    /**
     * record, the one-argument recordEvent, logEvent and recordQuickVisitShow all make the same
     * call, UsageConstant.pv(path). Which one a screen uses changes nothing in what is sent.
     */
    fun record(path: String) = UsageConstant.pv(path)

    fun recordEvent(path: String) = UsageConstant.pv(path)

    /**
     * Same call as recordValue(path, value): the two-argument pv.
     */
    fun recordEvent(path: String, value: String) = UsageConstant.pv(path, value)

    fun logEvent(path: String) = UsageConstant.pv(path)

    fun recordQuickVisitShow(path: String) = UsageConstant.pv(path)

    fun recordValue(path: String, value: String) = UsageConstant.pv(path, value)

    /**
     * The number is sent as its decimal text, so recordValue(p, 3) sends the same as
     * recordValue(p, "3").
     */
    fun recordValue(path: String, value: Int) = UsageConstant.pv(path, value.toString())

    fun recordDailyOnce(path: String) = UsageConstant.cRecordByDay(path)

    /**
     * The count is passed to cRecordByDay unchanged.
     */
    fun recordDailyOnce(path: String, count: Int) = UsageConstant.cRecordByDay(path, count)

    /**
     * The caller's map is copied into a new HashMap, the map type cRecordByDay takes, so the call
     * works on the copy rather than the caller's map.
     */
    fun recordDailyOnce(path: String, values: Map<String, String>) = UsageConstant.cRecordByDay(path, HashMap(values))

    // A single value goes under the key "value", as UsageConstant.afPv does.
    fun recordDailyOnce(path: String, value: String) = UsageConstant.cRecordByDay(path, hashMapOf("value" to value))
}
