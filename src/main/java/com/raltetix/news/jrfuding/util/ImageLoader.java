package com.raltetix.news.jrfuding.util;

import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches images over the network.
 */
public class ImageLoader {

    /** gets the image loaded for targetView; null when it could not be had */
    public interface OnLoadListener {
        void onLoad(Bitmap bitmap, View targetView);
    }

    /** the bytes at url; null when they can't be had */
    public static byte[] download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 15 s. A timeout is an IOException and
            // yields null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // For an HTTP error status getInputStream throws, so an error page yields null rather
            // than its bytes.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
