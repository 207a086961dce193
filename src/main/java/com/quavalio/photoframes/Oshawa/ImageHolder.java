package com.quavalio.photoframes.Oshawa;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Process-wide holder for the pictures passed between the screens and for the asset paths of the
 * frame, mask and background that the editor shows.
 */
public class ImageHolder {

    /**
     * Static, so these pictures stay in memory until replaced or set to null, even after their
     * screens close.
     */
    public static Bitmap realBitmap, buidBitmap, finalBitmap, tempBitmap, maskBitmap, FrameBitmap, BackgroundBitmap;
    public static ArrayList<Bitmap> bitmapsaArrayList = new ArrayList<Bitmap>();
    /**
     * Asset paths of the Base64 frame, mask and background, e.g. "frame/001.txt".
     */
    public static String CommonFrame, CommonMask, Commonbackground;
    /**
     * multiShapePosition is the collage layout that PositionAdapter picked last.
     */
    public static int pos, multiShapePosition;
}
