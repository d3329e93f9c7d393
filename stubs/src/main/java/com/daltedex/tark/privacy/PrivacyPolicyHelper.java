// Stand-in for the consent library's policy state (com.daltedex.tark.privacy.PrivacyPolicyHelper): whether the
// user accepted the privacy policy and its two switches, kept in SharedPreferences; the region is worked out
// from the device's country, as no consent server is reached.
package com.daltedex.tark.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PrivacyPolicyHelper {
    private static final String NAME = "privacy_policy";
    private static final String KEY_ACCEPTED = "accepted";
    private static final String KEY_USAGE = "usage_collect";
    private static final String KEY_ADS = "subscribe_ads";
    /** EU members with Iceland, Liechtenstein and Norway, plus the UK, where GDPR rules apply. */
    private static final Set<String> EEA = new HashSet<>(Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO",
            "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB"));
    private static PrivacyPolicyHelper sInst;

    private final SharedPreferences mPrefs;

    private PrivacyPolicyHelper(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrivacyPolicyHelper getInst(Context context) {
        if (sInst == null) {
            sInst = new PrivacyPolicyHelper(context);
        }
        return sInst;
    }

    /** "EEA" for a device whose country is in the European Economic Area, otherwise its country code. */
    public String getCurrentCountryRegions() {
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.US);
        return EEA.contains(country) ? "EEA" : country;
    }

    public boolean isAccepted() {
        return mPrefs.getBoolean(KEY_ACCEPTED, false);
    }

    public void setAccepted(boolean accepted) {
        mPrefs.edit().putBoolean(KEY_ACCEPTED, accepted).apply();
    }

    public boolean getUsageCollectEnabled() {
        return mPrefs.getBoolean(KEY_USAGE, false);
    }

    public void setUsageCollectEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_USAGE, enabled).apply();
    }

    public boolean getSubscribeAdvertisementEnabled() {
        return mPrefs.getBoolean(KEY_ADS, false);
    }

    public void setSubscribeAdvertisementEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_ADS, enabled).apply();
    }
}
