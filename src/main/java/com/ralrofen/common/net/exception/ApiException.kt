/*
 * Unchecked exception carrying a numeric error code, message and optional payload; only the parse
 * and I/O failure codes count as network errors.
 */
package com.ralrofen.common.net.exception

class ApiException(var code: Int, message: String, var data: Any? = null) : RuntimeException(message) {

    fun isNetError(): Boolean {
        return code == ErrorCode.ERROR_PARSE.code || code == ErrorCode.ERROR_IO_FAILED.code
    }

    override fun toString(): String {
        return "ApiException(code=$code, message=$message)"
    }

}
