package com.quavafen.colorfulcamera

/**
 * Positive codes are distinct powers of two. CHILD_B and NONE_CAMERA are negative, so they never
 * clash.
 */
object AICameraType {
    //童颜相机
    const val CHILD = 1

    //换发型
    const val HAIR_STYLE = 2

    //AI测肤
    const val SKIN = 4

    //AI造型师
    const val AI_STYLE = 8

    //前世今生
    const val LAST_LIFE = 16

    //暖阳
    const val SUN_CAMERA = 64

    //冷色相机
    const val COOL_CAMERA = 128

    //反差相机
    const val CONTRAST_CAMERA = 256

    //质感相机
    const val TEXTURE_CAMERA = 512

    //相机
    const val CAMERA = 32

    const val CHILD_B = -10

    const val NONE_CAMERA = -1
}
