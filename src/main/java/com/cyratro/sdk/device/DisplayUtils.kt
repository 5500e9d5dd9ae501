/*
 * Returns the context's display metrics, read from its resources.
 */
package com.cyratro.sdk.device

import android.content.Context
import android.util.DisplayMetrics

object DisplayUtils {
    fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics
}
