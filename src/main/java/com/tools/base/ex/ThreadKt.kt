/*
 * Checks whether the caller is on the main thread by comparing loopers.
 */
package com.tools.base.ex

import android.os.Looper

/**
 * 是否是主线程
 */
fun isMainThread(): Boolean {
    // A thread with no looper gets null, so it counts as not main.
    return Looper.myLooper() == Looper.getMainLooper()
}
