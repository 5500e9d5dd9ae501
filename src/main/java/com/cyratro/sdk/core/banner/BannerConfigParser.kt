/*
 * Turns one JSON response into an array of BannerData and passes it to one of two abstract
 * callbacks that a subclass supplies. Decorators are applied before any banner is read. A banner
 * entry that fails after that still ends in handleError, but the decorators have already been
 * applied.
 */
package com.cyratro.sdk.core.banner

import android.content.Context
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.core.data.DecoratorList
import com.cyratro.sdk.core.types.AdFormat
import com.cyratro.sdk.core.types.ClickType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the ad server's response: stores its decorators, then hands on its banners. A response it
 * can't read goes to handleError.
 */
abstract class BannerConfigParser(private val context: Context) {

    abstract fun handleBanners(banners: Array<BannerData>)

    abstract fun handleError()

    fun parse(response: String) {
        // Each call runs exactly one callback. A JSONException from a non-JSON body, a missing
        // banners array, or a banner without format or markup leads to handleError.
        val banners = try {
            val json = JSONObject(response)
            DecoratorList(json.optJSONArray("decorators")).apply(context)
            val list = json.getJSONArray("banners")
            Array(list.length()) { parseBanner(list.getJSONObject(it)) }
        } catch (e: JSONException) {
            handleError()
            return
        }
        handleBanners(banners)
    }

    private fun parseBanner(json: JSONObject) = BannerData(
            format = AdFormat.fromServerType(json.getString("format")),
            bannerType = AdFormat.fromServerType(json.getString("bannerType")),
            clickType = ClickType.fromServerType(json.optString("clickType")),
            width = json.optInt("width"),
            height = json.optInt("height"),
            markup = json.getString("markup"),
            clickUrl = json.optString("clickUrl"),
            clickUrls = strings(json.optJSONArray("clickUrls")),
            closeUrls = strings(json.optJSONArray("closeUrls")),
            trackingPixelsUrls = strings(json.optJSONArray("trackingPixelsUrls")))

    /**
     * A missing array gives an empty list. The !! only runs when the length is above zero, so
     * array is non-null there.
     */
    private fun strings(array: JSONArray?) = List(array?.length() ?: 0) { array!!.getString(it) }
}
