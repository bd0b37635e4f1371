/*
 * An RxJava subscriber for Result values that sends each to onSuccess or onFailed, using the next
 * and error helpers to decide. Stream errors that are token errors go to tokenError instead. When
 * an owner is given, the subscriber disposes itself on that owner's destroy.
 */
package com.ralrofen.common.net.subscriber

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.error
import com.ralrofen.common.net.helper.isTokenError
import com.ralrofen.common.net.helper.next
import com.ralrofen.common.net.helper.tokenError
import com.ralrofen.common.net.result.Result
import io.reactivex.subscribers.DisposableSubscriber

class ResultSubscriber(
    owner: LifecycleOwner? = null,
    val onSuccess: (Result) -> Unit = {},
    val onFailed: (ApiException) -> Unit = {
        ErrorCode.handleCode(it.code, it.message)
    }
) : DisposableSubscriber<Result>(), DefaultLifecycleObserver {

    init {
        // Registering as an observer is what lets onDestroy below cancel the subscription; with a
        // null owner nothing here ever disposes it.
        owner?.lifecycle?.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (!isDisposed) {
            dispose()
        }
        super.onDestroy(owner)
    }


    // A delivered Result can still be a failure: when next rejects it, its code and msg are
    // wrapped in an ApiException and passed through error before reaching onFailed.
    override fun onNext(result: Result) {
        if (next(result)) onSuccess(result)
        else onFailed(error(ApiException(result.code, result.msg)))
    }

    override fun onError(t: Throwable) {
        val error = error(t)
        // Token errors skip onFailed entirely, so a custom onFailed never sees them.
        if (error.isTokenError()) {
            tokenError()
        } else {
            onFailed(error)
        }
    }

    override fun onComplete() {

    }

}
