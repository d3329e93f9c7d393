// Stand-in for the ad mediation SDK (com.mobutils.android.mediation): told when a shown material closes.
package com.mobutils.android.mediation.api;

public interface OnMaterialCloseListener {
    void onMaterialClose();
}
