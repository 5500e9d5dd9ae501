package com.cyratro.sdk.device

import android.content.Context
import com.cyratro.sdk.core.Ads

/**
Caches the advertising identifier and the limit ad tracking flag.
 */
object AdvertisingIdHelper {
    private var advertisingId: String? = null
    private var limitAdTracking = false
    /**
     * Evaluated once, on first use. Without this class every fetch fails immediately.
     */
    private val gmsMissing = !Network.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient")

    @Synchronized
    fun getAdvertisingId(): String? = AdvertisingIdHelper.advertisingId

    fun setAdvertisingId(value: String?) {
        this.advertisingId = value
    }

    fun setLimitAdTracking(value: Boolean) {
        this.limitAdTracking = value
    }

    @Synchronized
    fun isLimitAdTracking(): Boolean = this.limitAdTracking

    /**
    Resolves the advertising identifier and limit ad tracking status.

    When no GMS SDK is present, `onFailure()` is called with an empty identifier stored.
    When the identifier is already known, `onSuccess()` is called right away; otherwise it is
    fetched in the background.
     */
    @Synchronized
    fun fetchAdvertisingId(context: Context, listener: Ads.AdLoadListener) {
        if (gmsMissing) {
            advertisingId = ""
            limitAdTracking = false

            listener.onFailure()
            return
        }

        // The empty identifier stored after a failure also counts as known, so later fetches
        // report success without looking it up again.
        if (advertisingId != null) {
            listener.onSuccess()
            return
        }

        if (advertisingId == null) {
            val task = AdvertisingIdTask(context, listener)
            task.execute()
        }
    }

}
