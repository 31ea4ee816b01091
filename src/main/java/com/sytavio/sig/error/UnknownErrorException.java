/*
 * Final, empty ResultException subtype that a catch block can select by type.
 */
package com.sytavio.sig.error;

public final class UnknownErrorException extends ResultException {
}
