/*
 * Gathers DebugBean entries in a mutable list; addDebugBean appends one and returns this builder
 * so calls can be chained.
 */
package com.quavafen.base.test

import com.quavafen.base.test.debug.DebugBean

class DebugPageParameterBuilder {
    var debugs: MutableList<DebugBean> = mutableListOf()

    fun addDebugBean(bean: DebugBean): DebugPageParameterBuilder {
        debugs.add(bean)
        return this
    }
}
