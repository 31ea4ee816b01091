/*
 * True only for a non-null string with at least one character.
 */
package com.sytavio.common.text;

public final class StringUtils {
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
