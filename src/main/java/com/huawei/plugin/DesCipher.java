/*
 * Provides DES encryption in CBC mode with PKCS5 padding, keyed by a string and using a fixed
 * 8-byte initialization vector, plus Base64 and hex helpers for carrying the ciphertext as text.
 * encryptToBase64 and decryptFromBase64 wrap encryptDes and decryptDes, which build the key and
 * cipher afresh on each call, so the class keeps no state beyond its two constants. The encrypt
 * path catches every failure and returns null, while the decrypt path declares the cryptographic
 * exceptions and lets them propagate.
 */
package com.huawei.plugin;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
    private static final Charset UTF8_CHARSET = Charset.forName("utf-8");
    /**
     * Its bytes are the IV for both directions; DES in CBC mode needs exactly 8, and encrypt and
     * decrypt must use the same ones or the first block decrypts wrong.
     */
    private static final String IV_TEXT = "supersdk";

    public static String encryptToBase64(String paramsText, String encryptKey) {
        byte[] buf = encryptDes(paramsText.getBytes(UTF8_CHARSET), encryptKey);

        // Base64.DEFAULT inserts line breaks, so newlines and spaces are stripped to leave a
        // single-line string.
        return Base64.encodeToString(buf, Base64.DEFAULT).replace("\n", "").replace(" ", "");
    }

    public static String toHexString(byte[] buf) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xff turns a negative byte into its 0-255 value, so -1 becomes "ff";
            // single digits are padded, so 10 becomes "0A".
            String hex = Integer.toHexString(buf[i] & 0xff);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            result.append(hex.toUpperCase());
        }
        return result.toString();
    }

    public static byte[] fromHexString(String hexString) {
        if (hexString.length() < 1) {
            return null;
        } else {
            // Each pair of characters yields one byte, e.g. "0A1F" gives {0x0A, 0x1F}; with an odd
            // length the integer division leaves the last character unread.
            byte[] buf = new byte[hexString.length() / 2];
            for (int i = 0; i < hexString.length() / 2; i++) {
                buf[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16) * 16 + Integer.parseInt(
                        hexString.substring(i * 2 + 1, i * 2 + 2), 16));
            }
            return buf;
        }
    }

    public static byte[] encryptDes(byte[] src, String encryptKey) {
        try {
            // DESKeySpec uses the first 8 bytes of this platform-charset encoding and throws if
            // there are fewer than 8.
            byte[] rawKey = encryptKey.getBytes();

            IvParameterSpec iv = new IvParameterSpec(IV_TEXT.getBytes());

            DESKeySpec dks = new DESKeySpec(rawKey);

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            SecretKey key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return cipher.doFinal(src);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptFromBase64(String decryptText, String encryptKey) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] buf = Base64.decode(decryptText, Base64.DEFAULT);
        return new String(decryptDes(buf, encryptKey), UTF8_CHARSET);
    }

    public static byte[] decryptDes(byte[] src, String encryptKey) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        byte[] rawKey = encryptKey.getBytes();
        IvParameterSpec iv = new IvParameterSpec(IV_TEXT.getBytes());
        DESKeySpec dks = new DESKeySpec(rawKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(src);

    }
}
