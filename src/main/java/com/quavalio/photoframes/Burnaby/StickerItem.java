package com.quavalio.photoframes.Burnaby;

/**
 * An asset picture named by its folder and file name, e.g. ("Sticker", "str1.png") is the asset
 * Sticker/str1.png.
 */
public class StickerItem {

    private String folder, fileName;

    public StickerItem(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        // Joined with a single slash, so the folder must not end in one: ("a/", "b") gives a//b.
        return folder + "/" + fileName;
    }
}
