/*
 * Keeps a corrected wall-clock time by pairing a time from an NTP query or a GPS fix with the
 * SystemClock.elapsedRealtime value at which it arrived, then adding the elapsed time since that
 * anchor when read. GPS time is preferred when its anchor is newer than the NTP one, and the
 * device clock is the fallback. NTP queries run in a background SyncTask, which sets the syncing
 * flag so refreshIfStale does not start a second one. A failed query records the attempt time, and
 * refreshIfStale does not retry within 30 s of it.
 */
package com.startapp.networkTest.timesync;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.iab.omid.library.startapp.b_2;
import com.startapp.networkTest.c_2;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.networkTest.threads.a;
import com.startapp.sdk.f.b.g;

import java.util.Date;
import java.util.TimeZone;

public class TimeSync {
    private static final String TAG = "b";
    /**
     * Set only when an NTP request fails. It starts at 0, so the first throttle check measures
     * from boot.
     */
    private long lastAttemptMillis;
    private boolean syncing = false;
    // Each flag is written after its time fields, so a reader on another thread that sees it true
    // sees them too.
    private volatile boolean ntpSynced = false;
    private volatile boolean gpsSynced = false;
    /**
     * A value of -1 means never synced. Because of that, any real GPS anchor compares as newer
     * than an unsynced NTP anchor.
     */
    private long ntpSyncElapsed = -1;
    private long ntpTimeMillis = -1;
    private long gpsSyncElapsed = -1;
    private long gpsTimeMillis = -1;
    private com.startapp.networkTest.e.a ntpClient = new com.startapp.networkTest.e.a();

    public TimeSync() {
        // Sync starts here only when the same c_2.d().w() check that refreshIfStale uses passes.
        if (c_2.d().w()) {
            startSync();
        }
    }

    private void startSync() {

        // executeOnExecutor exists only from HONEYCOMB, so older versions use plain execute.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            new SyncTask().execute();
        else
            new SyncTask().executeOnExecutor(a.a().b());
    }

    private void refreshIfStale() {
        // The 30000 ms window is measured from the last failed attempt, not from the last success.
        if (c_2.d().w() && !syncing && SystemClock.elapsedRealtime() - this.lastAttemptMillis > 30000L) {
            startSync();
        }
    }

    public static TimeInfo getTimeInfo() {
        TimeSync m = c_2.b();
        long timestampMillis;
        TimeInfo timeInfo = new TimeInfo();
        timeInfo.IsSynced = m.ntpSynced || m.gpsSynced;
        // Example: a GPS anchor taken at elapsed 5000 and an NTP anchor at 2000 selects GPS. Equal
        // anchors fall through to NTP.
        if (m.gpsSynced && m.gpsSyncElapsed > m.ntpSyncElapsed) {
            // Example: a gpsTimeMillis of 1000000 anchored at elapsed 5000, read at elapsed 8000,
            // gives 1003000.
            long gpsMillis = m.gpsTimeMillis
                    + (SystemClock.elapsedRealtime() - m.gpsSyncElapsed);
            timestampMillis = gpsMillis;

            // A positive value means the device clock is ahead of the synced time.
            timeInfo.DeviceDriftMillis = System.currentTimeMillis() - timestampMillis;
            timeInfo.MillisSinceLastSync = timestampMillis - m.gpsTimeMillis;
            timeInfo.TimeSource = TimeSources.GPS;
            // Even while GPS is in use, NTP is refreshed once its anchor is over 28800000 ms (8 h)
            // old. An NTP anchor of -1 always passes this check.
            if (SystemClock.elapsedRealtime() - m.ntpSyncElapsed > 8 * 60 * 60 * 1000) {
                m.refreshIfStale();
            }
        } else if (m.ntpSynced) {
            if (SystemClock.elapsedRealtime() - m.ntpSyncElapsed > 8 * 60 * 60 * 1000) {
                m.refreshIfStale();
            }
            long ntpMillis = m.ntpTimeMillis
                    + (SystemClock.elapsedRealtime() - m.ntpSyncElapsed);
            timestampMillis = ntpMillis;
            timeInfo.DeviceDriftMillis = System.currentTimeMillis() - timestampMillis;
            timeInfo.MillisSinceLastSync = timestampMillis - m.ntpTimeMillis;
            timeInfo.TimeSource = TimeSources.NTP;
        } else {
            // In the device fallback, DeviceDriftMillis and MillisSinceLastSync keep TimeInfo's
            // defaults.
            m.refreshIfStale();
            timestampMillis = System.currentTimeMillis();
            timeInfo.TimeSource = TimeSources.Device;
        }
        timeInfo.TimestampTableau = b_2.a(timestampMillis);
        timeInfo.TimestampDateTime = b_2.b(timestampMillis);
        // Converts milliseconds to hours. For example, an offset of 3600000 gives 1.0.
        timeInfo.TimestampOffset = TimeZone.getDefault().getOffset(timestampMillis) / 1000.0f / 60 / 60;
        timeInfo.TimestampMillis = timestampMillis;
        g components = b_2.c(timestampMillis);
        timeInfo.year = components.a;
        timeInfo.month = components.b_3;
        timeInfo.day = components.c;
        timeInfo.hour = components.d;
        timeInfo.minute = components.e;
        timeInfo.second = components.f;
        timeInfo.millisecond = components.g;
        return timeInfo;
    }

    /**
     * Applies the same source choice and refresh rules as getTimeInfo, but returns only the
     * timestamp.
     */
    public static long getCurrentTimeMillis() {
        long time;
        TimeSync sync = c_2.b();
        if (sync.gpsSynced && sync.gpsSyncElapsed > sync.ntpSyncElapsed) {
            if (SystemClock.elapsedRealtime() - sync.ntpSyncElapsed > 8 * 60 * 60 * 1000) {
                sync.refreshIfStale();
            }
            time = sync.gpsTimeMillis
                    + (SystemClock.elapsedRealtime() - sync.gpsSyncElapsed);
        } else if (sync.ntpSynced) {
            if (SystemClock.elapsedRealtime() - sync.ntpSyncElapsed > 8 * 60 * 60 * 1000) {
                sync.refreshIfStale();
            }
            time = sync.ntpTimeMillis
                    + (SystemClock.elapsedRealtime() - sync.ntpSyncElapsed);
        } else {
            sync.refreshIfStale();
            return System.currentTimeMillis();
        }
        return time;
    }

    /**
     * A fix is used only while its anchor stays newer than the NTP anchor. A later NTP sync takes
     * precedence again.
     */
    public final void updateFromLocation(Location l) {
        gpsTimeMillis = l.getTime();
        gpsSyncElapsed = SystemClock.elapsedRealtime();
        gpsSynced = true;
    }

    final class SyncTask extends
            AsyncTask<java.lang.Object, java.lang.Object, java.lang.Object> {

        private TimeSync outer = TimeSync.this;

        @Override
        protected final void onPreExecute() {
            // Runs before doInBackground. Setting the flag here keeps refreshIfStale from queuing
            // a second task while this one is pending.
            outer.syncing = true;
        }

        @Override
        protected final Object doInBackground(final java.lang.Object[] params) {

            return queryNtp();
        }

        private Void queryNtp() {
            try {
                String host = "0.de.pool.ntp.org";
                String r = TAG;
                // When a(host) reports success, a() supplies the received time. The host string is
                // the only input here.
                if (outer.ntpClient.a(host)) {
                    final long ntpTime = outer.ntpClient.a();
                    // Accept only NTP results within a plausible time range
                    if (ntpTime > 1458564533202L && ntpTime < 3468524400000L) {
                        // An out-of-range result leaves the previous sync intact and does not
                        // record an attempt time.
                        outer.ntpSyncElapsed = SystemClock.elapsedRealtime();
                        outer.ntpTimeMillis = ntpTime;
                        String ntpTimeString = new Date(outer.ntpTimeMillis).toString();
                        r = TAG;
                        new StringBuilder("Time: ").append(ntpTimeString);
                        outer.ntpSynced = true;
                    }
                } else {
                    r = TAG;
                    // This is the only path that records an attempt. An exception or a rejected
                    // time leaves the retry window unchanged.
                    outer.lastAttemptMillis = SystemClock.elapsedRealtime();
                }
            } catch (Exception e) {
                // Exceptions are swallowed, so doInBackground still returns normally and
                // onPostExecute clears the syncing flag.
                return null;
            }
            return null;
        }

        @Override
        protected final void onPostExecute(final java.lang.Object result) {
            // Clearing the flag lets the next stale read start a new query.
            outer.syncing = false;
        }

    }
}
