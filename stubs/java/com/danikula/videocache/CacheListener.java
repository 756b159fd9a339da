package com.danikula.videocache;

import java.io.File;

/**
 * Stand-in for AndroidVideoCache's listener (no registry serves the library): told, on the main
 * thread, how much of a url's file is in the cache.
 */
public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
