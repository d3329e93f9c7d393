// Stand-in for the ad mediation SDK (com.mobutils.android.mediation.compat.MaterialViewCompat): the view a
// native ad is laid out in.
package com.mobutils.android.mediation.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mobutils.android.mediation.api.IEmbeddedMaterial;

public class MaterialViewCompat extends FrameLayout {
    private IEmbeddedMaterial mMaterial;

    public MaterialViewCompat(Context context) {
        super(context);
    }

    public MaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the material for the given template. The stand-in has no ad to draw, so the view stays
     * empty; config is the caller's mediation config, not read here.
     */
    public void setMaterial(IEmbeddedMaterial material, String template, Object config) {
        mMaterial = material;
        removeAllViews();
    }
}
