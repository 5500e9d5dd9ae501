/*
 * Builds the stacked views of a banner and tears them down again. createBannerLayout sizes the
 * banner from its data and reads the stored border and close markup. It stacks a border web view,
 * the content view, an info overlay and a close web view in one frame. Loading runs as a chain:
 * when the border page finishes, the close page loads and the info overlay is shown, and when that
 * page finishes the content is shown. destroy hides the content at once and releases the rest
 * later on the main thread.
 */
package com.cyratro.sdk.core.banner3

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.cyratro.sdk.info.InfoDialog
import com.cyratro.sdk.info.InfoView
import com.cyratro.sdk.core.action.PresenterEvent
import com.cyratro.sdk.core.banner2.BannerHelper
import com.cyratro.sdk.core.banner3.content.ContentView
import com.cyratro.sdk.core.banner3.layer.BorderLayer
import com.cyratro.sdk.core.banner3.layer.CloseButtonLayer
import com.cyratro.sdk.core.banner3.layer.ContentLayer
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.device.DisplayUtils
import com.cyratro.sdk.device.SharedPrefs
import com.cyratro.sdk.device.WebCacheUtils
import com.cyratro.sdk.view.BannerWebView
import kotlin.math.roundToInt

abstract class BannerPresenter(val context: Context) {

    /**
     * Banner size in pixels, used when the data gives 0 for the width or the height.
     */
    private val defaultWidth = 320
    private val defaultHeight = 480

    /**
     * Set only by createBannerLayout once data is non-null. destroy and the page-finished
     * callbacks read these, so that call must have got past its data check first.
     */
    private lateinit var content: ContentView
    private lateinit var bannerData: BannerData

    private var webView = BannerWebView(context)
    private var borderWebView = BannerWebView(context)
    private var infoView = InfoView(context)
    private var dialog: InfoDialog? = null

    /**
     * A base class init runs before any subclass init, so the cache is ready when a subclass
     * builds its layout.
     */
    init {
        WebCacheUtils.init(context)
    }

    abstract fun handleEvent(event: PresenterEvent)

    fun createBannerLayout(contentView: ContentView, data: BannerData?): FrameLayout? {
        if (data == null) return null

        this.bannerData = data
        this.content = contentView

        val metrics = DisplayUtils.getDisplayMetrics(context)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels

        // Example: width 0 and height 250 give a 320 x 250 banner.
        val width = data.width.let{ if(it == 0 ){ null }else{it} } ?: defaultWidth
        val height = data.height.let{ if(it == 0 ){ null }else{it} } ?: defaultHeight

        // Markup stored for the banner type, else the one stored under its mapped type
        val closeCode = SharedPrefs.getString(context, "close${data.bannerType}", null) ?: SharedPrefs.getString(context, "close${BannerHelper.parseBannerType(data.bannerType)}", "")
        val borderCode = SharedPrefs.getString(context, "border${data.bannerType}", null) ?: SharedPrefs.getString(context, "border${BannerHelper.parseBannerType(data.bannerType)}", "")

        // If either markup lookup yields null, the build stops and the caller gets null, the same
        // as when data is null.
        if(closeCode == null || borderCode == null){
            return null
        }

        val borderLayer = BorderLayer(webView, this)

        val closeLayer = CloseButtonLayer(borderWebView, data.bannerType, width, height, screenWidth, screenHeight)

        val contentLayer = ContentLayer(contentView.view)

        // Both web views get the same three layers, and the content view gets them too further
        // down.
        webView.setLayers(closeLayer, borderLayer, contentLayer)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Last step of the load chain: the content shows only once the close page has
                // finished loading.
                content.show(bannerData)
            }
        }
        // The close web view is added with zero width and height.
        val webViewParams = FrameLayout.LayoutParams(0, 0).apply {
            setMargins(0, 0, 0, 0)
        }

        borderWebView.setLayers(closeLayer, borderLayer, contentLayer)
        borderWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The close markup loads only after the border page is done. The info overlay gets
                // the border size and the close view's horizontal offset from it: x 300 against 20
                // gives 280.
                webView.loadDataWithBaseURL(null, closeCode, "text/html", "UTF-8", null)
                infoView.show(view.context, bannerData.bannerType, borderWebView.width, borderWebView.height, (webView.x - borderWebView.x).roundToInt())
            }
        }
        val borderWebViewParams = FrameLayout.LayoutParams(width, height).apply {
            setMargins(0, 0, 0, 0)
        }

        // Replaces the info view made at construction, so the listener below and the frame both
        // hold this new one.
        infoView = InfoView(context)
        dialog = InfoDialog(context)

        val infoViewParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        infoView.setInfoListener(object : InfoView.InfoListener {
            override fun onInfoClick() {
                // The dialog opens only for an Activity context and only when it is not already
                // showing. It is anchored at the root of the activity's content view.
                if(context is Activity && dialog?.isShowing == false) {
                    val root = context.findViewById<View>(android.R.id.content) ?: return
                    dialog?.show(root.rootView, Gravity.CENTER_VERTICAL, 0, 0)
                }
            }
        })

        contentView.addLayer(closeLayer)
        contentView.addLayer(borderLayer)
        contentView.addLayer(contentLayer)
        val contentViewParams = FrameLayout.LayoutParams(width, height).apply {
            setMargins(0, 0, 0, 0)
        }

        // resumeTimers acts on every web view in the process, so timers paused elsewhere restart
        // before the border page loads.
        borderWebView.resumeTimers()
        borderWebView.onResume()
        webView.onResume()

        // Child order sets drawing order: the border at the back, then the content and the
        // full-size info overlay, with the close web view on top.
        val layout = FrameLayout(context)
        layout.addView(borderWebView, borderWebViewParams)
        layout.addView(content.view, contentViewParams)
        layout.addView(infoView, infoViewParams)
        layout.addView(webView, webViewParams)

        // Starts the load chain; the page-finished callbacks above do the rest.
        borderWebView.loadDataWithBaseURL(null, borderCode, "text/html", "UTF-8", null)

        return layout
    }

    fun destroy() {
        // Hiding happens right away. The rest is posted to the main looper so the views are
        // destroyed on the UI thread even when destroy is called from another thread.
        content.hide()
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                // Each step has its own try, so one failing release does not skip the steps after
                // it. Cache clearing is the only step outside a try.
                try {
                    this@BannerPresenter.content.recycle()
                } catch (t: Throwable) {
                    t.message
                }

                WebCacheUtils.clear()

                try {
                    this@BannerPresenter.dialog?.dismiss()
                } catch (t: Throwable) {
                    t.message
                }

                try {
                    this@BannerPresenter.webView.setWebChromeClient(null)
                    this@BannerPresenter.webView.setOnTouchListener(null)
                    this@BannerPresenter.webView.setOnKeyListener(null)
                    // Clients and listeners are detached first, so no callback reaches this
                    // presenter. Then the blank page is loaded and loading stopped before destroy.
                    this@BannerPresenter.webView.loadUrl("about:blank")
                    this@BannerPresenter.webView.stopLoading()
                    this@BannerPresenter.webView.destroy()
                } catch (t: Throwable) {
                    t.message
                }

                try {
                    this@BannerPresenter.borderWebView.setWebChromeClient(null)
                    this@BannerPresenter.borderWebView.setOnTouchListener(null)
                    this@BannerPresenter.borderWebView.setOnKeyListener(null)
                    this@BannerPresenter.borderWebView.loadUrl("about:blank")
                    this@BannerPresenter.borderWebView.stopLoading()
                    this@BannerPresenter.borderWebView.destroy()
                } catch (t: Throwable) {
                    t.message
                }

                try {
                    this@BannerPresenter.content.release()
                } catch (t: Throwable) {
                    t.message
                }

            }
        })
    }
}
