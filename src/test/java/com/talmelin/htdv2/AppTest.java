/*
 * Checks the app's screens end to end under Robolectric: each test seeds the private preferences,
 * launches through AppDriver, then drives the home grid, the lock dialog, the unlock ad, the image
 * viewer or the help screen, and asserts on views and on stored preferences. Lock state lives in
 * two comma-separated preference strings, app_image_lock and app_image_templock, with one boolean
 * per grid entry, and most tests write both before launching so the grid starts from a known set
 * of locks. Tests that need an ad request first sleep past the two-second window after start in
 * which requests are dropped.
 */
package com.talmelin.htdv2;

import static com.talmelin.htdv2.AppDriver.field;
import static com.talmelin.htdv2.AppDriver.idle;
import static com.talmelin.htdv2.AppDriver.launch;
import static com.talmelin.htdv2.AppDriver.nextStarted;
import static com.talmelin.htdv2.AppDriver.prefs;
import static com.talmelin.htdv2.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyratro.sdk.core.banner3.content.ContentView;
import com.cyratro.sdk.view.AdActivity;
import com.talmelin.htdv2.dto.LessObj;
import com.talmelin.htdv2.dto.Odb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs before each test, ahead of any launch, so every test starts with the advertising id
     * already counted as fetched.
     */
    @Before
    public void idKnown() {
        AppDriver.idKnown();
    }

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86 400 000; the L on the last factor makes
     * the final multiplication a long one.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Both strings go in one commit, which writes synchronously, so a launch that follows reads
     * them as the stored locks.
     */
    private static void storeLocks(String lock, String tempLock) {
        prefs().edit().putString("app_image_lock", lock).putString("app_image_templock", tempLock).commit();
    }

    private static GridView grid(HtdActivity home) {
        return home.findViewById(R.id.grid);
    }

    /**
     * Goes through the adapter-view click path with no child view, which is enough for the item
     * click listener to receive the position.
     */
    private static void tapEntry(HtdActivity home, int position) {
        grid(home).performItemClick(null, position, position);
    }

    /**
     * Only the laid-out children are read, so the array has one mark per child view, not per
     * adapter item.
     */
    private static boolean[] lockMarks(HtdActivity home) {
        GridView grid = grid(home);
        boolean[] marks = new boolean[grid.getChildCount()];
        for (int i = 0; i < marks.length; i++) {
            marks[i] = grid.getChildAt(i).findViewById(R.id.item_lock).getVisibility() == View.VISIBLE;
        }
        return marks;
    }

    /** Past the 2 seconds after which the home screen and the viewer take ad requests. */
    private static void waitOutFreeze() throws InterruptedException {
        // The extra 100 ms gives a margin past the two-second boundary.
        Thread.sleep(2100);
    }

    /**
     * Fails with an assertion if a different activity was started, then returns the folder of the
     * Odb passed under the extra key "Ex obj".
     */
    private static String folderOf(Intent intent) {
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        return ((Odb) intent.getSerializableExtra("Ex obj")).folder;
    }

    /**
     * The first launch copies the dat.dat asset verbatim into data_list; then a one-entry list is
     * stored and the locks removed, and the next launch must keep that list rather than restore
     * the asset, so the grid holds one entry.
     */
    @Test
    public void firstLaunchStoresTheDataListAndASecondKeepsIt() throws Exception {
        launch();
        String stored = prefs().getString("data_list", "");
        String asset = new String(com.talmelin.htdv2.lib.Ff.getBytes(RuntimeEnvironment.getApplication().getAssets().open("dat.dat")));
        assertEquals(asset, stored);

        String one = "[{\"folder\":\"squares\",\"len\":3,\"name\":\"Only\"}]";
        prefs().edit().putString("data_list", one).remove("app_image_lock").commit();
        HtdActivity home = launch().get();
        assertEquals(one, prefs().getString("data_list", ""));
        assertEquals(1, grid(home).getAdapter().getCount());
    }

    /**
     * Checks the bar title, the three entries' titles and bitmaps, and that each lock icon matches
     * the stored boolean at its position, e.g. "true,false,true" shows icons on entries 0 and 2.
     */
    @Test
    public void homeShowsTitledEntriesWithLocksThatSurviveARestart() {
        HtdActivity home = launch().get();
        assertEquals(getString(R.string.app_name), ((TextView) home.findViewById(R.id.bar_title)).getText().toString());
        String[] titles = {"Circles", "Squares", "Triangles"};
        for (int i = 0; i < titles.length; i++) {
            LessObj entry = (LessObj) grid(home).getAdapter().getItem(i);
            assertEquals(titles[i], entry.title);
            assertNotNull(entry.bitmap);
            assertEquals(titles[i], ((TextView) grid(home).getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        String locks = prefs().getString("app_image_lock", "");
        // The pattern admits exactly three booleans, one per entry, and the temporary copy must
        // start out equal to them.
        assertTrue(locks, locks.matches("(true|false)(,(true|false)){2}"));
        assertEquals(locks, prefs().getString("app_image_templock", ""));
        boolean[] marks = lockMarks(home);
        for (int i = 0; i < marks.length; i++) {
            assertEquals(Boolean.valueOf(locks.split(",")[i]), marks[i]);
        }

        // A second launch must reuse the stored locks rather than draw new ones, so both the
        // string and the icons stay the same.
        HtdActivity again = launch().get();
        assertEquals(locks, prefs().getString("app_image_lock", ""));
        assertTrue(java.util.Arrays.equals(marks, lockMarks(again)));

        // The data list has gained an entry since the locks were stored.
        storeLocks("true,false", "true,false");
        // Two stored locks for three entries must not drop the third entry from the grid.
        assertEquals(3, grid(launch().get()).getAdapter().getCount());
    }

    /**
     * Entry 1 is false in the stored locks, so the tap starts the viewer for "squares" directly,
     * with no dialog.
     */
    @Test
    public void tappingAnOpenEntryOpensTheViewer() {
        storeLocks("true,false,true", "true,false,true");
        tapEntry(launch().get(), 1);
        assertEquals("squares", folderOf(nextStarted()));
    }

    /**
     * Entry 2 is locked, so the tap shows a dialog titled with the entry's name; its go button
     * closes the dialog and opens the viewer for "triangles".
     */
    @Test
    public void aLockedEntryAsksAndGoOpensIt() {
        storeLocks("true,false,true", "true,false,true");
        HtdActivity home = launch().get();
        tapEntry(home, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Triangles", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.id_go).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("triangles", folderOf(nextStarted()));
    }

    /**
     * With the start window over but no active network, the unlock button shows the connection
     * toast and no banner is created.
     */
    @Test
    public void unlockWithoutAConnectionSaysSo() throws Exception {
        storeLocks("true,false,true", "true,false,true");
        HtdActivity home = launch().get();
        waitOutFreeze();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        tapEntry(home, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_unlock).performClick();
        assertEquals(getString(R.string.check_connection), ShadowToast.getTextOfLatestToast());
        assertNull(field(home, "interstitialBanner"));
    }

    /**
     * Without waiting, the unlock comes within two seconds of the start and is ignored entirely:
     * no banner is created and no toast is shown.
     */
    @Test
    public void anUnlockWithinTwoSecondsOfTheStartIsDropped() {
        storeLocks("true,false,true", "true,false,true");
        HtdActivity home = launch().get();
        tapEntry(home, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_unlock).performClick();
        assertNull(field(home, "interstitialBanner"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the locked first entry, unlocks it and plays the ad until its close control or, with
     * click, its content is tapped.
     */
    private static ActivityController<HtdActivity> unlockFirstEntryByAd(boolean click) throws Exception {
        storeLocks("true,false,true", "true,false,true");
        ActivityController<HtdActivity> controller = launch();
        HtdActivity home = controller.get();
        waitOutFreeze();
        tapEntry(home, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_unlock).performClick();
        // The progress view must show while the ad loads and hide once the ad activity is up.
        View progress = field(home, "mProgress");
        assertEquals(View.VISIBLE, progress.getVisibility());
        AdActivity ad = AppDriver.showAd(field(home, "interstitialBanner"));
        assertEquals(View.GONE, progress.getVisibility());
        // The home screen is paused as it would be behind the ad, so the tests can check that the
        // viewer is only started after resume.
        controller.pause();
        Object presenter = field(field(home, "interstitialBanner"), "presenter");
        // Tapping the webView plays the close control, tapping the content view plays a click on
        // the ad.
        tap(click ? AppDriver.<ContentView>field(presenter, "content").getView() : field(presenter, "webView"));
        idle();
        assertTrue(ad.isFinishing());
        // Only the temporary lock changes: entry 0 goes from true to false in app_image_templock,
        // while app_image_lock keeps "true,false,true" and the grid drops entry 0's lock icon.
        assertEquals("false,false,true", prefs().getString("app_image_templock", ""));
        assertEquals("true,false,true", prefs().getString("app_image_lock", ""));
        assertFalse(lockMarks(home)[0]);
        return controller;
    }

    /**
     * Nothing is started while the home screen stays paused after the close; resume then opens the
     * viewer for the unlocked entry "circles".
     */
    @Test
    public void closingTheUnlockAdUnlocksTheEntryAndOpensItOnResume() throws Exception {
        ActivityController<HtdActivity> controller = unlockFirstEntryByAd(false);
        assertNull(nextStarted());
        controller.resume();
        assertEquals("circles", folderOf(nextStarted()));
    }

    /**
     * A click first starts an ACTION_VIEW intent for the banner's click URL, and the viewer for
     * "circles" still follows on resume.
     */
    @Test
    public void clickingTheUnlockAdOpensItsUrlAndUnlocksTheEntry() throws Exception {
        ActivityController<HtdActivity> controller = unlockFirstEntryByAd(true);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/", view.getDataString());
        controller.resume();
        assertEquals("circles", folderOf(nextStarted()));
    }

    /**
     * The paused home screen is recreated, and the new instance must still hold the pending unlock
     * and the selected entry, so it opens "circles" itself.
     */
    @Test
    public void aPendingUnlockAndTheSelectedEntrySurviveRecreation() throws Exception {
        ActivityController<HtdActivity> controller = unlockFirstEntryByAd(false);
        controller.recreate();
        assertEquals("circles", folderOf(nextStarted()));
    }

    /**
     * The renewal time is set one minute short of a day, so the check must leave the temporary
     * locks alone; moved to one minute past a day, it rebuilds both strings from app_image_lock
     * parsed as booleans, so "TRUE,false,yes" becomes "true,false,false", restores entry 0's icon
     * and stores the current time.
     */
    @Test
    public void locksRenewAfterADayAndNotBefore() {
        storeLocks("TRUE,false,yes", "false,false,false");
        prefs().edit().putLong("unlock_renew_date", System.currentTimeMillis() - DAY + 60_000).commit();
        HtdActivity home = launch().get();
        // Advancing the main looper by 4 seconds lets the work scheduled on it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("false,false,false", prefs().getString("app_image_templock", ""));

        prefs().edit().putLong("unlock_renew_date", System.currentTimeMillis() - DAY - 60_000).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("true,false,false", prefs().getString("app_image_templock", ""));
        assertEquals("true,false,false", prefs().getString("app_image_lock", ""));
        assertTrue(lockMarks(home)[0]);
        assertTrue(System.currentTimeMillis() - prefs().getLong("unlock_renew_date", 0) < 60_000);
    }

    /**
     * With no renewal time stored, the first check only writes the current time and leaves every
     * temporary lock false, though every stored lock is true.
     */
    @Test
    public void theFirstRenewalCheckOnlyRecordsTheTime() {
        storeLocks("true,true,true", "false,false,false");
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(System.currentTimeMillis() - prefs().getLong("unlock_renew_date", 0) < 60_000);
        assertEquals("false,false,false", prefs().getString("app_image_templock", ""));
    }

    /**
     * The bar's back button shows the exit question and its negative button finishes the home
     * screen; on a second launch, back pressed while an unlock ad is loading must show no alert
     * dialog.
     */
    @Test
    public void backAsksBeforeLeavingButNotWhileAnAdLoads() throws Exception {
        storeLocks("true,false,true", "true,false,true");
        HtdActivity home = launch().get();
        home.findViewById(R.id.bar_back).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(getString(R.string.txt_exit1), shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(home.isFinishing());

        // Clears the latest-dialog record so that the null check below sees only dialogs from the
        // second launch.
        ShadowAlertDialog.reset();
        HtdActivity loading = launch().get();
        waitOutFreeze();
        tapEntry(loading, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_unlock).performClick();
        loading.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * All entries unlocked, so tapping entry 1 opens the viewer for "Squares" without a dialog;
     * the viewer is then built from that started intent.
     */
    private static ActivityController<ImageActivity> openViewer() {
        storeLocks("false,false,false", "false,false,false");
        tapEntry(launch().get(), 1);
        return Robolectric.buildActivity(ImageActivity.class, nextStarted()).setup();
    }

    /**
     * Samples the centre pixel of the shown bitmap, which is enough to tell the folder's images
     * apart.
     */
    private static int shownColour(ImageActivity viewer) {
        ImageView image = viewer.findViewById(R.id.img_image);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The progress bar counts images from 1 up to the folder's three; right moves to image 2 and
     * left back to image 1, and left on image 1 finishes the viewer.
     */
    @Test
    public void theViewerStepsThroughTheImagesAndLeavesBeforeTheFirst() {
        ImageActivity viewer = openViewer().get();
        ProgressBar progress = viewer.findViewById(R.id.img_pb);
        assertEquals("Squares", ((TextView) viewer.findViewById(R.id.bar_title)).getText().toString());
        assertEquals(3, progress.getMax());
        assertEquals(1, progress.getProgress());
        int first = shownColour(viewer);
        viewer.findViewById(R.id.img_right).performClick();
        assertEquals(2, progress.getProgress());
        assertTrue(first != shownColour(viewer));
        viewer.findViewById(R.id.img_left).performClick();
        assertEquals(first, shownColour(viewer));
        assertFalse(viewer.isFinishing());
        viewer.findViewById(R.id.img_left).performClick();
        assertTrue(viewer.isFinishing());
    }

    /**
     * Three rights from image 1 reach image 3, the last one while the start window is still open,
     * so no banner is created; after the wait, right on the last image creates a banner, and a
     * second tap at once keeps that same banner.
     */
    @Test
    public void pastTheLastImageTheViewerAsksForAnAdAtMostOnceInTwoSeconds() throws Exception {
        ImageActivity viewer = openViewer().get();
        View right = viewer.findViewById(R.id.img_right);
        for (int i = 0; i < 3; i++) {
            right.performClick();
        }
        assertEquals(3, ((ProgressBar) viewer.findViewById(R.id.img_pb)).getProgress());
        assertNull(field(viewer, "interstitialBanner"));
        waitOutFreeze();
        right.performClick();
        Object banner = field(viewer, "interstitialBanner");
        assertNotNull(banner);
        right.performClick();
        assertSame(banner, field(viewer, "interstitialBanner"));
    }

    /**
     * A one-finger drag from (10,10) to (40,30) must translate the matrix by (30,20); then a
     * second finger lands 50 px from the first and moves to 100 px apart, so the finger distance
     * doubles and the x scale becomes 2.
     */
    @Test
    public void dragMovesAndPinchScalesTheImage() {
        ImageView image = openViewer().get().findViewById(R.id.img_image);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 30, 0));
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The pointer index 1, shifted into the action's pointer-index bits, marks the second
        // finger going down.
        image.dispatchTouchEvent(pinch(t + 40, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 50));
        image.dispatchTouchEvent(pinch(t + 50, MotionEvent.ACTION_MOVE, ids, 100));
        image.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
    }

    /**
     * Pointer 0 stays at (100,100) and pointer 1 sits apart pixels to its right, so the distance
     * between them equals apart.
     */
    private static MotionEvent pinch(long time, int action, MotionEvent.PointerProperties[] ids, float apart) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[0].y = 100;
        at[1].x = 100 + apart;
        at[1].y = 100;
        return MotionEvent.obtain(time, time, action, 2, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /**
     * Built directly, without the home screen, and it must show the help text.
     */
    @Test
    public void helpShowsTheHelpScreen() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(getString(R.string.txt_help), ((TextView) help.findViewById(R.id.help_text)).getText().toString());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
