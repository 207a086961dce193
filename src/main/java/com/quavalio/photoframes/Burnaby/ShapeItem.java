package com.quavalio.photoframes.Burnaby;

/**
 * A shape category preview of the frame editor.
 */
public class ShapeItem extends StickerItem {

    public ShapeItem(String folder, String fileName) {
        // Adds nothing to StickerItem; the type only marks a shape category.
        super(folder, fileName);
    }
}
