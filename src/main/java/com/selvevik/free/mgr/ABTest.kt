/*
 * Keeps a cache of Experiment objects keyed by string, reads A/B parameters through
 * bbase.ezalter(), and stores debug override indexes in CommonSdkInitializer. Each flag getter
 * calls triggerDiversion with its own name and then reads its parameter with a default of false,
 * with no caching, so every read repeats both calls. getDebugIndex and toggleDebugIndex share one
 * stored key built from DEBUG_PREFIX plus the parameter name, and Experiment reads that index to
 * override its remote value. getNotificationBarContent maps the returned group letter to one of
 * four string resources.
 */
package com.selvevik.free.mgr

import android.content.Context
import android.os.Build
import android.support.v4.util.ArrayMap
import com.daltedex.business.bbase
import com.fast.messages.social.messenger.free.R
import com.evrelia.common.pref.CommonSdkInitializer

object ABTest {

    /**
     * Experiment also logs under this tag.
     */
    val TAG = ABTest::class.java.simpleName

    /**
     * Entries stay here until removeExperiment is called for the same key, so callers asking for
     * one key share one Experiment.
     */
    private val holder = ArrayMap<String, Experiment>()

    /**
     * Lookup then insert: the first call for a key creates and caches a new Experiment, and later
     * calls return that same instance, so its lazy values are computed once per cached instance.
     */
    fun getExperiment(state: String): Experiment {
        var experiment = holder[state]
        if (experiment == null) {
            experiment = Experiment()
            holder.put(state, experiment)
        }
        return experiment
    }

    /**
     * After removal, the next getExperiment call for this key builds a fresh Experiment, whose
     * lazy flag is read again.
     */
    fun removeExperiment(state: String) {
        if (holder.containsKey(state)) {
            holder.remove(state)
        }
    }

    fun getLaunchExperiment(): Experiment {
        return getExperiment(Experiment.State.LAUNCHED.name)
    }

    fun removeLaunchExperiment() {
        removeExperiment(Experiment.State.LAUNCHED.name)
    }

    /**
     * 测试用 ABTest 前缀
     */
    const val DEBUG_PREFIX = "DEBUG_"

    /**
     * 测试用 ABTest 参数 enable_recommend_social_app
     */
    const val PARAM_ENABLE_RECOMMEND_SOCIAL_APP = "enable_recommend_social_app"

    /**
     * 获取 debug abtets 选中项 index
     */
    fun getDebugIndex(paramName: String): Int {
        // -1 is returned when nothing has been stored yet and means no override.
        return CommonSdkInitializer.getInstance().getIntValue(DEBUG_PREFIX + paramName, -1)
    }

    /**
     * 切换调试选项
     */
    fun toggleDebugIndex(paramName: String, experimentCount: Int): Int {
        val key = DEBUG_PREFIX + paramName
        var index = getDebugIndex(paramName)
        // The index cycles -1, 0, 1, … up to experimentCount - 1, then back to -1. For example,
        // with experimentCount 2 it goes -1 → 0 → 1 → -1.
        index++
        if (index >= experimentCount) {
            index = -1
        }
        // The new index is stored before it is returned, so the next getDebugIndex call sees it.
        CommonSdkInitializer.getInstance().setIntValue(key, index)
        return index
    }

    val showFloatBall: Boolean
        get() {
            bbase.ezalter().triggerDiversion("DIV_FLOAT_BALL")
            return bbase.ezalter().getParamBoolValue("float_ball_show", false)
        }
    val windowPopBg: Boolean
        get() {
            bbase.ezalter().triggerDiversion("DIV_WINDOW_POP")
            return bbase.ezalter().getParamBoolValue("window_pop_bg", false)
        }
    val isOnStatus: Boolean
        get() {
            bbase.ezalter().triggerDiversion("DIV_STATUS_ON")
            return bbase.ezalter().getParamBoolValue("status_is_on", false)
        }
    val showGDPR: Boolean
        get() {
            bbase.ezalter().triggerDiversion("DIV_GDPR_NEW")
            return bbase.ezalter().getParamBoolValue("enable_gdpr", false)
        }
    val showJumpWebGame: Boolean
        get() {
            // Below API 23 the parameter is never read and the result is false. triggerJumpWebGame
            // uses the same version guard.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bbase.ezalter().getParamBoolValue("jump_game_tab", false)
            } else {
                false
            }
        }

    fun triggerJumpWebGame() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bbase.ezalter().triggerDiversion("DIV_ENABLE_JUMP_WEB_GAME_NEW")
        }
    }

    /**
     * 状态栏内容测试控制
     */
    fun getNotificationBarContent(context: Context): CharSequence {
        bbase.ezalter().triggerDiversion("DIV_NOTIFICATION_BAR_CONTENT")
        // The default group is "A". Any value other than B, C or D, including A or null, keeps the
        // notify_bar_content text.
        val group = bbase.ezalter().getParamStringValue("notification_bar_content", "A")
        var content: CharSequence = context.resources.getText(R.string.notify_bar_content)
        if (group != null) {
            when (group) {
                "B" -> content = context.resources.getText(R.string.notify_bar_content_b)
                "C" -> content = context.resources.getText(R.string.notify_bar_content_c)
                "D" -> content = context.resources.getText(R.string.notify_bar_content_d)
            }
        }
        return content
    }
}
