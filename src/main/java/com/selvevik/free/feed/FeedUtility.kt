/*
 * Supplies the feed SDK with the ad server URL, token and mediation object, each read from
 * ServerLocator or bbase.
 */
package com.selvevik.free.feed

import com.daltedex.business.bbase
import com.daltedex.business.config.ServerLocatorAssist
import com.daltedex.tark.funfeed.sdk.IFeedUtility
import com.daltedex.tark.serverlocating.ServerLocator
import com.mobutils.android.mediation.api.IMediation

/**
 * 信息流加载相关工具类
 */
class FeedUtility : IFeedUtility {
    override fun getAdServerUrl(): String {
        // If reading the address throws, ServerLocator is initialized and the read is retried
        // once. A second failure is not caught and reaches the caller.
        return try {
            "https://" + ServerLocator.getServerAddress()
        } catch (e: Exception) {
            ServerLocator.initialize(ServerLocatorAssist())
            val serverUrl = "https://" + ServerLocator.getServerAddress()
            e.printStackTrace()
            serverUrl
        }
    }

    override fun getToken(): String {
        return bbase.getToken()
    }

    override fun getMediation(): IMediation? {
        return bbase.hades().getMediation()
    }
}
