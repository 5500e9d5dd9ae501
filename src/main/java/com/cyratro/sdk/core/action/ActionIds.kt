package com.cyratro.sdk.core.action

/**
 * Singleton for generating unique ids
 */
object ActionIds {
    /**
     * Counter for generating unique ids
     */
    private var counter: Int = 0

    /**
     * nextActionId returns and action name of an action
     */
    @JvmStatic
    fun nextActionId(): String {
        counter += 1
        return "action_$counter"
    }
    private val interruptKey = "interrupt"

    @JvmStatic
    fun getInterruptKey() = interruptKey
}
