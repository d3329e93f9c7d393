package com.selvevik.free.bean

// The outcome of a phone boost: memory freed, already optimized, or not boosted.
enum class SpeedType {
    FINISH, OPTIMIZED, NOT
}
