package com.quavafen.colorfulcamera

/**
 * Names pair with AICameraType codes, except hair style, which has separate male and female names
 * here.
 */
object AICameraName {
    //童颜相机
    const val CHILD = "童颜相机"

    //AI造型师
    const val AI_STYLE = "AI造型师"

    //AI测肤
    const val AI_SKIN = "AI测肤"

    //换发型（男）
    const val HAIR_MAN_STYLE = "换发型(男)"

    //换发型（女）
    const val HAIR_GIRL_STYLE = "换发型(女)"

    //前世今生
    const val LAST_LIFE = "前世今生"

    //暖阳相机
    const val SUN_CAMERA = "暖阳"

    //冷色相机
    const val COOL_CAMERA = "冷色"

    //反差相机
    const val CONTRAST_CAMERA = "反差"

    //质感相机
    const val TEXTURE_CAMERA = "质感"

    const val NONE_CAMERA="原相机"

    //神仙相机
    const val GOD_CAMERA = "神仙相机"
}
