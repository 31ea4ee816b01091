/*
 * Declares one more final ResultException subtype with no fields or methods of its own.
 */
package com.sytavio.sig.error;

public final class UnsupportedSampleRateException extends ResultException {
}
