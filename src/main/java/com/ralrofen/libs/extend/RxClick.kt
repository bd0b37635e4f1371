/*
 * RxJava Observable that emits a constant item for each click on one view. Subscribing must happen
 * on the main thread; otherwise the observer receives an empty disposable followed by an
 * IllegalStateException. Each subscription installs its Listener as the view's click listener,
 * replacing whatever was set, and disposing clears the listener again.
 */
package com.ralrofen.libs.extend

import android.os.Looper
import android.view.View
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposables

class RxClick(private val view: View) : Observable<Any>() {
    override fun subscribeActual(observer: Observer<in Any>) {
        if (!checkMainThread(observer)) return
        val listener = Listener(view, observer)
        // The observer receives the disposable before the listener is attached, so it can dispose
        // before any click arrives.
        observer.onSubscribe(listener)
        view.setOnClickListener(listener)
    }

    private fun checkMainThread(observer: Observer<*>): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onSubscribe(Disposables.empty())
            observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
            return false
        }
        return true
    }

    class Listener(
        private val view: View,
        private val observer: Observer<in Any>
    ) : MainThreadDisposable(),
        View.OnClickListener {
        /**
         * Clicks after disposal are dropped even if the listener is still attached.
         */
        override fun onClick(v: View) {
            if (!isDisposed) {
                observer.onNext(Notification.INSTANCE)
            }
        }

        override fun onDispose() {
            view.setOnClickListener(null)
        }
    }

    enum class Notification {
        INSTANCE
    }
}
