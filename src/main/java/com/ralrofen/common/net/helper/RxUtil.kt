package com.ralrofen.common.net.helper

import io.reactivex.FlowableTransformer
import io.reactivex.schedulers.Schedulers

object RxUtil {

    /** Requests run on the io pool; their results arrive on the main thread. */
    fun <T> ioMain(): FlowableTransformer<T, T> = FlowableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(CustomSchedulers.mainThread())
    }
}
