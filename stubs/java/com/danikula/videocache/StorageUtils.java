package com.danikula.videocache;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for AndroidVideoCache's storage helper (no registry serves the library): where the
 * cache files live.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The "video-cache" folder in the app's external cache folder, or in its internal one when no
     * external storage is mounted. The folder is not created here.
     */
    public static File getIndividualCacheDirectory(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, "video-cache");
    }
}
