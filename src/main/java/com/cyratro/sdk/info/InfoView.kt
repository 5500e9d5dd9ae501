package com.cyratro.sdk.info

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.cyratro.sdk.core.types.AdFormat

/**
 * The small info mark over a banner; a tap on it goes to the InfoListener. Only the mark takes
 * touches: the rest passes through to the banner below.
 */
class InfoView(context: Context) : FrameLayout(context) {

    interface InfoListener {
        fun onInfoClick()
    }

    private var listener: InfoListener? = null

    private val mark = TextView(context).apply {
        text = "i"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
        setOnClickListener { listener?.onInfoClick() }
    }

    init {
        addView(mark, LayoutParams(MARK_SIZE, MARK_SIZE))
        visibility = GONE
    }

    fun setInfoListener(listener: InfoListener) {
        this.listener = listener
    }

    /**
     * Puts the mark on the banner's top edge, left of the close control that stands offset pixels
     * from the border's left (or left of the banner's right edge when it has no place yet).
     */
    fun show(context: Context, type: AdFormat, width: Int, height: Int, offset: Int) {
        mark.x = ((if (offset > 0) offset else width) - MARK_SIZE).coerceAtLeast(0).toFloat()
        mark.y = 0f
        visibility = VISIBLE
    }

    companion object {
        const val MARK_SIZE = 48
    }
}
