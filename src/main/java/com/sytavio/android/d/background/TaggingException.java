/*
 * Checked wrapper carrying the cause of a failed tagging setup.
 */
package com.sytavio.android.d.background;

public final class TaggingException extends Exception {

    public TaggingException(Throwable cause) {
        super(cause);
    }
}
