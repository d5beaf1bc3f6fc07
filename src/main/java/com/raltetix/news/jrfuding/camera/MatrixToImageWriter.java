/*
 * Turns text into a square QR code bitmap. ZXing encodes the text into a BitMatrix of the
 * requested size, and each module is copied as one opaque black or white ARGB pixel.
 */
package com.raltetix.news.jrfuding.camera;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws ZXing's QR codes into bitmaps.
 */
public class MatrixToImageWriter {

    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * A size by size QR code of the text, black on white.
     */
    public static Bitmap createQRCode(String text, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets text outside Latin-1, such as Chinese, encode as given.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are stored row by row, so pixel (x, y) sits at y * size + x; with size
                // 200, the point (3, 1) lands at index 203.
                pixels[y * size + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
