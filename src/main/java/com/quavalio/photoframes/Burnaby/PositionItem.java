package com.quavalio.photoframes.Burnaby;

/**
 * A collage layout preview of the frame editor.
 */
public class PositionItem extends StickerItem {

    public PositionItem(String folder, String fileName) {
        // Adds nothing to StickerItem; the type only marks a layout preview.
        super(folder, fileName);
    }
}
