/*
 * Builds an RSA public key from Base64 X.509 text, returning null after a warning on failure, and
 * encrypts a byte slice with that key, leaving any failure to the caller.
 */
package com.elvano.bcore.utils;

import android.util.Base64;

import com.elvano.bcore.base.BCoreLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers: a public key from its Base64 X.509 form, and RSA/ECB/PKCS1Padding encryption of a
 * slice of bytes.
 */
public class UesUtils {

    public static PublicKey getPublicKeyFromBase64String(String base64) {
        try {
            byte[] der = Base64.decode(base64, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            BCoreLog.w("bad public key: " + e);
            return null;
        }
    }

    public static byte[] encryptRSAEx(byte[] data, int offset, int length, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // With PKCS#1 v1.5 padding one call takes at most the key size in bytes minus 11, e.g. 117
        // bytes for a 1024-bit key.
        return cipher.doFinal(data, offset, length);
    }
}
