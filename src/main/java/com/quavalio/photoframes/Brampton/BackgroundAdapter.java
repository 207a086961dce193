/*
 * Shows the thumbnails listed in GreaterSudbury.backgroundLists, each decoded from its asset path.
 * A pick stores the background's .txt asset path in the shared ImageHolder and then calls
 * GreaterSudbury.doMaskingforBackground.
 */
package com.quavalio.photoframes.Brampton;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavalio.photoframes.Burlington.GreaterSudbury;
import com.quavalio.photoframes.Oshawa.ImageHolder;

import java.io.IOException;

/**
 * The backgrounds of the frame editor; a tap puts background/<n>.txt behind the photo.
 */
public class BackgroundAdapter extends ThumbAdapter {

    public BackgroundAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return GreaterSudbury.backgroundLists.size();
    }

    @Override
    protected Bitmap thumb(int position) {
        return GreaterSudbury.getBitmapFromAssets(GreaterSudbury.backgroundLists.get(position).getPath());
    }

    @Override
    protected void onPick(int position) {
        // The preview's .jpg name is turned into the asset path, e.g. 5.jpg gives
        // background/5.txt. It is stored before the call below, so the path is already set when
        // doMaskingforBackground runs.
        ImageHolder.Commonbackground = "background/" + GreaterSudbury.backgroundLists.get(position).getFileName().replace(".jpg", ".txt");
        try {
            // An IOException is only printed, and Commonbackground keeps the new path either way.
            GreaterSudbury.doMaskingforBackground();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
