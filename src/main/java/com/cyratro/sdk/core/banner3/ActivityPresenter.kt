package com.cyratro.sdk.core.banner3

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.cyratro.sdk.core.presenters.ActivityPresenter as HostedPresenter

/**
 * A banner presenter that an AdActivity hosts: its view is the banner attached to the activity.
 */
interface ActivityPresenter : HostedPresenter {
    fun attachToActivity(activity: Activity): ViewGroup?
    fun onResume()
    fun onPause()
    fun onStop()
    fun onStart()
    fun onLoaded()
    fun onTracking()
    fun onClose()
    fun onDestroy()

    override fun createView(activity: Activity): View? = attachToActivity(activity)

    override fun start() = onStart()
}
