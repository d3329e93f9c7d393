// Stand-in for the maker's base SDK ad manager (com.daltedex.business.func.hades.HadesManager). No ad network
// is reached: the can-load check and every request fail, nothing is cached or fetched, so callers take their
// no-ad path.
package com.daltedex.business.func.hades;

import com.daltedex.business.bbase;
import com.mobutils.android.mediation.api.ICustomMaterialView;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.IMediation;
import com.mobutils.android.mediation.api.IPopupMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;
import com.mobutils.android.mediation.sdk.MediationManager;

public class HadesManager {
    private static final String TAG = "hades";

    public interface OnCheckCanLoadCallBack {
        void OnSuccess();

        void OnTokenFail();

        void OnError();
    }

    public interface OnEmbeddedMaterialFetchCallback {
        void onFailed();

        void onSuccess(IEmbeddedMaterial material);
    }

    /** No ad network is available, so materials cannot be loaded. */
    public void checkCanLoad(OnCheckCanLoadCallBack callBack) {
        bbase.log(TAG, "checkCanLoad: no ad network");
        if (callBack != null) {
            callBack.OnError();
        }
    }

    public void requestMaterialBySourceName(int space, LoadMaterialCallBack callBack) {
        getMediationManager().requestMaterial(space, callBack);
    }

    public IPopupMaterial fetchPopupMaterial(int space) {
        return getMediationManager().fetchPopupMaterial(space);
    }

    public boolean hasCache(int space) {
        return getMediationManager().hasCache(space);
    }

    public void showEmbeddedUseTemplate(int space, BBaseHadesView view, BBaseTemplate template,
                                        OnEmbeddedMaterialFetchCallback callback) {
        bbase.log(TAG, "showEmbeddedUseTemplate " + space + ": no fill");
        if (callback != null) {
            callback.onFailed();
        }
    }

    public void showEmbeddedUseBBase(int space, BBaseMaterialViewCompat view, ICustomMaterialView customView,
                                     OnEmbeddedMaterialFetchCallback callback) {
        bbase.log(TAG, "showEmbeddedUseBBase " + space + ": no fill");
        if (callback != null) {
            callback.onFailed();
        }
    }

    /** Whether an ad has been shown in this session: never, as none fills. */
    public boolean hadesShown() {
        return false;
    }

    public void destroy(IPopupMaterial material) {
        if (material != null) {
            material.destroy();
        }
    }

    public IMediation getMediation() {
        return getMediationManager();
    }

    public MediationManager getMediationManager() {
        return MediationManager.getInstance();
    }
}
