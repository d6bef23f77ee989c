@file:JvmName("ColorfulCameraApplicationKt")

package com.quavafen.colorfulcamera.application

import android.app.Application

/**
 * description: 主要用于获取全局Application，提供给三方sdk或者一些需要全局context的类使用
 *
 */

lateinit var app:Application
