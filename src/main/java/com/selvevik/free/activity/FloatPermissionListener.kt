package com.selvevik.free.activity

import com.edison.floatwindow.permission.IFloatPermissionListener
import com.selvevik.free.bean.events.FloatWindowEvent
import org.greenrobot.eventbus.EventBus

/**
 * Told the overlay-permission result after the float dialog's request: once granted, it asks the
 * main screen to show the floating ball (which it does when the ball setting is on).
 */
class FloatPermissionListener : IFloatPermissionListener {
    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            EventBus.getDefault().post(FloatWindowEvent(1))
        }
    }
}
