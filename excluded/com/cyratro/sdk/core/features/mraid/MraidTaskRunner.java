/*
 * Runnable that, when run, invokes two static operations on its stored controller, always in the
 * same fixed order.
 */
package com.cyratro.sdk.core.features.mraid;

final class MraidTaskRunner implements Runnable {
    final MraidController controller;

    MraidTaskRunner(MraidController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        MraidController.access$11300(this.controller);
        MraidController.access$11400(this.controller);
    }
}
