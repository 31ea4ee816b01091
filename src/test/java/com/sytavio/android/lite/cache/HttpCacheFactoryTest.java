/*
 * Checks that the shared OkHttp cache from HttpCacheFactory allows at least 1048576 bytes, one
 * mebibyte.
 */
package com.sytavio.android.lite.cache;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpCacheFactoryTest {
    @Test
    public void sharedCacheHoldsAtLeastOneMebibyte() {
        assertTrue(HttpCacheFactory.getOkHttpCache().maxSize() >= 1024 * 1024);
    }
}
