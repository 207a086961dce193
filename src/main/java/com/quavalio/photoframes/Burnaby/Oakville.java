package com.quavalio.photoframes.Burnaby;

/**
 * A shape variant preview of the frame editor.
 */
public class Oakville extends StickerItem {

    public Oakville(String folder, String fileName) {
        super(folder, fileName);
    }
}
