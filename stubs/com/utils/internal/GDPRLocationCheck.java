// Stand-in for the GDPR consent library's location checks (no registry serves it).
package com.utils.internal;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public enum GDPRLocationCheck {
    /** Asks an online service, which is not here: it decides nothing. */
    INTERNET {
        @Override
        GDPRLocation locate() {
            return GDPRLocation.UNDEFINED;
        }
    },
    /** The default locale's country; a locale without one decides nothing. */
    LOCALE {
        @Override
        GDPRLocation locate() {
            String country = Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
            if (country.isEmpty()) {
                return GDPRLocation.UNDEFINED;
            }
            return EEA.contains(country) ? GDPRLocation.IN_EEA : GDPRLocation.NOT_IN_EEA;
        }
    },
    /** A Europe/ time zone counts as inside the EEA. */
    TIMEZONE {
        @Override
        GDPRLocation locate() {
            return TimeZone.getDefault().getID().startsWith("Europe/") ? GDPRLocation.IN_EEA : GDPRLocation.NOT_IN_EEA;
        }
    };

    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO");

    abstract GDPRLocation locate();
}
