/*
 * Holds one string result, empty until something sets it.
 */
package com.quavafen.colorfulcamera.module.main.bean

class AbTestBean {
    var result: String = ""
}
