package com.quavalio.photoframes.Burnaby;

/**
 * A shape category preview of the frame editor.
 */
public class RichmondHill extends StickerItem {

    public RichmondHill(String folder, String fileName) {
        super(folder, fileName);
    }
}
