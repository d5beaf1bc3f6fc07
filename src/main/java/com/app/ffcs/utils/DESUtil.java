/*
 * Encrypts a UTF-8 string with Triple DES and returns unwrapped Base64, taking the 24-byte key
 * from the key text or from its SHA-1 digest.
 */
package com.app.ffcs.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）编码，结果为 Base64
 */
public class DESUtil {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 密钥取 key 的 UTF-8 字节（24 字节，不足补 0）
     */
    public static String encode(String plainText, String key) throws Exception {
        return encode(plainText, key.getBytes(UTF_8));
    }

    /**
     * 密钥取 key 的 SHA-1 摘要（20 字节，补 0 到 24 字节）
     */
    public static String encodeSha1(String plainText, String key) throws Exception {
        return encode(plainText, MessageDigest.getInstance("SHA-1").digest(key.getBytes(UTF_8)));
    }

    public static String encode(String plainText, byte[] key) throws Exception {
        byte[] keyBytes = new byte[24];
        // Longer keys are cut to 24 bytes: a 30-byte key uses only its first 24.
        System.arraycopy(key, 0, keyBytes, 0, Math.min(key.length, 24));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
        // PKCS5 pads to 8-byte blocks: 5 plaintext bytes give 8 cipher bytes (12 Base64 chars),
        // and 8 bytes give 16.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(UTF_8)), Base64.NO_WRAP);
    }
}
