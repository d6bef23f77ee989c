/*
 * Visibility setters that do nothing on null and write only when the state actually changes.
 */
package com.tools.base.ex

import android.view.View

fun View?.gone() {
    if (this == null) {
        return
    }
    // Gone also removes the view's space from layout, while hide keeps that space.
    if (this.visibility != View.GONE) {
        this.visibility = View.GONE
    }
}

fun View?.hide() {
    if (this == null) {
        return
    }
    if (this.visibility != View.INVISIBLE) {
        this.visibility = View.INVISIBLE
    }
}

fun View?.show() {
    if (this == null) {
        return
    }
    if (this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
    }
}
