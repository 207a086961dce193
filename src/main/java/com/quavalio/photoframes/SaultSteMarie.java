/*
 * A FrameLayout that draws its children into an offscreen layer. It then draws the mask Drawable
 * over them with DST_IN, so the children stay visible only where the mask is opaque and fade where
 * the mask's alpha is partial. With no mask or no size, the children are drawn plainly.
 */
package com.quavalio.photoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where its mask is opaque.
 */
public class SaultSteMarie extends FrameLayout {

    private Drawable mask;
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SaultSteMarie(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps what is already drawn and scales it by the mask's alpha, so fully
        // transparent mask pixels erase the children there.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        // invalidate makes the new mask apply on the next draw.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view skips masking.
        if (mask == null || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer keeps DST_IN working on the children only; without it, the mask would also cut
        // into whatever was drawn behind this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // A new view-sized ARGB bitmap is made on every draw, and the mask is stretched to fill
        // it.
        Bitmap maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(new Canvas(maskBitmap));
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        // Restoring to the layer's count composites the masked result back onto the canvas.
        canvas.restoreToCount(layer);
    }
}
