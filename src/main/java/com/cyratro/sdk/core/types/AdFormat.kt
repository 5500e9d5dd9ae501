/*
 * Lists the ad formats, each paired with a wire string, and maps server-supplied type names to a
 * constant.
 */
package com.cyratro.sdk.core.types

import java.util.Locale
import kotlin.jvm.JvmStatic

enum class AdFormat(val value: String) {
    ANDROID_VIDEO_FULLSCREEN("ANDROID_VIDEO_FULLSCREEN"),
    ANDROID_VIDEO_STANDARD("ANDROID_VIDEO_STANDARD"),
    ANDROID_FULLSCREEN("ANDROID_FULLSCREEN"),
    SQUARE("ANDROID_SQUARE"),
    ANDROID_STANDARD("ANDROID_STANDARD"),
    BOTTOM_SCREEN("BOTTOM_SCREEN"),

    LINK("ANDROID_LINK"),
    NOTIFICATION("ANDROID_NOTIFICATION"),
    OFFER("ANDROID_OFFER"),
    ANDROID_VIDEO("ANDROID_VIDEO"),
    ANDROID_MRAID("ANDROID_MRAID"),
    ANY("ANDROID_ANY"),
    NONE("NONE");

    companion object {
        @JvmStatic
        fun fromServerType(serverType: String): AdFormat {
            val bannerTypeValues: Array<AdFormat> = AdFormat.values()
            // Matching is against the constant name, not value, after uppercasing with Locale.ROOT
            // so the result does not depend on the device locale; "square" maps to SQUARE, while
            // "ANDROID_SQUARE" gives NONE.
            val bannerTypeExists = bannerTypeValues.any({ it.name == serverType.uppercase(Locale.ROOT) })

            return if (bannerTypeExists) {
                bannerTypeValues.first({ it.name == serverType.uppercase(Locale.ROOT) })
            } else {
                // Unknown or empty names fall back to NONE instead of throwing.
                NONE
            }
        }

    }
}
