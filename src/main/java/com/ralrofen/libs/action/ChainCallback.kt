package com.ralrofen.libs.action

/**
 * Given to Factor.doAction: the factor calls onContinue once its condition is met.
 */
interface ChainCallback {
    fun onContinue()
}
