/*
 * Reads, writes and removes entries in the app's default SharedPreferences, always opened through
 * the application context. put and get pick the typed accessor from the runtime type of the value
 * or default passed in, handling Boolean, String, Float, Long and Int. Writes use apply, so
 * changes land in memory at once and reach disk in the background.
 */
package com.cyratro.sdk.device

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
Helper [SharedPreferences] editor.
 */
object SharedPrefs {
    fun remove(context: Context, key: String) {
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

        preferences.edit()
                .remove(key)
                .apply()
    }

    fun <T> put(context: Context, key: String, o: T) {
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val editor = preferences.edit()

        // Any other type, including null or Double, matches no branch, so nothing is stored but
        // apply still runs.
        when (o) {
            is Boolean -> {
                editor.putBoolean(key, o)
            }
            is String -> {
                editor.putString(key, o)
            }
            is Float -> {
                editor.putFloat(key, o)
            }
            is Long -> {
                editor.putLong(key, o)
            }
            is Int -> {
                editor.putInt(key, o)
            }
        }

        editor.apply()
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(context: Context, key: String, o: T): T {
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

        // The default also picks the stored type: get(context, "k", 0) calls getInt, while a
        // default of 0L calls getLong, which throws ClassCastException if the key was written as
        // an Int.
        val result = when (o) {
            is Boolean -> {
                preferences.getBoolean(key, o)
            }
            is String -> {
                preferences.getString(key,o)
            }
            is Float -> {
                preferences.getFloat(key, o)
            }
            is Long -> {
                preferences.getLong(key, o)
            }
            is Int -> {
                preferences.getInt(key, o)
            }
            else -> {
                // Unsupported types and null are returned unchanged without reading the
                // preferences.
                o
            }
        }

        // The cast is unchecked; each handled branch returns a value of the same type as the
        // default.
        return result as T
    }

    /**
     * A missing key gives the default, null included.
     */
    fun getString(context: Context, key: String, default: String?): String? =
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext).getString(key, default)

}
