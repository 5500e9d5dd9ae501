/*
 * Extends ContentView for the activity banner. Touches go first to the layers and then to the
 * click tracker. Link navigations inside the page go to the tracker instead of loading.
 */
package com.cyratro.sdk.core.banner3.content

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyratro.sdk.core.action.ClickTracker
import com.cyratro.sdk.core.action.PresenterEvent
import com.cyratro.sdk.core.banner3.ActivityBannerPresenter
import com.cyratro.sdk.core.banner3.layer.dispatchTouch
import com.cyratro.sdk.core.data.BannerData

/**
 * The content of an activity banner: tells its presenter when it shows, and turns a tap on the
 * creative into the banner's click through a ClickTracker.
 */
class ContentViewListener(
        private val presenter: ActivityBannerPresenter,
        bannerData: BannerData
) : ContentView(presenter.context) {

    /**
     * The tracker decides whether a touch or URL counts as a click. When it fires, the URL opens
     * outside the app in a new task, and then the presenter gets the click event.
     */
    private val clickTracker = ClickTracker(bannerData.clickType, bannerData.clickUrl) { url ->
        presenter.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        presenter.handleEvent(PresenterEvent.OnPresenterClick)
    }

    init {
        view.setOnTouchListener { v, event -> layers.dispatchTouch(v, event) || clickTracker.onTouch(event) }
        view.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                clickTracker.onUrlClick(url)
                // Returning true keeps the banner's page in place instead of following the link.
                return true
            }
        }
    }

    /**
     * Once the markup is showing, the presenter hears ready, loaded and tracking in that order.
     */
    override fun show(bannerData: BannerData) {
        super.show(bannerData)
        presenter.handleEvent(PresenterEvent.OnPresenterReady)
        presenter.onLoaded()
        presenter.onTracking()
    }
}
