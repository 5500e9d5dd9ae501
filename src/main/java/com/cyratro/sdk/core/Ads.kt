package com.cyratro.sdk.core

import android.content.Context
import com.cyratro.sdk.banner.InterstitialBanner
import com.cyratro.sdk.device.AdvertisingIdHelper

/**
 * The SDK's start: fetches the advertising id, then loads the banners that asked before it was
 * known.
 */
object Ads {

    interface AdLoadListener {
        fun onSuccess()
        fun onFailure()
    }

    private val pendingBanners = mutableListOf<InterstitialBanner>()

    @JvmStatic
    fun addPendingBanner(banner: InterstitialBanner) {
        pendingBanners.add(banner)
    }

    @JvmStatic
    fun init(context: Context) {
        // A failed fetch stores "" as the id, so the queued banners load either way.
        AdvertisingIdHelper.fetchAdvertisingId(context, object : AdLoadListener {
            override fun onSuccess() = loadPendingBanners()
            override fun onFailure() = loadPendingBanners()
        })
    }

    private fun loadPendingBanners() {
        val banners = pendingBanners.toList()
        pendingBanners.clear()
        banners.forEach { it.load() }
    }
}
