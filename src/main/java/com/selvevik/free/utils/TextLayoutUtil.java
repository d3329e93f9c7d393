package com.selvevik.free.utils;

import android.graphics.Paint;

public class TextLayoutUtil {

    /**
     * The baseline that centres a line of text of the given size on centerY. The paint itself is
     * left unchanged.
     */
    public static float getCenteredY(float centerY, Paint paint, float textSize) {
        Paint measure = new Paint(paint);
        measure.setTextSize(textSize);
        Paint.FontMetrics fm = measure.getFontMetrics();
        return centerY - (fm.ascent + fm.descent) / 2;
    }
}
