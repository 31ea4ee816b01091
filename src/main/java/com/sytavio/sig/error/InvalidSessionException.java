/*
 * Memberless final subclass of ResultException that callers can tell apart by its type alone.
 */
package com.sytavio.sig.error;

public final class InvalidSessionException extends ResultException {
}
