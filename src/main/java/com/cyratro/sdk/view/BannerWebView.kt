package com.cyratro.sdk.view

import android.content.Context
import android.webkit.WebView
import com.cyratro.sdk.core.banner3.layer.BorderLayer
import com.cyratro.sdk.core.banner3.layer.CloseButtonLayer
import com.cyratro.sdk.core.banner3.layer.ContentLayer
import com.cyratro.sdk.core.banner3.layer.dispatchTouch

/**
 * A web view of the banner's border or close markup; touches on it go through the banner's layers.
 */
class BannerWebView(context: Context) : WebView(context) {

    private var closeLayer: CloseButtonLayer? = null

    fun setLayers(close: CloseButtonLayer, border: BorderLayer, content: ContentLayer) {
        val layers = listOf(close, border, content)
        // The web view that is the border layer's close control is put in its corner once shown.
        closeLayer = if (border.control === this) close else null
        setOnTouchListener { view, event -> layers.dispatchTouch(view, event) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        closeLayer?.place(this)
    }
}
