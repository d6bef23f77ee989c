/*
 * Null checks, and a typed cast that runs a block only when the type matches.
 */
package com.tools.base.ex

inline fun <reified T> Any?.cast(block: (T) -> Unit) {
    // The null check stops the block from running on null even when T is nullable.
    if (this != null && this is T) block(this)
}

fun Any?.isNull(): Boolean {
    val result = this == null
    return result
}

fun Any?.isNotNull(): Boolean {
    val result = this != null
    return result
}
