package com.selvevik.free.games

import android.os.Looper
import com.selvevik.free.db.AppDatabaseSingleton
import com.selvevik.free.utils.DataManager
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs posted work until the condition holds (background loads post back to the main looper). */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue("condition not reached in time", condition())
}

/** The loader and the database are process-wide singletons; each test starts from fresh ones. */
fun resetSingletons() {
    val loader = DataManager::class.java.getDeclaredField("mDataManager")
    loader.isAccessible = true
    loader.set(null, null)
    AppDatabaseSingleton.drop()
}
