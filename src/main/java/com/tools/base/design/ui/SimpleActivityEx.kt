/*
 * Runs the activity start-up in a fixed order: it drops the title bar, injects routed fields,
 * binds the view model, sets the layout and then runs the flows.
 */
package com.tools.base.design.ui

import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter

abstract class SimpleActivityEx : AppCompatActivity(), UIHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)

        // Binding first means vm is ready when the flows run.
        bindViewModel()
        setContentView(layoutId)
        initializeFlow()
    }

    open fun bindViewModel() {}
}
