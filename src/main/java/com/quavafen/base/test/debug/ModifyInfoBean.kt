/*
 * One row of the debug info list, whose type is matched against the companion constants and
 * defaults to DEVICE_ID.
 */
package com.quavafen.base.test.debug

class ModifyInfoBean {
    companion object {
        const val DEVICE_ID = 0
        const val CHANNEL = 2
        const val HOST = 1
    }

    var type = 0
    var title = ""
    var titleOperation = ""
    var content = ""
}
