// Stand-in for the ad mediation SDK (com.mobutils.android.mediation): the mediation handed to other modules.
package com.mobutils.android.mediation.api;

public interface IMediation {
    void requestMaterial(int space, LoadMaterialCallBack callBack);

    boolean hasCache(int space);

    void finishRequest(int space);

    IPopupMaterial fetchPopupMaterial(int space);

    IIncentiveMaterial fetchIncentiveMaterial(int space);
}
