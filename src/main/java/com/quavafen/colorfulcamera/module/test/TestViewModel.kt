/*
 * Holds a counter whose current value setText publishes into liveString before incrementing it.
 */
package com.quavafen.colorfulcamera.module.test

import com.tools.base.live.Live
import com.tools.base.design.videModel.ViewModelEx

class TestViewModel : ViewModelEx() {
    var liveString = Live<String>()
    var i = 1

    fun setText() {
        // The postfix increment makes the first call publish 1, the next 2, and so on.
        liveString.setValue("当前的数字${i++}")
    }
}
