package com.selvevik.free.utils

// The data loader, as the view models and screens import it.
typealias GameDataLoader = DataManager
