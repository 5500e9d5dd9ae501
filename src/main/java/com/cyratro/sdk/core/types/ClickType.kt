/*
 * Click types received from the server; each constant's name and value are the same, and
 * fromServerType matches names case-insensitively.
 */
package com.cyratro.sdk.core.types

import java.util.Locale
import kotlin.jvm.JvmStatic

enum class ClickType(val value: String) {
    UNDEFINED("UNDEFINED"),
    TRACKING("TRACKING"),
    REDIRECT("REDIRECT"),
    AUTOCLICK("AUTOCLICK");

    companion object {
        @JvmStatic
        fun fromServerType(serverType: String): ClickType {
            val bannerTypeValues: Array<ClickType> = ClickType.values()
            val bannerTypeExists = bannerTypeValues.any({ it.name == serverType.uppercase(Locale.ROOT) })

            return if (bannerTypeExists) {
                bannerTypeValues.first({ it.name == serverType.uppercase(Locale.ROOT) })
            } else {
                // Any unrecognised string, for example "redirect_x", returns UNDEFINED, while
                // "tracking" returns TRACKING.
                UNDEFINED
            }
        }

    }
}
