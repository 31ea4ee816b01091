/*
 * Final ResultException subtype with no members, so callers can catch it by type.
 */
package com.sytavio.sig.error;

public final class CppUnallocatedException extends ResultException {
}
