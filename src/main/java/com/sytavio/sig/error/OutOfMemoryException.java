/*
 * Adds nothing beyond its type; all behaviour comes from ResultException.
 */
package com.sytavio.sig.error;

public final class OutOfMemoryException extends ResultException {
}
