package com.selvevik.free.bean

// Where a phone boost was started from; its name goes with the boost page's events.
enum class SpeedSource {
    MYAPP, MENU, SPEEDUP_CLOSE, BATTERY_RESULT, NOTIFICATION_BAR, NOTIFICATION_POP, NOTIFICATION_PUSH
}
