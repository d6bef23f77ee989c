/*
 * Base class for per-process startup delegates: building one clears the test debug flag, and
 * subclasses supply onCreate and foreground state.
 */
package com.quavafen.colorfulcamera.application

import android.app.Application

import com.quavafen.base.test.TestUtils

abstract class BaseApplicationProxy(var application: Application){



    init {
        TestUtils.setDebug(false)
    }

    abstract fun onCreate()

    abstract fun isForeground():Boolean
}
