/*
 * The string codes "1" and "2" separate first entry from more.
 */
package com.quavafen.colorfulcamera

object CSJFirstIntoHome {

    /**
     * 首次进入应用
     */
    const val FIRST = "1"

    /**
     * 更多
     */
    const val MORE = "2"
}
