/*
 * Fetches two remote config blocks through the shared HTTP client, plus a game list, and hands
 * each result to a ResultCallback. loadMyAppData and loadQuickVisitData send a GET to the same
 * config endpoint. They differ only in the product_names value, the response type and the raw
 * resource they fall back to. A failed request, a non-200 status, a nonzero error code or a parse
 * error each still ends in a callback carrying the bundled JSON. loadGameData delegates to
 * requestH5Games, which blocks on its network call before the callback runs.
 */
package com.selvevik.free.utils

import com.daltedex.business.bbase
import com.daltedex.business.net.okhttp.HttpClientCallback
import com.fast.messages.social.messenger.free.R
import com.google.gson.Gson
import com.selvevik.free.bean.GameResponse
import com.selvevik.free.bean.MyAppResponse
import com.selvevik.free.bean.QuickVisitResponse
import com.selvevik.free.interfacess.ResultCallback

// Loads remote config; any failure falls back to the bundled raw resource.
object BRequest {

    /**
     * The product_names value picks which config block the endpoint returns, and R.raw.my_app is
     * served whenever that block can't be used.
     */
    fun loadMyAppData(callback: ResultCallback<MyAppResponse>) {
        val gson = Gson()
        val application = bbase.app()
        val params = HashMap<String?, Any?>()
        params["product_names"] = "messenger_my_app"
        bbase.http().get("integrated/common_config", params,
            object : HttpClientCallback<MyAppResponse>() {
                // The exception itself is ignored and the bundled copy is delivered in its place.
                override fun onError(e: java.lang.Exception?) {
                    val json = AssetReader.readRawResource(application, R.raw.my_app)
                    val response: MyAppResponse = gson.fromJson(json, MyAppResponse::class.java)
                    callback.onResult(response)
                }

                override fun onResponse(code: Int, response: String?) {
                    if (code == 200) {
                        // The try also wraps callback.onResult, so an exception thrown by the
                        // callback lands in the catch, which calls the callback again with the
                        // bundled data.
                        try {
                            // A body Gson reads as null, such as an empty one, fails the non-null
                            // MyAppResponse type here and drops to the catch.
                            val appResponse: MyAppResponse =
                                gson.fromJson(response, MyAppResponse::class.java)
                            // Only error_code 0 counts as success; a 200 reply carrying error_code
                            // 1 still gets the bundled config.
                            if (appResponse.getError_code() == 0) {
                                callback.onResult(appResponse)
                            } else {
                                val json = AssetReader.readRawResource(application, R.raw.my_app)
                                val response: MyAppResponse =
                                    gson.fromJson(json, MyAppResponse::class.java)
                                callback.onResult(response)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val json = AssetReader.readRawResource(application, R.raw.my_app)
                            val response: MyAppResponse = gson.fromJson(json, MyAppResponse::class.java)
                            callback.onResult(response)
                        }
                    } else {
                        // Any status other than 200 skips parsing entirely, even if the body holds
                        // valid config.
                        val json = AssetReader.readRawResource(application, R.raw.my_app)
                        val response: MyAppResponse = gson.fromJson(json, MyAppResponse::class.java)
                        callback.onResult(response)
                    }
                }

            }
        )
    }

    /**
     * Same flow as loadMyAppData, with product_names messenger_quick_visit and R.raw.quickvisit as
     * the fallback.
     */
    fun loadQuickVisitData(callback: ResultCallback<QuickVisitResponse>) {
        val gson = Gson()
        val application = bbase.app()
        val params = HashMap<String?, Any?>()
        params["product_names"] = "messenger_quick_visit"
        bbase.http().get("integrated/common_config", params,
            object : HttpClientCallback<QuickVisitResponse>() {
                override fun onError(e: java.lang.Exception?) {
                    val json = AssetReader.readRawResource(application, R.raw.quickvisit)
                    val response: QuickVisitResponse =
                        gson.fromJson(json, QuickVisitResponse::class.java)
                    callback.onResult(response)
                }

                override fun onResponse(code: Int, response: String?) {
                    if (code == 200) {
                        try {
                            val appResponse: QuickVisitResponse =
                                gson.fromJson(response, QuickVisitResponse::class.java)
                            if (appResponse.getError_code() == 0) {
                                callback.onResult(appResponse)
                            } else {
                                val json =
                                    AssetReader.readRawResource(application, R.raw.quickvisit)
                                val response: QuickVisitResponse =
                                    gson.fromJson(json, QuickVisitResponse::class.java)
                                callback.onResult(response)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val json =
                                AssetReader.readRawResource(application, R.raw.quickvisit)
                            val response: QuickVisitResponse =
                                gson.fromJson(json, QuickVisitResponse::class.java)
                            callback.onResult(response)
                        }
                    } else {
                        val json =
                            AssetReader.readRawResource(application, R.raw.quickvisit)
                        val response: QuickVisitResponse =
                            gson.fromJson(json, QuickVisitResponse::class.java)
                        callback.onResult(response)
                    }
                }
            }
        )
    }

    /**
     * Unlike the two config loaders, this runs the whole request on the calling thread and calls
     * back before returning.
     */
    fun loadGameData(callback: ResultCallback<GameResponse>) {
        callback.onResult(requestH5Games())
    }

}
