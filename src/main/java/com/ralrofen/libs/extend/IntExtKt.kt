/*
 * Groups an Int's digits by thousands, e.g. 1234567 becomes 1,234,567.
 */
package com.ralrofen.libs.extend

import java.text.DecimalFormat

fun Int.formatter(): String {
    val formatter: DecimalFormat = DecimalFormat("#,###,###")
    return formatter.format(this)
}
