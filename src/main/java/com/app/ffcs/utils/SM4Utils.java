/*
 * Encrypts and decrypts UTF-8 text with SM4 through Bouncy Castle, using the key held in the
 * instance's public fields. The two string methods wrap crypt, which builds a new padded cipher on
 * each call, so an instance keeps no cipher state. secretKey and hexString must be set before
 * either string method is used.
 */
package com.app.ffcs.utils;

import android.util.Base64;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.Charset;

/**
 * SM4 ECB 加解密（PKCS7 填充），密文为 Base64
 */
public class SM4Utils {

    /**
     * SM4 takes a 128-bit key, so this must come to 16 bytes: 32 hex digits when hexString is
     * true, otherwise 16 single-byte UTF-8 characters.
     */
    public String secretKey = "";

    /**
     * secretKey 是否为十六进制串
     */
    public boolean hexString = false;

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public String EncryptData_ECB(String plainText) {
        try {
            byte[] encrypted = crypt(true, plainText.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String DecryptData_ECB(String cipherText) {
        try {
            // DEFAULT decoding also accepts Base64 that contains line breaks, and bad Base64
            // throws into the catch, which returns null.
            byte[] decrypted = crypt(false, Base64.decode(cipherText, Base64.DEFAULT));
            return new String(decrypted, UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final byte[] crypt(boolean encrypt, byte[] input) throws Exception {
        byte[] keyBytes = hexString ? Util.hexStr2Bytes(secretKey) : secretKey.getBytes(UTF_8);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(keyBytes));
        // getOutputSize is an upper bound. For encryption, 5 input bytes pad to 16 and 16 bytes
        // pad to 32. For decryption, the padding is removed only in doFinal, so fewer bytes come
        // out.
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int len = cipher.processBytes(input, 0, input.length, out, 0);
        len += cipher.doFinal(out, len);
        byte[] result = new byte[len];
        // Copies out only the len bytes actually written, dropping the unused tail of the buffer.
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }
}
