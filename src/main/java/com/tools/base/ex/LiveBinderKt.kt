package com.tools.base.ex

import android.view.View
import com.tools.base.live.Live

fun View.bindSelect(live: Live<Boolean>) {
    live.observe {
        // Each observed value updates the selected state.
        isSelected = it
    }
}
