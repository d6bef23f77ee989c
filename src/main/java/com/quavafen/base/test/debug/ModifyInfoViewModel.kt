/*
 * Builds the rows of a debug info screen (server host, APK channel, device id) and turns a tapped
 * row's type code into an event. initData publishes three rows through data, and processInfoType
 * sets the matching Live flag to true. The codes 1, 2 and 0 link the two methods and must stay the
 * same in both.
 */
package com.quavafen.base.test.debug

import android.app.Activity

import androidx.lifecycle.ViewModel

import com.quavafen.base.channel.ChannelUtils
import com.tools.base.live.Live
import com.quavafen.base.network.NetParams
import com.quavafen.base.test.TestDeviceIdUtils
import com.quavafen.base.test.TestUtils

class ModifyInfoViewModel : ViewModel() {

    var data = Live<List<ModifyInfoBean>>()
    var liveDeviceId = Live<Boolean>()
    var liveChannel = Live<Boolean>()
    var liveHost = Live<Boolean>()

    fun initData(activity: Activity) {
        val result = arrayListOf<ModifyInfoBean>()

        result.add(ModifyInfoBean().apply {
            title = "当前服务器"
            titleOperation = "切换"
            content = NetParams.getHost(TestUtils.isDebug())
            type = 1
        })
        result.add(ModifyInfoBean().apply {
            title = "当前ApkChannel"
            titleOperation = "修改渠道号"
            type = 2
            content = ChannelUtils.getChannelFromApk(activity).toString()
        })

        result.add(ModifyInfoBean().apply {
            title = "编辑设备号"
            titleOperation = "编辑设备号"
            type = 0
            content = TestDeviceIdUtils.getAndroidId(activity)
        })

        data.value = result
    }


    /**
     * Type codes other than 0, 1 and 2 fall through the when and leave every flag untouched.
     */
    fun processInfoType(type: Int) {

        when (type) {
            1 -> {
                liveHost.value = true
            }
            2 -> {
                liveChannel.value = true
            }
            0 -> {
                liveDeviceId.value = true
            }
        }
    }
}
