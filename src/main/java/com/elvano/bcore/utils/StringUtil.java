package com.elvano.bcore.utils;

/**
 * Text of any value, with "" for null.
 */
public class StringUtil {

    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
