package com.sytavio.sig;

import com.sytavio.sig.error.CppUnallocatedException;
import com.sytavio.sig.error.IncorrectPipelineStateException;
import com.sytavio.sig.error.InsufficientOutputBufferException;
import com.sytavio.sig.error.InvalidSessionException;
import com.sytavio.sig.error.LibraryLoadFailedException;
import com.sytavio.sig.error.OutOfMemoryException;
import com.sytavio.sig.error.PleaseUpdateException;
import com.sytavio.sig.error.ResultException;
import com.sytavio.sig.error.SizeMismatchException;
import com.sytavio.sig.error.UnknownErrorException;
import com.sytavio.sig.error.UnsupportedSampleRateException;

public enum ResultCode {

    /**
     * Operation completed successfully.
     */
    RESULT_OK(0, null),

    /**
     * The session is not in a valid state for the invoked operation.
     */
    RESULT_INVALID_SESSION(-1, InvalidSessionException.class),

    /**
     * Insufficient memory to allocate intermediate or final results.
     */
    RESULT_OUT_OF_MEMORY(-2, OutOfMemoryException.class),

    /**
     * Output buffers are not large enough to
     * hold the intermediate or final results.
     */
    RESULT_INSUFFICIENT_OUTPUT_BUFFER(-3, InsufficientOutputBufferException.class),

    /**
     * The action is not valid in the current pipeline state.
     */
    RESULT_INCORRECT_PIPELINE_STATE(-4, IncorrectPipelineStateException.class),

    /**
     * Size mismatch between two consecutive operations.
     */
    RESULT_SIZE_MISMATCH(-5, SizeMismatchException.class),

    /**
     * The sample rate is not supported.
     */
    RESULT_UNSUPPORTED_SAMPLE_RATE(-6, UnsupportedSampleRateException.class),

    /**
     * Unknown error
     */
    RESULT_UNKNOWN_ERROR(-99, UnknownErrorException.class),

    /**
     * Cpp object unallocated
     */
    RESULT_CPP_UNALLOCATED(998, CppUnallocatedException.class),

    /**
     * Could not load the signature library
     */
    RESULT_LIBRARY_LOAD_FAILED(999, LibraryLoadFailedException.class),

    /**
     * The result code is not known to this enum.
     */
    RESULT_PLEASE_UPDATE_RESULT_ENUM(1000, PleaseUpdateException.class);

    public final int code;

    /**
     * Null only for RESULT_OK; calling toException on it makes newInstance throw, giving the
     * fallback exception.
     */
    private final Class<? extends ResultException> errorClass;

    ResultCode(int code, Class<? extends ResultException> errorClass) {
        this.code = code;
        this.errorClass = errorClass;
    }

    public static ResultCode fromCode(int code) {
        for (ResultCode result : ResultCode.values()) {
            if (result.code == code) {
                return result;
            }
        }
        // Any code not listed maps to this value instead of returning null.
        return RESULT_PLEASE_UPDATE_RESULT_ENUM;
    }

    public final ResultException toException(int code) {
        ResultException exception;
        // Unknown codes get a message holding the raw code, e.g. "Unknown result: 42".
        if (this == RESULT_PLEASE_UPDATE_RESULT_ENUM) {
            exception = new PleaseUpdateException("Unknown result: " + code);
        } else {
            try {
                // Needs a public no-argument constructor; if creation fails, a
                // PleaseUpdateException with the cause is returned instead.
                exception = errorClass.newInstance();
            } catch (Exception e) {
                exception = new PleaseUpdateException("Could not create for " + code + ":" + this, e);
            }
        }
        return exception;
    }
}
