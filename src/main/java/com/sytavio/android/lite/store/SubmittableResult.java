package com.sytavio.android.lite.store;

/**
 * What the tagging service answered for one tag.
 */
public interface SubmittableResult {
}
