package com.selvevik.free.utils

import com.daltedex.business.bbase
import com.fast.messages.social.messenger.free.R
import com.google.gson.Gson
import com.selvevik.free.bean.GameResponse
import okhttp3.OkHttpClient
import okhttp3.Request

// The games API address; a local run or a test points it at its own server.
var gamesApiUrl = "https://games.example/fun/api/v1/games"

// Blocking request; falls back to the bundled game list on any failure.
fun requestH5Games(): GameResponse {
    // This synchronous execute must not run on the Android main thread.
    val client = OkHttpClient()
    val request: Request = Request.Builder()
        .url(gamesApiUrl)
        .build()
    val gson = Gson()

    // A network failure leaves no response, which serves R.raw.game like any other failure.
    val response = try { client.newCall(request).execute() } catch (e: java.io.IOException) { null }
    val gameResponse: GameResponse
    // Only status 200 is parsed. Any other status serves R.raw.game without reading the body.
    gameResponse = if (response?.code == 200) {
        val json = response.body?.string()
        try {
            val tempResponse: GameResponse = gson.fromJson(json, GameResponse::class.java)
            // A parsed reply with a nonzero error_code is replaced by the bundled list.
            if (tempResponse.getError_code() != 0) {
                val json = AssetReader.readRawResource(bbase.app(), R.raw.game)
                gson.fromJson(json, GameResponse::class.java)
            } else {
                tempResponse
            }
        } catch (e: java.lang.Exception) {
            // A null body gives a null parse result, and calling getError_code on it throws, so it
            // ends here too.
            val json = AssetReader.readRawResource(bbase.app(), R.raw.game)
            val response: GameResponse = gson.fromJson(json, GameResponse::class.java)
            e.printStackTrace()
            response
        }
    } else {
        response?.close()
        val json = AssetReader.readRawResource(bbase.app(), R.raw.game)
        gson.fromJson(json, GameResponse::class.java)
    }
    return gameResponse
}
