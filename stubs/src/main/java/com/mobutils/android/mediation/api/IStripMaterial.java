// Stand-in for the ad mediation SDK (com.mobutils.android.mediation): a banner ad.
package com.mobutils.android.mediation.api;

import android.view.ViewGroup;

public interface IStripMaterial {
    void addStrip(ViewGroup container);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);

    void resume();

    void pause();

    void destroy();
}
