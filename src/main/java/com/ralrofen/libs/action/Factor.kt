package com.ralrofen.libs.action

/**
 * One condition of a DelayAction: when not valid, doAction tries to meet it and calls back.
 */
interface Factor {
    fun isValid(): Boolean

    fun doAction(callback: ChainCallback?)
}
