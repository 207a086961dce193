package com.quavalio.photoframes.Burnaby;

/**
 * A collage layout preview of the frame editor.
 */
public class Richmond extends StickerItem {

    public Richmond(String folder, String fileName) {
        super(folder, fileName);
    }
}
