/*
 * Loads and shows ad materials through bbase.hades(), first translating each caller id into a
 * resolved id through the account's material configuration. loadMaterial fetches a popup material
 * into the shared popupMaterial field, and showPopup or showPopupWithListeners later takes it out
 * and shows it, so a load must complete before the show for anything to appear. showCachedPopup
 * and showEmbeddedMaterial skip that field and ask hades directly. Every path first runs
 * checkCanLoad, whose token-fail and error branches become a skip or failure for the caller, and
 * the show paths record usage events around each step.
 */
package com.selvevik.free.utils;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.BBaseHadesView;
import com.daltedex.business.func.hades.BBaseTemplate;
import com.daltedex.business.func.hades.HadesManager;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.IPopupMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;
import com.mobutils.android.mediation.api.OnMaterialClickListener;
import com.mobutils.android.mediation.api.OnMaterialCloseListener;

import java.lang.ref.WeakReference;

/**
 * 广告素材
 */
public class MaterialManager {

    /**
     * Created lazily on the first getInstance call and kept in this static field afterwards.
     */
    private static MaterialManager instance;

    /**
     * Held weakly so a pending load does not keep the caller alive; if the caller has been
     * collected by the time results arrive, they are dropped silently. Each loadMaterial call
     * replaces this reference, so only the latest caller is notified.
     */
    private WeakReference<LoadMaterialCallBack> callbackRef;

    /**
     * Material loaded by loadMaterial and waiting to be shown; the two show methods read it and
     * set it to null, so each one is displayed at most once.
     */
    private IPopupMaterial popupMaterial;


    public static MaterialManager getInstance() {
        if (instance == null) {
            instance = new MaterialManager();
        }
        return instance;
    }

    public void loadMaterial(int davinciId, LoadMaterialCallBack callback) {
        callbackRef = new WeakReference<>(callback);
        // A material that exists and has not expired is reused, and the callback finishes at once
        // with no check or request.
        if (popupMaterial == null || popupMaterial.isExpired()) {

            // davinciId is a key into getOthers(), not the id sent to hades; hades gets that
            // entry's getDavinciId value.
            final int resolvedId = bbase.account().getMaterial().getOthers().get(davinciId).getDavinciId();
            bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
                @Override
                public void OnSuccess() {
                    // Checked again because the field may have been filled or may have expired
                    // while checkCanLoad was pending; the hades cache is tried before a new
                    // request.
                    if ((popupMaterial == null || popupMaterial.isExpired())) {
                        popupMaterial = bbase.hades().fetchPopupMaterial(resolvedId);
                    }
                    if (popupMaterial == null || popupMaterial.isExpired()) {
                        bbase.hades().requestMaterialBySourceName(resolvedId, new LoadMaterialCallBack() {
                            @Override
                            public void onFinished() {
                                // Reads the now-loaded material into the field before notifying,
                                // so a show call made from onFinished finds it.
                                popupMaterial = bbase.hades().fetchPopupMaterial(resolvedId);
                                if (callbackRef != null && callbackRef.get() != null) {
                                    callbackRef.get().onFinished();
                                }
                            }

                            @Override
                            public void onFailed() {
                                if (callbackRef != null && callbackRef.get() != null) {
                                    callbackRef.get().onFailed();
                                }
                            }
                        });
                    } else if (callbackRef != null && callbackRef.get() != null) {
                        // Another load or the hades cache already holds a usable material.
                        callbackRef.get().onFinished();
                    }
                }

                @Override
                public void OnTokenFail() {
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().onFailed();
                    }
                }

                @Override
                public void OnError() {
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().onFailed();
                    }
                }
            });

        } else {
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onFinished();
            }
        }
    }

    /**
     * Shows the material left by loadMaterial. It records a feature page view at once. After
     * checkCanLoad succeeds, it records should-show, takes and clears the field, wires click
     * tracking, records shown and displays the popup before calling onShow. Token failure or error
     * calls onSkip.
     */
    public void showPopup(int davinciId, PopupCallback callback) {

        final int resolvedId = bbase.account().getMaterial().getOthers().get(davinciId).getDavinciId();

        bbase.usage().recordADFeaturePv(resolvedId);

        bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                bbase.usage().recordADShouldShow(resolvedId);
                // Copied into a local and cleared before the expiry check, so even an expired
                // material is discarded rather than kept for a later call.
                final IPopupMaterial popupMaterial = MaterialManager.this.popupMaterial;
                MaterialManager.this.popupMaterial = null;
                if (popupMaterial == null || popupMaterial.isExpired()) {
                    return;
                }
                popupMaterial.setOnMaterialClickListener(new OnMaterialClickListener() {
                    @Override
                    public void onMaterialClick() {
                        bbase.usage().recordADClick(resolvedId);
                    }
                });


                bbase.usage().recordADShown(resolvedId);
                popupMaterial.showAsPopup();
                callback.onShow();
            }

            @Override
            public void OnTokenFail() {
                callback.onSkip();
            }

            @Override
            public void OnError() {
                callback.onSkip();
            }
        });
    }


    /**
     * Same flow as showPopup but without the feature page-view record; it also forwards clicks and
     * closes to the given listeners, either of which may be null.
     */
    public void showPopupWithListeners(int davinciId, PopupCallback callback, final OnMaterialClickListener clickListener, final OnMaterialCloseListener closeListener) {

        final int resolvedId = bbase.account().getMaterial().getOthers().get(davinciId).getDavinciId();

        bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                bbase.usage().recordADShouldShow(resolvedId);
                final IPopupMaterial popupMaterial = MaterialManager.this.popupMaterial;
                MaterialManager.this.popupMaterial = null;
                if (popupMaterial == null || popupMaterial.isExpired()) {
                    return;
                }
                popupMaterial.setOnMaterialClickListener(new OnMaterialClickListener() {
                    @Override
                    public void onMaterialClick() {
                        if (clickListener != null) {
                            clickListener.onMaterialClick();
                        }
                        bbase.usage().recordADClick(resolvedId);
                    }
                });
                popupMaterial.setOnMaterialCloseListener(new OnMaterialCloseListener() {
                    @Override
                    public void onMaterialClose() {
                        if (closeListener != null) {
                            closeListener.onMaterialClose();
                        }
                    }
                });
                bbase.usage().recordADShown(resolvedId);
                popupMaterial.showAsPopup();
                callback.onShow();
            }

            @Override
            public void OnTokenFail() {
                callback.onSkip();
            }

            @Override
            public void OnError() {
                callback.onSkip();
            }
        });
    }

    public interface PopupCallback {

        void onSkip();

        void onShow();
    }

    /**
     * Maps a configuration key to its resolved id, the same lookup that the other methods perform.
     */
    public int getDavinciIdAt(int davinciId) {
        return bbase.account().getMaterial().getOthers().get(davinciId).getDavinciId();
    }

    /**
     * Asks hades to load material for the resolved id and ignores the outcome. It does not touch
     * popupMaterial, so only paths that read the hades cache, such as loadMaterial's fetch and
     * showCachedPopup, can pick the material up.
     */
    public void preloadMaterial(int id) {
        int davinciId = getDavinciIdAt(id);
        bbase.hades().requestMaterialBySourceName(davinciId, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Shows an embedded material in view using template, after the feature page-view record and
     * checkCanLoad; every failure branch maps to callback.onFailed, and a null callback is
     * allowed.
     */
    public void showEmbeddedMaterial(int davinciId, final BBaseHadesView view, final BBaseTemplate template, final HadesManager.OnEmbeddedMaterialFetchCallback callback) {
        final int resolvedId = getDavinciIdAt(davinciId);
        bbase.usage().recordADFeaturePv(resolvedId);
        bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {

                bbase.hades().showEmbeddedUseTemplate(resolvedId, view, template, new HadesManager.OnEmbeddedMaterialFetchCallback() {
                    @Override
                    public void onFailed() {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onSuccess(IEmbeddedMaterial material) {
                        if (callback != null) {
                            callback.onSuccess(material);
                        }
                    }
                });

            }

            @Override
            public void OnTokenFail() {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void OnError() {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });


    }

    /**
     * Unlike showPopup, this reads the material straight from the hades cache for the resolved id
     * and leaves the popupMaterial field alone. A cache miss and a null fetch both call onSkip;
     * callback and both listeners may be null.
     */
    public void showCachedPopup(int davinciId, PopupCallback callback, final OnMaterialClickListener clickListener, final OnMaterialCloseListener closeListener) {
        final int resolvedId = getDavinciIdAt(davinciId);
        bbase.usage().recordADFeaturePv(resolvedId);
        bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                bbase.usage().recordADShouldShow(resolvedId);
                if (bbase.hades().hasCache(resolvedId)) {
                    IPopupMaterial popupMaterial = bbase.hades().fetchPopupMaterial(resolvedId);
                    if (popupMaterial != null) {
                        popupMaterial.setOnMaterialClickListener(new OnMaterialClickListener() {
                            @Override
                            public void onMaterialClick() {
                                if (clickListener != null) {
                                    clickListener.onMaterialClick();
                                }
                                bbase.usage().recordADClick(resolvedId);
                            }
                        });
                        popupMaterial.setOnMaterialCloseListener(new OnMaterialCloseListener() {
                            @Override
                            public void onMaterialClose() {
                                if (closeListener != null) {
                                    closeListener.onMaterialClose();
                                }
                                // Only this show path records a close event.
                                bbase.usage().recordADClose(resolvedId);
                            }
                        });
                        // Here the popup is shown before recordADShown, the reverse of the order
                        // in the other two popup paths.
                        popupMaterial.showAsPopup();
                        bbase.usage().recordADShown(resolvedId);
                        if (callback != null) {
                            callback.onShow();
                        }
                    } else {
                        if (callback != null) {
                            callback.onSkip();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onSkip();
                    }
                }
            }

            @Override
            public void OnTokenFail() {
                if (callback != null) {
                    callback.onSkip();
                }
            }

            @Override
            public void OnError() {
                if (callback != null) {
                    callback.onSkip();
                }
            }
        });
    }
}
