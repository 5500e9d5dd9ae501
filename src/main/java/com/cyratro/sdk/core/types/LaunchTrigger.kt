/*
 * Launch trigger constants, each paired with a string value.
 */
package com.cyratro.sdk.core.types

enum class LaunchTrigger(val value: String) {
    APPOPEN("APPOPEN"),
    REFRESH("REFRESH"),
    ORIENTATION("ORIENTATION"), NONE("");

}
