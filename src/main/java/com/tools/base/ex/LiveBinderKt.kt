/*
 * Keeps a view's selected state in step with a Boolean live value, using the view's context as the
 * lifecycle owner.
 */
package com.tools.base.ex

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.tools.base.live.Live

fun View.bindSelect(live: Live<Boolean>) {
    live.observe(context as? LifecycleOwner) {
        isSelected = it
    }
}
