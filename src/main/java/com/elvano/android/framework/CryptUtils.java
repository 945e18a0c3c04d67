package com.elvano.android.framework;

import com.elvano.bcore.utils.UesBase64;

/**
 * Base64 of bytes, on one line.
 */
public class CryptUtils {

    public static String base64Encode(byte[] data) {
        return UesBase64.encode(data);
    }
}
