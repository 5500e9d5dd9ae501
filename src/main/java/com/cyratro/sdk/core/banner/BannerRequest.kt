package com.cyratro.sdk.core.banner

import android.content.Context
import com.cyratro.sdk.core.types.LaunchTrigger

/**
 * What a banner asks the ad server for, and what started the request.
 */
class BannerRequest(val context: Context, val trigger: LaunchTrigger)
