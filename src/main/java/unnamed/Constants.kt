/*
 * Gives the record directory path, in external cache or else internal cache.
 */
package unnamed

import com.ralrofen.libs.BaseApplication

class Constants {
    companion object {
        val recordPath: String =
            (BaseApplication.gContext.externalCacheDir ?: BaseApplication.gContext.cacheDir).absolutePath + "/record/"
    }
}
