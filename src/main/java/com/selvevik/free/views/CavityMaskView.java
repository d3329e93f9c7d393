/*
 * Dims the whole view with translucent black and cuts a round cavity into it at a position given
 * in dp. setCavity converts the center and radius to pixels, builds the bounding square and a
 * circle bitmap of that size, and gives maskPaint the CLEAR transfer mode. onDraw fills the dim
 * layer, then draws that bitmap with maskPaint at the square's corner. Until setCavity runs, only
 * the dim layer is drawn.
 */
package com.selvevik.free.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selvevik.free.utils.DensityUtils;
import com.evrelia.common.utils.LogUtil;

public class CavityMaskView extends View {
    private static final String TAG = "CavityMaskView";
    private Paint maskPaint;
    private Bitmap maskBitmap;
    private RectF maskRect;

    public CavityMaskView(Context context) {
        super(context);
        maskPaint = new Paint();
    }

    public CavityMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint();
    }

    public CavityMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint = new Paint();
    }

    public void setCavity(int xDp, int yDp, int radiusDp) {
        int x = DensityUtils.dpToPx(xDp);
        int y = DensityUtils.dpToPx(yDp);
        int radius = DensityUtils.dpToPx(radiusDp);
        // Bounding square of the circle; e.g. center (100, 200) px and radius 40 px give the
        // square from (60, 160) to (140, 240).
        maskRect = new RectF(x - radius, y - radius, x + radius, y + radius);
        maskPaint.setAntiAlias(true);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        maskPaint.setXfermode(porterDuffXfermode);
        maskBitmap = createCircleMask(maskRect);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Alpha 178 of 255 is about 70 percent opacity.
        canvas.drawARGB(178, 0, 0, 0);
        if (maskRect != null) {
            LogUtil.log(TAG, "drawOval rect = "+maskRect.toShortString());
            canvas.drawBitmap(maskBitmap, maskRect.left, maskRect.top, maskPaint);
        }
    }

    private Bitmap createCircleMask(RectF rect) {
        // The bitmap matches the bounding square, twice the radius on each side, and the circle
        // fills it edge to edge.
        Bitmap bitmap = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        float cx = rect.width() / 2;
        float cy = rect.height() / 2;
        canvas.drawCircle(cx, cy, rect.width() / 2, paint);
        return bitmap;
    }

}
