/*
 * Lazily built single instance; each makeContext call returns a new TLS context whose certificate
 * checks go through SimpleX509TrustManager.
 */
package com.ralrofen.common.net.ssl

import javax.net.ssl.SSLContext

class SSLContextFactory private constructor() {

    /** A TLS context that checks server certificates with [SimpleX509TrustManager]. */
    fun makeContext(): SSLContext =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(SimpleX509TrustManager()), null) }

    companion object {
        @get:JvmName("instanceOf")
        private val instance by lazy { SSLContextFactory() }

        fun getInstance() = instance
    }
}
