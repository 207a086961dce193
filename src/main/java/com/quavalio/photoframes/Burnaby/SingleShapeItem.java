package com.quavalio.photoframes.Burnaby;

/**
 * A shape variant preview of the frame editor.
 */
public class SingleShapeItem extends StickerItem {

    public SingleShapeItem(String folder, String fileName) {
        // Adds nothing to StickerItem; SingleShapeAdapter derives the mask and frame paths from
        // it.
        super(folder, fileName);
    }
}
