// Stand-in for the GDPR consent library's data handed to onConsentNeedsToBeRequested (no registry
// serves it): the location that the checks found.
package com.utils.internal.helper;

import com.utils.internal.GDPRLocation;

public class GDPRPreperationData {
    private final GDPRLocation location;

    public GDPRPreperationData(GDPRLocation location) {
        this.location = location;
    }

    public GDPRLocation getLocation() {
        return location;
    }
}
