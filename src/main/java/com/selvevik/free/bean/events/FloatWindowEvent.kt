package com.selvevik.free.bean.events

// EventBus: the floating ball setting changed (type 1 shows it).
class FloatWindowEvent(val type: Int)
