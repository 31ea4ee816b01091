/*
 * Builds one shared OkHttp disk cache in a folder under the app's cache directory, once, when the
 * class is first initialized. createCache creates the folder if it is absent and sizes the cache
 * with computeCacheSize, which takes a fiftieth of the volume's total space and clamps it to 1–4
 * MiB. getOkHttpCache returns that single instance. If setup throws NoSuchMethodError, the stored
 * cache is null, so callers must handle a null cache. ApplicationHolder.application must already
 * be set when the class is first touched, or initialization fails.
 */
package com.sytavio.android.lite.cache;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import java.io.File;

import okhttp3.Cache;

public final class HttpCacheFactory {

    private static final Cache okHttpCache = createCache("OK_HTTP_CACHE");

    private static long computeCacheSize(File directory) {
        long oneFiftiethOfTheTotalSpace;
        try {
            StatFs statFs = new StatFs(directory.getAbsolutePath());
            // API 18 added the long-returning StatFs getters; older releases only have the int
            // versions.
            if (Build.VERSION.SDK_INT >= 18) {
                oneFiftiethOfTheTotalSpace = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
            } else {
                // Both ints are widened before multiplying so the block count times block size
                // cannot overflow int on large volumes.
                oneFiftiethOfTheTotalSpace = ((long) statFs.getBlockCount())
                        * ((long) statFs.getBlockSize()) / 50;
            }
        } catch (IllegalArgumentException e) {
            oneFiftiethOfTheTotalSpace = 1L;
        }

        // Clamps the result to the range 1..4 MiB whatever the disk size. A 16 GB volume gives
        // 16e9 / 50 = 320e6 bytes, which becomes 4 MiB; an unreadable path gives 1 MiB.
        return Math.max(Math.min(oneFiftiethOfTheTotalSpace, 4L * 1024 * 1024), 1024L * 1024);
    }

    static Cache getOkHttpCache() {
        return okHttpCache;
    }

    private static Cache createCache(String cacheFolderName) {
        try {
            Context applicationContext = ApplicationHolder.application.getApplicationContext();
            File okHttpCacheFolder = new File(applicationContext.getApplicationContext().getCacheDir(), cacheFolderName);
            if (!okHttpCacheFolder.exists()) {
                okHttpCacheFolder.mkdirs();
            }
            return new Cache(okHttpCacheFolder, computeCacheSize(okHttpCacheFolder));
        } catch (NoSuchMethodError e) {
            return null;
        }
    }
}
