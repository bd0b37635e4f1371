/*
 * Swaps the name "Support", in any letter case, for the app's full-name string resource.
 */
package com.ralrofen.common.extend

import com.ralrofen.common.R
import com.ralrofen.libs.extend.string

fun String.support2AppName(): String {
    if (equals("Support", ignoreCase = true)) {
        return string(R.string.app_full_name)
    }
    return this
}
