/*
 * Turns a key into a value; CollectionMapper calls it once per item.
 */
package com.sytavio.common.function;

public interface ValueResolver<K, V> {
    V resolve(K key);
}
