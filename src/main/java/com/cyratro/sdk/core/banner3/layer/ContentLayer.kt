package com.cyratro.sdk.core.banner3.layer

import android.view.MotionEvent
import android.view.View

/**
 * The creative: a touch on another of the banner's views that reaches this layer goes on to the
 * content view, whose click tracker reads it.
 */
class ContentLayer(private val content: View) : Layer {

    override fun onTouch(view: View, event: MotionEvent): Boolean =
            view !== content && content.dispatchTouchEvent(event)
}
