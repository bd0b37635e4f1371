/*
 * Names for auth, signing and device values, whose casing differs by group, as in Timestamp and
 * devicetoken, and must be kept exactly.
 */
package com.ralrofen.common.net

object TokenKey {
    const val APP_ID = "AppId"
    const val NONCE = "nonce"
    const val TIMESTAMP = "Timestamp"
    const val SIGN_KEY = "Signature"
    const val TOKEN = "Token"
    const val HEADER_DEVICE_UUID = "UUID"


    const val DEVICE_TOKEN = "devicetoken"
    const val DEVICE_TYPE = "devicetype"
    const val CLIENT_VERSION = "clientversion"

    /**
     * These two match the OAuth 2.0 refresh-token parameter names.
     */
    const val GRANT_TYPE = "grant_type"
    const val REFRESH_TOKEN = "refresh_token"
}
