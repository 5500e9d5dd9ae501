package com.cyratro.sdk.core.banner3.layer

import android.view.MotionEvent
import android.view.View

/**
 * One of a banner's parts that a touch on its views is handed to, in order, until one takes it.
 */
interface Layer {
    fun onTouch(view: View, event: MotionEvent): Boolean = false
}

fun List<Layer>.dispatchTouch(view: View, event: MotionEvent) = any { it.onTouch(view, event) }
