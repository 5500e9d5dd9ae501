package com.cyratro.sdk.core.action

import android.view.MotionEvent
import com.cyratro.sdk.core.types.ClickType

/**
 * tool for click listening to communicate with view, presenter or presenter view
 */
class ClickTracker(actionClick: ClickType, bannerUrl: String, callback: (clickUrl: String) -> Unit) {

    /**
     * actionType is a type of a next action
     */
    private val actionType = actionClick

    /**
     * url of the banner, dispatched on a touch click
     */
    val url = bannerUrl

    /**
     * callback is a performed action
     */
    private val callback = callback

    /**
     * finished detects if callback has been executed
     */
    private var finished = false

    /**
     * a threshold distance between down and up touch coordinates
     */
    val touchSlop = 30

    /**
     * clicked is set when a touch within the slop was detected
     */
    var clicked = false

    /**
     * touchDown holds the coordinates of the last touch DOWN
     */
    var touchDown: Pair<Float, Float> = Pair(0f, 0f) // ACTION_DOWN - touch coordinates


    /**
     * whenever callback shall be performed (on URLClick & OnURLTrack & OnMotionEvent)
     */
    private fun dispatchClick(clickUrl: String, onUrlTrackWillProxy: Boolean = false,
                              onPassing: Boolean = false) {
        if (finished) {
            return
        }
        when (actionType) {
            ClickType.REDIRECT -> {
                if (!clicked) { // redirectClick can be performed only after a touch click
                    return
                }
            }

            ClickType.TRACKING -> {
                if (!onUrlTrackWillProxy && (!onPassing || !clicked)) {
                    return
                }
                return fire(clickUrl)
            }

            ClickType.AUTOCLICK, ClickType.UNDEFINED -> {
                if (!onUrlTrackWillProxy && !onPassing) {
                    return
                }
            }
            else -> {
                return
            }
        }
        fire(clickUrl)
    }

    /**
     * whenever touchDown is withing slop
     */
    private fun isWithinSlop(touchUp: Pair<Float, Float>): Boolean {
        val threshold = touchSlop
        return (Math.abs(touchDown.first - touchUp.first) < threshold
                && Math.abs(touchDown.second - touchUp.second) < threshold)
    }

    /**
     * whenever callback is executed by somebody
     */
    private fun fire(clickUrl: String) {
        finished = true
        callback.invoke(clickUrl)
    }

    /**
     * whenever Click is performed on URL
     */
    fun onUrlClick(clickUrl: String) {
        dispatchClick(clickUrl, false, true)
    }

    /**
     * whenever Track is performed on URL
     */
    fun onUrlTrack(clickUrl: String) {
        dispatchClick(clickUrl, true, false)
    }

    /**
     * whenever motion is detected
     */
    fun onTouch(event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDown = Pair(event.x, event.y)
            }

            MotionEvent.ACTION_UP -> {
                val touchUp: Pair<Float, Float> = Pair(event.x, event.y)
                if (isWithinSlop(touchUp)) {
                    clicked = true
                    dispatchClick(url, false, false)
                }
            }
        }
        if (event.action == MotionEvent.ACTION_MOVE) return true
        return false
    }
}
