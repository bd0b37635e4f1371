/*
 * init swaps Glide's loader for GlideUrl to an OkHttp client whose network interceptor wraps each
 * response body in a ProgressBody tagged with the request URL. A caller registers a listener under
 * the URL's toString before the load. As the body is read, ProgressBody looks the listener up by
 * URL and posts progress to the main thread. forgetProgressUpdate removes the listener and hands
 * it the final state, and a lifecycle observer removes it on ON_DESTROY. The map is read on
 * download threads and changed by callers, hence ConcurrentHashMap.
 */
package com.ralrofen.libs.glideTransform

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * Reports Glide's download progress per URL: init makes Glide load URLs through an OkHttp client
 * that counts the bytes of each response, and the listener expected for that URL hears about it
 * on the main thread until it is forgotten or its lifecycle owner is destroyed.
 */
object GlideProgressCore {

    private val listeners = ConcurrentHashMap<String, GlideProgressListener<*>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var initialized = false

    @Synchronized
    fun init(context: Context) {
        // Glide's registry is replaced once per process, and later calls return at once.
        if (initialized) return
        initialized = true
        val client = OkHttpClient.Builder()
            .addNetworkInterceptor { chain ->
                val response = chain.proceed(chain.request())
                // A response without a body passes through unchanged.
                val body = response.body() ?: return@addNetworkInterceptor response
                // The key is the request URL as OkHttp prints it, so a listener is found only when
                // url.toString() in expectProgressUpdate gives the same string.
                response.newBuilder().body(ProgressBody(chain.request().url().toString(), body)).build()
            }
            .build()
        Glide.get(context).registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    fun expectProgressUpdate(url: Any, listener: GlideProgressListener<*>, lifecycleOwner: LifecycleOwner) {
        val key = url.toString()
        // A second listener for the same URL replaces the first.
        listeners[key] = listener
        // remove(key, listener) deletes the entry only while this same listener is still mapped,
        // so a newer registration for the URL outlives the old owner.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) listeners.remove(key, listener)
        })
    }

    fun forgetProgressUpdate(url: Any, state: String) {
        // Nothing happens when no listener is registered for the URL.
        listeners.remove(url.toString())?.forgetProgressUpdate(state)
    }

    private class ProgressBody(private val url: String, private val body: ResponseBody) : ResponseBody() {
        /**
         * Lazy, so body.source() is wrapped once and every source() call shares one buffered
         * stream and one set of counters.
         */
        private val source: BufferedSource by lazy {
            Okio.buffer(object : ForwardingSource(body.source()) {
                var read = 0L
                var reported = 0f

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val count = super.read(sink, byteCount)
                    // contentLength is -1 when the length is unknown, and the percentage then
                    // stays 0.
                    val total = body.contentLength()
                    if (count > 0) read += count
                    val listener = listeners[url] ?: return count
                    // For example, 50000 bytes read of 200000 gives 25f.
                    val percentage = if (total > 0) read * 100f / total else 0f
                    // Reports when the percentage has grown by at least the listener's granularity
                    // since the last report, or at end of stream (count -1); with granularity 1,
                    // 25.4 after 24.9 is skipped and 26.0 is reported.
                    if (count == -1L || percentage - reported >= listener.granularityPercentages) {
                        reported = percentage
                        // Copied into a val so the posted lambda sends this count and not read as
                        // it stands later.
                        val bytes = read
                        mainHandler.post { listener.onProgress(bytes, total, percentage) }
                    }
                    return count
                }
            })
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }
}
