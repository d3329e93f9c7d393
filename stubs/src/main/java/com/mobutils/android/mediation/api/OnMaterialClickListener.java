// Stand-in for the ad mediation SDK (com.mobutils.android.mediation): told when a shown material is clicked.
package com.mobutils.android.mediation.api;

public interface OnMaterialClickListener {
    void onMaterialClick();
}
