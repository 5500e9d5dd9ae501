package com.talmelin.htdv2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.cyratro.sdk.banner.InterstitialBanner;
import com.cyratro.sdk.device.AdvertisingIdHelper;
import com.cyratro.sdk.view.AdActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as the host and the user would: launches it, taps views, and plays the web
 * engine's part that Robolectric's WebView leaves out.
 */
public final class AppDriver {

    /** The advertising id counts as fetched already (the fetch has a test of its own). */
    public static void idKnown() {
        AdvertisingIdHelper.INSTANCE.setAdvertisingId("");
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Htd private", Context.MODE_PRIVATE);
    }

    /**
     * Starts the launcher activity from the launcher intent and the home screen it starts. The
     * user has granted the location permission that the home screen asks for.
     */
    public static ActivityController<HtdActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        ActivityController<HtdActivity> home = Robolectric.buildActivity(HtdActivity.class, nextStarted()).setup();
        idle();
        return home;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most 10 seconds, while other threads work. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            idle();
        }
    }

    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Lets the requested banner load, finishes its border and close pages as the web engine
     * would, and starts the AdActivity that the banner asks for once it is ready.
     */
    public static AdActivity showAd(InterstitialBanner banner) {
        idle();
        Object presenter = field(banner, "presenter");
        finishPage(field(presenter, "borderWebView"));
        finishPage(field(presenter, "webView"));
        idle();
        return Robolectric.buildActivity(AdActivity.class, nextStarted()).setup().get();
    }

    public static void finishPage(WebView view) {
        shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
    }

    /** Reads a private field, declared by the object's class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
