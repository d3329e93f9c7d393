// Stand-in for the ad mediation SDK (com.mobutils.android.mediation): an app-made view that a native ad is
// filled into. The stand-in never fills one, so it asks nothing of it.
package com.mobutils.android.mediation.api;

public interface ICustomMaterialView {
}
