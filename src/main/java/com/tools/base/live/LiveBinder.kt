package com.tools.base.live

import android.view.View
import android.widget.TextView

/**
 * These observers have no owner, so they stay registered as long as the Live exists.
 */
fun View.bindSelect(live: Live<Boolean>) {
    live.observe { isSelected = it }
}

fun View.bindVisible(live: Live<Int>) {
    live.observe {
        when (it) {
            // Any other int is ignored and leaves visibility unchanged.
            View.VISIBLE, View.INVISIBLE, View.GONE -> {
                visibility = it
            }
        }
    }
}

fun TextView.bind(live: Live<String>) {
    live.observe { text = it }
}

fun TextView.bindTextAndVisible(live: Live<String>) {
    live.observe {
        text = it
        visibility = View.VISIBLE
    }
}

fun TextView.bindColor(live: Live<Int>) {
    live.observe { setTextColor(it) }
}
