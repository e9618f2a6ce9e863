/*
 * Downscales a bitmap by an integer factor using filtered scaling. A factor of 0 throws
 * ArithmeticException, and a factor of 1 keeps the size.
 */
package com.garvarex.teacher.util;

import android.graphics.Bitmap;

/**
 * Prepares bitmaps for blurring.
 */
public class BlurUtils {

    /**
     * Scales the bitmap down by factor (8 gives an eighth of the width and height, at least 1
     * pixel), so a later blur runs on far fewer pixels.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int factor) {
        int width = Math.max(1, bitmap.getWidth() / factor);
        int height = Math.max(1, bitmap.getHeight() / factor);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
