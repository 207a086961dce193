package com.quavalio.photoframes.Burnaby;

/**
 * One collage slot on the 512 grid. The values are also kept in the static fields, which the
 * editor reads right after building the newest slot.
 */
public class FramePosition {

    /**
     * These are static, so each new instance overwrites the values of the one before.
     */
    public static String W, H, X, Y;

    public FramePosition(String w, String h, String x, String y) {
        W = w;
        H = h;
        X = x;
        Y = y;
    }
}
