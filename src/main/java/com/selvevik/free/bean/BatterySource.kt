package com.selvevik.free.bean

// Where the battery saver was started from.
enum class BatterySource {
    MENU, BOOST_RESULT, NOTIFICATION_POP, NOTIFICATION_PUSH
}
