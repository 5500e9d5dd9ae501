package com.cyratro.sdk.core.banner3.layer

import android.view.View
import com.cyratro.sdk.core.banner2.BannerHelper
import com.cyratro.sdk.core.types.AdFormat

/**
 * Where the close control stands: the top-right corner of the banner, or of the screen for a
 * fullscreen banner, measured from the border view's corner.
 */
class CloseButtonLayer(
        private val border: View,
        bannerType: AdFormat,
        width: Int,
        height: Int,
        screenWidth: Int,
        screenHeight: Int
) : Layer {

    private val right: Int
    private val size: Int

    init {
        val fullscreen = BannerHelper.parseBannerType(bannerType) == AdFormat.ANDROID_FULLSCREEN
        right = if (fullscreen) screenWidth else minOf(width, screenWidth)
        val bottom = if (fullscreen) screenHeight else minOf(height, screenHeight)
        size = minOf(CLOSE_SIZE, right, bottom)
    }

    /**
     * Puts the close control over its corner.
     */
    fun place(control: View) {
        control.layoutParams?.let {
            it.width = size
            it.height = size
            control.layoutParams = it
        }
        control.x = border.x + right - size
        control.y = border.y
    }

    companion object {
        const val CLOSE_SIZE = 64
    }
}
