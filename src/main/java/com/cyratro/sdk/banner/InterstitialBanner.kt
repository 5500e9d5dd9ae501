/*
 * Loads a fullscreen interstitial ad on the application context and shows it by starting
 * AdActivity. load() registers messageReceiver under a fresh action id and the shared interrupt
 * key, then requests interstitial banners; the callback sets LOADED. show() creates an
 * ActivityBannerPresenter, and its Ready broadcast moves the state to SHOWN and calls display(),
 * which passes the presenter to AdActivity in a parcel. Click, close and error events fire
 * tracking URLs or callbacks and then destroy(), which empties banners, releases the presenter,
 * finishes its activity and clears the broadcast id.
 */
package com.cyratro.sdk.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager

import com.cyratro.sdk.common.AdRequestManager
import com.cyratro.sdk.common.ImpressionCounter
import com.cyratro.sdk.banner.listener.InterstitialBannerListener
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
import com.cyratro.sdk.device.Navigation
import com.cyratro.sdk.device.Network
import com.cyratro.sdk.view.AdActivity

class InterstitialBanner(context: Context) {

    // Interstitial banner always has the ApplicationContext

    private val context: Context = context.applicationContext
    private var presenter: ActivityBannerPresenter? = null

    private var listener: InterstitialBannerListener? = null

    private var banners: Array<BannerData> = arrayOf()
    private var broadcastId: String? = null

    private var state = VideoBannerState.CREATED

    
    fun load() {
        // A missing advertising id defers the banner through Ads without changing state.
        val advertisingId = AdvertisingIdHelper.getAdvertisingId()
        if (advertisingId == null) {
            Ads.addPendingBanner(this)
            return
        }

        // Loading may start only from CREATED or DESTROYED.
        if (state != VideoBannerState.CREATED && state != VideoBannerState.DESTROYED) return

        broadcastId = ActionIds.nextActionId()
        state = VideoBannerState.LOADING

        LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver, IntentFilter(broadcastId!!))
        // The second registration also receives interrupts not tied to this banner's id;
        // interrupt() decides whether they end it.
        LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver, IntentFilter(ActionIds.getInterruptKey()))

        if (Network.isAvailable(context)) {
            AdRequestManager.getInstance().requestInterstitialBanners(
                    BannerRequest(context, LaunchTrigger.APPOPEN),
                    object : BannerConfigParser(context) {
                        override fun handleBanners(banners: Array<BannerData>) {
                            // Unlike the inline banner, a result in the wrong state is reported as
                            // an error and ends the banner.
                            if (state != VideoBannerState.LOADING) {
                                listener?.onError("Wrong banner state: It's : ${state.toString()} should be LOADING")
                                destroy()

                                return
                            }

                            if (banners.isEmpty()) {
                                listener?.onNoAd()
                                destroy()

                                return
                            }

                            state = VideoBannerState.LOADED

                            this@InterstitialBanner.banners = banners
                            listener?.onLoaded()
                        }


                        override fun handleError() {
                            listener?.onError("Banner request error")
                            destroy()
                        }
                    }
            )
        } else {
            // Offline is reported as an error, not as no ad.
            listener?.onError("Network is not available")
            destroy()
        }
    }


    /**
     * Encapsulates incoming data from the banner's local broadcasts
     */


    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val eventName = intent.getStringExtra("event") ?: return

            when (PresenterEvent.valueOf(eventName)) {
                PresenterEvent.OnPresenterReady -> {
                    // display() runs only after the presenter signals ready and the state is
                    // LOADED, so the activity opens once per load.
                    if (state == VideoBannerState.LOADED) {
                        state = VideoBannerState.SHOWN
                        display()
                        listener?.onShown()

                    } else {
                        destroy()
                    }
                }
                PresenterEvent.OnPresenterTracking -> {
                    onReadyTrackingPixels()
                }
                // A click ends the interstitial, which finishes its activity through destroy().
                PresenterEvent.OnPresenterClick -> {
                    onClickTracking()
                    listener?.onClick()
                    destroy()
                }
                PresenterEvent.OnPresenterClose -> {
                    onCloseTracking()
                    listener?.onClose()
                    destroy()
                }
                PresenterEvent.OnPresenterError -> {
                    listener?.onError("Interstitial banner error")
                    destroy()
                }
                PresenterEvent.OnPresenterInterrupt -> {
                    interrupt()
                }
                else -> {
                }

            }
        }
    }


    /**
     * Sets the banner's callbacks
     * @param listener callbacks state of the banner objects
     */


    fun setListener(listener: InterstitialBannerListener) {
        this.listener = listener
    }


    /**
     * Display the banner
     */


    fun show() {
        if (state != VideoBannerState.LOADED) return

        // Video standard and MRAID formats are both refused with the same message.
        if (banners[0].format == AdFormat.ANDROID_VIDEO_STANDARD) {
            listener?.onError("MRAID and ANDROID_VIDEO_STANDARD are not currently supported")
            destroy()
            return
        } else if (banners[0].format == AdFormat.ANDROID_MRAID) {
            listener?.onError("MRAID and ANDROID_VIDEO_STANDARD are not currently supported")
            destroy()
            return
        }

        // broadcastId is non-null here, because destroy() clears it together with setting
        // DESTROYED and LOADED is reached only after load() set it.
        presenter = ActivityBannerPresenter(context, banners[0], broadcastId!!)
    }
    /**
     * Releases resources
     */


    private fun destroy() {
        // Emptying banners makes later tracking calls return early, and unregistering stops
        // further events; the presenter field itself stays set.
        state = VideoBannerState.DESTROYED

        LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver)

        banners = arrayOf()

        if (presenter != null) {
            presenter?.release()
            presenter?.activityRef?.get()?.finish()
            presenter?.callback = null
        }

        broadcastId = null
    }


    /**
     * Launch the AdActivity which transforms in the banner, fullscreen, in the case of an interstitial banner
     */


    private fun display() {
        // Without a presenter there is nothing to hand to the activity, so the banner is torn
        // down.
        if (presenter == null) {
            destroy()
            return
        }

        val intent = Intent(context, AdActivity::class.java)

        // NEW_TASK is needed because the activity is started from the application context rather
        // than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

        val bundle = Bundle()
        // The presenter travels as "binder_object" inside the "bundle_object" extra; AdActivity
        // must read these keys.
        bundle.putParcelable("binder_object", ObjectParcelable(presenter!!))

        intent.putExtra("bundle_object", bundle)
        context.startActivity(intent)
    }


    private fun interrupt() {
        // An interrupt leaves a banner that is on screen alone and destroys it in every other
        // state.
        if (state != VideoBannerState.SHOWN) destroy()
    }


    private fun onClickTracking() {
        if (banners.isEmpty()) return

        Navigation.callUrls(banners[0].clickUrls, "clickUrls")
    }


    private fun onCloseTracking() {
        if (banners.isEmpty()) return

        Navigation.callUrls(banners[0].closeUrls, "closeUrls")
    }


    private fun onReadyTrackingPixels() {
        if (banners.isEmpty()) return

        // The stored impression count rises by one per tracking event, e.g. 7 becomes 8, before
        // the first banner's pixels fire.
        val count = ImpressionCounter.getCount(context)

        ImpressionCounter.setCount(context, count + 1)
        Navigation.callUrls(banners[0].trackingPixelsUrls, "trackingPixelsUrls")
    }

}
