// Stand-in for the maker's base SDK (com.daltedex.business.func.hades.BBaseHadesView): the container a native
// ad is shown in by template.
package com.daltedex.business.func.hades;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BBaseHadesView extends FrameLayout {
    public BBaseHadesView(Context context) {
        super(context);
    }

    public BBaseHadesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
