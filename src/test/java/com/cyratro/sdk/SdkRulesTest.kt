/*
 * Checks small SDK rules directly, with no ad server and no banner load. Decorators are applied
 * and read back per banner type, and click trackers are fed scripted touches and URLs. The close
 * control is placed for known sizes, name lookups are compared, and the phone state monitor is
 * started and stopped against Robolectric's telephony shadow.
 */
package com.cyratro.sdk

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.cyratro.sdk.core.action.ClickTracker
import com.cyratro.sdk.core.banner2.BannerHelper
import com.cyratro.sdk.core.banner3.ActivityBannerPresenter
import com.cyratro.sdk.core.banner3.layer.CloseButtonLayer
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.core.data.DecoratorList
import com.cyratro.sdk.core.types.AdFormat
import com.cyratro.sdk.core.types.ClickType
import com.cyratro.sdk.util.enums.containsEnum
import com.cyratro.sdk.util.enums.firstEnum
import com.startapp.common.PhoneStateMonitor
import com.talmelin.htdv2.AppDriver
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SdkRulesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** The border markup that a presenter of a banner of this type loads. */
    private fun borderLoadedFor(type: AdFormat): String {
        // Only the type matters here: sizes of 0 mean unset, and the markup and URL lists are
        // empty.
        val data = BannerData(AdFormat.ANDROID_FULLSCREEN, type, ClickType.REDIRECT, 0, 0, "", "", listOf(), listOf(), listOf())
        val presenter = ActivityBannerPresenter(context, data, "rules")
        // Reads the markup that the presenter's border web view last loaded, taken straight from
        // Robolectric's shadow.
        return shadowOf(AppDriver.field<WebView>(presenter, "borderWebView")).lastLoadDataWithBaseURL.data
    }

    @Test
    fun decoratorsAreStoredPerTypeAndFallBackToTheGeneralType() {
        // Stores one decorator for the general fullscreen type and one for the video fullscreen
        // type.
        DecoratorList(JSONArray("""[{"bannerType":"ANDROID_FULLSCREEN","close":"C0","border":"B0"},
            {"bannerType":"ANDROID_VIDEO_FULLSCREEN","close":"C1","border":"B1"}]""")).apply(context)
        // The video type's own entry wins over the general fullscreen one, and the presenter loads
        // that same border.
        assertEquals("C1", BannerHelper.getClose(context, AdFormat.ANDROID_VIDEO_FULLSCREEN))
        assertEquals("B1", BannerHelper.getBorder(context, AdFormat.ANDROID_VIDEO_FULLSCREEN))
        assertEquals("B1", borderLoadedFor(AdFormat.ANDROID_VIDEO_FULLSCREEN))

        // An inactive entry for the video type drops it, so reads fall back to the
        // ANDROID_FULLSCREEN values C0 and B0.
        DecoratorList(JSONArray("""[{"bannerType":"ANDROID_VIDEO_FULLSCREEN","active":false}]""")).apply(context)
        assertEquals("C0", BannerHelper.getClose(context, AdFormat.ANDROID_VIDEO_FULLSCREEN))
        assertEquals("B0", BannerHelper.getBorder(context, AdFormat.ANDROID_VIDEO_FULLSCREEN))
        assertEquals("B0", borderLoadedFor(AdFormat.ANDROID_VIDEO_FULLSCREEN))
    }

    private fun ClickTracker.touch(moved: Float) {
        // A down at (100, 100) and an up 10 ms later, moved sideways by the given number of
        // pixels, form one tap or swipe.
        onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        onTouch(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100f + moved, 100f, 0))
    }

    /** The URLs a tracker of this type fires while the steps run. */
    private fun fired(type: ClickType, vararg steps: ClickTracker.() -> Unit): List<String> {
        val fired = mutableListOf<String>()
        // The tracker's own URL is the literal banner, so a fired banner comes from a touch rather
        // than from a page or pixel URL.
        val tracker = ClickTracker(type, "banner") { fired += it }
        steps.forEach { tracker.it() }
        return fired
    }

    @Test
    fun clickTrackersFireOnceAndOnlyOnTheirTrigger() {
        // Over three touches moved by 40, 10 and 0 pixels, REDIRECT fires its own URL just once,
        // and it never fires for page or pixel URLs.
        assertEquals(listOf("banner"), fired(ClickType.REDIRECT,
                { onUrlClick("page") }, { onUrlTrack("pixel") }, { touch(40f) }, { touch(10f) }, { touch(0f) }, { onUrlClick("page") }))
        // TRACKING ignores page clicks and touches that come before its pixel, and it fires only
        // the first pixel.
        assertEquals(listOf("pixel"), fired(ClickType.TRACKING,
                { onUrlClick("page") }, { touch(0f) }, { onUrlTrack("pixel") }, { onUrlTrack("again") }))
        // In TRACKING, a page URL that follows a touch does fire.
        assertEquals(listOf("page"), fired(ClickType.TRACKING, { touch(0f) }, { onUrlClick("page") }))
        // In AUTOCLICK, after a touch, the page URL fires and the later pixel is blocked by the
        // fire-once rule.
        assertEquals(listOf("page"), fired(ClickType.AUTOCLICK, { touch(0f) }, { onUrlClick("page") }, { onUrlTrack("pixel") }))
        // Without a touch, AUTOCLICK fires the pixel, and the fire-once rule then blocks the page.
        assertEquals(listOf("pixel"), fired(ClickType.AUTOCLICK, { onUrlTrack("pixel") }, { onUrlClick("page") }))
    }

    @Test
    fun theCloseControlStandsAtTheTopRightOfTheBannerOrTheScreen() {
        val border = View(context).apply { x = 20f; y = 30f }
        val control = View(context).apply { layoutParams = FrameLayout.LayoutParams(0, 0) }
        // A width of 300 on a 1080 screen gives a right edge of 300 and a size of min(64, 300,
        // 250) = 64, so x = 20 + 300 - 64 = 256.
        CloseButtonLayer(border, AdFormat.ANDROID_STANDARD, 300, 250, 1080, 1920).place(control)
        assertEquals(20f + 300 - 64, control.x)
        assertEquals(30f, control.y)
        assertEquals(64, control.layoutParams.width)
        // A width of 1500 is capped at the screen width of 1080, giving x = 20 + 1080 - 64 = 1036.
        CloseButtonLayer(border, AdFormat.ANDROID_STANDARD, 1500, 250, 1080, 1920).place(control)
        assertEquals(20f + 1080 - 64, control.x)
        // The video fullscreen type takes the screen's right edge even at a width of 300, so
        // BannerHelper maps it to ANDROID_FULLSCREEN.
        CloseButtonLayer(border, AdFormat.ANDROID_VIDEO_FULLSCREEN, 300, 250, 1080, 1920).place(control)
        assertEquals(20f + 1080 - 64, control.x)
    }

    @Test
    fun serverTypesAndEnumNamesMatchByName() {
        // fromServerType maps square to SQUARE and an unknown name to NONE rather than throwing.
        // ClickType falls back to UNDEFINED in the same way.
        assertEquals(AdFormat.SQUARE, AdFormat.fromServerType("square"))
        assertEquals(AdFormat.NONE, AdFormat.fromServerType("ANDROID_SQUARE"))
        assertEquals(ClickType.UNDEFINED, ClickType.fromServerType("open"))
        // firstEnum needs the exact constant name and throws NoSuchElementException for anything
        // else, even a change of case. containsEnum answers the same question without throwing.
        assertEquals(ClickType.REDIRECT, firstEnum<ClickType>("REDIRECT"))
        assertThrows(NoSuchElementException::class.java) { firstEnum<ClickType>("redirect") }
        assertTrue(containsEnum<AdFormat>("SQUARE"))
        assertFalse(containsEnum<AdFormat>("ANDROID_SQUARE"))
    }

    @Test
    fun thePhoneStateMonitorListensUntilStopped() {
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        PhoneStateMonitor.start(context)
        // The listener may be registered after start returns, so the test polls the shadow's flags
        // first.
        AppDriver.await { telephony.eventFlags == PhoneStateListener.LISTEN_SIGNAL_STRENGTHS }
        assertEquals(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, telephony.eventFlags)
        assertEquals("e106", PhoneStateMonitor.getInstance().status)
        PhoneStateMonitor.getInstance().stop(context)
        // Stopping must reset the listened events to none.
        assertEquals(PhoneStateListener.LISTEN_NONE, telephony.eventFlags)
    }
}
