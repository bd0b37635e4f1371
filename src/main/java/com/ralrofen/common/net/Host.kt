/*
 * Endpoint URLs are mutable, but ApiService reads API_URL once, when it first initializes.
 */
package com.ralrofen.common.net

object Host {

    var API_URL: String = "https://api.datingapp.example/"

    var IM_CONNECT_URL_PREFIX: String =
        "wss://chat.datingapp.example/ws?platform=2&token="

}
