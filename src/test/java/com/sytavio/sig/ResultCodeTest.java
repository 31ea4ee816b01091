/*
 * Checks that every ResultCode round-trips through fromCode, and that codes other than success and
 * the update code map to an exception that is not PleaseUpdateException. An unknown code such as
 * 42 becomes PleaseUpdateException with a message naming the code.
 */
package com.sytavio.sig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytavio.sig.error.PleaseUpdateException;
import com.sytavio.sig.error.ResultException;
import com.sytavio.sig.error.SizeMismatchException;

import org.junit.Test;

public class ResultCodeTest {
    @Test
    public void everyCodeBecomesItsOwnExceptionAndUnknownOnesAskForAnUpdate() {
        for (ResultCode result : ResultCode.values()) {
            assertEquals(result, ResultCode.fromCode(result.code));
            if (result != ResultCode.RESULT_OK && result != ResultCode.RESULT_PLEASE_UPDATE_RESULT_ENUM) {
                assertFalse(result.toException(result.code) instanceof PleaseUpdateException);
            }
        }
        // Code -5 resolves to the code whose exception is SizeMismatchException.
        assertTrue(ResultCode.fromCode(-5).toException(-5) instanceof SizeMismatchException);
        ResultException unknown = ResultCode.fromCode(42).toException(42);
        assertTrue(unknown instanceof PleaseUpdateException);
        assertEquals("Unknown result: 42", unknown.getMessage());
        // Even RESULT_OK yields an exception, and that exception carries a cause.
        assertTrue(ResultCode.RESULT_OK.toException(0).getCause() != null);
    }
}
