package com.selvevik.free.bean.events

// EventBus: the status viewer was turned on (type 1).
class StatusOnEvent(val type: Int)
