/*
 * A touch listener that keeps state between events. On down it notes the raw finger position. On
 * the second finger it notes the span between the two fingers and the view's scale. Moves then
 * translate the view by the raw movement, or set a uniform scale from the span ratio, and every
 * event is consumed.
 */
package com.quavalio.photoframes.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two; it takes every touch.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Only one view's gesture is tracked, so each view needs its own listener instance.
     */
    private float lastX, lastY, startSpan, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because moving the view would shift
                // view-relative coordinates along with it.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // The guard skips scaling when both fingers went down on the same spot, which
                    // would otherwise divide by a zero span.
                    if (startSpan > 0) {
                        // The scale is relative to the start of the pinch: a span of 100 px at 1.0
                        // that grows to 150 px gives 1.5. It is applied to X and Y alike.
                        float scale = startScale * span(event) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    // Adds only the movement since the last event, so a drag keeps any translation
                    // the view had before.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        // Returning true claims the whole gesture, so this listener gets the moves and the views
        // below get no touches.
        return true;
    }

    private static float span(MotionEvent event) {
        // Only the first two pointers count; any further fingers are ignored.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
