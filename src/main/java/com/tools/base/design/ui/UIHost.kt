/*
 * Declares the layout and the three flow hooks that a screen fills in, plus their default order:
 * data, app bar, setup.
 */
package com.tools.base.design.ui

import androidx.annotation.LayoutRes

interface UIHost {

    /**
     * 布局文件
     */
    @get:LayoutRes
    val layoutId: Int

    fun initializeFlow() {
        flowOfData()
        flowOfAppBar()
        flowOfSetup()
    }

    fun flowOfData()
    fun flowOfAppBar()

    fun flowOfSetup()
}
