package com.selvevik.free.bean

// How the app was opened: the launcher icon or a notification.
enum class AppOpenSource {
    ICON, NOTIFICATION_BAR, NOTIFICATION_POP
}
