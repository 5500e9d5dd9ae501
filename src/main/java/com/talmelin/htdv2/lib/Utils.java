package com.talmelin.htdv2.lib;

import android.content.Context;

import com.cyratro.sdk.device.Network;

public class Utils {

    /**
     * True when an active network is connected.
     */
    public static boolean hasConnection(Context context) {
        return Network.INSTANCE.isAvailable(context);
    }
}
