// Stand-in for the AndroidVideoCache library: only construction is used; it keeps the cache folder it would use.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
    }
}
