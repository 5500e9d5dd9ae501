// Stand-in for the GDPR consent library's consent state (no registry serves it).
package com.utils.internal;

public class GDPRConsentState {

    public enum Consent {
        UNKNOWN, NO_CONSENT, NON_PERSONAL_CONSENT_ONLY, PERSONAL_CONSENT
    }

    private final Consent consent;

    public GDPRConsentState(Consent consent) {
        this.consent = consent;
    }

    /** Either consent lets ads be requested. */
    public boolean canRequestAds() {
        return consent == Consent.PERSONAL_CONSENT || consent == Consent.NON_PERSONAL_CONSENT_ONLY;
    }
}
