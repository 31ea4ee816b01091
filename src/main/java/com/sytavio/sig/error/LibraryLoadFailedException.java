/*
 * A ResultException subclass with no message or cause of its own; its type alone names the
 * failure.
 */
package com.sytavio.sig.error;

public final class LibraryLoadFailedException extends ResultException {
}
