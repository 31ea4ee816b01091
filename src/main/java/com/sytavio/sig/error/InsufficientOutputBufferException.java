/*
 * Gives a distinct, final catch target while inheriting everything from ResultException.
 */
package com.sytavio.sig.error;

public final class InsufficientOutputBufferException extends ResultException {
}
