/*
 * Wraps the shared key-value store from CommonSdkInitializer.getKV() with typed getters and
 * setters for app flags, counters, dates and a JSON record. Each key name lives in a private
 * field. A matching get...Key method exposes that raw key, and the typed accessors read or write
 * the same key with a fixed default that is used when nothing is stored. The class keeps no values
 * of its own beyond the key names: every read and write goes straight to the store. Callers reach
 * it through the lazily built object from getInstance.
 */
package com.selvevik.free.utils

import com.evrelia.common.storage.CommonSdkInitializer

class PreferencesHelper {

    /**
     * These strings are the stored entry names, so renaming one leaves any value already saved
     * under the old name unread, and readers fall back to their defaults.
     */
    private val firstLaunchKey: String = "first_launch"
    private val notificationStatusKey: String = "notification_status"
    private val themeVersionKey: String = "current_theme_version"
    private val rateGuideShowTimeKey: String = "rate_guide_show_time"
    private val exitGuideDateKey: String = "EXIT_GUIDE_DATE_RECORD"
    private val showBookmarkTipsKey: String = "show_bookmark_tips"
    /**
     * Holds the JSON date-and-visit record that QuickVisitPopUtil.canShowPopUp parses and rewrites
     * on every call.
     */
    private val quickVisitRecordKey: String = "quick_visit_can_pop"
    private val showMyAppGuideKey: String = "show_my_app_guide"
    private val showQuickVisitGuideKey: String = "show_quick_visit_guide"
    private val showAddAppIconDotKey: String = "show_add_app_icon_dot"
    private val showAddAppIconGuideKey: String = "show_add_app_icon_guide"
    private val myAppJumpCountKey: String = "my_app_jump_count"
    private val rateDialogShowKey: String = "rate_dialog_show"
    private val rateDialogEnableKey:String = "rate_dialog_enable"
    private val rateDialogTimeKey:String = "rate_dialog_time"
    private val recommendAppIndexKey:String = "recommend_app_index"
    private val currentJulianKey:String = "current_julian"
    private val launchTimesKey:String = "launch_times"

    private val lastFloatSetDateKey = "last_float_set_date"

    private val floatBallStateKey = "float_ball_state"
    /**
     * Backs both getAppUsedReportKey and the isAppUsedReportOpened/setAppUsedReportOpened pair.
     */
    private val notificationAppUsedReportKey = "notification_app_used_report"


    companion object {
        /**
         * Created on the first getInstance call and then reused for the life of the process.
         */
        private var instance: PreferencesHelper? = null

        fun getInstance(): PreferencesHelper {
            // Only the first call builds the object; every later call returns that same one.
            if (instance == null) {
                instance = PreferencesHelper()
            }
            return instance!!
        }
    }
    /**
     * These key getters let other code address the same entries directly, but such code must
     * supply its own default instead of the ones used below.
     */
    fun getFirstLaunchKey(): String {
        return firstLaunchKey
    }

    fun getNotificationStatusKey(): String {
        return notificationStatusKey
    }

    fun getThemeVersionKey(): String {
        return themeVersionKey
    }

    fun getRateGuideShowTimeKey(): String {
        return rateGuideShowTimeKey
    }

    fun getExitGuideDateKey(): String {
        return exitGuideDateKey
    }

    fun getShowBookmarkTipsKey(): String {
        return showBookmarkTipsKey
    }

    fun getQuickVisitRecordKey(): String {
        return quickVisitRecordKey
    }

    fun getShowMyAppGuideKey(): String {
        return showMyAppGuideKey
    }

    fun getShowQuickVisitGuideKey(): String {
        return showQuickVisitGuideKey
    }

    fun getShowAddAppIconDotKey(): String {
        return showAddAppIconDotKey
    }

    fun getShowAddAppIconGuideKey(): String {
        return showAddAppIconGuideKey
    }

    fun getMyAppJumpCountKey(): String {
        return myAppJumpCountKey
    }

    fun getRateDialogShowKey(): String {
        return rateDialogShowKey
    }

    fun getRateDialogEnableKey(): String {
        return rateDialogEnableKey
    }

    fun getRateDialogTimeKey(): String {
        return rateDialogTimeKey
    }

    fun getRecommendAppIndexKey(): String {
        return recommendAppIndexKey
    }

    fun getCurrentJulianKey(): String {
        return currentJulianKey
    }
    fun getLaunchTimesKey(): String {
        return launchTimesKey
    }

    fun getLastFloatSetDateKey(): String {
        return lastFloatSetDateKey
    }

    fun getFloatBallStateKey(): String {
        return floatBallStateKey
    }

    /**
     * Returns the notification app-used report key even though the getter name drops the
     * notification prefix.
     */
    fun getAppUsedReportKey(): String {
        return notificationAppUsedReportKey
    }


    /**
     * Defaults to true, so this reads as a first launch until setFirstLaunch(false) is stored.
     */
    fun isFirstLaunch(): Boolean {
        return CommonSdkInitializer.getKV().getBoolean(firstLaunchKey, true)
    }

    /**
     * Reads the same key as isFirstLaunch but defaults to false. The two results differ only while
     * the key is unset; once setFirstLaunch has run, both return the stored value.
     */
    fun isFirstLaunchDone(): Boolean {
        return CommonSdkInitializer.getKV().getBoolean(firstLaunchKey, false)
    }

    fun setFirstLaunch(isFirstLaunch: Boolean) {
        CommonSdkInitializer.getKV().putBoolean(firstLaunchKey, isFirstLaunch)
    }

    /**
     * Returns -1 when no version has been stored, which callers can check before comparing against
     * a real version.
     */
    fun getCurrentThemeVersion(): Int {
        return CommonSdkInitializer.getKV().getInt(themeVersionKey, -1)
    }

    fun setCurrentThemeVersion(value:Int) {
        CommonSdkInitializer.getKV().putInt(themeVersionKey, value)
    }


    /**
     * Notifications count as enabled until setNotificationStatus(false) is stored.
     */
    fun isNotificationEnabled(): Boolean {
        return CommonSdkInitializer.getKV().getBoolean(notificationStatusKey, true)
    }

    fun setNotificationStatus(isNotificationEnabled: Boolean) {
        CommonSdkInitializer.getKV().putBoolean(notificationStatusKey, isNotificationEnabled)
    }

    fun setRateGuideShowTime(value:Int) {
        CommonSdkInitializer.getKV().putInt(rateGuideShowTimeKey, value)
    }

    /**
     * Returns 0 when unset; visitCount reads and writes this same entry.
     */
    fun getRateGuideShowTime(): Int {
        return CommonSdkInitializer.getKV().getInt(rateGuideShowTimeKey, 0)
    }

    fun setExitGuideDate(value:String) {
        CommonSdkInitializer.getKV().putString(exitGuideDateKey, value)
    }

    /**
     * Returns "0000" when no date is stored; the !! turns a null result into a
     * NullPointerException rather than passing null on.
     */
    fun getExitGuideDate(): String {
        return CommonSdkInitializer.getKV().getString(exitGuideDateKey, "0000")!!
    }


    fun isBookmarkTipsShown(): Boolean {
        return CommonSdkInitializer.getKV().getBoolean(showBookmarkTipsKey, false)
    }

    fun setBookmarkTipsShown(isShown: Boolean) {
        CommonSdkInitializer.getKV().putBoolean(showBookmarkTipsKey, isShown)
    }

    fun getQuickVisitRecord(): String {
        // The default is a well-formed record with visit_times 0, so QuickVisitPopUtil can parse
        // it even before anything has been saved.
        return CommonSdkInitializer.getKV().getString(quickVisitRecordKey, "{\"date\":\"19921112\",\"visit_times\":0}")!!
    }

    /**
     * Expects the JSON form produced by Gson in QuickVisitPopUtil; a value that does not parse
     * there breaks the next canShowPopUp call.
     */
    fun setQuickVisitRecord(value:String) {
        CommonSdkInitializer.getKV().putString(quickVisitRecordKey, value)
    }


    /**
     * Defaults to true when unset, as do the quick-visit guide flag and both add-app-icon flags
     * below; each turns false only when false is stored.
     */
    fun isMyAppGuideShown(): Boolean {
        return CommonSdkInitializer.getKV().getBoolean(showMyAppGuideKey, true)
    }

    fun setMyAppGuideShown(isShown: Boolean) {
        CommonSdkInitializer.getKV().putBoolean(showMyAppGuideKey, isShown)
    }

    fun isQuickVisitGuideShown(): Boolean {
        return CommonSdkInitializer.getKV().getBoolean(showQuickVisitGuideKey, true)
    }

    fun setQuickVisitGuideShown(isShown: Boolean) {
        CommonSdkInitializer.getKV().putBoolean(showQuickVisitGuideKey, isShown)
    }

    fun isAddAppIconDotShown(): Boolean {
        return CommonSdkInitializer.getKV().getBoolean(showAddAppIconDotKey, true)
    }

    fun setAddAppIconDotShown(isShown: Boolean) {
        CommonSdkInitializer.getKV().putBoolean(showAddAppIconDotKey, isShown)
    }

    fun isAddAppIconGuideShown(): Boolean {
        return CommonSdkInitializer.getKV().getBoolean(showAddAppIconGuideKey, true)
    }

    fun setAddAppIconGuideShown(isShown: Boolean) {
        CommonSdkInitializer.getKV().putBoolean(showAddAppIconGuideKey, isShown)
    }

    /**
     * Returns 0 when no count is stored.
     */
    fun getMyAppJumpCount(): Long? {
        return CommonSdkInitializer.getKV().getLong(myAppJumpCountKey, 0L)
    }

    fun setMyAppJumpCount(value:Long?) {
        CommonSdkInitializer.getKV().putLong(myAppJumpCountKey, value)
    }

    /**
     * Returns 0 when unset, so the first read gives the first index.
     */
    fun getRecommendAppIndex(): Int {
        return CommonSdkInitializer.getKV().getInt(recommendAppIndexKey, 0)
    }

    fun setRecommendAppIndex(value:Int) {
        CommonSdkInitializer.getKV().putInt(recommendAppIndexKey, value)
    }

    fun getCurrentJulian(): Int {
        return CommonSdkInitializer.getKV().getInt(currentJulianKey, 0)
    }

    fun setCurrentJulian(value:Int) {
        CommonSdkInitializer.getKV().putInt(currentJulianKey, value)
    }

    /**
     * Returns 0 until a launch count has been stored.
     */
    fun getLaunchTimes(): Int {
        return CommonSdkInitializer.getKV().getInt(launchTimesKey, 0)
    }

    fun setLaunchTimes(value:Int) {
        CommonSdkInitializer.getKV().putInt(launchTimesKey, value)
    }

    /**
     * Uses the same fixed default string as the date inside the quick-visit record default.
     */
    fun getLastFloatSetDate(): String {
        return CommonSdkInitializer.getKV().getString(lastFloatSetDateKey, "19921112")!!
    }

    fun setLastFloatSetDate(value:String) {
        CommonSdkInitializer.getKV().putString(lastFloatSetDateKey, value)
    }

    /**
     * The float ball counts as opened until setFloatBallOpened(false) is stored.
     */
    fun isFloatBallOpened(): Boolean {
        return CommonSdkInitializer.getKV().getBoolean(floatBallStateKey, true)
    }

    fun setFloatBallOpened(isOpened:Boolean) {
        CommonSdkInitializer.getKV().putBoolean(floatBallStateKey, isOpened)
    }

    /**
     * Defaults to true, so the report counts as opened until it is turned off.
     */
    fun isAppUsedReportOpened():Boolean {
        return CommonSdkInitializer.getKV().getBoolean(notificationAppUsedReportKey, true)
    }

    fun setAppUsedReportOpened(value:Boolean) {
        CommonSdkInitializer.getKV().putBoolean(notificationAppUsedReportKey, value)
    }

    /**
     * Set when My App should reload on return to the main screen; false until set.
     */
    var shouldRefreshMyAppTab: Boolean
        get() = CommonSdkInitializer.getKV().getBoolean("should_refresh_my_app_tab", false)
        set(value) {
            CommonSdkInitializer.getKV().putBoolean("should_refresh_my_app_tab", value)
        }

    /**
     * Visits counted for the rate guide: the rate guide's show count, which a rate click sets to 2.
     */
    var visitCount: Int
        get() = getRateGuideShowTime()
        set(value) {
            // Writes through setRateGuideShowTime, so visitCount and the rate-guide getter and
            // setter always share one stored value.
            setRateGuideShowTime(value)
        }
}
