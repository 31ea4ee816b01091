/*
 * Stores an enum value in an Intent as its ordinal, under a key taken from the enum's class name,
 * and reads it back by indexing the enum's constants. The writer extends the reader, so both sides
 * share the same key and type.
 */
package com.sytavio.android.lite.color;

import android.content.Intent;

public final class EnumExtras {

    public static class EnumExtraReader<T extends Enum<T>> {
        protected Class<T> enumType;
        protected String extraKey;

        public EnumExtraReader(Class<T> enumType) {
            this.enumType = enumType;
            // The key is the fully qualified enum class name, so an Intent holds at most one value
            // per enum type.
            this.extraKey = enumType.getName();
        }

        public final T read(Intent intent) {
            if (intent.hasExtra(extraKey)) {
                // The stored ordinal is used as an array index, so reading only works with a value
                // that a writer for the same enum declaration put there.
                return enumType.getEnumConstants()[intent.getIntExtra(extraKey, -1)];
            }
            throw new IllegalStateException("The following Intent does not include an enum of type "
                    + enumType.getSimpleName() + ": " + intent.toString());
        }
    }

    public static final class EnumExtraWriter<T extends Enum<T>> extends EnumExtraReader<T> {
        private final T value;

        public EnumExtraWriter(T value) {
            super(value.getDeclaringClass());
            this.value = value;
        }

        public final void write(Intent intent) {
            // A second write of the same enum type into one Intent fails instead of replacing the
            // first.
            if (intent.hasExtra(extraKey)) {
                throw new IllegalStateException("The following Intent already includes an enum of type "
                        + enumType.getSimpleName() + ": " + intent.toString());
            }
            intent.putExtra(extraKey, value.ordinal());
        }
    }
}
