package com.cyratro.sdk.core.data

import com.cyratro.sdk.core.types.AdFormat
import com.cyratro.sdk.core.types.ClickType

/**
 * One banner of the ad server's response. A width or height of 0 means unset.
 */
class BannerData(
        val format: AdFormat,
        val bannerType: AdFormat,
        val clickType: ClickType,
        val width: Int,
        val height: Int,
        val markup: String,
        val clickUrl: String,
        val clickUrls: List<String>,
        val closeUrls: List<String>,
        val trackingPixelsUrls: List<String>
)
