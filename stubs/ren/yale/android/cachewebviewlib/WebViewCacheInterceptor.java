/* Stand-in for CacheWebView's interceptor (ren.yale.android.cachewebviewlib): holds the cache settings
 * its builder is given. The app's only caller (BJLYApplication.initWebCache) is never called. */
package ren.yale.android.cachewebviewlib;

import android.content.Context;

/**
 * Keeps only the builder and has no interceptRequest, so no WebView request is served from a
 * cache, unlike CacheWebView's interceptor.
 */
public class WebViewCacheInterceptor {

    final Builder mBuilder;

    WebViewCacheInterceptor(Builder builder) {
        mBuilder = builder;
    }

    public static class Builder {
        final Context mContext;
        long mCacheSize, mConnectTimeout, mReadTimeout;
        boolean mDebug;
        CacheType mCacheType = CacheType.NORMAL;
        String mAssetsDir;

        public Builder(Context context) { mContext = context; }
        public Builder setCacheSize(long size) { mCacheSize = size; return this; }
        public Builder setDebug(boolean debug) { mDebug = debug; return this; }
        public Builder setConnectTimeoutSecond(long seconds) { mConnectTimeout = seconds; return this; }
        public Builder setReadTimeoutSecond(long seconds) { mReadTimeout = seconds; return this; }
        public Builder setCacheType(CacheType type) { mCacheType = type; return this; }
        public Builder setAssetsDir(String dir) { mAssetsDir = dir; return this; }
    }
}
