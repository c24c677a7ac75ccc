/* Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), which no registry here serves. */
package ren.yale.android.cachewebviewlib;

public enum CacheType { NORMAL, FORCE }
