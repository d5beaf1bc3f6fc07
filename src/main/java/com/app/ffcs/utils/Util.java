/*
 * Hex helpers between strings, UTF-8 bytes and uppercase hex text, plus a clock read.
 */
package com.app.ffcs.utils;

import java.nio.charset.Charset;

public class Util {

    public static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字符串（UTF-8 字节）转十六进制串
     */
    public static String str2HexStr(String str) {
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(Charset.forName("UTF-8"))) {
            // Masking before the shift stops sign extension: byte 0xE4 (-28) gives 0xE0 >> 4 = 14,
            // so the output is "E4".
            sb.append(HEX[(b & 0xf0) >> 4]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * 十六进制串转字符串
     */
    public static String hexStr2Str(String hexStr) {
        return new String(hexStr2Bytes(hexStr), Charset.forName("UTF-8"));
    }

    public static byte[] hexStr2Bytes(String hexStr) {
        // An odd length drops the last digit, so "7e1" yields one byte, 0x7E. parseInt accepts
        // either case and throws on a pair that is not hex.
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static long timecurrentTimeMillis() {
        // Milliseconds since the epoch.
        return System.currentTimeMillis();
    }
}
