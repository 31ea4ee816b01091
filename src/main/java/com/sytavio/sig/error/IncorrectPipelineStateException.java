/*
 * Adds no members; all state and behaviour come from ResultException, and it cannot be subclassed.
 */
package com.sytavio.sig.error;

public final class IncorrectPipelineStateException extends ResultException {
}
