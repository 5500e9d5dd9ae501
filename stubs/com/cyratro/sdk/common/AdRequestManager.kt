// Stand-in for the ad network's server, which can't be had and is not rebuilt: every interstitial
// request is answered on the main thread, as the server would answer, with one placeholder banner.
package com.cyratro.sdk.common

import android.os.Handler
import android.os.Looper
import com.cyratro.sdk.core.banner.BannerConfigParser
import com.cyratro.sdk.core.banner.BannerRequest
import com.cyratro.sdk.core.banner2.BannerHelper
import org.json.JSONArray
import org.json.JSONObject

class AdRequestManager private constructor() {

    /**
     * The server's answer to the next requests: one fullscreen banner of one solid colour with the
     * word "Ad", and the close and border markup for its type.
     */
    var response: String = JSONObject()
            .put("banners", JSONArray().put(JSONObject()
                    .put("format", "ANDROID_FULLSCREEN")
                    .put("bannerType", "ANDROID_FULLSCREEN")
                    .put("clickType", "REDIRECT")
                    .put("width", 320)
                    .put("height", 480)
                    .put("markup", "<html><body style=\"margin:0;height:100vh;background:#3949AB;color:#FFFFFF;" +
                            "display:flex;align-items:center;justify-content:center;font:bold 64px sans-serif\">Ad</body></html>")
                    .put("clickUrl", "https://example.com/")
                    .put("clickUrls", JSONArray())
                    .put("closeUrls", JSONArray())
                    .put("trackingPixelsUrls", JSONArray())))
            .put("decorators", JSONArray().put(JSONObject()
                    .put("bannerType", "ANDROID_FULLSCREEN")
                    .put("active", true)
                    .put("close", "<img style=\"width:100%;height:100%\" src=\"data:image/png;base64,${BannerHelper.closeImage}\">")
                    .put("border", "<div style=\"box-sizing:border-box;width:100%;height:100%;border:4px solid #FFC107\"></div>")))
            .toString()

    fun requestInterstitialBanners(request: BannerRequest, parser: BannerConfigParser) {
        val answer = response
        Handler(Looper.getMainLooper()).post { parser.parse(answer) }
    }

    companion object {
        private val instance = AdRequestManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
