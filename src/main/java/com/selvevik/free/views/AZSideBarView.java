/*
 * Draws a vertical letter rail at the right edge and a bubble that slides in from the right to
 * show the selected letter, reporting selection changes to an OnLetterChangeListener. onMeasure
 * sizes railRect, and onDraw paints the rail, the letters, the bubble and the highlighted letter
 * in that order. dispatchTouchEvent maps the touch y onto a letter index. The bubble's slide is
 * driven by animFraction, which animateTo moves between 0 and 1; the first selection of a gesture
 * happens when the slide-in reaches 1, and later ones on each move. setLetters must be called
 * before the view is drawn or touched, since both read the list's size.
 */
package com.selvevik.free.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.utils.TextLayoutUtil;

import java.util.List;

public class AZSideBarView extends View {

    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);
    }

    private int bgColor;
    private int strokeColor;
    private int letterSize;
    private int letterColor;
    private int selectedLetterSize;
    private int selectedLetterColor;
    private int bubbleTextSize;
    private int bubbleTextColor;
    private int bubbleColor;
    private int padding;
    private int railWidth;
    private int margin;
    /**
     * 0 draws a circle; any other value draws a square with side twice bubbleRadius.
     */
    private int bubbleShape;
    private int bubbleRadius;

    private List<String> letters;
    private RectF railRect;
    private TextPaint textPaint;
    private Paint paint;
    private OnLetterChangeListener listener;
    /**
     * Selection at the start of the current touch event; a change is reported only when the new
     * index differs from it.
     */
    private int lastIndex;
    /**
     * Index computed from the latest touch; it may fall outside the list.
     */
    private int touchIndex;
    /**
     * Highlighted letter, or -1 for none. -1 also skips the highlight and the letter inside the
     * bubble.
     */
    private int selectedIndex;
    private int touchY;
    private ValueAnimator animator;
    /**
     * Bubble slide progress: 0 is just past the right edge, 1 is at mid-width.
     */
    private float animFraction;

    public AZSideBarView(Context context) {
        this(context, null);
    }

    public AZSideBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AZSideBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
        setWillNotDraw(false);
        initPaints();
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AZSideBarView, defStyleAttr, 0);
        bgColor = typedArray.getColor(R.styleable.AZSideBarView_azs_a_background_color, Color.parseColor("#F5F5F5"));
        strokeColor = typedArray.getColor(R.styleable.AZSideBarView_azs_l_stroke_color, Color.parseColor("#f5f5f5"));
        letterColor = typedArray.getColor(R.styleable.AZSideBarView_azs_m_letter_color, Color.parseColor("#666666"));
        letterSize = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_azs_n_letter_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        selectedLetterColor = typedArray.getColor(R.styleable.AZSideBarView_azs_j_selected_letter_color, Color.parseColor("#FF0000"));
        selectedLetterSize = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_azs_k_selected_letter_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        bubbleTextColor = typedArray.getColor(R.styleable.AZSideBarView_azs_h_bubble_text_color, Color.parseColor("#FFFFFF"));
        bubbleTextSize = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_azs_i_bubble_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
        bubbleRadius = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_azs_f_bubble_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()));
        bubbleColor = typedArray.getColor(R.styleable.AZSideBarView_azs_e_bubble_color, Color.parseColor("#99000000"));
        bubbleShape = typedArray.getInteger(R.styleable.AZSideBarView_azs_g_bubble_shape, 0);
        padding = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_azs_d_padding, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        margin = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_azs_b_margin, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        railWidth = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_azs_c_rail_width, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // A railWidth of 0 from the layout is replaced by twice the letter size, e.g. 36 px
        // letters give a 72 px rail.
        if (railWidth == 0) {
            railWidth = letterSize * 2;
        }
        typedArray.recycle();
    }

    private void initPaints() {
        textPaint = new TextPaint();
        paint = new Paint();
        paint.setAntiAlias(true);
        // No letter is selected until a touch picks one.
        selectedIndex = -1;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (railRect == null) {
            railRect = new RectF();
        }

        // The rail sits against the right edge, inset by margin on the right, top and bottom, and
        // is railWidth wide whatever the view's width.
        float left = getMeasuredWidth() - railWidth - margin;
        float right = getMeasuredWidth() - margin;
        float top = margin;
        float bottom = getMeasuredHeight() - margin;
        railRect.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
        drawBubble(canvas);
        drawSelectedLetter(canvas);
    }

    private void drawLetters(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // A corner radius of half the width fully rounds both ends.
        canvas.drawRoundRect(railRect, railWidth / 2.f, railWidth / 2.f, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(railRect, railWidth / 2.f, railWidth / 2.f, paint);

        // The rail is divided into 27 slots; letters are centered around slot 13
        float letterH = ((railRect.bottom - railRect.top) - padding * 2) / 27;
        for (int i = 0; i < letters.size(); i++) {

            // Each slot is letterH tall; e.g. a 560 px rail with padding 10 gives letterH 20. With
            // 26 letters, index i sits in slot i, while 10 letters use slots 8 to 17. More than 27
            // letters spill past the rail.
            float centerY = railRect.top + padding + letterH / 2 + (i - letters.size() / 2 + 13) * letterH;
            float y = TextLayoutUtil.getCenteredY(centerY, textPaint, letterSize);
            textPaint.setColor(letterColor);
            textPaint.setTextSize(letterSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float centerX = railRect.left;
            float x = centerX + (railRect.right - railRect.left) / 2;
            canvas.drawText(letters.get(i), x, y, textPaint);
        }
    }

    /**
     * Drawn last, so the highlighted letter covers the normal letter in the same slot.
     */
    private void drawSelectedLetter(Canvas canvas) {
        if (selectedIndex == -1) {
            return;
        }
        textPaint.setColor(selectedLetterColor);
        textPaint.setTextSize(selectedLetterSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float letterH = ((railRect.bottom - railRect.top) - padding * 2) / 27;
        float centerY = railRect.top + padding + letterH / 2 + (selectedIndex - letters.size() / 2 + 13) * letterH;
        float y = TextLayoutUtil.getCenteredY(centerY, textPaint, letterSize);
        float centerX = railRect.left;
        float x = centerX + (railRect.right - railRect.left) / 2;
        canvas.drawText(letters.get(selectedIndex), x, y, textPaint);
    }

    private void drawBubble(Canvas canvas) {
        float start = getMeasuredWidth() + bubbleRadius;
        float end = -getMeasuredWidth() / 2 + (getMeasuredWidth() + bubbleRadius);
        // With width 200 and radius 64, centerX moves from 264 at fraction 0, where the bubble's
        // left edge touches the view's right edge, to 100 at fraction 1.
        float centerX = start - end * animFraction;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bubbleColor);
        if (bubbleShape == 0) {
            // The bubble is centered at one third of the view's height, regardless of where the
            // touch is.
            canvas.drawCircle(centerX, getMeasuredHeight() / 3.f, bubbleRadius, paint);
        } else {
            canvas.drawRect(centerX - bubbleRadius, getMeasuredHeight() / 3.f - bubbleRadius,
                    centerX + bubbleRadius, getMeasuredHeight() / 3.f + bubbleRadius, paint);
        }
        if (selectedIndex != -1) {
            String letter = letters.get(selectedIndex);
            float y = TextLayoutUtil.getCenteredY(getMeasuredHeight() / 3.f, textPaint, bubbleTextSize);
            textPaint.setColor(bubbleTextColor);
            textPaint.setTextSize(bubbleTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(letter, centerX, y, textPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float touchY = event.getY();
        float touchX = event.getX();
        // Snapshot taken before this event changes anything.
        lastIndex = selectedIndex;
        float letterH = ((railRect.bottom - railRect.top) - padding * 2) / 27;
        float totalLetterH = ((railRect.bottom - railRect.top)) * letters.size() / 27;
        float indexMarginTop = (railRect.bottom - railRect.top) / 2.f - letters.size() / 2 * letterH;
        // Example: rail height 560, padding 10 and 26 letters give letterH 20 and indexMarginTop
        // 280 - 13 × 20 = 20. A touchY of 120 then gives 100 / 539.3 × 26 ≈ 4.8, so index 4.
        touchIndex = (int) ((touchY - indexMarginTop) / totalLetterH * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the rail, or beyond the letter band widened by padding, returns
                // false, so the view takes no part in the rest of that gesture.
                if (touchX < railRect.left || touchY < railRect.top || touchY > railRect.bottom ||
                        touchY < indexMarginTop - padding || touchY > railRect.bottom - indexMarginTop + letterH + padding) {
                    return false;
                } else {
                    this.touchY = (int) touchY;
                    // The selection for this down is made when the slide-in finishes, through the
                    // listener in animateTo.
                    animateTo(1.f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.touchY = (int) touchY;
                // Only an in-range index that changed is selected and reported; moving above or
                // below the letters keeps the last one.
                if (lastIndex != touchIndex && touchIndex >= 0 && touchIndex < letters.size()) {
                    selectedIndex = touchIndex;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(touchIndex));
                    }
                }
                invalidate();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The bubble slides out, and clearing selectedIndex at once removes the highlight
                // and the bubble's letter from the next frame.
                animateTo(0.f);
                selectedIndex = -1;
                break;
        }
        // Returning true consumes every later event of an accepted gesture.
        return true;
    }

    private void animateTo(float fraction) {
        if (animator == null) {
            animator = new ValueAnimator();
        }
        animator.cancel();
        // From the current fraction, so the bubble slides both in and out.
        animator.setFloatValues(animFraction, fraction);
        // One listener at a time: the one added below replaces the previous call's.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = (float) animation.getAnimatedValue();
                // The exact 1.f check fires when the slide-in reaches its end, selecting the
                // letter under the finger from the down event.
                if (animFraction == 1.f && lastIndex != touchIndex && touchIndex >= 0 && touchIndex < letters.size()) {
                    selectedIndex = touchIndex;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(touchIndex));
                    }
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }


}
