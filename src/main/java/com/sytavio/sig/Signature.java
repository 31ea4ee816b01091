/*
 * Immutable pair of key and value strings, built through SignatureBuilder, whose package-private
 * fields only code in the same package can fill.
 */
package com.sytavio.sig;

public final class Signature {

    public final String key;
    public final String value;

    private Signature(SignatureBuilder builder) {
        key = builder.key;
        value = builder.value;
    }

    public static final class SignatureBuilder {

        String key;
        String value;

        public final Signature build() {
            return new Signature(this);
        }
    }
}
