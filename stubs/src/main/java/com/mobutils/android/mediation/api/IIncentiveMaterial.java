// Stand-in for the ad mediation SDK (com.mobutils.android.mediation): a rewarded ad.
package com.mobutils.android.mediation.api;

import android.content.Context;

public interface IIncentiveMaterial {
    void setIncentiveMaterialListener(IIncentiveMaterialListener listener);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);

    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void show(Context context);
}
