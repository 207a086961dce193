/*
 * Shows a list of StickerItem pictures decoded from assets through StickerEditActivity. A pick
 * adds that picture to the activity's StickerView. Subclasses such as AbcAdapter pass in a
 * different list.
 */
package com.quavalio.photoframes.Brampton;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavalio.photoframes.Burlington.StickerEditActivity;
import com.quavalio.photoframes.Burnaby.StickerItem;

import java.util.List;

/**
 * The stickers of the sticker editor; a tap adds that sticker to the StickerView.
 */
public class StickerAdapter extends ThumbAdapter {

    /**
     * Read on each count, bind and pick, and not copied, so changes to the caller's list show up
     * after a notify.
     */
    private List<StickerItem> items;

    public StickerAdapter(Context context) {
        this(context, StickerEditActivity.sticker_list);
    }

    /**
     * Lets a subclass use its own list in place of StickerEditActivity.sticker_list.
     */
    protected StickerAdapter(Context context, List<StickerItem> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected Bitmap thumb(int position) {
        return StickerEditActivity.getBitmapFromAssets(items.get(position).getPath());
    }

    @Override
    protected void onPick(int position) {
        // The asset is decoded again, so each added sticker gets its own bitmap and not the one
        // shown in the strip.
        StickerEditActivity.Sticker.addSticker(thumb(position));
    }
}
