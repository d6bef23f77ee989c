/*
 * Two string codes that select the recall button timing variant.
 */
package com.quavafen.colorfulcamera

object AbTest {

    const val ATest = "1"//原有召回按钮展示时间

    const val BTest = "2"//新召回按钮展示时间
}
