/*
 * Keeps one process-wide monitor that registers a telephony listener for signal-strength events on
 * its own Looper thread and exposes a status code; start must run before getInstance returns
 * non-null.
 */
package com.startapp.common;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class PhoneStateMonitor {

    private volatile PhoneStateListener listener = null;
    private static volatile PhoneStateMonitor instance = null;
    /**
     * Initial code, replaced with "e107" if listener setup throws; volatile so other threads see
     * the write.
     */
    volatile String status = "e106";

    public static synchronized void start(final Context context) {
        if (instance != null) return;
        // Assigned before the thread starts, so getInstance inside run already returns this
        // object; later start calls return early.
        instance = new PhoneStateMonitor();
        // The listener needs a thread with a Looper to receive callbacks
        new Thread(new Runnable() {
            public final void run() {
                Looper.prepare();
                try {
                    PhoneStateMonitor monitor = getInstance();
                    monitor.listener = new PhoneStateListener() {
                    };
                    // Callbacks run on this thread's Looper.
                    monitor.listen(context, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                } catch (Throwable th) {
                    getInstance().status = "e107";
                }
                // Runs the message loop indefinitely, even after failed setup, dispatching
                // listener callbacks.
                Looper.loop();
            }
        }).start();
    }

    /**
     * Returns null until start has been called.
     */
    public static PhoneStateMonitor getInstance() {
        return instance;
    }

    /**
     * Acts on the listener assigned in start's thread.
     */
    public final void stop(Context context) {
        // LISTEN_NONE unregisters the listener.
        listen(context, PhoneStateListener.LISTEN_NONE);
    }

    private void listen(Context context, int events) {
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.listener, events);
    }

    public final String getStatus() {
        return this.status;
    }
}
