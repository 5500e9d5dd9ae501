package com.cyratro.sdk.device

import android.content.Context
import android.net.ConnectivityManager

object Network {

    /**
     * True when an active network is connected.
     */
    fun isAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * True when the named class can be loaded, e.g. an optional library's.
     */
    fun isClassAvailable(name: String): Boolean = try {
        Class.forName(name)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
