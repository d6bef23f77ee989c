/*
 * Mutable holder for one home guide entry's fields and their defaults.
 */
package com.quavafen.colorfulcamera.module.home

class HomeGuide {
    var type = -1
    var title = ""
    var bgRes = 0
    var lottiePath = ""
    var unLock = false
}
