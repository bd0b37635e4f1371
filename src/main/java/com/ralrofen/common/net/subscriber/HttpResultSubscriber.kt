package com.ralrofen.common.net.subscriber

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.error
import com.ralrofen.common.net.helper.isTokenError
import com.ralrofen.common.net.helper.next
import com.ralrofen.common.net.helper.tokenError
import com.ralrofen.common.net.result.HttpResult
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Subscriber of one request: data of a success reply goes to onSuccess, any failure as an
 * ApiException to onFailed (token failures to tokenError() instead), and onFinish runs last either
 * way. The later parameters are the same three callbacks under the other names callers use.
 */
class HttpResultSubscriber<T>(
    lifecycleOwner: LifecycleOwner? = null,
    onSuccess: (T) -> Unit = {},
    onFailed: (ApiException) -> Unit = { ErrorCode.handleCode(it.code, it.message ?: "") },
    onFinish: () -> Unit = {},
    success: ((T) -> Unit)? = null,
    onNext: ((T) -> Unit)? = null,
    subscribeNext: ((T) -> Unit)? = null,
    error: ((ApiException) -> Unit)? = null,
    onError: ((ApiException) -> Unit)? = null,
    onFail: ((ApiException) -> Unit)? = null,
    failed: ((ApiException) -> Unit)? = null,
    completion: (() -> Unit)? = null,
    complete: (() -> Unit)? = null,
    onComplete: (() -> Unit)? = null
) : DisposableSubscriber<HttpResult<T>>(), DefaultLifecycleObserver {

    private val successFun = success ?: onNext ?: subscribeNext ?: onSuccess
    private val failedFun = error ?: onError ?: onFail ?: failed ?: onFailed
    private val finishFun = completion ?: complete ?: onComplete ?: onFinish

    // Disposed with the owner, so no callback reaches a destroyed screen.
    init {
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (!isDisposed) dispose()
        super.onDestroy(owner)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext(result: HttpResult<T>) {
        if (next(result)) successFun(result.data as T)
        else failedFun(error(ApiException(result.code, result.msg)))
    }

    override fun onError(t: Throwable) {
        val error = error(t)
        if (error.isTokenError()) tokenError() else failedFun(error)
        finishFun()
    }

    override fun onComplete() {
        finishFun()
    }
}
