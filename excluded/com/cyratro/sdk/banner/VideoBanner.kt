package com.cyratro.sdk.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import com.cyratro.sdk.api.AdRequestManager
import com.cyratro.sdk.api.ImpressionCounter
import com.cyratro.sdk.banner.listener.VideoBannerListener
import com.cyratro.sdk.core.Ads
import com.cyratro.sdk.core.action.ActionIds
import com.cyratro.sdk.core.action.PresenterEvent
import com.cyratro.sdk.core.banner.BannerConfigParser
import com.cyratro.sdk.core.banner.BannerRequest
import com.cyratro.sdk.core.banner3.ActivityBannerPresenter
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.core.data.ObjectParcelable
import com.cyratro.sdk.core.types.AdFormat
import com.cyratro.sdk.core.types.LaunchTrigger
import com.cyratro.sdk.device.AdvertisingIdHelper
import com.cyratro.sdk.device.DeviceInfo
import com.cyratro.sdk.device.Navigation
import com.cyratro.sdk.view.AdActivity

/**
 * Video banner
 */
class VideoBanner(context: Context) {
    /**
     * broadcastId is used for communication between AdActivity and VideoBanner
     */
    private var broadcastId: String? = null

    /**
     * Presenter for popping up a Activity Banner fullscreen
     */
    private var presenter: ActivityBannerPresenter? = null

    /**
     * Received banner info
     */
    private var banners: Array<BannerData> = arrayOf()

    /**
     * VideoBanner listener
     */
    private var listener: VideoBannerListener? = null

    /**
     * Context
     */
    private var context: Context = context.applicationContext

    /**
     * State of video banner
     */
    private var state: VideoBannerState = VideoBannerState.CREATED


    /**
     * Broadcast Receiver for receiving communication from AdActivity
     */
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val eventVal = intent.getStringExtra("event") ?: return
            val event: PresenterEvent = PresenterEvent.valueOf(eventVal)

            when (event) {
                PresenterEvent.OnPresenterReady -> {
                    if (state == VideoBannerState.LOADED) {
                        state = VideoBannerState.SHOWN
                        display()
                        listener?.onShown()
                    } else {
                        destroy()
                    }
                }

                PresenterEvent.OnPresenterError -> {
                    listener?.onError("Video banner error")
                    destroy()
                }

                PresenterEvent.OnPresenterTracking -> {
                    onReadyTrackingPixels()
                }

                PresenterEvent.OnPresenterClose -> {
                    onCloseTracking()
                    listener?.onClose()
                    destroy()
                }

                PresenterEvent.OnPresenterClick -> {
                    onClickTracking()
                    listener?.onClick()
                    destroy()
                }

                PresenterEvent.OnPresenterInterrupt -> {
                    interrupt()
                }
            }
        }
    }

    /**
     * Display the banner (start the ad activity)
     */
    private fun display() {
        presenter?: run {
            destroy()
            return
        }
        val intent = Intent(this.context, AdActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        val pObject = ObjectParcelable(presenter!!)
        val bundle = Bundle()
        bundle.putParcelable("binder_object", pObject)
        intent.putExtra("bundle_object", bundle)
        this.context.startActivity(intent)
    }

    private fun interrupt() {
        if (state != VideoBannerState.SHOWN) {
            destroy()
        }
    }

    private fun onClickTracking() {
        if (banners.isEmpty()) return
        Navigation.trackUrls(banners[0].clickUrls, "clickUrls")
    }

    private fun onCloseTracking() {
        if (banners.isEmpty()) return
        Navigation.trackUrls(banners[0].closeUrls, "closeUrls")
    }

    private fun onReadyTrackingPixels() {
        if (banners.isEmpty()) return
        ImpressionCounter.setCount(this.context, ImpressionCounter.getCount(this.context) + 1)
        Navigation.trackUrls(banners[0].trackingPixelsUrls, "trackingPixelsUrls")
    }

    /**
     * Destroy banner
     */
    fun destroy() {
        state = VideoBannerState.DESTROYED
        LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver)
        banners = arrayOf()
        broadcastId = null
    }

    /**
     * Load the banner
     */
    fun load() {
        if (AdvertisingIdHelper.instance.getAdvertisingId() == null) {
            Ads.deferLoad(this)
            return
        }
        broadcastId = ActionIds.nextActionId()

        state = VideoBannerState.LOADING
        LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver, IntentFilter(broadcastId))
        LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver, IntentFilter(ActionIds.getInterruptKey()))
        AdRequestManager.getInstance().request(BannerRequest(context, LaunchTrigger.ORIENTATION), object : BannerConfigParser(context) {
            override fun onRequestError() {
                listener?.onError("Video banner request error")
                destroy()
            }

            override fun handleBanners(banners: Array<BannerData>) {
                if (state == VideoBannerState.LOADING) {
                    if (banners.isEmpty()) {
                        listener?.onNoAd()
                        destroy()
                    } else {
                        state = VideoBannerState.LOADED
                        this@VideoBanner.banners = banners
                        listener ?: return
                        listener!!.onLoaded()
                    }
                } else {
                    listener?.onError("Wrong banner state: It's : ${state} should be LOADING")
                    val currentState = state
                    destroy()
                }
            }
        })
    }

    /**
     * set the listener on video events
     */
    fun setListener(listener: VideoBannerListener) {
        this.listener = listener
    }

    /**
     * show the banner
     */
    fun show() {
        if (state != VideoBannerState.LOADED) return
        if (banners[0].format != AdFormat.ANDROID_VIDEO_FULLSCREEN) {
            val givenBannerType = banners[0].format.name
            val needBannerType = AdFormat.ANDROID_VIDEO_FULLSCREEN.name
            listener?.onError("Wrong banner type")
            return
        }
        if (DeviceInfo.isReady(this.context) && !DeviceInfo.isBusy(this.context)) {
            presenter = ActivityBannerPresenter(context, banners[0], broadcastId!!)
        } else {
            listener?.onError("Error")
        }
    }
}
