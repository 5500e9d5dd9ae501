/*
 * Names a banner's five states, from CREATED through SHOWN to DESTROYED.
 */
package com.cyratro.sdk.banner

enum class VideoBannerState {
    CREATED, LOADING, LOADED, SHOWN, DESTROYED
}
