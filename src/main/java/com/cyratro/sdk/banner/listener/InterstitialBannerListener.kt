package com.cyratro.sdk.banner.listener

/**
 * What an InterstitialBanner tells its owner.
 */
interface InterstitialBannerListener {
    fun onLoaded()
    fun onShown()
    fun onError(error: String)
    fun onClose()
    fun onNoAd()
    fun onClick()
}
