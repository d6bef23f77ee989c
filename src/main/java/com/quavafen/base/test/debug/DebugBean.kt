/*
 * Holds a debug entry's title and ARouter path, both empty by default, and produces a random
 * opaque background color on every read of color.
 */
package com.quavafen.base.test.debug

import android.graphics.Color

import java.util.Random

class DebugBean() {
    constructor(title: String, routerPath: String) : this() {
        this.title = title
        this.routerPath = routerPath
    }

    var title: String = ""
    var routerPath: String = ""
    val color: Int
        get() {
            return Color.parseColor(getRandomColor())
        }

    private fun getRandomColor(): String {
        val random = Random()
        var r = Integer.toHexString(random.nextInt(256))
        var g = Integer.toHexString(random.nextInt(256))
        var b = Integer.toHexString(random.nextInt(256))
        // Pads each channel to two hex digits, for example 10 becomes "a" and then "0a", so the
        // result is always in #rrggbb form for Color.parseColor.
        r = if (r.length == 1) "0$r" else r
        g = if (g.length == 1) "0$g" else g
        b = if (b.length == 1) "0$b" else b
        val color = "#$r$g$b"
        // 颜色如果为白色，重新生成
        return if ("#ffffff" == color) getRandomColor() else color
    }
}
