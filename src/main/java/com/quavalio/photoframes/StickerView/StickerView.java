package com.quavalio.photoframes.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavalio.photoframes.multiTouchLib.MultiTouchListener;

/**
 * The sticker layer: each added picture sits in the middle and can be moved and scaled.
 */
public class StickerView extends FrameLayout {

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Bitmap bitmap) {
        ImageView sticker = new ImageView(getContext());
        sticker.setImageBitmap(bitmap);
        // Each sticker gets its own listener, since MultiTouchListener keeps state for each
        // gesture.
        sticker.setOnTouchListener(new MultiTouchListener());
        // Centred by gravity. Moving changes only the translation, so the layout position stays
        // the centre.
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
