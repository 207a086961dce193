package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the ColorSeekBar library, which no registry here serves: a bar of the seed colours;
 * a touch picks the colour under it and reports it to the listener.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int position, int alpha, int color);
    }

    private int[] colors = {0xFF000000, 0xFFFFFFFF};
    private int maxPosition = 100;
    private float barHeight = 5, barMargin = 10;
    private OnColorChangeListener listener;
    private Paint paint = new Paint();

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    public void setColorSeeds(int resId) {
        TypedArray seeds = getResources().obtainTypedArray(resId);
        colors = new int[seeds.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = seeds.getColor(i, 0);
        }
        seeds.recycle();
        invalidate();
    }

    /**
     * Ignored in this stub: no alpha bar is drawn and the listener always gets alpha 255, unlike
     * the library, which can show an alpha bar.
     */
    public void setShowAlphaBar(boolean show) {
    }

    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
        invalidate();
    }

    /**
     * Ignored: this stub draws no thumb, unlike the library.
     */
    public void setThumbHeight(float thumbHeight) {
    }

    public void setBarMargin(float barMargin) {
        this.barMargin = barMargin;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float band = (getWidth() - 2 * dp(barMargin)) / colors.length;
        float top = (getHeight() - dp(barHeight) * 4) / 2;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            float left = dp(barMargin) + i * band;
            canvas.drawRect(left, top, left + band, top + dp(barHeight) * 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * dp(barMargin);
        float x = Math.max(0, Math.min(width - 1, event.getX() - dp(barMargin)));
        int color = colors[(int) (x * colors.length / width)];
        if (listener != null) {
            listener.onColorChangeListener((int) (x * maxPosition / width), 255, color);
        }
        return true;
    }
}
