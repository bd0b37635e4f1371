package com.ralrofen.common.net.ssl

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection

object TrustedHostnameVerifier {

    /** The platform's host name check (the certificate must name the host). */
    fun getTrustedVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
}
