/*
 * Result response whose data field Gson fills as a string-keyed map of T.
 */
package com.ralrofen.common.net.result

import com.google.gson.annotations.SerializedName

class HttpResultExt<T> : Result() {

    @SerializedName("data")
    var data: Map<String, T>? = null

}
