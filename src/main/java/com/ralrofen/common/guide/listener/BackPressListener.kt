/*
 * Internal single-method callback that implementers use to handle a back press.
 */
package com.ralrofen.common.guide.listener

internal interface BackPressListener {

    fun onBackPressed()
}
