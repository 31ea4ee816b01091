/*
 * A single-method test that accepts or rejects any object.
 */
package com.sytavio.common.util;

public interface Filter {

    boolean accept(Object object);
}
