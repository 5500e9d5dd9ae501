// Stand-in for the GDPR consent library (no registry serves it): where the user is, as far as the
// location checks can tell.
package com.utils.internal;

public enum GDPRLocation {
    IN_EEA, NOT_IN_EEA, UNDEFINED
}
