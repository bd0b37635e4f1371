/*
 * Builds Fresco cache keys from the request's full source URI string, and separately records which
 * "w=" widths have been seen for each base image URL. putCacheUrl records a URL under its base
 * (the part before "w=" and its separator), and getSmallCacheUrl later rewrites a requested URL to
 * the nearest recorded width not above the requested one. Both methods share the access-ordered
 * width map on the getInstance singleton, so lookups only find what earlier puts recorded.
 */
package com.norrovel.dating.lib.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

public class FrescoCacheKeyFactory implements CacheKeyFactory {

    private static FrescoCacheKeyFactory sInstance;

    /**
     * Marker meaning the URL itself was recorded with no width; as the largest int it sorts above
     * every real width, so floor lookups at or below a real width never return it.
     */
    private final int ORIGINAL_URL = Integer.MAX_VALUE;

    /** LinkedHashMap maintains insertion ordering by default.
        We use true to change to access-order **/
    private LinkedHashMap<String, TreeSet<Integer>> cache = new LinkedHashMap<String, TreeSet<Integer>>( 16, 0.75f, true ){
        // Access order plus this check evicts the least recently read or written base URL once a
        // 97th entry is added, keeping at most 96.
        protected boolean removeEldestEntry(Map.Entry<String, TreeSet<Integer>> eldest) {
            return size() > 96;
        }
    };


    /**
     * Returns "" when the URL is empty, not http, has no recorded width at or below the requested
     * one, or fails to parse; any exception is caught and also yields "".
     */
    public String getSmallCacheUrl(String url) {
        String smallcacheUrl = "";
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (url.contains("w=")) {
                try {
                    int index = url.lastIndexOf("w=");
                    int width = Integer.parseInt(url.substring(index + 2, url.length()));
                    String baseurl = url.substring(0, index - 1);
                    TreeSet<Integer> sizeSet = cache.get(baseurl);
                    if (sizeSet != null && sizeSet.size() > 0 && sizeSet.floor(width) != null) {
                        int size = sizeSet.floor(width);
                        smallcacheUrl = baseurl.contains("?") ? baseurl + "&w=" + size : baseurl + "?w=" +
                                size;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    TreeSet<Integer> sizeSet = cache.get(url);
                    if (sizeSet != null && sizeSet.size() > 0) {
                        // MAX_VALUE - 1 picks the largest real width, skipping the marker: {300,
                        // MAX_VALUE} gives 300. If only the marker is stored, floor is null and
                        // the unboxing exception is caught, so "" is returned.
                        int size = sizeSet.floor(ORIGINAL_URL - 1);
                        smallcacheUrl = url.contains("?") ? url + "&w=" + size : url + "?w=" +
                                size;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return smallcacheUrl;
    }

    public void putCacheUrl(String originalUrl) {
        if (!TextUtils.isEmpty(originalUrl) && originalUrl.startsWith("http")) {
            // Looked up by the full URL first; for a "w=" URL this is normally absent, so a new
            // set is started unless the base URL already has one.
            TreeSet<Integer> sizeSet = cache.get(originalUrl);
            if (null == sizeSet) {
                sizeSet = new TreeSet<>();
            }
            if (originalUrl.contains("w=")) {
                try {
                    int index = originalUrl.lastIndexOf("w=");
                    String baseurl = originalUrl.substring(0, index - 1);
                    // widths are collected under the base url
                    TreeSet<Integer> baseSizeSet = cache.get(baseurl);
                    if (baseSizeSet != null) {
                        sizeSet = baseSizeSet;
                    }
                    // Any text after the width, such as "w=300&h=2", makes parseInt throw; the
                    // exception is caught and nothing is recorded.
                    int parstr = Integer.parseInt(originalUrl.substring(index + 2, originalUrl
                            .length()));
                    sizeSet.add(parstr);
                    cache.put(baseurl, sizeSet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A plain URL shares its key with the base of its "w=" variants, so its marker and
                // their widths end up in one set.
                sizeSet.add(ORIGINAL_URL);
                cache.put(originalUrl, sizeSet);
            }
        }
    }

    public static synchronized FrescoCacheKeyFactory getInstance() {
        if (sInstance == null) {
            sInstance = new FrescoCacheKeyFactory();
        }
        return sInstance;
    }

    @Override
    public CacheKey getBitmapCacheKey(ImageRequest request, Object callerContext) {
        return new BitmapMemoryCacheKey(getCacheKeyForRequest(request),
                request.getResizeOptions(),
                request.getRotationOptions(),
                request.getImageDecodeOptions(),
                null,
                null,
                callerContext);
    }

    @Override
    public CacheKey getPostprocessedBitmapCacheKey(ImageRequest request, Object callerContext) {
        Postprocessor postprocessor = request.getPostprocessor();
        CacheKey postprocessorCacheKey = null;
        String postprocessorName = null;
        if (postprocessor != null) {
            postprocessorCacheKey = postprocessor.getPostprocessorCacheKey();
            postprocessorName = postprocessor.getClass().getName();
        }
        return new BitmapMemoryCacheKey(getCacheKeyForRequest(request),
                request.getResizeOptions(),
                request.getRotationOptions(),
                request.getImageDecodeOptions(),
                postprocessorCacheKey,
                postprocessorName,
                callerContext);
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, Object callerContext) {
        return new SimpleCacheKey(getCacheKeyForRequest(request));
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, Uri sourceUri, Object callerContext) {
        // Uses the URI passed in rather than the request's own, unlike the other key methods.
        return new SimpleCacheKey(sourceUri.toString());
    }

    /**
     * Every bitmap and encoded key above is built from this string, so requests differing only in
     * "w=" are cached separately.
     */
    private String getCacheKeyForRequest(ImageRequest request) {
        return request.getSourceUri().toString();
    }
}
