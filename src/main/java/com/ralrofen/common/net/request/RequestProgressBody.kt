package com.ralrofen.common.net.request

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

class RequestProgressBody(
    private val requestBody: RequestBody,
    val progress: ((Long, Long) -> Unit)? = null
) : RequestBody() {

    private var bufferedSink: BufferedSink? = null

    override fun contentType(): MediaType? = requestBody.contentType()

    override fun writeTo(sink: BufferedSink) {
        // The wrapping sink is built on each call, so the bytes go to the sink given to that
        // call and the byte counter starts again for each writeTo call.
        bufferedSink = Okio.buffer(getSink(sink))
        requestBody.writeTo(bufferedSink!!)
        // Flushing pushes the buffered bytes on to the real sink before writeTo returns; without
        // it, the end of the body could stay in the buffer.
        bufferedSink?.flush()
    }

    override fun contentLength(): Long = requestBody.contentLength()

    private fun getSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            var bytesWritten = 0L
            var contentLength = 0L

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // The total is read on the first write and kept; while it is 0, it is read again
                // on each write.
                if (contentLength == 0L) {
                    contentLength = this@RequestProgressBody.contentLength()
                }
                bytesWritten += byteCount
                // Both values are cumulative, e.g. 8192 of 20000 bytes after the first chunk.
                progress?.invoke(bytesWritten, contentLength)
            }
        }
    }
}
