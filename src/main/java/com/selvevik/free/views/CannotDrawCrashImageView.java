/*
 * An ImageView whose onDraw catches any Exception thrown by the normal drawing, records a usage
 * event and prints the stack trace instead of letting it propagate.
 */
package com.selvevik.free.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrelia.common.UsageEvents;

public class CannotDrawCrashImageView extends ImageView {


    public CannotDrawCrashImageView(Context context) {
        super(context);
    }

    public CannotDrawCrashImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CannotDrawCrashImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            UsageEvents.INSTANCE.recordDailyOnce(UsageEvents.INSTANCE.getCannotDrawImageView());
            e.printStackTrace();
        }

    }
}
