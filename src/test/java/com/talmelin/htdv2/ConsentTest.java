/*
 * Checks the consent flow that runs on launch under different default locales, and the
 * banner_counter preference that each completed consent update advances. Each test instance saves
 * the default locale and time zone and restores them afterwards, because the tests change these
 * process-wide defaults.
 */
package com.talmelin.htdv2;

import static com.talmelin.htdv2.AppDriver.field;
import static com.talmelin.htdv2.AppDriver.idle;
import static com.talmelin.htdv2.AppDriver.launch;
import static com.talmelin.htdv2.AppDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.utils.internal.GDPRDefinitions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Before
    public void idKnown() {
        AppDriver.idKnown();
    }

    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    private static int counter() {
        return prefs().getInt("banner_counter", 0);
    }

    /**
     * Under a German locale the first launch shows a non-cancelable dialog naming
     * GDPRDefinitions.STARTAPP with no negative button, and the counter stays 0 until the positive
     * button makes it 1; the next launch asks nothing and moves it to 2.
     */
    @Test
    public void inTheEeaTheFirstStartAsksUntilAChoiceIsMade() {
        Locale.setDefault(Locale.GERMANY);
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(shadowOf(dialog).getMessage().toString().contains(GDPRDefinitions.STARTAPP));
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(0, counter());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, counter());

        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, counter());
    }

    /**
     * Under a US locale no dialog is shown and the first launch moves the counter straight from 0
     * to 1.
     */
    @Test
    public void outsideTheEeaNothingIsAsked() {
        Locale.setDefault(Locale.US);
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, counter());
    }

    /**
     * Starting from 4, one launch makes it 5 with no banner; the next wraps it to 0 and creates a
     * banner with its presenter, so every sixth update shows an ad.
     */
    @Test
    public void everySixthConsentUpdateShowsAnAd() {
        Locale.setDefault(Locale.US);
        prefs().edit().putInt("banner_counter", 4).commit();
        assertNull(field(launch().get(), "interstitialBanner"));
        assertEquals(5, counter());

        HtdActivity home = launch().get();
        assertEquals(0, counter());
        assertNotNull(field(field(home, "interstitialBanner"), "presenter"));
    }
}
