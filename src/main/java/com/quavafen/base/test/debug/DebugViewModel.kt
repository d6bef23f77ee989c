/*
 * Builds the list for the debug page: a fixed entry for the info-modification route, followed by
 * any beans from a DebugPageParameterBuilder, published through data when initData runs.
 */
package com.quavafen.base.test.debug

import androidx.lifecycle.ViewModel

import com.tools.base.live.Live
import com.quavafen.base.test.DebugPageParameterBuilder

class DebugViewModel : ViewModel() {

    var data : Live <List<DebugBean>> = Live()

    /**
     * A new builder has no beans added, so this list is empty and the isNotEmpty branch adds
     * nothing.
     */
    private val debugs: List<DebugBean> by lazy {
        DebugPageParameterBuilder()
            .debugs
    }

    fun initData(){
        val list: MutableList<DebugBean> = mutableListOf()
        val bean = DebugBean()
        bean.title = "信息修改"
        bean.routerPath = "/debug/modifyinfo"
        list.add(bean)

        if (debugs.isNotEmpty()) {
            list.addAll(debugs)
        }
        data.value = (list)
    }
}
