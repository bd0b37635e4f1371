/*
 * Wraps a downloaded body so that reading it reports progress. Every read through source() adds
 * its byte count to a running total and passes that total, with contentLength(), to the callback's
 * onLoading. Content type and length come straight from the wrapped body.
 */
package com.norrovel.dating.lib.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** A response body that tells the callback how much of it has been read. */
public class FileResponseBody<T> extends ResponseBody {
    private final ResponseBody body;
    private final RetrofitCallback<T> callback;
    private BufferedSource source;

    public FileResponseBody(ResponseBody body, RetrofitCallback<T> callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapper is built once and reused, so the count carries on across calls instead of
        // restarting at zero.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long read = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // -1 marks end of stream and is not reported. contentLength() itself may be -1
                    // when the length is unknown.
                    if (n != -1) {
                        read += n;
                        callback.onLoading(contentLength(), read);
                    }
                    return n;
                }
            });
        }
        return source;
    }
}
