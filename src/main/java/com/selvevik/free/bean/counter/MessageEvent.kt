package com.selvevik.free.bean.counter

// An EventBus message to the main screen; type says what happened (100-103).
class MessageEvent(val type: Int)
