/*
 * Reply envelope with a typed data payload, null when absent.
 */
package com.ralrofen.common.net.result

import com.google.gson.annotations.SerializedName

class HttpResult<T> : Result() {

    @SerializedName("data")
    var data: T? = null

}
