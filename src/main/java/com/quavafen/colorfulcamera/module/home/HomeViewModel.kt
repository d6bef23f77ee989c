/*
 * Builds the home screen's data and decides when to show an AI camera guide dialog, publishing
 * results through Live holders that the UI observes. Camera entries carry power-of-two type
 * values, so one stored integer in SpUtil can record which AI cameras have been used:
 * processGuideData ORs a type into it, and processDialog reads it to pick the next unused one.
 * ActivityChannelUtil.isReview() switches both the header list and the Live holder that
 * startActivity posts to. sensorTrackEvent reads liveGuide, so its first-start branch depends on
 * processDialog having posted a guide earlier.
 */
package com.quavafen.colorfulcamera.module.home

import com.quavafen.base.channel.ActivityChannelUtil
import com.tools.base.live.Live
import com.quavafen.colorfulcamera.R
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.quavafen.colorfulcamera.utils.SpUtil
import com.quavafen.colorfulcamera.utils.TimeUtil
import com.quavafen.wallpaper.model.bean.MainTab
import com.quavafen.wallpaper.model.bean.RedirectDto
import com.tools.base.design.videModel.ViewModelEx

class HomeViewModel : ViewModelEx() {
    var liveHeadData = Live<List<HomeHead>>()
    var liveTabData = Live<List<MainTab>>()
    /**
     * Holds whether to show the guide and which camera type it targets; processDialog only ever
     * sets it to true with a type other than INVALID_TYPE.
     */
    var liveGuide = Live<Pair<Boolean, Int>>()
    /**
     * Set to true together with liveGuide whenever a guide dialog should open.
     */
    var liveDialog = Live<Boolean>()
    var liveJumpReview = Live<Int>() //审核模式跳转
    var liveCsj = Live<Int>() //其他渠道跳转

    /**
     * Maps the single-bit types 1, 2, 4, 8 and 16 to SpUtil keys and stores the current time under
     * that key; any other value, such as 32 or the review types from 64 up, maps to an empty key
     * and records nothing.
     */
    private fun recordAICameraTime(cameraType: Int) {
        val type = when (cameraType) {
            1 -> {
                "CAMERA_CHILD"
            }
            2 -> {
                "CAMERA_HAIR_STYLE"
            }
            4 -> {
                "CAMERA_SKIN"
            }
            8 -> {
                "CAMERA_AI_STYLE"
            }
            16 -> {
                "CAMERA_LAST_LIFE"
            }
            else -> {
                ""
            }
        }
        if (type.isNotEmpty()) {
            SpUtil.recordAICameraUseTime(type, TimeUtil.systemTime)
        }
    }

    /**
     * Review mode gets four entries typed 64, 128, 256 and 512; otherwise six entries typed 1
     * through 32, each a distinct bit so the values can be combined in the use-type mask.
     */
    fun initHeadData() {
        val list = mutableListOf<HomeHead>()
        println("审核模式 ${ActivityChannelUtil.isReview()}")
        if (ActivityChannelUtil.isReview()) {
            list.add(HomeHead().apply { resourcesId = R.drawable.ic_sun_camera; des = "暖阳相机"; type = 64 })
            list.add(HomeHead().apply { resourcesId = R.drawable.ic_cool_camera; des = "冷色相机"; type = 128 })
            list.add(HomeHead().apply { resourcesId = R.drawable.ic_contrast_camera; des = "反差相机"; type = 256 })
            list.add(HomeHead().apply { resourcesId = R.drawable.ic_texture_camera; des = "质感相机"; type = 512 })
        } else {
            list.add(HomeHead().apply { resourcesId = R.drawable.ic_home_child; des = "童颜相机"; type = 1 })
            list.add(HomeHead().apply { resourcesId = R.drawable.ic_home_hair_style; des = "换发型"; type = 2 })
            list.add(HomeHead().apply { resourcesId = R.drawable.ic_home_skin; des = "AI测肤"; type = 4 })
            list.add(HomeHead().apply { resourcesId = R.drawable.ic_home_style; des = "AI造型师"; type = 8 })
            list.add(HomeHead().apply { resourcesId = R.drawable.ic_home_last_life; des = "前世今生"; type = 16 })
            list.add(HomeHead().apply { resourcesId = R.drawable.ic_home_camera; des = "神仙相机"; type = 32 })
        }
        liveHeadData.value = list
    }

    /**
     * Builds four fixed tabs with ids "1" to "4", all with tabType 4 and marked as first page,
     * each carrying its own refClassifyid in a RedirectDto.
     */
    fun initTab() {
        val tab1 = MainTab()
        tab1.tabName = "美女"
        tab1.id = "1"
        tab1.tabType = 4
        tab1.isFirstPage = true
        val redirectDto = RedirectDto()
        redirectDto.refClassifyid = "1230370768286646272"
        tab1.setRedirectDto(redirectDto)

        val tab2 = MainTab()
        tab2.tabName = "唯美"
        tab2.id = "2"
        tab2.tabType = 4
        tab2.isFirstPage = true
        val redirectDto2 = RedirectDto()
        redirectDto2.refClassifyid = "1230371212882870272"
        tab2.setRedirectDto(redirectDto2)

        val tab3 = MainTab()
        tab3.tabName = "萌宠"
        tab3.id = "3"
        tab3.tabType = 4
        tab3.isFirstPage = true
        val redirectDto3 = RedirectDto()
        redirectDto3.refClassifyid = "1230370948641718272"
        tab3.setRedirectDto(redirectDto3)

        val tab4 = MainTab()
        tab4.tabName = "风景"
        tab4.id = "4"
        tab4.tabType = 4
        tab4.isFirstPage = true
        val redirectDto4 = RedirectDto()
        redirectDto4.refClassifyid = "1230370864755638272"
        tab4.setRedirectDto(redirectDto4)

        liveTabData.value = mutableListOf(
            tab1, tab2, tab3, tab4
        )
    }

    /**
     * Decides whether to publish a guide for the next unused AI camera; nothing is posted when
     * either time gate fails or every camera bit is already set.
     */
    fun processDialog() {
        // Gates on the stored guide-dialog show time with a 300000 ms (five minute) interval.
        if (!TimeUtil.currentOverLastTime(
                SpUtil.getGuideDialogShowTime(),
                300000L
            )
        ) {
            return
        }

        // Review mode never shows the guide; otherwise the last CAMERA_SKIN use time is gated with
        // 1800000 ms (thirty minutes).
        if (!ActivityChannelUtil.isReview() &&
            TimeUtil.currentOverLastTime(
                SpUtil.getAICameraUseTime("CAMERA_SKIN"),
                1800000L
            )
        ) {
            var cameraType =
                INVALID_TYPE
            // Bits are tested in the order 1, 2, 16, 8, 4, so with a stored mask of 3 the check
            // for 16 fails first and cameraType becomes 16; the bit-1 case yields -10 rather than
            // 1, the value sensorTrackEvent looks for.
            val type = SpUtil.getAICameraUseType()
            // 依次选出第一个尚未使用过的相机类型，全部用过则重置记录
            when {
                (type and 1) != 1 -> {
                    cameraType = -10
                }
                (type and 2) != 2 -> {
                    cameraType = 2
                }
                (type and 16) != 16 -> {
                    cameraType = 16
                }
                (type and 8) != 8 -> {
                    cameraType = 8
                }
                (type and 4) != 4 -> {
                    cameraType = 4
                }
                else -> {
                    cameraType = INVALID_TYPE
                    // With all five bits set (mask 31) the mask is cleared to 0 and no guide is
                    // posted on this call, so the cycle starts again on the next one.
                    SpUtil.recordAICameraUseType(0)
                }
            }
            if (cameraType != INVALID_TYPE) {
                liveGuide.value = Pair(true, cameraType)
                liveDialog.value = true
            }
        }
    }

    /**
     * Records the use time for the type and adds its bit to the stored mask, so processDialog
     * skips that camera until the mask is reset; repeated calls with the same type leave the mask
     * unchanged.
     */
    fun processGuideData(type: Int) {
        recordAICameraTime(type)
        SpUtil.recordAICameraUseType(type or SpUtil.getAICameraUseType())
    }

    /**
     * Maps a type to its tab label, with MY_PAGE for the personal entry; unknown types give an
     * empty label that is still sent to trackAppClick.
     */
    fun sensorTrackEvent(type: Int) {
        val tabName = when (type) {
            MY_PAGE -> {
                "我的入口"
            }
            4 -> {
                "AI测肤"
            }
            8 -> {
                "AI造型师"
            }
            16 -> {
                "千年前自己"
            }
            32 -> {
                "神仙相机"
            }
            1 -> {
                "童颜相机"
            }
            2 -> {
                "换发型"
            }
            else -> {
                ""
            }
        }
        // The first-start event fires only when SpUtil reports a first start, the type is 1 and
        // the current guide pair targets -10, meaning processDialog chose the bit-1 camera; every
        // other case logs a home tab click.
        if (SpUtil.getFirstStartApp() && tabName == "童颜相机" && liveGuide.value?.second == -10) {
            SensorDataUtils.trackFirstStart("弹窗展示")
        } else {
            SensorDataUtils.trackAppClick("首页TAB", tabName)
        }

    }

    /**
     * Posts the entry's type to liveJumpReview in review mode and to liveCsj otherwise, leaving
     * the actual navigation to whoever observes them.
     */
    fun startActivity(data: HomeHead) {
        if (ActivityChannelUtil.isReview()) {
            liveJumpReview.value = data.type
        } else {
            liveCsj.value = data.type
        }
    }

    companion object {
        /**
         * Sentinel for the personal page entry, outside every bit value used for camera types.
         */
        const val MY_PAGE = -10000
        /**
         * Marks that processDialog found no camera to guide; it differs from -10 and from every
         * type bit.
         */
        const val INVALID_TYPE = -100
    }
}
