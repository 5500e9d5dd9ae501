// Stand-in for the GDPR consent library (no registry serves it), written from HtdActivity's calls:
// it keeps the user's choice, decides from the device whether to ask, and shows the consent dialog.
package com.utils.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.utils.internal.helper.GDPRPreperationData;

public class GDPR {

    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRPreperationData gdprPreperationData);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean canRequestAds);
    }

    private static final GDPR INSTANCE = new GDPR();
    private SharedPreferences prefs;
    private IGDPRCallback callback;

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gdpr_consent", Context.MODE_PRIVATE);
    }

    /**
     * A stored choice is reported at once. Without one, the setup's location checks decide in their
     * order: outside the EEA ads may be requested without asking; inside it, or where no check
     * could tell, consent has to be requested.
     */
    public void checkIfNeedsToBeShown(Activity activity, IGDPRCallback callback, GDPRSetup setup) {
        this.callback = callback;
        String stored = prefs.getString("consent", null);
        if (stored != null) {
            report(GDPRConsentState.Consent.valueOf(stored));
            return;
        }
        GDPRLocation location = GDPRLocation.UNDEFINED;
        for (GDPRLocationCheck check : setup.locationChecks) {
            location = check.locate();
            if (location != GDPRLocation.UNDEFINED) {
                break;
            }
        }
        if (location == GDPRLocation.NOT_IN_EEA) {
            callback.onConsentInfoUpdate(new GDPRConsentState(GDPRConsentState.Consent.UNKNOWN), true);
        } else {
            callback.onConsentNeedsToBeRequested(new GDPRPreperationData(location));
        }
    }

    public void showDialog(Activity activity, GDPRSetup setup, GDPRLocation location) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Your data, your choice")
                .setMessage("This app shows ads from " + String.join(", ", setup.networks)
                        + ". May they use your data to show ads that suit you?")
                .setPositiveButton("Personalised ads", (dialog, which) -> choose(GDPRConsentState.Consent.PERSONAL_CONSENT))
                .setNeutralButton("Non-personalised ads", (dialog, which) -> choose(GDPRConsentState.Consent.NON_PERSONAL_CONSENT_ONLY))
                .setCancelable(!setup.forceSelection);
        if (setup.allowNoConsent) {
            builder.setNegativeButton("No consent", (dialog, which) -> choose(GDPRConsentState.Consent.NO_CONSENT));
        }
        builder.show();
    }

    private void choose(GDPRConsentState.Consent consent) {
        prefs.edit().putString("consent", consent.name()).commit();
        report(consent);
    }

    private void report(GDPRConsentState.Consent consent) {
        GDPRConsentState state = new GDPRConsentState(consent);
        callback.onConsentInfoUpdate(state, state.canRequestAds());
    }
}
