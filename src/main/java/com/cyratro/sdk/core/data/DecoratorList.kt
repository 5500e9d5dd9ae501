/*
 * Passes each entry of a JSON settings array, in array order, to BannerHelper.saveBannerSettings
 * with the given context.
 */
package com.cyratro.sdk.core.data

import android.content.Context
import com.cyratro.sdk.core.banner2.BannerHelper
import org.json.JSONArray
import org.json.JSONObject

class DecoratorList(private val decorators: JSONArray?) : Decorator {
    override fun apply(context: Context) {
        // A null array gives length 0, so apply makes no save calls; entries that are not objects
        // come back null from optJSONObject and are passed on as null.
        val length: Int = decorators?.length() ?: 0
        val decoratorJsonArray: Array<JSONObject?> = arrayOfNulls(length)
        for (i in 0 until length) {
            decoratorJsonArray[i] = decorators?.optJSONObject(i)
        }
        for (json in decoratorJsonArray) {
            BannerHelper.saveBannerSettings(context, json)
        }
    }

}
