/*
 * Requests inline banner ads and shows them inside this FrameLayout, moving through
 * VideoBannerState as it goes. load() defers to Ads while no advertising id exists, then registers
 * messageReceiver under a fresh action id and asks AdRequestManager for banners. The parser
 * callback stores them and sets LOADED, then calls show() when the view was inflated with
 * attributes. show() builds an InlineBannerPresenter that reports back by local broadcasts on that
 * id. Those events drive SHOWN, the tracking URLs and destroy(), which detaching from the window
 * also triggers.
 */
package com.cyratro.sdk.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cyratro.sdk.common.AdRequestManager
import com.cyratro.sdk.common.ImpressionCounter
import com.cyratro.sdk.banner.listener.InlineBannerListener
import com.cyratro.sdk.core.Ads
import com.cyratro.sdk.core.action.ActionIds
import com.cyratro.sdk.core.action.PresenterEvent
import com.cyratro.sdk.core.banner.BannerConfigParser
import com.cyratro.sdk.core.banner.BannerRefreshRequest
import com.cyratro.sdk.core.banner3.InlineBannerPresenter
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.core.types.AdFormat
import com.cyratro.sdk.core.types.LaunchTrigger
import com.cyratro.sdk.device.AdvertisingIdHelper
import com.cyratro.sdk.device.Navigation
import com.cyratro.sdk.device.Network

class InlineBanner : FrameLayout {
    private var presenter: InlineBannerPresenter? = null
    private var banners: Array<BannerData> = arrayOf()
    private var broadcastId: String? = null
    private var autoShow: Boolean = false

    internal var state = VideoBannerState.CREATED
    internal var listener: InlineBannerListener? = null




    /**
     * The code-only constructor does not load, so the caller must call load() and later show(),
     * since autoShow stays false here.
     */
    constructor(context: Context) : super(context) {
    }


    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {
        automatedBanner()
    }


    constructor(
            context: Context,
            attributes: AttributeSet?,
            defaultStyle: Int
    ) : super(context, attributes, defaultStyle) {
        automatedBanner()
    }


    constructor(
            context: Context,
            attributes: AttributeSet?,
            defaultStyle: Int,
            defaultStyleResource: Int
    ) : super(context, attributes, defaultStyle, defaultStyleResource) {
        automatedBanner()
    }


    /**
     * autoShow is set before load() so that handleBanners shows the banner as soon as it arrives.
     */
    private fun automatedBanner() {
        autoShow = true
        load()
    }


    /**
     * Setting DESTROYED lets load() start again; the banners array and presenter field are kept,
     * only the presenter's container views are cleared and it is released.
     */
    internal fun destroy() {
        state = VideoBannerState.DESTROYED
        LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver)
        presenter?.let {
            it.container.removeAllViews()
            it.release()

        }
    }


    internal fun interrupt() { this.destroy() }

    /**
     * Only the first banner's click URLs are called; nothing happens before a successful load.
     */
    internal fun onClickTracking() {
        if (banners.isEmpty()) return
        Navigation.callUrls(banners[0].clickUrls, "clickUrls")
    }


    internal fun onCloseTracking() {
        if (banners.isEmpty()) return
        Navigation.callUrls(banners[0].closeUrls, "closeUrls")
    }


    /**
     * The stored impression count goes up by one before the pixels fire, e.g. a count of 4 becomes
     * 5.
     */
    internal fun onReadyTrackingPixels() {
        if (banners.isEmpty()) return

        val count = ImpressionCounter.getCount(context)

        ImpressionCounter.setCount(context, count + 1)
        Navigation.callUrls(banners[0].trackingPixelsUrls, "trackingPixelsUrls")
    }




    fun attachTo(viewGroup: ViewGroup?) {
        if (viewGroup != null) { viewGroup.addView(this) }
    }


    /**
     * With no advertising id yet, the banner is handed to Ads as pending and its state stays
     * unchanged.
     */
    fun load() {
        val advertisingId = AdvertisingIdHelper.advertisingId
        if (advertisingId == null) {
            Ads.addPendingBanner(this)
            return
        }

        // Only CREATED or DESTROYED may start a load; calls while LOADING, LOADED or SHOWN are
        // ignored.
        if (state != VideoBannerState.CREATED && state != VideoBannerState.DESTROYED) return

        // A new action id per load makes the receiver's filter match only broadcasts from this
        // load's presenter.
        broadcastId = ActionIds.nextActionId()
        state = VideoBannerState.LOADING

        LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver, IntentFilter(broadcastId!!))
        "InlineBanner context : " + (context?.toString() ?: "")
        // Without a network the listener gets onNoAd rather than an error.
        if (Network.isAvailable(context)) {

            AdRequestManager.getInstance().requestInlineBanners(
                    BannerRefreshRequest(context, LaunchTrigger.REFRESH),
                    object : BannerConfigParser(context)
                    {
                        override fun handleBanners(banners: Array<BannerData>) {
                            // A result that arrives once the state has left LOADING, for example
                            // after destroy(), is dropped silently.
                            if (state != VideoBannerState.LOADING) {
                                return
                            }

                            if (banners.isEmpty()) {
                                listener?.onNoAd()
                                destroy()

                                return
                            } else {
                                "${banners.size} bannerz handle"
                            }

                            // LOADED must be set before show(), which returns early in any other
                            // state, and only a non-empty array reaches here, so banners[0]
                            // exists.
                            state = VideoBannerState.LOADED
                            this@InlineBanner.banners = banners

                            if (autoShow) {
                                show()
                            }

                            listener?.onLoaded()
                        }


                        override fun handleError() {
                            listener?.onError("Banner request error")
                            destroy()
                        }
                    }
            )
        } else {
            listener?.onNoAd()
            destroy()
        }
    }


    /**
     * Removing the view from its window tears the banner down, so attaching it again needs a new
     * load().
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        destroy()
    }


    /**
     * Encapsulates incoming data from the banner's local broadcasts
     */


    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without an "event" extra is ignored; valueOf throws for a name that
            // PresenterEvent lacks.
            val eventName = intent.getStringExtra("event") ?: return
            when (PresenterEvent.valueOf(eventName)) {
                PresenterEvent.OnPresenterReady -> {
                    // Ready counts only after a load; in any other state the banner is destroyed.
                    if (state == VideoBannerState.LOADED) {
                        state = VideoBannerState.SHOWN
                        listener?.onShown()

                    } else {
                        destroy()
                    }
                }
                PresenterEvent.OnPresenterTracking -> onReadyTrackingPixels()
                PresenterEvent.OnPresenterClick -> {
                    onClickTracking()
                    listener?.onClick()
                }
                PresenterEvent.OnPresenterClose -> {
                    onCloseTracking()
                    listener?.onClose()
                    destroy()
                }
                PresenterEvent.OnPresenterError -> {
                    listener?.onError("Inline Banner error")
                    destroy()
                }
                // Here an interrupt destroys the banner in every state.
                PresenterEvent.OnPresenterInterrupt -> interrupt()
                else -> {
                }

            }
        }
    }


    /**
     * Sets the banner's callbacks
     * @param listener callbacks state of the banner objects
     */


    fun setListener(listener: InlineBannerListener) {
        this.listener = listener
    }


    /**
     * Displays the banner.
     */


    fun show() {
        if (state != VideoBannerState.LOADED) return

        // MRAID creatives are refused with an error and a teardown.
        if (banners[0].format == AdFormat.ANDROID_MRAID) {
            listener?.onError("MRAID is not currently supported")
            destroy()
            return
        }
        if (broadcastId == null) return
        // The presenter gets this view as its host and the broadcast id, so its events reach
        // messageReceiver.
        presenter = InlineBannerPresenter(this, banners[0], broadcastId!!)
    }

}
