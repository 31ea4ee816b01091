/*
 * Another ResultException subclass without message or cause; its type alone names the failure.
 */
package com.sytavio.sig.error;

public final class SizeMismatchException extends ResultException {
}
