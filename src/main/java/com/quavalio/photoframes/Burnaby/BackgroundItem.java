package com.quavalio.photoframes.Burnaby;

/**
 * A background preview of the frame editor.
 */
public class BackgroundItem extends StickerItem {

    public BackgroundItem(String folder, String fileName) {
        // Adds nothing to StickerItem; the type only marks a background preview.
        super(folder, fileName);
    }
}
