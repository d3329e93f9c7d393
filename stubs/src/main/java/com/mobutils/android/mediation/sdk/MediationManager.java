// Stand-in for the ad mediation SDK (com.mobutils.android.mediation.sdk.MediationManager). No ad network is
// reached: nothing ever fills, so every request fails, no cache exists and nothing can be fetched, and callers
// take their no-ad path.
package com.mobutils.android.mediation.sdk;

import android.util.Log;

import com.mobutils.android.mediation.api.IIncentiveMaterial;
import com.mobutils.android.mediation.api.IMediation;
import com.mobutils.android.mediation.api.IPopupMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;

public class MediationManager implements IMediation {
    private static final String TAG = "Mediation";
    private static final MediationManager INSTANCE = new MediationManager();

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    public void createPopupSource(int space) {
        Log.d(TAG, "createPopupSource " + space);
    }

    public void createIncentiveSource(int space) {
        Log.d(TAG, "createIncentiveSource " + space);
    }

    public void setInternalSpace(int space, boolean internal) {
        Log.d(TAG, "setInternalSpace " + space + " " + internal);
    }

    @Override
    public void requestMaterial(int space, LoadMaterialCallBack callBack) {
        Log.d(TAG, "requestMaterial " + space + ": no fill");
        if (callBack != null) {
            callBack.onFailed();
        }
    }

    @Override
    public boolean hasCache(int space) {
        return false;
    }

    @Override
    public void finishRequest(int space) {
    }

    public boolean isFunctionEnabled(int space, boolean def) {
        return def;
    }

    @Override
    public IPopupMaterial fetchPopupMaterial(int space) {
        return null;
    }

    @Override
    public IIncentiveMaterial fetchIncentiveMaterial(int space) {
        return null;
    }

    public void sendSSPEd(int space, int pos, String adName, String ecpm) {
        Log.d(TAG, "SSP shown " + space + "/" + pos + " " + adName + " " + ecpm);
    }

    public void sendSSPClick(int space, int pos, String adName, String ecpm) {
        Log.d(TAG, "SSP click " + space + "/" + pos + " " + adName + " " + ecpm);
    }
}
