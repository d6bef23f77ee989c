package com.tools.base.live

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner

/**
 * Each observer is tied to the view's screen when its context is a LifecycleOwner, and is removed
 * when that screen is destroyed; otherwise it stays registered as long as the Live exists.
 */
fun View.bindSelect(live: Live<Boolean>) {
    live.observe(context as? LifecycleOwner) { isSelected = it }
}

fun View.bindVisible(live: Live<Int>) {
    live.observe(context as? LifecycleOwner) {
        when (it) {
            // Any other int is ignored and leaves visibility unchanged.
            View.VISIBLE, View.INVISIBLE, View.GONE -> {
                visibility = it
            }
        }
    }
}

fun TextView.bind(live: Live<String>) {
    live.observe(context as? LifecycleOwner) { text = it }
}

fun TextView.bindTextAndVisible(live: Live<String>) {
    live.observe(context as? LifecycleOwner) {
        text = it
        visibility = View.VISIBLE
    }
}

fun TextView.bindColor(live: Live<Int>) {
    live.observe(context as? LifecycleOwner) { setTextColor(it) }
}
