package com.cyratro.sdk.device

import android.content.Context
import java.io.File

/**
 * The ad web views' cache, in the app's cache folder; clear() empties it once a banner is gone.
 */
object WebCacheUtils {
    private var cacheDir: File? = null

    fun init(context: Context) {
        cacheDir = File(context.cacheDir, "WebView")
    }

    fun clear() {
        cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
