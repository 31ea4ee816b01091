/*
 * Event parameters keyed by AnalyticsKey, gathered in an EnumMap so iteration follows the enum's
 * declaration order.
 */
package com.sytavio.android.lite.analytics;

import java.util.EnumMap;
import java.util.Map;

public final class AnalyticsParams {
    final Map<AnalyticsKey, String> values;

    AnalyticsParams(Map<AnalyticsKey, String> values) {
        this.values = values;
    }

    public static final class AnalyticsParamsBuilder {
        private final Map<AnalyticsKey, String> values = new EnumMap<>(AnalyticsKey.class);

        public final AnalyticsParamsBuilder put(AnalyticsKey key, String value) {
            values.put(key, value);
            return this;
        }

        public final AnalyticsParams build() {
            // The built params share the builder's map, so later puts on the same builder show up
            // in them.
            return new AnalyticsParams(values);
        }
    }
}
