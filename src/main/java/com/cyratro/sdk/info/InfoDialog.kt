/*
 * Shows the privacy policy HTML, taken from BannerHelper, in a white web view popup that fills its
 * parent. The popup is created focusable, so it takes input until it is dismissed.
 */
package com.cyratro.sdk.info

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.PopupWindow
import com.cyratro.sdk.core.banner2.BannerHelper

/**
 * A popup with the privacy policy.
 */
class InfoDialog(context: Context) : PopupWindow(
        WebView(context).apply {
            setBackgroundColor(Color.WHITE)
            loadDataWithBaseURL(null, BannerHelper.privacyPolicyHtml, "text/html", "UTF-8", null)
        },
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {

    fun show(view: View, gravity: Int, x: Int, y: Int) {
        showAtLocation(view, gravity, x, y)
    }
}
