/*
 * Forwards client checks, server checks and the issuer list to one delegate found at construction.
 */
package com.ralrofen.common.net.ssl

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** Trusts what the platform's own trust store trusts. */
class SimpleX509TrustManager : X509TrustManager {

    /**
     * A null KeyStore makes the factory load the system's default CA store; first() throws if it
     * yields no X509 manager.
     */
    private val platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509TrustManager>().first()

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
        platform.checkClientTrusted(chain, authType)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) =
        platform.checkServerTrusted(chain, authType)

    override fun getAcceptedIssuers(): Array<X509Certificate> = platform.acceptedIssuers
}
