package com.quavalio.photoframes.Brampton;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavalio.photoframes.Burlington.GreaterSudbury;
import com.quavalio.photoframes.Burnaby.SingleShapeItem;
import com.quavalio.photoframes.Oshawa.ImageHolder;

import java.io.IOException;

/**
 * The variants of one shape category; a tap masks the photo with the category's mask and puts
 * the variant's frame over it.
 */
public class SingleShapeAdapter extends ThumbAdapter {

    public SingleShapeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return GreaterSudbury.singleShapeLists.size();
    }

    @Override
    protected Bitmap thumb(int position) {
        return GreaterSudbury.getBitmapFromAssets(GreaterSudbury.singleShapeLists.get(position).getPath());
    }

    @Override
    protected void onPick(int position) {
        // "shape/03/128 x 128" + "002.png" gives the mask shape/03/mask.txt and the frame frame/002.txt.
        SingleShapeItem item = GreaterSudbury.singleShapeLists.get(position);
        // Relies on the folder ending in "128 x 128"; any other folder name leaves the mask path
        // as the folder itself.
        ImageHolder.CommonMask = item.getFolder().replace("128 x 128", "mask.txt");
        ImageHolder.CommonFrame = "frame/" + item.getFileName().replace(".png", ".txt");
        try {
            // The variant number is passed as text and counts from 1, e.g. position 1 gives "2".
            GreaterSudbury.doMasking("" + (position + 1));
        } catch (IOException e) {
            // A failed read only prints the trace.
            e.printStackTrace();
        }
    }
}
