/*
 * A test screen, reached at route /test/test, whose only behavior is two buttons that show and
 * stop a LoadingView with a fixed message; the app bar and setup hooks do nothing.
 */
package com.quavafen.colorfulcamera.module.test

import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.quavafen.colorfulcamera.R
import com.quavafen.wallpaper.widgets.LoadingView
import com.tools.base.design.ui.ActivityEx

@Route(path = "/test/test")
class  TestActivity : ActivityEx<TestViewModel>() {
    override val layoutId: Int get() {
        return R.layout.activity_test
    }

    override fun flowOfAppBar() {
    }

    override fun flowOfData() {
        // The view is looked up once here, and both click listeners below use that same instance.
        val mTestLoad = findViewById<LoadingView>(R.id.test_load)

        findViewById<Button>(R.id.test_start).setOnClickListener {
            mTestLoad.show("加载中中........")
        }

        findViewById<Button>(R.id.test_stop).setOnClickListener {
            mTestLoad.stop()
        }
    }

    override fun flowOfSetup() {
    }
}
