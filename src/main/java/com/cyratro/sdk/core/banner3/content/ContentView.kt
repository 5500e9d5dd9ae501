/*
 * Holds one web view that stays invisible until show loads the banner's markup into it and reveals
 * it. Layers added here are for subclasses to route touches through. recycle blanks the page so
 * the view can be reused, while release destroys the web view.
 */
package com.cyratro.sdk.core.banner3.content

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.cyratro.sdk.core.banner3.layer.Layer
import com.cyratro.sdk.core.data.BannerData

/**
 * The banner's creative, shown in a web view once the banner's other parts are ready.
 */
abstract class ContentView(context: Context) {

    val view = WebView(context).apply { visibility = View.INVISIBLE }

    protected val layers = mutableListOf<Layer>()

    fun addLayer(layer: Layer) {
        layers.add(layer)
    }

    open fun show(bannerData: BannerData) {
        view.loadDataWithBaseURL(null, bannerData.markup, "text/html", "UTF-8", null)
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.visibility = View.INVISIBLE
    }

    fun recycle() {
        view.stopLoading()
        view.loadUrl("about:blank")
    }

    fun release() {
        view.destroy()
    }
}
