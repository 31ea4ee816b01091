/*
 * Stand-in for the loader of the native signature library. ShazamSigX is pure Java here, so there
 * is nothing to load: the diagnostics key is empty (no load failure) and ReLinker is not called.
 */
package com.sytavio.sig;

public final class NativeLibrary {

    public static Signature getLibraryLoadingDiagnostics() {
        Signature.SignatureBuilder builder = new Signature.SignatureBuilder();
        builder.key = "";
        return builder.build();
    }
}
