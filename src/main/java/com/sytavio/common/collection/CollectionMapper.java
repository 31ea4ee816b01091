/*
 * Builds a new list by passing each item of a collection through a ValueResolver, keeping the
 * collection's iteration order.
 */
package com.sytavio.common.collection;

import com.sytavio.common.function.ValueResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionMapper {

    /**
     * Resolves each item in iteration order, one result per item.
     */
    public static <K, V> List<V> map(Collection<K> items, ValueResolver<K, V> mapper) {
        // Sized to the item count, since exactly one result is added for each item.
        List<V> mapped = new ArrayList<V>(items.size());
        for (K item : items) {
            mapped.add(mapper.resolve(item));
        }
        return mapped;
    }
}
