package com.ralrofen.common.net.helper

import com.google.gson.JsonParseException
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.result.Result
import java.io.IOException

fun next(result: Result): Boolean = result.code == ErrorCode.SUCCESS.code

/**
 * Any failure as an ApiException: server errors keep their code, I/O and parse failures get the
 * local codes.
 */
fun error(t: Throwable): ApiException = when (t) {
    is ApiException -> t
    is IOException -> ApiException(ErrorCode.ERROR_IO_FAILED.code, ErrorCode.ERROR_IO_FAILED.message)
    is JsonParseException -> ApiException(ErrorCode.ERROR_PARSE.code, ErrorCode.ERROR_PARSE.message)
    else -> ApiException(ErrorCode.UNKNOWN.code, t.message ?: ErrorCode.UNKNOWN.message)
}

private val TOKEN_ERRORS = listOf(ErrorCode.ERROR_AUTHORIZATION_EXPIRED, ErrorCode.ERROR_TOKEN_INVALID,
    ErrorCode.ERROR_REFRESH_TOKEN, ErrorCode.ERROR_INVALID_TOKEN).map { it.code }

fun ApiException.isTokenError(): Boolean = code in TOKEN_ERRORS

/** The session can't be renewed: a signed-in user is signed out (back to the start page). */
fun tokenError() {
    if (UserManager.instance.isLogin()) UserManager.instance.signOut()
}
