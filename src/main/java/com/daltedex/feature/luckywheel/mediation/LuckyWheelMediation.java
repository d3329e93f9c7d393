package com.daltedex.feature.luckywheel.mediation;

import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.IPopupMaterial;
import com.mobutils.android.mediation.api.IStripMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;
import com.mobutils.android.mediation.sdk.MediationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel's ad spaces over the mediation SDK: requests, cache checks, fetching and release by
 * space id (SceneMediationSource).
 */
public class LuckyWheelMediation {

    private static final LuckyWheelMediation INSTANCE = new LuckyWheelMediation();

    private MediationConfig config;

    public static LuckyWheelMediation getInstance() {
        return INSTANCE;
    }

    public void init(MediationConfig config) {
        this.config = config;
    }

    public MediationConfig getMaterialConfig() {
        return config;
    }

    /**
     * timeoutMillis 0 leaves the SDK's own timeout.
     */
    public void requestMaterial(int space, LoadMaterialCallBack callBack, long timeoutMillis) {
        MediationManager.getInstance().requestMaterial(space, callBack);
    }

    public boolean hasMaterial(int space) {
        return MediationManager.getInstance().hasCache(space);
    }

    public boolean hasCachedMaterial(int space) {
        return hasMaterial(space);
    }

    public IPopupMaterial getPopupMaterial(int space) {
        return MediationManager.getInstance().fetchPopupMaterial(space);
    }

    /**
     * The SDK this app is built with hands out popup and incentive material only, so a banner
     * space has nothing to show.
     */
    public IStripMaterial getStripMaterial(int space) {
        return null;
    }

    /**
     * As for banners, the SDK hands out no native material: the list is empty.
     */
    public List<IEmbeddedMaterial> getEmbeddedMaterials(int space) {
        return new ArrayList<>();
    }

    public void releaseMaterial(int space) {
        MediationManager.getInstance().finishRequest(space);
    }

    public void releaseSpace(int space) {
        releaseMaterial(space);
    }
}
