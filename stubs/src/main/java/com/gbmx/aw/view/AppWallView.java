// Stand-in for the app-wall SDK (com.gbmx.aw.view.AppWallView): plain, with no app-wall server it has no apps
// to list, so it stays empty.
package com.gbmx.aw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppWallView extends FrameLayout {
    public AppWallView(Context context) {
        super(context);
    }

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
