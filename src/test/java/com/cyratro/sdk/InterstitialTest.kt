/*
 * Drives InterstitialBanner end to end under Robolectric. The response held by the SDK's request
 * manager is what banners load, and each test may swap in one of its own. The listener records
 * every callback as a word in events and shows the banner as soon as it loads, so tests compare
 * event lists. Each test starts with the id marked known and ends with the saved response
 * restored, so changes to server.response don't carry into the next test.
 */
package com.cyratro.sdk

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.ViewGroup
import com.cyratro.sdk.banner.InterstitialBanner
import com.cyratro.sdk.banner.VideoBannerState
import com.cyratro.sdk.banner.listener.InterstitialBannerListener
import com.cyratro.sdk.common.AdRequestManager
import com.cyratro.sdk.common.ImpressionCounter
import com.cyratro.sdk.core.action.ActionIds
import com.cyratro.sdk.core.banner.BannerConfigParser
import com.cyratro.sdk.core.banner3.ActivityBannerPresenter
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.core.presenters.ValueBinder
import com.cyratro.sdk.device.AdvertisingIdHelper
import com.sun.net.httpserver.HttpServer
import com.talmelin.htdv2.AppDriver
import com.talmelin.htdv2.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class InterstitialTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = AdRequestManager.getInstance()
    /**
     * Saved once so that restoreServer can put it back and respond can edit a fresh copy.
     */
    private val placeholder = server.response
    private val events = mutableListOf<String>()

    @Before
    fun idKnown() {
        // The id-fetch test clears the id again so that its banner has to wait.
        AppDriver.idKnown()
    }

    @After
    fun restoreServer() {
        server.response = placeholder
    }

    /** A banner that its owner shows once it has loaded, as the app's screens do. */
    private fun banner() = InterstitialBanner(context).also { banner ->
        banner.setListener(object : InterstitialBannerListener {
            override fun onLoaded() {
                events += "loaded"
                // Showing from onLoaded is why a successful run records loaded and then shown.
                banner.show()
            }
            override fun onShown() { events += "shown" }
            override fun onError(error: String) { events += error }
            override fun onClose() { events += "close" }
            override fun onNoAd() { events += "no ad" }
            override fun onClick() { events += "click" }
        })
    }

    /** The placeholder response with its banner changed. */
    private fun respond(change: JSONObject.() -> Unit) {
        // Edits only the first banner of a new parsed copy, so placeholder itself stays unchanged.
        server.response = JSONObject(placeholder).apply { getJSONArray("banners").getJSONObject(0).change() }.toString()
    }

    private fun interrupt() {
        // Sent synchronously, so the receivers have run before interrupt returns.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcastSync(Intent(ActionIds.getInterruptKey()).putExtra("event", "OnPresenterInterrupt"))
    }

    @Test
    fun aTrackedImpressionIsCountedAndItsPixelsCalled() {
        val hits = CountDownLatch(1)
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Answers 204 with no body (a length of -1) and counts down, so the latch opens on the
        // first pixel hit.
        http.createContext("/pixel") { it.sendResponseHeaders(204, -1); it.close(); hits.countDown() }
        http.start()
        try {
            respond { put("trackingPixelsUrls", JSONArray().put("http://127.0.0.1:${http.address.port}/pixel")) }
            // Starting from 4, one tracked impression must leave the counter at 5.
            ImpressionCounter.setCount(context, 4)
            AppDriver.showAd(banner().apply { load() })
            assertEquals(listOf("loaded", "shown"), events)
            assertEquals(5, ImpressionCounter.getCount(context))
            // The pixel call may arrive after showAd returns, so the test waits up to ten seconds
            // on the latch.
            assertTrue(hits.await(10, TimeUnit.SECONDS))
        } finally {
            // Port 0 let the system pick a free port. Stopping with no delay in finally releases
            // it even when an assertion failed.
            http.stop(0)
        }
    }

    private fun outcome(): List<String> {
        // Clears earlier events so that each call reports only this banner's callbacks.
        events.clear()
        banner().load()
        AppDriver.idle()
        return events.toList()
    }

    @Test
    fun aFailedLoadOrShowEndsTheBannerWithAnError() {
        // An empty banners array parses fine and gives no ad, while a non-JSON body fails the
        // parse and gives the request error.
        server.response = JSONObject(placeholder).put("banners", JSONArray()).toString()
        assertEquals(listOf("no ad"), outcome())
        server.response = "<html>busy</html>"
        assertEquals(listOf("Banner request error"), outcome())
        // These formats load but fail once shown, so loaded comes before the error message.
        for (format in listOf("ANDROID_MRAID", "ANDROID_VIDEO_STANDARD")) {
            respond { put("format", format) }
            assertEquals(listOf("loaded", "MRAID and ANDROID_VIDEO_STANDARD are not currently supported"), outcome())
        }
        // With no active network, the load ends with its own error and nothing else.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(listOf("Network is not available"), outcome())
    }

    @Test
    fun theAppSaysSorryWhenTheAdFails() {
        server.response = "<html>busy</html>"
        // A stored banner_counter of 5 and an unreadable response are the conditions under which
        // the launch must show the sorry toast.
        AppDriver.prefs().edit().putInt("banner_counter", 5).commit()
        AppDriver.launch()
        assertEquals(context.getString(R.string.no_ad_sorry), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anInterruptEndsALoadingBannerButNotAShownOne() {
        banner().load()
        interrupt()
        AppDriver.idle()
        // The interrupt destroys the loading banner, so its later load result meets the wrong
        // state and reports this error instead of loaded.
        assertEquals(listOf("Wrong banner state: It's : DESTROYED should be LOADING"), events)

        events.clear()
        val shown = banner().apply { load() }
        AppDriver.showAd(shown)
        // Once the banner is shown, the interrupt has no effect: a tap on the presenter's web view
        // still closes the banner normally.
        interrupt()
        AppDriver.tap(AppDriver.field(AppDriver.field(shown, "presenter"), "webView"))
        AppDriver.idle()
        assertEquals(listOf("loaded", "shown", "close"), events)
    }

    @Test
    fun anAdAskedForBeforeTheAdvertisingIdIsKnownWaitsForItsFetch() {
        // A null id makes the launch's banner wait for the fetch. Here the fetch yields an empty
        // id, yet the banner still loads.
        AdvertisingIdHelper.setAdvertisingId(null)
        AppDriver.prefs().edit().putInt("banner_counter", 5).commit()
        val banner = AppDriver.field<InterstitialBanner>(AppDriver.launch().get(), "interstitialBanner")
        // The presenter appearing marks that the waiting banner got to load.
        AppDriver.await { AppDriver.field<Any?>(banner, "presenter") != null }
        assertEquals("", AdvertisingIdHelper.getAdvertisingId())
        assertEquals(VideoBannerState.LOADED, AppDriver.field(banner, "state"))
    }

    @Test
    fun theRootAdActivityShowsTheHandedPresenterOrFinishes() {
        lateinit var data: BannerData
        // An anonymous parser reads the placeholder to get real BannerData for a presenter built
        // by hand.
        object : BannerConfigParser(context) {
            override fun handleBanners(banners: Array<BannerData>) { data = banners[0] }
            override fun handleError() {}
        }.parse(placeholder)
        val presenter = ActivityBannerPresenter(context, data, ActionIds.nextActionId())
        val intent = Intent(context, AdActivity::class.java)
                .putExtra("bundle_object", Bundle().apply { putBinder("binder_object", ValueBinder(presenter)) })
        val ad = Robolectric.buildActivity(AdActivity::class.java, intent).setup().get()
        // The activity's content root must hold the presenter's own layout as its first child.
        assertSame(AppDriver.field(presenter, "layout"), ad.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        assertFalse(ad.isFinishing)

        // An intent without the bundle makes AdActivity finish straight away.
        assertTrue(Robolectric.buildActivity(AdActivity::class.java).setup().get().isFinishing)
    }
}
