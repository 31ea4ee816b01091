/*
 * Single-method contract that supplies a screen type as a string.
 */
package com.sytavio.android.lite.info;

public interface ScreenTypeProvider {
    String getScreenType();
}
