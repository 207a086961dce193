/*
 * Shows the layouts in GreaterSudbury.positionLists as asset thumbnails. A pick records the
 * layout's index in ImageHolder and starts GreaterSudbury.BuildCollageTask to build that layout's
 * slots.
 */
package com.quavalio.photoframes.Brampton;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavalio.photoframes.Burlington.GreaterSudbury;
import com.quavalio.photoframes.Oshawa.ImageHolder;

/**
 * The layouts of one collage kind; a tap builds that layout's slots.
 */
public class PositionAdapter extends ThumbAdapter {

    public PositionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return GreaterSudbury.positionLists.size();
    }

    @Override
    protected Bitmap thumb(int position) {
        return GreaterSudbury.getBitmapFromAssets(GreaterSudbury.positionLists.get(position).getPath());
    }

    @Override
    protected void onPick(int position) {
        // This is set before the task starts, so the task finds the picked index in the shared
        // holder.
        ImageHolder.multiShapePosition = position;
        new GreaterSudbury.BuildCollageTask().execute();
    }
}
