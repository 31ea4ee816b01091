/*
 * A checked failure from TagService.tag or submit, with a message and an optional cause.
 */
package com.sytavio.android.lite.store;

public final class TagException extends Exception {
    public TagException(String message) {
        super(message);
    }

    public TagException(String message, Throwable cause) {
        super(message, cause);
    }
}
