// Stand-in for the ad mediation SDK (com.mobutils.android.mediation): a native ad placed in a view.
package com.mobutils.android.mediation.api;

public interface IEmbeddedMaterial {
    void destroy();
}
