// Stand-in for the ad mediation SDK (com.mobutils.android.mediation): a full-screen (interstitial) ad.
package com.mobutils.android.mediation.api;

public interface IPopupMaterial {
    void setOnMaterialCloseListener(OnMaterialCloseListener listener);

    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void showAsPopup();

    boolean isExpired();

    void destroy();
}
