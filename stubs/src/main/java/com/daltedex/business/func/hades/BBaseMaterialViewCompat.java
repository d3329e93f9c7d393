// Stand-in for the maker's base SDK (com.daltedex.business.func.hades.BBaseMaterialViewCompat): the container
// a native ad is shown in with an app-made view.
package com.daltedex.business.func.hades;

import android.content.Context;
import android.util.AttributeSet;

import com.mobutils.android.mediation.compat.MaterialViewCompat;

public class BBaseMaterialViewCompat extends MaterialViewCompat {
    public BBaseMaterialViewCompat(Context context) {
        super(context);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
