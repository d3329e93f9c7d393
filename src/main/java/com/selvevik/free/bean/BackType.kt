package com.selvevik.free.bean

// How a battery page was left: the home key, the toolbar back or the system back.
enum class BackType {
    HOME, H_BACK, S_BACK
}
