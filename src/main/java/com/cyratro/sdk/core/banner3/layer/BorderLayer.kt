package com.cyratro.sdk.core.banner3.layer

import android.view.MotionEvent
import android.view.View
import com.cyratro.sdk.core.action.PresenterEvent
import com.cyratro.sdk.core.banner3.ActivityPresenter
import com.cyratro.sdk.core.banner3.BannerPresenter

/**
 * The close control drawn over the border: a tap on it closes the banner through its presenter.
 */
class BorderLayer(val control: View, private val presenter: BannerPresenter) : Layer {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (view !== control) return false
        if (event.action == MotionEvent.ACTION_UP) {
            (presenter as? ActivityPresenter)?.onClose() ?: presenter.handleEvent(PresenterEvent.OnPresenterClose)
        }
        return true
    }
}
