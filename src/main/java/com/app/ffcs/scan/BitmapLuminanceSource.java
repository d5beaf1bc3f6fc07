/*
 * Wraps an Android Bitmap as a ZXing LuminanceSource by copying its pixels into one byte per
 * pixel. The bytes are stored row by row, width times height in total.
 */
package com.app.ffcs.scan;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {
    public byte bitmapPixels[];

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];

        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(),
                getHeight());
        // Each byte keeps the lowest 8 bits of the packed ARGB int, which is the blue component.
        for (int i = 0; i < pixels.length; ++i) {
            this.bitmapPixels[i] = (byte) pixels[i];
        }

    }

    @Override
    public byte[] getMatrix() {
        return bitmapPixels;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Row y starts at offset y times width. For example, with width 640, row 2 copies bytes
        // 1280 to 1919 into the caller's array.
        System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
        return row;
    }
}
