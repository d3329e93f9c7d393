/*
 * Opens the home screen from any context, or does nothing for null.
 */
package com.evrelia.common.router

import android.content.Context
import android.content.Intent
import com.selvevik.free.activity.MainActivity

object RouterDelegate {
    fun towardHomeActivity(context: Context?) {
        if (context != null) {
            val applicationContext = context.applicationContext
            val intent = Intent(applicationContext, MainActivity::class.java)
            // Required because the application context is not an activity and has no task to join.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            applicationContext.startActivity(intent)
        }
    }
}
