package com.cyratro.sdk.device

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

object Navigation {

    /**
     * Calls each URL with a GET, off the main thread; a failed call is logged under the list's name.
     */
    fun callUrls(urls: List<String>, name: String) {
        if (urls.isEmpty()) return
        Thread {
            for (url in urls) {
                try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    connection.responseCode
                    connection.disconnect()
                } catch (e: Exception) {
                    Log.w("Navigation", "$name: $url failed", e)
                }
            }
        }.start()
    }
}
