// Stand-in for the ad mediation SDK (com.mobutils.android.mediation): the result of a material request.
package com.mobutils.android.mediation.api;

public interface LoadMaterialCallBack {
    void onFinished();

    void onFailed();
}
