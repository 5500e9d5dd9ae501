package com.cyratro.sdk.core.presenters

import android.app.Activity
import android.view.View

/**
 * What an AdActivity hosts: the view it shows, its start, and its teardown.
 */
interface ActivityPresenter {
    fun createView(activity: Activity): View?
    fun start()
    fun destroy()
}
