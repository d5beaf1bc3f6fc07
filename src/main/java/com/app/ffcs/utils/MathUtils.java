/*
 * Small static helpers: the MD5 hex digest of a string's UTF-8 bytes, pixel-to-sp conversion, one
 * hex code point to a character, and a compact timestamp string.
 */
package com.app.ffcs.utils;

import android.content.Context;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MathUtils {

    /**
     * MD5，32 位小写十六进制
     */
    public static String MD5(String data) {
        try {
            // MD5 is always available on Java and Android, so the catch is not expected to run.
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff".
                // Every byte gives two digits, so the result is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest integer: 31 px at scaledDensity 2.0
        // gives 15.5 + 0.5 = 16.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 十六进制码位转字符，如 "e61d" 为字体图标 U+E61D
     */
    public static String decodeUnicode(String code) {
        // Throws NumberFormatException for text that is not hex, and the char cast keeps only the
        // low 16 bits.
        return String.valueOf((char) Integer.parseInt(code, 16));
    }

    public static String dateToStr(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // result is 14 digits, from year to second.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(date);
    }
}
