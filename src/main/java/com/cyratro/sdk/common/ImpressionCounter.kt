package com.cyratro.sdk.common

import android.content.Context
import com.cyratro.sdk.device.SharedPrefs

/**
 * How many banners have been seen, kept across starts.
 */
object ImpressionCounter {
    private const val KEY = "impression_count"

    fun getCount(context: Context): Int = SharedPrefs.get(context, KEY, 0)

    fun setCount(context: Context, count: Int) = SharedPrefs.put(context, KEY, count)
}
