package com.elvano.bcore.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text and back; null stays null, and text that is not Base64 decodes to null.
 */
public class EncryptUtils {

    public static String toBase64fromString(String text) {
        return text == null ? null : UesBase64.encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String deBase64fromString(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
