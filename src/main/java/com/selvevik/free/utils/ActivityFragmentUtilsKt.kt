/*
 * Extension functions for Activity lifecycle checks and fragment transactions. isDestroying treats
 * a null Activity, a finishing one, or (on API 17 and up) a destroyed one as unusable, and
 * safelyFinish relies on it. The fragment helpers go through supportFragmentManager with safe
 * calls, so each returns null instead of throwing when the manager is null.
 */
@file:JvmName("ActivityFragmentUtilsKt")

package com.selvevik.free.utils

import android.app.Activity
import android.os.Build
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

/**
 *
 * Activity相关工具类
 *
 */
fun Activity?.isDestroying() = this == null || isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed)

/**
 * 安全结束Activity界面。
 *
 * 即当界面已处于非正常运行状态（finishing或destroyed）时，
 * 不再调用finish()，避免出现IllegalStateException异常。
 *
 */
fun Activity.safelyFinish() {
    // Below API 17 isDestroyed is unavailable, so only isFinishing is checked there.
    if (!isDestroying()) {
        finish()
    }
}

/**
 * Fragment操作的扩展函数，减少重复代码
 */
fun FragmentActivity.addFragment(@IdRes id: Int, fragment: Fragment, tag: String?) = supportFragmentManager?.beginTransaction()?.add(id, fragment, tag)?.commit()
/**
 * replace first removes the fragments held in container id and then adds this one; commit only
 * schedules the transaction and returns its id.
 */
fun FragmentActivity.replaceFragment(@IdRes id: Int, fragment: Fragment, tag: String?) = supportFragmentManager?.beginTransaction()?.replace(id, fragment, tag)?.commit()
/**
 * Both lookups return null when no fragment matches.
 */
fun FragmentActivity.findFragmentByTag(tag: String) = supportFragmentManager?.findFragmentByTag(tag)
fun FragmentActivity.findFragmentById(id: Int) = supportFragmentManager?.findFragmentById(id)
