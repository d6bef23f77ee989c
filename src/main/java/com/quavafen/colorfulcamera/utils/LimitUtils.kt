/*
 * Reports whether ads are suppressed, true while the channel is in review.
 */
package com.quavafen.colorfulcamera.utils

import com.quavafen.base.channel.ActivityChannelUtil
import com.quavafen.colorfulcamera.application.app

fun adLimit(): Boolean {
    //审核期间不展示广告
    return ActivityChannelUtil.isReview()
}
