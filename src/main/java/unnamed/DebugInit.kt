/*
 * Debug hooks that do nothing: no interceptors, and init, HTTP-log and log calls are empty.
 */
package unnamed

import android.content.Context
import okhttp3.Interceptor

class DebugInit {
    companion object {
        val debugInterceptorList: List<Interceptor>
            get() = emptyList()

        fun enableHttpLog(enable: Boolean) {
        }

        fun appInit(context: Context) {
        }

        fun log(tag: String, log: String) {
        }
    }
}
