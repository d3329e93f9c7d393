// Stand-in for the ad mediation SDK (com.mobutils.android.mediation): events of a rewarded ad.
package com.mobutils.android.mediation.api;

public interface IIncentiveMaterialListener {
    void onRewarded(float amount, String mediation);

    void onDismissed();
}
