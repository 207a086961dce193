package com.quavalio.photoframes.Brampton;

import android.content.Context;

import com.quavalio.photoframes.Burlington.StickerEditActivity;

/**
 * The letter stickers of the sticker editor; a tap adds that letter to the StickerView.
 */
public class AbcAdapter extends StickerAdapter {

    /**
     * Same as StickerAdapter, only over StickerEditActivity.abc_list instead of sticker_list.
     */
    public AbcAdapter(Context context) {
        super(context, StickerEditActivity.abc_list);
    }
}
