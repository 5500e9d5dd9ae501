/*
 * Finds enum constants by exact, case-sensitive name.
 */
package com.cyratro.sdk.util.enums

inline fun <reified E : Enum<E>> firstEnum(value: String): E {
    // Throws NoSuchElementException when no name matches.
    return enumValues<E>().first { it.name == value }
}

inline fun <reified E : Enum<E>> containsEnum(value: String): Boolean {
    return enumValues<E>().any { it.name == value }
}
