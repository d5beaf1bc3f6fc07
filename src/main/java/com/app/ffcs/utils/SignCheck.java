/*
 * Compares the app's signing-certificate fingerprint with an expected string. The constructor
 * computes the fingerprint once, and check only compares that stored value, so building the object
 * and calling check are the whole use.
 */
package com.app.ffcs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 校验应用签名证书的 SHA-1 指纹（如 "7E:17:...:EC"）是否与给定的一致
 */
public class SignCheck {

    public Context context;
    public String cer;
    public String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
        this.cer = getCertificateSHA1Fingerprint();
    }

    public String getCertificateSHA1Fingerprint() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // Uppercase two-digit hex joined by colons: SHA-1's 20 bytes give 59 characters,
                // and bytes 0x7E, 0x17 start the string as "7E:17".
                sb.append(String.format("%02X", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean check() {
        // Trimming tolerates stray spaces, but the case must match, so realCer must use uppercase
        // hex. A failed lookup leaves cer null, which makes check return false.
        return cer != null && realCer != null && cer.trim().equals(realCer.trim());
    }
}
