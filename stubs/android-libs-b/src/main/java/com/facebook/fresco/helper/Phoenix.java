// Stand-in for fresco-helper's Phoenix (not served by any registry): the members app B calls, on Fresco's own pipeline.
package com.facebook.fresco.helper;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

public class Phoenix {
    /** Loads the picture at url into the disk cache ahead of its use. */
    public static void prefetchToDiskCache(String url) {
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(url)), null);
    }

    /** Drops the picture at url from the memory and disk caches. */
    public static void evictFromCache(String url) {
        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
    }
}
