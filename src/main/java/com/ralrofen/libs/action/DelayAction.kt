package com.ralrofen.libs.action

/**
 * Runs an action once all its factors are valid. Factors are checked in the order added; the
 * first one that is not valid gets doAction, and the chain goes on only when it calls onContinue.
 */
class DelayAction private constructor() {

    companion object {
        /** Each chain is its own instance. */
        fun getInstance(): DelayAction = DelayAction()
    }

    private val factors = ArrayList<Factor>()
    private var action: (() -> Unit)? = null

    fun addFactor(factor: Factor): DelayAction = apply { factors.add(factor) }

    fun setAction(action: () -> Unit): DelayAction = apply { this.action = action }

    fun execute() = next(0)

    private fun next(start: Int) {
        for (index in start until factors.size) {
            if (!factors[index].isValid()) {
                factors[index].doAction(object : ChainCallback {
                    override fun onContinue() = next(index + 1)
                })
                return
            }
        }
        action?.invoke()
    }
}
