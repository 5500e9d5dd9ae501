/*
 * Shows a banner inside a host activity and reports its events as broadcasts. Construction builds
 * the layout through the base class and reports an error at once if none was built.
 * attachToActivity hands that layout to the host and fixes the orientation. handleEvent finishes
 * the attached activity on error, close or click, then passes the event on.
 */
package com.cyratro.sdk.core.banner3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyratro.sdk.core.action.Broadcasts
import com.cyratro.sdk.core.action.PresenterEvent
import com.cyratro.sdk.core.banner3.content.ContentViewListener
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.device.DisplayUtils
import java.lang.ref.WeakReference

class ActivityBannerPresenter(

    context: Context,

    private val bannerData: BannerData,

    private val broadcastId: String

) : ActivityPresenter, BannerPresenter(context.applicationContext) {

    private var layout: FrameLayout? = null

    /**
     * Held weakly so the presenter does not keep a finished activity alive. It is null until
     * attachToActivity runs, so events before then finish nothing.
     */
    var activityRef: WeakReference<Activity>? = null

    /**
     * Where handleEvent sends the events: the broadcasts for broadcastId. A released presenter's
     * callback is set to null, so it calls back no more.
     */
    var callback: ((PresenterEvent) -> Unit)? = { event ->
        Broadcasts.getInstance(context).send(Intent(broadcastId).apply {
            putExtra("event", event.toString())
        })
    }

    /**
     * Properties initialize in order, so callback is already set here and an error raised now is
     * still broadcast.
     */
    init {

        layout = createBannerLayout(ContentViewListener(this, bannerData), bannerData)

        if (layout == null) handleEvent(PresenterEvent.OnPresenterError)

    }

    /**
     * Locks the activity to the display's current shape. A 1080x2340 screen gives portrait, and a
     * square one gives landscape because the test uses >=.
     */
    private fun setOrientation(activity: Activity) {

        val metrics = DisplayUtils.getDisplayMetrics(context)

        activity.requestedOrientation =

            if (metrics.widthPixels >= metrics.heightPixels) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    override fun attachToActivity(activity: Activity): ViewGroup? {

        activityRef = WeakReference(activity)

        setOrientation(activity)

        return layout

    }

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onStart() {}

    override fun onLoaded() {}

    override fun onTracking() {

        handleEvent(PresenterEvent.OnPresenterTracking)

    }

    override fun handleEvent(event: PresenterEvent) {

        if (event == PresenterEvent.OnPresenterError || event == PresenterEvent.OnPresenterClose || event == PresenterEvent.OnPresenterClick) {

            val activity = activityRef?.get()

            if (activity != null) activity.finish()

        }

        callback?.invoke(event)

    }

    /**
     * The close event goes out before destroy, so the activity is finished and listeners are told
     * before the views are torn down. release tears down without any event.
     */
    override fun onClose() {

        handleEvent(PresenterEvent.OnPresenterClose)

        destroy()

    }

    fun release() = destroy()

    fun finishActivity() {

        val activity = activityRef?.get()

        if (activity != null) activity.finish()

    }

    override

    fun onDestroy() {

    }

}
