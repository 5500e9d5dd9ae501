package com.cyratro.sdk.core.data

import android.content.Context

/**
 * Server settings that are stored for the banners to read.
 */
interface Decorator {
    fun apply(context: Context)
}
