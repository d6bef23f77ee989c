/*
 * Shows or hides the navigation bar by replacing the window's system UI flags.
 */
@file:JvmName("ActivityExKt")

package com.tools.base.ex

import android.app.Activity
import android.view.View

fun Activity.hideNavigationKey() {
    // Assigning the attributes back applies the changed flags to the window.
    window.attributes = window.attributes.apply {
        // With immersive set, the bar stays hidden after touches until the user swipes from the
        // edge.
        systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }
}

fun Activity.showNavigationKey() {
    window.attributes = window.attributes.apply {
        // Setting only fullscreen clears the hide-navigation flag, so the bar comes back while the
        // status bar stays hidden.
        systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
