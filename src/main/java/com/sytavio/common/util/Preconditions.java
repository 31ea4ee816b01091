/*
 * Fails at once with a NullPointerException that has no message when the reference is null.
 */
package com.sytavio.common.util;

public final class Preconditions {
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
