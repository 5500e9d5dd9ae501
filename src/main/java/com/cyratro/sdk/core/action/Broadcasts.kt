package com.cyratro.sdk.core.action

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

/**
 * The presenters' events travel to the banners as local broadcasts.
 */
class Broadcasts private constructor(private val manager: LocalBroadcastManager) {

    fun send(intent: Intent) {
        manager.sendBroadcast(intent)
    }

    companion object {
        fun getInstance(context: Context) = Broadcasts(LocalBroadcastManager.getInstance(context))
    }
}
