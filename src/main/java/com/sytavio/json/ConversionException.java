/*
 * Checked error thrown when converting between objects and JSON fails, either with a message or
 * wrapping a cause.
 */
package com.sytavio.json;

public final class ConversionException extends Exception {

    public ConversionException(String message) {
        super(message);
    }

    public ConversionException(Throwable throwable) {
        super(throwable);
    }
}
