package com.quavalio.photoframes.Burnaby;

/**
 * A background preview of the frame editor.
 */
public class Saskatoon extends StickerItem {

    public Saskatoon(String folder, String fileName) {
        super(folder, fileName);
    }
}
