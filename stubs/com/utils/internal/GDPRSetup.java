// Stand-in for the GDPR consent library's setup (no registry serves it): which ad networks the
// dialog names, how the user's location is checked, and which choices the dialog offers.
package com.utils.internal;

public class GDPRSetup {
    final String[] networks;
    GDPRLocationCheck[] locationChecks = {};
    boolean allowNoConsent = true;
    boolean forceSelection = false;

    public GDPRSetup(String... networks) {
        this.networks = networks;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck... checks) {
        locationChecks = checks;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allow) {
        allowNoConsent = allow;
        return this;
    }

    public GDPRSetup withForceSelection(boolean force) {
        forceSelection = force;
        return this;
    }
}
