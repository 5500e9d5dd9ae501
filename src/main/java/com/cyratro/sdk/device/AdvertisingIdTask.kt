/*
 * Once the background lookup finishes, onPostExecute stores the results and then notifies the
 * listener. A lookup that produced no info stores an empty id and false before calling onFailure.
 */
package com.cyratro.sdk.device

import android.content.Context
import android.os.AsyncTask
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.cyratro.sdk.core.Ads

/**
Loads the advertising identifier info off the main thread and stores it in [AdvertisingIdHelper].
 */
class AdvertisingIdTask(private val context: Context, private val listener: Ads.AdLoadListener) :
    AsyncTask<Void?, Void?, AdvertisingIdClient.Info?>() {
    override fun doInBackground(vararg params: Void?): AdvertisingIdClient.Info? {
        var info: AdvertisingIdClient.Info? = null

        try {
            // Any exception from the lookup is swallowed and becomes a null result, which
            // onPostExecute treats as failure.
            info = AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
        } catch (e: Exception) {
        }

        return info
    }

    override fun onPostExecute(result: AdvertisingIdClient.Info?) {
        if (result == null) {
            // An empty id instead of null marks the lookup as done, so the next
            // AdvertisingIdHelper.fetchAdvertisingId call reports onSuccess at once rather than
            // starting another task.
            AdvertisingIdHelper.setAdvertisingId("")
            AdvertisingIdHelper.setLimitAdTracking(false)

            listener.onFailure()
            return
        }

        val id = result.id
        val limitAdTracking = result.isLimitAdTrackingEnabled

        // Both values are stored before onSuccess, so the listener reads the new id.
        AdvertisingIdHelper.setAdvertisingId(id)
        AdvertisingIdHelper.setLimitAdTracking(limitAdTracking)

        listener.onSuccess()
    }

}
