package com.selvevik.free.utils

// The view models' name for the data loader.
typealias GameDataLoader = DataManager
