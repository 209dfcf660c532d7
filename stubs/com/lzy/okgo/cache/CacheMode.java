// Stand-in for OkGo 2.x CacheMode (com.lzy.okgo.cache), not served: the cache modes the app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Never reads or writes the cache. */
    NO_CACHE,
    /** Requests; when the request fails, serves the cached body if there is one. */
    REQUEST_FAILED_READ_CACHE,
    /** Serves the cached body first if there is one, then requests. */
    FIRST_CACHE_THEN_REQUEST
}
